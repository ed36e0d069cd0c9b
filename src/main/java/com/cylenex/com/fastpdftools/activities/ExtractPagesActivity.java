package com.cylenex.com.fastpdftools.activities;

import com.cylenex.com.fastpdftools.R;

import java.util.ArrayList;

/**
 * Copies the given pages of the selected PDF, in page order, into a new file under
 * mSaveFilePath: the same work as DeletePagesActivity with every other page removed.
 */
public class ExtractPagesActivity extends DeletePagesActivity {

    {
        layout = R.layout.activity_extractpages;
        description = R.string.specific_pages_extract_descr;
        prefix = "extract";
    }

    @Override
    protected ArrayList<Integer> pagesToRemove(int pagenumbers, ArrayList<Integer> given) {
        ArrayList<Integer> remove = new ArrayList<Integer>();
        for(int i = 1; i <= pagenumbers; i++) {
            if(!given.contains(i)) {
                remove.add(i);
            }
        }
        return remove;
    }
}
