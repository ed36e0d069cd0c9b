/*
 * Drives the merge screen: two PDFs are chosen into the drag-and-drop card list, then the tests
 * check the card text, reordering by drag, the merged output, removing a card and the confirmation
 * asked on back. Each test starts with addTwoFiles, since every later step acts on the cards it
 * adds.
 */
package com.cylenex.com.fastpdftools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolHelper;

import org.junit.Test;

public class MergeActivityTest extends ToolHelper {

    /**
     * a.pdf gets 2 pages and b.pdf 3, and they are chosen in that order, so the list starts a,
     * then b.
     */
    private MergeActivity addTwoFiles() throws Exception {
        pdf("a.pdf", 2);
        pdf("b.pdf", 3);
        MergeActivity activity = start(MergeActivity.class);
        choose(activity, "a.pdf");
        choose(activity, "b.pdf");
        return activity;
    }

    @Test
    public void mergesTheFilesInCardOrderAfterADrag() throws Exception {
        MergeActivity activity = addTwoFiles();
        String header = ((TextView) row(activity, R.id.list_dragdrop, 0).findViewById(android.R.id.title)).getText().toString();
        // The title holds name, page count and size on three lines; a file this small shows as
        // 0.00 mb.
        assertEquals("a.pdf\n2 page(s)\n0.00 mb", header);
        assertEquals("Selected 2 file(s)", text(activity, R.id.tVDescription));
        // Dropping row 1 onto row 0 puts b first, so the merge must hold b's pages 1, 2, 3 and
        // then a's 1, 2.
        drag(activity, R.id.list_dragdrop, 1, 0);
        run(activity);
        assertEquals(1, saved("merge_").size());
        assertEquals(list(1, 2, 3, 1, 2), pages(saved("merge_").get(0)));
    }

    @Test
    public void removesACardAndAsksBeforeLeavingWithCards() throws Exception {
        MergeActivity activity = addTwoFiles();
        ListView list = (ListView) activity.findViewById(R.id.list_dragdrop);
        // The card's header: its title, then the remove button.
        ViewGroup header = (ViewGroup) ((ViewGroup) row(activity, R.id.list_dragdrop, 0)).getChildAt(0);
        header.getChildAt(1).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Selected 1 file(s)", text(activity, R.id.tVDescription));
        activity.onBackPressed();
        idle();
        // With a card still listed, back only opens a confirm dialog; the activity finishes once
        // its positive button is pressed.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.all_data_will_be_removed), dialog().getTitleView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
