/*
 * Password-protects a selected PDF in place with PDFBox. The action button's listener checks that
 * the two password fields match, that a file was chosen and that the password is not empty. It
 * then calls encrypt, which loads the file at msPdfFilePath, applies a 256-bit standard protection
 * policy that forbids printing, and writes it back with savePDFileOver. Each outcome is shown as a
 * centred toast. A file that PDFBox cannot open without a password is reported as already locked.
 */
package com.cylenex.com.fastpdftools.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdSize;
import com.orhanobut.logger.Logger;
import com.cylenex.com.fastpdftools.FileSelectorActivity;
import com.cylenex.com.fastpdftools.R;

import java.io.File;
import java.io.FileInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

public class LockActivity extends FileSelectorActivity {

    /**
     * Both fields are read on each click, but only mPassword1's text becomes the password.
     * mPassword2 serves only for the equality check.
     */
    EditText mPassword1 = null;
    EditText mPassword2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        mPassword1 = (EditText)findViewById(R.id.eTPassword1);
        mPassword2 = (EditText)findViewById(R.id.eTPassword2);
        initFileSelector(this);
        mFileSelector.setTitle(getString(R.string.please_select_file));
        mFileSelector.setDescription(getString(R.string.no_file_selected));
        // The smart banner's height is converted to dp and handed to setActionButton, which
        // returns the view that receives the click listener.
        int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(this);
        float heigth = convertPixelsToDp(heightPixels,this);
        setActionButton((int)heigth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passwords are compared before the file check. Two empty fields compare equal
                    // and pass it, so an empty password is refused after the file check.
                    if(!isPasswordsEqual()) {
                        ToastWithGravity(getString(R.string.passwords_notmach), Gravity.CENTER);
                    } else if(!fileSelected()) {
                        ToastWithGravity(getString(R.string.please_select_file), Gravity.CENTER);
                    } else if(mPassword1.getText().toString().isEmpty()) {
                        ToastWithGravity(getString(R.string.type_password), Gravity.CENTER);
                    } else if(encrypt()) {
                        ToastWithGravity( getString(R.string.file_was_locked), Gravity.CENTER);
                    } else {
                        ToastWithGravity( getString(R.string.file_already_locked),Gravity.CENTER);
                    }
                } catch(InvalidPasswordException e) {
                    ToastWithGravity( getString(R.string.file_already_locked),Gravity.CENTER);
                } catch(Exception ex) {
                    ToastWithGravity(getString(R.string.cant_doit), Gravity.CENTER);
                    Logger.d(ex.getMessage());
                }
            }
        });
        addAdView();
    }

    private boolean isPasswordsEqual() {
        return mPassword1.getText().toString().equals( mPassword2.getText().toString());
    }


    /**
     * Returns true only when the file was unencrypted and has now been protected and saved over
     * itself. It returns false without writing when the loaded document was already encrypted.
     */
    private boolean encrypt() throws Exception {
        File ifile = new File(msPdfFilePath);
        PDDocument document = null;
        // The stream is closed as soon as loading ends, whether or not load succeeds. The document
        // itself stays open until the close below.
        FileInputStream fis = new FileInputStream(ifile);
        try {
            document = PDDocument.load(fis);
        } finally {
            fis.close();
        }
        // A file that is already encrypted is left untouched, and false is returned.
        boolean encrypted = !document.isEncrypted();
        if( encrypted ) {
            int keyLength = 256;
            AccessPermission ap = new AccessPermission();
            ap.setCanPrint(false);
            // The same text is used as both owner and user password. Opening the file needs it,
            // and the owner role lifts the print restriction.
            StandardProtectionPolicy spp = new  StandardProtectionPolicy(mPassword1.getText().toString(),mPassword1.getText().toString(), ap);
            // A 256-bit key length makes PDFBox use AES encryption.
            spp.setEncryptionKeyLength(keyLength);
            spp.setPermissions(ap);
            document.protect(spp);
            savePDFileOver(ifile, document);
        }
        document.close();
        return encrypted;
    }
}
