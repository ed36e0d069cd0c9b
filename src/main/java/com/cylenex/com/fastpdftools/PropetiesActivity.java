/*
 * Shows the current save folder in a FolderSelector. Tapping it opens the folder chooser at that
 * folder. The chosen folder comes back through onFolderSelection. That method keeps the folder
 * only when it is writable and storing it as a preference succeeds; it then updates mSaveFilePath
 * and the label. Otherwise it shows a centred toast and changes nothing.
 */
package com.cylenex.com.fastpdftools;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.cylenex.com.fastpdftools.components.FolderSelector;

import java.io.File;

/**
 * Shows the save folder and lets the user choose another one. Screens created afterwards save
 * into the new folder.
 */
public class PropetiesActivity extends BaseActivity implements FolderChooserDialog.FolderCallback {

    private FolderSelector mFolderSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propeties);
        mFolderSelector = (FolderSelector) findViewById(R.id.folderSelector);
        mFolderSelector.setFolderSelectorTitle(getString(R.string.save_folder));
        // mSaveFilePath is the inherited path that the tool screens save into.
        mFolderSelector.setFolderSelectorDescription(mSaveFilePath);
        mFolderSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without read permission this only starts the request; the user taps again.
                if (GrantReadStorage()) {
                    // The activity implements FolderCallback, so the choice returns to
                    // onFolderSelection. initialPath opens the chooser where files go now.
                    new FolderChooserDialog.Builder(PropetiesActivity.this)
                            .initialPath(mSaveFilePath)
                            .show();
                }
            }
        });
    }

    @Override
    public void onFolderSelection(@NonNull FolderChooserDialog dialog, @NonNull File folder) {
        String path = folder.getAbsolutePath();
        // Because of the short-circuit, the preference is written only after CanWriteDirectory
        // passes. A folder that does not exist takes the else branch, as the test shows.
        if (CanWriteDirectory(path) && setPreferenceValue(ToolUtils.getInstance().PREFERENCES_SAVEPDFPATH, path)) {
            // Updating the field as well as the label makes the next tap open the chooser at the
            // new folder.
            mSaveFilePath = path;
            mFolderSelector.setFolderSelectorDescription(path);
        } else {
            ToastWithGravity(R.string.folder_not_writable, Gravity.CENTER);
        }
    }
}
