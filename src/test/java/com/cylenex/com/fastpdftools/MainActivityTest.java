/*
 * Tests the main screen. After startup the stored save folder exists and is named DEFAULT_FOLDER.
 * The list has nine cards, and the first eight open their tools in order. The ninth only shows a
 * toast. Back once hints and twice finishes, and the menu opens preferences or closes the app.
 */
package com.cylenex.com.fastpdftools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import com.cylenex.com.fastpdftools.activities.DeletePagesActivity;
import com.cylenex.com.fastpdftools.activities.ExtractPagesActivity;
import com.cylenex.com.fastpdftools.activities.LockActivity;
import com.cylenex.com.fastpdftools.activities.MergeActivity;
import com.cylenex.com.fastpdftools.activities.ReorderPagesActivity;
import com.cylenex.com.fastpdftools.activities.RotatePagesActivity;
import com.cylenex.com.fastpdftools.activities.SplitActivity;
import com.cylenex.com.fastpdftools.activities.UnlockActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class MainActivityTest extends ToolHelper {

    @Test
    public void startupStoresSaveFolderShowsCardsAndAsksPermissions() {
        // Denying read permission makes startup request permissions. The test then checks that
        // write permission is at index 1 of the last request.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start(MainActivity.class);
        // setUpApp read saveFolder from preferences before this screen started. This assertion
        // shows the stored path names an existing directory.
        assertTrue(saveFolder.isDirectory());
        assertEquals(ToolUtils.getInstance().DEFAULT_FOLDER, saveFolder.getName());
        // Nine rows: eight tool cards, then one card that opens nothing.
        assertEquals(9, ((ListView) activity.findViewById(R.id.myList)).getAdapter().getCount());
        assertEquals("Split", text(activity, R.id.card_main_inner_simple_title));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void eachCardOpensItsToolAndTheLastOnlyToasts() {
        MainActivity activity = start(MainActivity.class);
        Class<?>[] tools = {SplitActivity.class, MergeActivity.class, DeletePagesActivity.class,
                ExtractPagesActivity.class, LockActivity.class, UnlockActivity.class,
                RotatePagesActivity.class, ReorderPagesActivity.class};
        // started consumes the next started intent, so each pass checks only the intent that its
        // own click produced.
        for (int i = 0; i < tools.length; i++) {
            row(activity, R.id.myList, i).performClick();
            assertEquals(tools[i].getName(), started(activity).getComponent().getClassName());
        }
        // The ninth row, at index 8, only shows a toast. Every earlier intent has been consumed,
        // so getNextStartedActivity returning null proves this click started nothing.
        row(activity, R.id.myList, 8).performClick();
        assertTrue(toast().startsWith("Coming soon"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOnceHintsAndTwiceLeaves() {
        MainActivity activity = start(MainActivity.class);
        // The first back press only shows pre_exit_message and leaves the activity running. The
        // second one finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.pre_exit_message), toast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensPreferencesAndCloses() {
        MainActivity activity = start(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_preferences);
        assertEquals(PropetiesActivity.class.getName(), started(activity).getComponent().getClassName());
        // action_close finishes the screen instead of starting another.
        shadowOf(activity).clickMenuItem(R.id.action_close);
        assertTrue(activity.isFinishing());
    }
}
