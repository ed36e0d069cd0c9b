/*
 * Shared base for the app's screens: it locks portrait orientation, caches the save folder from
 * preferences, and offers helpers for ads, dialogs, toasts, permission checks, preference access,
 * saving PDF documents and opening or sharing a result file. The permission helpers return true
 * only when the permission is already held, and otherwise they only start the system request.
 * PDFBackgroundTask runs a PerformAction in three phases, with preAction and postAction on the UI
 * thread around doAction on a worker thread. Its progress updates advance the dialog field, which
 * BaseActivity.preAction fills.
 */
package com.cylenex.com.fastpdftools;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;


public class BaseActivity extends AppCompatActivity {

    /**
     * Progress dialog created by preAction and advanced by PDFBackgroundTask.onProgressUpdate, so
     * it stays null until preAction has run.
     */
    protected MaterialDialog dialog;
    protected String mSaveFilePath;
    protected ArrayList<String> sResult;
    protected BaseActivity mCurrentActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Read only once here, so a save path changed in preferences later reaches this screen
        // only when the screen is created again.
        mSaveFilePath = getSaveFilePath();
        mCurrentActivity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Needs a view with id adView in the current content view, so call it after setContentView.
     */
    protected void addAdView() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    //выбор активити
    public void startActivityFromIntent(Class activityClass) {
        // Any failure to start the screen is caught and only logged, so the caller gets no error
        // back.
        try {
            Intent intent = new Intent(getApplicationContext(), activityClass);
            startActivity(intent);
        } catch (Exception ex) {
            Logger.d(ex.getMessage());
        }
    }

    public void AlertDlg(String title, String text) {
        new MaterialDialog.Builder(this)
                .title(title)
                .content(text)
                .positiveText(R.string.action_accept)
                .show();
    }

