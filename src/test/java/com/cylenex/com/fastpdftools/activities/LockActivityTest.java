/*
 * Tests LockActivity. Matching passwords lock the chosen file in place, so it then needs a
 * password and opens with "secret". Running with no file, with passwords that differ, or with
 * empty passwords each gives its own toast and leaves the file openable without a password.
 */
package com.cylenex.com.fastpdftools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolHelper;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

public class LockActivityTest extends ToolHelper {

    /**
     * Fills both password fields, then clicks the run button and lets the task finish.
     */
    private void type(LockActivity activity, String first, String second) {
        ((EditText) activity.findViewById(R.id.eTPassword1)).setText(first);
        ((EditText) activity.findViewById(R.id.eTPassword2)).setText(second);
        run(activity);
    }

    @Test
    public void equalPasswordsLockTheFileInPlace() throws Exception {
        File file = pdf("a.pdf", 2);
        LockActivity activity = start(LockActivity.class);
        choose(activity, "a.pdf");
        type(activity, "secret", "secret");
        assertEquals(activity.getString(R.string.file_was_locked), toast());
        // The file now fails to open without a password, and the next line opens it with the
        // chosen one.
        assertTrue(needsPassword(file));
        PDDocument.load(file, "secret").close();
    }

    @Test
    public void unequalOrEmptyPasswordsAndNoFileAreRefused() throws Exception {
        pdf("a.pdf", 2);
        LockActivity activity = start(LockActivity.class);
        // This first run comes before any file is chosen, so the please_select_file toast is the
        // one expected.
        type(activity, "secret", "secret");
        assertEquals(activity.getString(R.string.please_select_file), toast());
        choose(activity, "a.pdf");
        type(activity, "secret", "other");
        assertEquals(activity.getString(R.string.passwords_notmach), toast());
        type(activity, "", "");
        assertEquals(activity.getString(R.string.type_password), toast());
        // None of the refused attempts changed the file.
        assertFalse(needsPassword(new File(saveFolder, "a.pdf")));
    }
}
