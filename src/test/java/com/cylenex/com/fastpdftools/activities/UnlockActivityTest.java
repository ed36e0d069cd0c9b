/*
 * Checks the unlock screen on a protected two-page file. The status reads locked after choosing. A
 * wrong password shows its toast and leaves the lock, while the right one removes the lock in
 * place, changes the status and keeps both pages.
 */
package com.cylenex.com.fastpdftools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolHelper;

import java.io.File;

import org.junit.Test;

public class UnlockActivityTest extends ToolHelper {

    @Test
    public void wrongPasswordKeepsTheLockAndTheRightOneRemovesIt() throws Exception {
        File file = pdf("a.pdf", 2);
        protect(file, "secret");
        UnlockActivity activity = start(UnlockActivity.class);
        choose(activity, "a.pdf");
        assertEquals(activity.getString(R.string.locked), text(activity, R.id.tVLockedUnlocked));
        EditText password = (EditText) activity.findViewById(R.id.eTPassword1);
        password.setText("wrong");
        run(activity);
        assertEquals(activity.getString(R.string.wrong_password), toast());
        assertTrue(needsPassword(file));
        password.setText("secret");
        run(activity);
        assertEquals(activity.getString(R.string.file_unlocked), toast());
        assertEquals(activity.getString(R.string.unlocked), text(activity, R.id.tVLockedUnlocked));
        // The unlocked file must still open and hold pages 1 and 2.
        assertEquals(list(1, 2), pages(file));
    }
}
