/*
 * Base for screens that work on one chosen PDF. A FileSelector view opens a file chooser limited
 * to pdf files, starting in the saved folder, and onFileSelection records the pick. A helper
 * result below zero marks the file as locked and clears the selection; any other result stores the
 * path, the title and the page count. fileSelected then tells subclasses whether a usable file is
 * chosen, and the open pane shows that file in a viewer.
 */
package com.cylenex.com.fastpdftools;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.cylenex.com.fastpdftools.components.BRun;
import com.cylenex.com.fastpdftools.components.FileSelector;

import java.io.File;

public class FileSelectorActivity extends BaseActivity implements FileChooserDialog.FileCallback {


    /**
     * Static, so the selector and the run pane are shared across instances and point to the views
     * of whichever screen set them last.
     */
    protected static FileSelector mFileSelector;
    protected static BRun mRunPane;
    protected String msPdfFilePath = null;
    protected String mFilePassword;
    protected int nOfPages = 0;
    /**
     * Result of isPDFLocked for the last pick: below zero means locked, otherwise it is copied
     * into nOfPages.
     */
    public int isLockedPagesNumber = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    protected void initFileSelector(final FileSelectorActivity activity) {
        mFileSelector = (FileSelector) findViewById(R.id.selector);
        mFileSelector.setOnClickListener(new ChooseFile(activity));
        mFileSelector.getOpenPaneView().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (msPdfFilePath!=null)
                            OpenFile(new File(msPdfFilePath));
                    }
                }
        );
    }

    class ChooseFile implements View.OnClickListener {
        private FileSelectorActivity parent;

        public ChooseFile(FileSelectorActivity parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            // Shows the chooser only if read permission is already granted; otherwise this click
            // only requests it.
            if (GrantReadStorage()) {
                String folder = getPreferenceValue(ToolUtils.getInstance().PREFERENCES_SAVEPDFPATH, String.class);
                // Falls back to the external storage root when no save folder is stored.
                if (folder==null) folder = Environment.getExternalStorageDirectory().toString();
                new FileChooserDialog.Builder(parent)
                        .initialPath(folder)
                        .extensionsFilter("pdf")
                        .tag("optional-identifier")
                        .show();
            }
        }
    }

    /**
     * Sets the run pane caption and returns its clickable view, so the caller can attach the
     * action to it.
     */
    protected View initBRun(String title) {
        mRunPane= (BRun) findViewById(R.id.bRunPane);
        mRunPane.setCaption(title);
        return mRunPane.getClickView();
    }

    @Override
    public void onFileSelection(@NonNull FileChooserDialog dialog,@NonNull  File file) {
        PDFHelper helper = new PDFHelper();
        this.isLockedPagesNumber = helper.isPDFLocked(file);
        if (this.isLockedPagesNumber<0) {
            // Clearing the path makes fileSelected false, so a locked file cannot be used even
            // after an earlier valid pick.
            msPdfFilePath = null;
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.fileislocked))
                    .content(getString(R.string.fileislocked_ext))
                    .positiveText(getString(R.string.action_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    })
                    .show();
        }
        else {
            msPdfFilePath =      file.getAbsolutePath();
            mFileSelector.setTitle(file.getName());
            mFileSelector.setDescription(file.getParent());
            nOfPages = isLockedPagesNumber;
        }
    }

    protected boolean fileSelected()
    {
        return (msPdfFilePath!=null);
    }
}
