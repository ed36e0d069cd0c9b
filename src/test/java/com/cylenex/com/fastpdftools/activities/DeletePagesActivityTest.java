/*
 * Tests the delete and extract pair on a five-page PDF, checking output pages through the width
 * marking. Deleting 2 and 4 keeps 1, 3 and 5 and leaves the source untouched, and extracting 2-3
 * keeps 2 and 3. A page outside the file gives no_pages_given and writes nothing. Running with no
 * file gives please_select_file, and the result dialog's buttons open and share the output.
 */
package com.cylenex.com.fastpdftools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolHelper;

import java.io.File;

import org.junit.Test;

public class DeletePagesActivityTest extends ToolHelper {

    /**
     * Generic so that both DeletePagesActivity and ExtractPagesActivity can run through the same
     * steps.
     */
    private <T extends DeletePagesActivity> T runPages(Class<T> screen, String pages) throws Exception {
        pdf("five.pdf", 5);
        T activity = start(screen);
        choose(activity, "five.pdf");
        ((EditText) activity.findViewById(R.id.eTPageNumbers)).setText(pages);
        run(activity);
        return activity;
    }

    @Test
    public void deletesTheGivenPagesIntoANewFile() throws Exception {
        runPages(DeletePagesActivity.class, "2,4");
        // The first file with the prefix is the only output of this run.
        assertEquals(list(1, 3, 5), pages(saved("delete_").get(0)));
        // The source still holds all five pages.
        assertEquals(list(1, 2, 3, 4, 5), pages(new File(saveFolder, "five.pdf")));
    }

    @Test
    public void extractsTheGivenPagesIntoANewFile() throws Exception {
        runPages(ExtractPagesActivity.class, "2-3");
        assertEquals(list(2, 3), pages(saved("extract_").get(0)));
    }

    @Test
    public void noPageOfTheDocumentOrNoFileWritesNothing() throws Exception {
        ExtractPagesActivity activity = runPages(ExtractPagesActivity.class, "9");
        assertEquals(activity.getString(R.string.no_pages_given), toast());
        assertTrue(saved("extract_").isEmpty());
        // A fresh screen with no file chosen still has the run button, and clicking it only shows
        // a toast.
        run(start(DeletePagesActivity.class));
        assertEquals(activity.getString(R.string.please_select_file), toast());
    }

    @Test
    public void resultDialogOpensAndSharesTheFile() throws Exception {
        DeletePagesActivity activity = runPages(DeletePagesActivity.class, "1");
        Uri result = Uri.fromFile(saved("delete_").get(0));
        // Negative opens the output with ACTION_VIEW, and neutral sends it with the file's Uri in
        // EXTRA_STREAM.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        Intent open = started(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(result, open.getData());
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        Intent share = started(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(result, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
