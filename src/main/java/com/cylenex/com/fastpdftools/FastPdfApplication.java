/*
 * Runs once at app start to create the ToolUtils singleton and make sure a save folder is recorded
 * in preferences. When none is stored, it makes DEFAULT_FOLDER under external storage and saves
 * its absolute path. When a stored path is not a directory, it tries to create it and saves the
 * path again.
 */
package com.cylenex.com.fastpdftools;

import android.app.Application;
import android.os.Environment;

import com.orhanobut.logger.Logger;

import java.io.File;

public class FastPdfApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        // Must come first, since every later line reads its constants through
        // ToolUtils.getInstance().
        ToolUtils.createInstance();
        Preferences complexPreferences = Preferences.getComplexPreferences(getApplicationContext(),
                ToolUtils.getInstance().PREFERENCES_NAME, MODE_PRIVATE);
        String msavepath = complexPreferences.getObject(ToolUtils.getInstance().PREFERENCES_SAVEPDFPATH, String.class);
        if (msavepath == null) {
            File f = new File(String.format("%1$s/%2$s", Environment.getExternalStorageDirectory(), ToolUtils.getInstance().DEFAULT_FOLDER));
            // mkdir creates only the last folder and returns false if the folder already exists;
            // the path is stored either way.
            boolean result = f.mkdir();
            if (result) {
                Logger.d(String.format("Folder %s created", ToolUtils.getInstance().DEFAULT_FOLDER));
            } else {
                Logger.d(String.format("Folder %s exist", ToolUtils.getInstance().DEFAULT_FOLDER));
            }
            complexPreferences.putObject(ToolUtils.getInstance().PREFERENCES_SAVEPDFPATH, f.getAbsolutePath());
            complexPreferences.commit();
        }
        else {
            File f = new File(String.format("%1$s", msavepath));
            if (!f.isDirectory()) {
                boolean result = f.mkdir();
                if (result) Logger.d(String.format("Folder %s created", ToolUtils.getInstance().DEFAULT_FOLDER));
                else {Logger.d(String.format("Folder %s exist", ToolUtils.getInstance().DEFAULT_FOLDER));}
                complexPreferences.putObject(ToolUtils.getInstance().PREFERENCES_SAVEPDFPATH, f.getAbsolutePath());
                complexPreferences.commit();
            }
        }

    }

}
