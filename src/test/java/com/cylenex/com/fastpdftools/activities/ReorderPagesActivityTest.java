/*
 * Checks the page reorder screen: choosing a 3-page file gives one card per page, a drag reorders
 * them, and run writes the new order into the chosen file itself rather than a new one. When the
 * folder is gone at save time, the test expects the cant_doit toast.
 */
package com.cylenex.com.fastpdftools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolHelper;

import java.io.File;

import org.junit.Test;

public class ReorderPagesActivityTest extends ToolHelper {

    @Test
    public void savesThePagesInCardOrderAfterADrag() throws Exception {
        File file = pdf("a.pdf", 3);
        ReorderPagesActivity activity = start(ReorderPagesActivity.class);
        choose(activity, "a.pdf");
        assertEquals(3, ((ListView) activity.findViewById(R.id.list_dragdrop)).getAdapter().getCount());
        // Moving the third card to the top gives the page order 3, 1, 2.
        drag(activity, R.id.list_dragdrop, 2, 0);
        run(activity);
        assertEquals(activity.getString(R.string.pages_reordered), dialog().getContentView().getText().toString());
        assertEquals(list(3, 1, 2), pages(file));
    }

    @Test
    public void aSaveThatFailsIsReportedAndNotShownAsDone() throws Exception {
        File file = pdf("a.pdf", 3);
        ReorderPagesActivity activity = start(ReorderPagesActivity.class);
        choose(activity, "a.pdf");
        // The folder goes away after choosing, as when its storage is taken out.
        assertTrue(file.delete() && saveFolder.delete());
        run(activity);
        assertEquals(activity.getString(R.string.cant_doit), toast());
    }
}