    /**
     * Shows a result dialog in which the positive button only closes it, the negative one opens f
     * in a viewer through OpenFile, and the neutral one shares it through SendFile.
     */
    public void postActionDialog(String title, String content, final File f) {
        new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .positiveText(R.string.action_accept)
                .negativeText(R.string.action_open)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        OpenFile(f);
                    }
                })
                .neutralText(R.string.action_share)
                .onNeutral((new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SendFile(f);
                    }
                }))
                .show();
    }

    /**
     * Divides by the density ratio against the 160 dpi baseline; for example, 300 px on a 480 dpi
     * screen gives 300 / 3 = 100 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public void postActionDialog(int title, String content, final File f) {
        String stitle = getString(title);
        postActionDialog(stitle, content, f);
    }

    /**
     * Reads the folder that FastPdfApplication stores at startup under PREFERENCES_SAVEPDFPATH.
     */
    public String getSaveFilePath() {
        return getPreferenceValue(ToolUtils.getInstance().PREFERENCES_SAVEPDFPATH, String.class);
    }

    /**
     * Writes doc only if write permission is already held; otherwise it asks for the permission
     * and returns without saving and without an exception.
     */
    protected void savePDFile(FileOutputStream fos, PDDocument doc) throws IOException {
        if (GrantWriteStorage())
            doc.save(fos);
    }

    /**
     * Saves doc over file by way of a temporary file beside it, so file is replaced only by a
     * whole save and a failed one leaves it as it was. Without write permission this only starts
     * the permission request, as savePDFile does.
     */
    protected void savePDFileOver(File file, PDDocument doc) throws IOException {
        if (!GrantWriteStorage())
            return;
        // The temporary file is made in the target's own folder, so the rename below only moves it
        // within that folder.
        File tmp = File.createTempFile("save", ".tmp", file.getParentFile());
        try {
            doc.save(tmp);
            if (!tmp.renameTo(file))
                throw new IOException("Can't replace " + file);
        } finally {
            // After a successful rename tmp no longer exists and this delete does nothing; after a
            // failed save or rename it removes the partial file.
            tmp.delete();
        }
    }

    /**
     * Each call opens the preferences store named PREFERENCES_NAME and reads key as type a.
     */
    public <T> T getPreferenceValue(String key, Class<T> a) {
        Preferences complexPreferences = Preferences.getComplexPreferences(getApplicationContext(),
                ToolUtils.getInstance().PREFERENCES_NAME, MODE_PRIVATE);
        return complexPreferences.getObject(key, a);
    }

    public boolean setPreferenceValue(String key, Object value) {
        // Any failure while storing or committing is caught and reported only as false.
        try {
            Preferences complexPreferences = Preferences.getComplexPreferences(getApplicationContext(),
                    ToolUtils.getInstance().PREFERENCES_NAME, MODE_PRIVATE);
            complexPreferences.putObject(key, value);
            complexPreferences.commit();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is already granted; otherwise it starts the
     * system request with PERMISSION_RESULT_READ and returns false, and the guarded work is not
     * retried here.
     */
    public boolean GrantReadStorage() {
        boolean result = false;
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    ToolUtils.getInstance().PERMISSION_RESULT_READ);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same pattern as GrantReadStorage for WRITE_EXTERNAL_STORAGE, using PERMISSION_RESULT_WRITE
     * as the request code.
     */
    public boolean GrantWriteStorage() {
        boolean result = false;
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ToolUtils.getInstance().PERMISSION_RESULT_WRITE);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same check and request as GrantWriteStorage.
     */
    public boolean GrantReadWriteStorage() {
        boolean result = false;
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ToolUtils.getInstance().PERMISSION_RESULT_WRITE);
        } else {
            result = true;
        }
        return result;
    }

    //доступен ли директорий на запись
    protected boolean CanWriteDirectory(String path) {
        // True only if the path exists and the app can both read and write it.
        File pDirectory = new File(path);
        return pDirectory.exists() && pDirectory.canWrite() && pDirectory.canRead();
    }

    protected void SendFile(File file) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The file goes as a file Uri in EXTRA_STREAM and is typed as PDF, so the chooser lists
        // apps that accept PDFs.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        shareIntent.setType("application/pdf");
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.action_open)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    protected void OpenFile(File file) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // NO_HISTORY keeps the viewer off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent intent2 = Intent.createChooser(intent, "Open File");
        try {
            startActivity(intent2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //Toast сообщение
    protected void ToastWithGravity(String message, Integer x) {
        Toast toast = Toast.makeText(getApplicationContext(),
                message,
                Toast.LENGTH_LONG);
        // The toast is centred on screen and shown for the long duration.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void ToastWithGravity(int message, Integer x) {
        // Resolves the string resource and hands the text to the String overload.
        String smessage = getString(message);
        ToastWithGravity(smessage, x);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Both ids are checked, and the item is then passed on to the superclass in every case.
        if (id == R.id.menu_preferences) {
            startActivityFromIntent(PropetiesActivity.class);
        }
        if (id == R.id.action_close) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);

    }

    public void preAction() {
        try {
            // Indeterminate progress dialog kept in dialog; if showing it fails, the error is
            // printed and dialog keeps its previous value.
            dialog = new MaterialDialog.Builder(this)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected FloatingActionButton setActionButton(int bottomoffset) {
        Drawable draw;
        // The theme-aware getDrawable overload exists only from Lollipop on, so older versions use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            draw = getResources().getDrawable(R.drawable.ok, getApplicationContext().getTheme());
        else
            draw = getResources().getDrawable(R.drawable.ok);

        // Placed bottom-right with a margin of 8 on the right and bottomoffset + 8 at the bottom;
        // for example, 56 gives 64.
        FloatingActionButton fabButton = new FloatingActionButton.Builder(this)
                .withDrawable(draw)
                .withButtonColor(Color.WHITE)
                .withGravity(Gravity.BOTTOM | Gravity.RIGHT)
                .withMargins(0, 0, 8, bottomoffset + 8)
                .create();
        return fabButton;
    }

    /**
     * Execute it from the UI thread; each of the three phases calls the matching method of the
     * PerformAction given to the constructor.
     */
    public class PDFBackgroundTask extends AsyncTask<Void, Integer, Void> {
        PerformAction action;
        Integer progressval = 0;

        public PDFBackgroundTask(PerformAction action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressval = 0;
            action.preAction();
        }

        @Override
        protected Void doInBackground(Void... params) {
            action.doAction();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Each update adds exactly one step, whatever values are passed, and needs dialog to
            // have been created already.
            dialog.incrementProgress(1);

        }

        @Override
        protected void onPostExecute(Void doAction) {
            super.onPostExecute(doAction);
            // Runs on the UI thread after doAction returns, so postAction can update views.
            action.postAction();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

}
