/*
 * Tests the file row shared by the tool screens, with LockActivity as the host. A picked PDF shows
 * its name and folder, and the row's icon opens it with ACTION_VIEW. A password-protected file
 * brings up a fileislocked dialog and leaves the row unselected. Running the tool afterwards only
 * shows the please_select_file toast.
 */
package com.cylenex.com.fastpdftools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.cylenex.com.fastpdftools.activities.LockActivity;

import java.io.File;

import org.junit.Test;

public class FileSelectorActivityTest extends ToolHelper {

    @Test
    public void chosenFileShowsNameAndFolderAndItsIconOpensIt() throws Exception {
        File file = pdf("a.pdf", 2);
        LockActivity activity = start(LockActivity.class);
        choose(activity, "a.pdf");
        assertEquals("a.pdf", text(activity, R.id.tVTitle));
        assertEquals(saveFolder.getAbsolutePath(), text(activity, R.id.tVDescription));
        activity.findViewById(R.id.iVIcon).performClick();
        // started unwraps a chooser intent, so the check sees the ACTION_VIEW intent inside it.
        Intent view = started(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
    }

    @Test
    public void lockedFileIsRefused() throws Exception {
        File file = pdf("a.pdf", 2);
        protect(file, "secret");
        LockActivity activity = start(LockActivity.class);
        choose(activity, "a.pdf");
        assertEquals(activity.getString(R.string.fileislocked), dialog().getTitleView().getText().toString());
        assertEquals(activity.getString(R.string.please_select_file), text(activity, R.id.tVTitle));
        // The run proves that the locked file was not kept as the selection.
        run(activity);
        assertEquals(activity.getString(R.string.please_select_file), toast());
    }
}
