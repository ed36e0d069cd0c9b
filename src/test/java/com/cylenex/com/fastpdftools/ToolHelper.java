/*
 * Base class for the Robolectric tests. setUpApp grants both storage permissions and reads the
 * save folder from the app's preferences. It also routes AsyncTask work to a paused executor, so
 * background work runs only when run drains it. pdf marks page n with a width of 100 + n, so pages
 * can read the source page numbers back from any output. The other helpers drive the real UI: the
 * file chooser, the floating button, list rows and drags. They also read back toasts, dialogs and
 * started intents. A typical test calls start, choose, fills fields, calls run, then checks saved
 * files or the toast.
 */
package com.cylenex.com.fastpdftools;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FileChooserDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a user would: permissions granted at the prompt, PDFs picked in the real file
 * chooser, the run button clicked and the background task run to its end. Test PDFs mark page n by
 * a width of 100 + n points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ToolHelper {

    protected Application app;
    protected File saveFolder;
    /**
     * Holds the work that run's click queues until runAll executes it.
     */
    private PausedExecutorService background;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // Granting both permissions before any screen starts lets the permission checks pass
        // without prompts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Mode 0 is private. getObject returns null when no path is stored, and new File then
        // throws a NullPointerException, so the tests need a stored path.
        saveFolder = new File(Preferences.getComplexPreferences(app, ToolUtils.getInstance().PREFERENCES_NAME, 0)
                .getObject(ToolUtils.getInstance().PREFERENCES_SAVEPDFPATH, String.class));
        background = new PausedExecutorService();
        // Overriding the executor keeps AsyncTask background work queued instead of running it at
        // once.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    protected File pdf(String name, int pages) throws IOException {
        PDDocument doc = new PDDocument();
        for (int i = 1; i <= pages; i++) {
            // Page i is 100 + i points wide and 100 tall, so page 3 is 103 wide.
            doc.addPage(new PDPage(new PDRectangle(100 + i, 100)));
        }
        File file = new File(saveFolder, name);
        // The file goes into the save folder, where choose finds it by name.
        doc.save(file);
        doc.close();
        return file;
    }

    /** The page numbers of the source file that file holds, in its order. */
    protected static List<Integer> pages(File file) throws IOException {
        List<Integer> pages = new ArrayList<Integer>();
        PDDocument doc = PDDocument.load(file);
        for (PDPage page : doc.getPages()) {
            // Reverses the width marking: a width of 103 gives page 3. Whole-number widths survive
            // the int cast exactly.
            pages.add((int) page.getMediaBox().getWidth() - 100);
        }
        doc.close();
        return pages;
    }

    protected static void protect(File file, String password) throws IOException {
        PDDocument doc = PDDocument.load(file);
        // The owner and user passwords are the same, with default access permissions.
        doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
        doc.save(file);
        doc.close();
    }

    protected static boolean needsPassword(File file) throws IOException {
        try {
            // A protected file throws InvalidPasswordException when loaded without a password. Any
            // other IOException reaches the caller.
            PDDocument.load(file).close();
            return false;
        } catch (InvalidPasswordException ex) {
            return true;
        }
    }

    /** Files in the save folder whose names start with prefix, by name. */
    protected List<File> saved(String prefix) {
        List<File> files = new ArrayList<File>();
        // listFiles returns null for a missing folder, and this loop would then throw.
        for (File f : saveFolder.listFiles()) {
            if (f.getName().startsWith(prefix)) files.add(f);
        }
        // Sorting by path orders same-prefix outputs by their yyyyMMdd_HHmmss_SSS stamp, that is
        // by creation time.
        java.util.Collections.sort(files);
        return files;
    }

    protected <T extends Activity> T start(Class<T> screen) {
        // setup takes the activity through create, start and resume, and idle then runs the
        // main-thread work it posted.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every queued message on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the file row and picks name in the file chooser. */
    protected void choose(FileSelectorActivity activity, String name) {
        activity.findViewById(R.id.selector).performClick();
        idle();
        // The chooser fragment is found by the tag it is shown under here.
        FileChooserDialog chooser = (FileChooserDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("optional-identifier");
        MaterialDialog dialog = (MaterialDialog) chooser.getDialog();
        // indexOf gives -1 when name is not listed. findViewHolderForAdapterPosition then returns
        // null, and the click throws.
        int index = dialog.getItems().indexOf(name);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    /** Clicks the round run button and lets the background task finish. */
    protected void run(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View button = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            // Keeps the last FloatingActionButton among the content frame's children.
            // assertNotNull fails when the screen has none.
            if (content.getChildAt(i) instanceof FloatingActionButton) button = content.getChildAt(i);
        }
        assertNotNull(button);
        button.performClick();
        // The click posts the task; idle runs the main-thread start. runAll runs the queued
        // background work, and the second idle delivers its result, so postAction has run on
        // return.
        idle();
        background.runAll();
        idle();
    }

    protected static String toast() {
        // Text of the latest toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static View row(Activity activity, int list, int position) {
        ListView view = (ListView) activity.findViewById(list);
        // setSelection scrolls the row into view. Measuring and laying out at the current size
        // creates its child view. ListView holds only visible children, hence the subtraction of
        // the first visible position.
        view.setSelection(position);
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return view.getChildAt(position - view.getFirstVisiblePosition());
    }

    /** Long-presses the card at from and releases it over the card at to. */
    protected static void drag(Activity activity, int list, int from, int to) {
        // The long click starts the drag. An ACTION_UP at the target card's centre, sent to the
        // list, drops it there.
        row(activity, list, from).performLongClick();
        View target = row(activity, list, to);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f, 0);
        activity.findViewById(list).dispatchTouchEvent(up);
        idle();
    }

    protected static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // When the intent is a chooser, the wrapped EXTRA_INTENT is returned so tests see the real
        // VIEW or SEND intent. The intent is consumed, and a missing one throws.
        return Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @SafeVarargs
    protected static <T> List<T> list(T... items) {
        // Arrays.asList gives a fixed-size list that compares equal to the ArrayList returned by
        // pages.
        return Arrays.asList(items);
    }
}
