/*
 * Tests the preference screen end to end. Picking a writable subfolder in the folder chooser
 * updates the label, and a later SplitActivity run saves there. Passing a missing folder straight
 * to onFolderSelection shows folder_not_writable and keeps the old path.
 */
package com.cylenex.com.fastpdftools;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cylenex.com.fastpdftools.activities.SplitActivity;

import java.io.File;

import org.junit.Test;

public class PropetiesActivityTest extends ToolHelper {

    @Test
    public void aChosenWritableFolderIsWhereLaterScreensSave() throws Exception {
        // The subfolder has to exist to be listed in the chooser.
        File chosen = new File(saveFolder, "chosen");
        chosen.mkdir();
        PropetiesActivity activity = start(PropetiesActivity.class);
        assertEquals(saveFolder.getAbsolutePath(), text(activity, R.id.tVDescription));
        activity.findViewById(R.id.folderSelector).performClick();
        idle();
        MaterialDialog chooser = dialog();
        // Tapping the entry moves the chooser into that folder, and the positive button then
        // selects it.
        chooser.getRecyclerView().findViewHolderForAdapterPosition(chooser.getItems().indexOf("chosen"))
                .itemView.performClick();
        idle();
        chooser.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(chosen.getAbsolutePath(), text(activity, R.id.tVDescription));
        // Pointing the helpers at the new folder makes pdf and saved use it, and proves that the
        // split output landed there.
        saveFolder = chosen;
        pdf("a.pdf", 2);
        SplitActivity split = start(SplitActivity.class);
        choose(split, "a.pdf");
        ((EditText) split.findViewById(R.id.eTPageNumbers)).setText("1");
        run(split);
        // A split at "1" gives a first output file holding only page 1 of the source.
        assertEquals(list(1), pages(saved("split_").get(0)));
    }

    @Test
    public void anUnwritableFolderIsRefused() {
        PropetiesActivity activity = start(PropetiesActivity.class);
        // A null dialog is enough here, since the method shown reads only the folder.
        activity.onFolderSelection(null, new File(saveFolder, "missing"));
        assertEquals(activity.getString(R.string.folder_not_writable), toast());
        assertEquals(saveFolder.getAbsolutePath(), activity.getSaveFilePath());
    }
}
