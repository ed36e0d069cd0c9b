/*
 * Checks the split screen in its three modes (specific pages, pages per file and number of files)
 * by reading back the pages of each split_ output. The split helper sets the mode and value, runs,
 * and then deletes every output it read, so each call sees only its own run's files. Further tests
 * cover a file locked after it was chosen, and input that must produce no files.
 */
package com.cylenex.com.fastpdftools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SplitActivityTest extends ToolHelper {

    private List<List<Integer>> split(SplitActivity activity, int mode, String value) throws Exception {
        ((RadioGroup) activity.findViewById(R.id.vGroup)).check(mode);
        ((EditText) activity.findViewById(R.id.eTPageNumbers)).setText(value);
        run(activity);
        List<List<Integer>> parts = new ArrayList<List<Integer>>();
        for (File part : saved("split_")) {
            parts.add(pages(part));
            part.delete();
        }
        return parts;
    }

    @Test
    public void splitsByPageRangesAndPagesPerFile() throws Exception {
        pdf("five.pdf", 5);
        SplitActivity activity = start(SplitActivity.class);
        choose(activity, "five.pdf");
        // Each range gives one file: 1-2 gives pages 1 and 2, and 4 gives page 4 alone.
        assertEquals(list(list(1, 2), list(4)), split(activity, R.id.rSpecificPages, "1-2,4"));
        assertEquals(activity.getString(R.string.all_done), dialog().getTitleView().getText().toString());
        // Two pages per file over five pages leaves a last file with a single page.
        assertEquals(list(list(1, 2), list(3, 4), list(5)), split(activity, R.id.rNumberOfPages, "2"));
    }

    @Test
    public void splitsByNumberOfFilesRoundingPagesPerFileUp() throws Exception {
        pdf("ten.pdf", 10);
        SplitActivity activity = start(SplitActivity.class);
        choose(activity, "ten.pdf");
        // Ten pages into three files rounds 10/3 up to 4 pages per file, so the parts hold 4, 4
        // and 2 pages.
        assertEquals(list(list(1, 2, 3, 4), list(5, 6, 7, 8), list(9, 10)),
                split(activity, R.id.rNumberOfFiles, "3"));
        // Twenty files from ten pages rounds 10/20 up to 1 page per file, which gives only 10
        // files.
        assertEquals(10, split(activity, R.id.rNumberOfFiles, "20").size());
    }

    @Test
    public void aFileLockedAfterChoosingAsksForItsPasswordThenSplits() throws Exception {
        File file = pdf("five.pdf", 5);
        SplitActivity activity = start(SplitActivity.class);
        choose(activity, "five.pdf");
        // Locking the file after choosing makes the first run fail with the wrong password toast
        // and a password dialog; after the right password is entered there, the same split
        // succeeds.
        protect(file, "secret");
        assertTrue(split(activity, R.id.rNumberOfPages, "2").isEmpty());
        assertEquals(activity.getString(R.string.wrong_password), toast());
        dialog().getInputEditText().setText("secret");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(list(list(1, 2), list(3, 4), list(5)), split(activity, R.id.rNumberOfPages, "2"));
    }

    @Test
    public void badInputShowsItsMessageAndWritesNothing() throws Exception {
        pdf("five.pdf", 5);
        SplitActivity activity = start(SplitActivity.class);
        choose(activity, "five.pdf");
        // Two hyphens in one entry give the Bad pages range message, while an empty file count
        // gives the general cant_doit toast.
        assertTrue(split(activity, R.id.rSpecificPages, "1-2-3").isEmpty());
        assertEquals("Bad pages range", toast());
        assertTrue(split(activity, R.id.rNumberOfFiles, "").isEmpty());
        assertEquals(activity.getString(R.string.cant_doit), toast());
    }
}
