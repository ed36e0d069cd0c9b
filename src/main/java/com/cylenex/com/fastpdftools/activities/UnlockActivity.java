/*
 * Removes password protection from a selected PDF in place. Choosing a file runs PDFHelper's lock
 * check, which sets mLocked and shows a red or green status label. The button tries the typed
 * password through decrypt only while mLocked is set, and otherwise reports that the file is
 * already unlocked. A wrong password surfaces as InvalidPasswordException and becomes the
 * wrong_password toast; any other failure becomes cant_doit.
 */
package com.cylenex.com.fastpdftools.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.google.android.gms.ads.AdSize;
import com.orhanobut.logger.Logger;
import com.cylenex.com.fastpdftools.FileSelectorActivity;
import com.cylenex.com.fastpdftools.PDFHelper;
import com.cylenex.com.fastpdftools.R;

import java.io.File;
import java.io.FileInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

public class UnlockActivity extends FileSelectorActivity {

    private PDFHelper helper;
    private TextView tVLockedUnlocked;
    /**
     * Set only by onFileSelection and cleared after a successful unlock, so a second press on the
     * same file reports it as already unlocked.
     */
    private boolean mLocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        helper = new PDFHelper();
        tVLockedUnlocked = (TextView) findViewById(R.id.tVLockedUnlocked);
        initFileSelector(this);
        mFileSelector.setTitle(getString(R.string.please_select_file));
        mFileSelector.setDescription(getString(R.string.no_file_selected));

        // The banner height in dp is passed to setActionButton, and the ad view is added at the
        // end of onCreate.
        final int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(this);
        final float heigth = convertPixelsToDp(heightPixels, this);
        final View btn = setActionButton((int)heigth);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(!fileSelected()){
                        ToastWithGravity(getString(R.string.please_select_file), Gravity.CENTER);
                    }else {

                        EditText password = (EditText)findViewById(R.id.eTPassword1);
                        if(mLocked){
                            // A false return means the file loaded as unencrypted; no toast is
                            // shown and mLocked stays set.
                            if(decrypt(password.getText().toString())){
                                ToastWithGravity(getString(R.string.file_unlocked), Gravity.CENTER);
                                mLocked = false;
                                tVLockedUnlocked.setTextColor(Color.GREEN);
                                tVLockedUnlocked.setText(R.string.unlocked);
                            }
                        }else{
                            ToastWithGravity(getString(R.string.file_is_unlocked), Gravity.CENTER);
                        }
                    }
                }catch (InvalidPasswordException ex){
                    ToastWithGravity(getString(R.string.wrong_password), Gravity.CENTER);
                    Logger.d(ex.getMessage());
                }catch (Exception ex){
                    ToastWithGravity(getString(R.string.cant_doit), Gravity.CENTER);
                    Logger.d(ex.getMessage());
                }
            }
        });
        addAdView();
    }

    /**
     * Returns false when the document loads as unencrypted, and nothing is written in that case.
     * Output goes to the same path as the input, so the encrypted original is replaced once the
     * decrypted file is whole.
     */
    private boolean decrypt(String password) throws Exception{
        boolean decrypted = true;
        File ifile =  new File(msPdfFilePath);
        FileInputStream fis = new FileInputStream(ifile);
        PDDocument document;
        try {
            // The stream is closed right after loading whether or not load throws, so a wrong
            // password does not leave the file open.
            document = PDDocument.load(fis, password);
        } finally {
            fis.close();
        }
        if(document.isEncrypted()){
            // With this flag set, PDFBox writes the document without any encryption when it is
            // saved.
            document.setAllSecurityToBeRemoved(true);
            savePDFileOver(ifile, document);
        }else{
            decrypted = false;
        }
        document.close();

        return decrypted;
    }

    @Override
    public void onFileSelection(@NonNull FileChooserDialog dialog, @NonNull File file) {
        // A negative result from isPDFLocked is treated as locked, and zero or positive as
        // unlocked.
        if(helper.isPDFLocked(file) < 0){
            tVLockedUnlocked.setTextColor(Color.RED);
            tVLockedUnlocked.setText(getString(R.string.locked));
            mLocked = true;
        }else{
            tVLockedUnlocked.setTextColor(Color.GREEN);
            tVLockedUnlocked.setText(getString(R.string.unlocked));
            mLocked = false;
        }

        // Stored for both outcomes, so decrypt later reads the file whose status the label shows.
        msPdfFilePath = file.getAbsolutePath();
        mFileSelector.setTitle(file.getName());
        mFileSelector.setDescription(file.getParent());
    }
}
