/*
 * Rotates chosen pages of a selected PDF by an angle taken from a spinner, writing either over the
 * source file or into a new file when the checkbox is ticked. The action button starts a
 * PDFBackgroundTask with this activity as its PerformAction. doAction parses the angle, calls
 * rotate, and stores either the output file or an error message. postAction cancels the inherited
 * dialog and shows the message or a completion dialog for the file.
 */
package com.cylenex.com.fastpdftools.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.android.gms.ads.AdSize;
import com.cylenex.com.fastpdftools.BaseActivity;
import com.cylenex.com.fastpdftools.FileSelectorActivity;
import com.cylenex.com.fastpdftools.PerformAction;
import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolUtils;
import com.cylenex.com.fastpdftools.components.IPages;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

public class RotatePagesActivity extends FileSelectorActivity implements PerformAction {

    private CheckBox cTVNewFile;
    /**
     * Turns the user's page entry into a list of page numbers for a given page count. rotate
     * treats those numbers as 1-based.
     */
    private IPages ipages;
    private File rFile = null;
    private String rException = null;

    private Spinner eTAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotatepages);
        initFileSelector(this);
        mFileSelector.setTitle(getString(R.string.please_select_file));
        mFileSelector.setDescription(getString(R.string.no_file_selected));
        cTVNewFile = (CheckBox)findViewById(R.id.cTVNewFile);
        ipages = (IPages)findViewById(R.id.inputPages);
        ipages.setTitle(getString(R.string.specific_pages));
        ipages.setHint(getString(R.string.enter_pecific_pages));
        ipages.setDescription(getString(R.string.specific_pages_rotate_descr));
        eTAngle = (Spinner)findViewById(R.id.eTAngle);
        int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(this);
        float heigth = convertPixelsToDp(heightPixels,this);
        setActionButton((int)heigth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fileSelected() == false) {
                    ToastWithGravity(R.string.please_select_file,Gravity.CENTER);
                } else {
                    createBackgroundTask();
                }
            }
        });
        addAdView();
    }

    /**
     * setRotation sets an absolute angle, so a page already turned 90 and given 90 stays at 90
     * rather than reaching 180.
     */
    private File rotate(boolean newfile, int angle) throws Exception {
        File file = new File(msPdfFilePath);
        PDDocument document = PDDocument.load(file);
        int pagenumbers = document.getNumberOfPages();
        // Rotate the selected pages of the document
        ArrayList<Integer> pagesarray = ipages.getPageNumbersArray(pagenumbers);
        for (Integer ipage : pagesarray) {
            // Page numbers are 1-based, so page 1 maps to index 0.
            PDPage page = document.getPage(ipage - 1);
            page.setRotation(angle);
        }
        // When a new file is wanted, it goes into mSaveFilePath under a generated "rotate" name;
        // otherwise the source is overwritten through savePDFileOver.
        if(newfile == true) {
            String filename = ToolUtils.getInstance().generateFileName("rotate",0);
            file = new File(String.format("%1$s/%2$s.pdf", mSaveFilePath, filename));
            FileOutputStream fos = new FileOutputStream(file);
            document.save(fos);
        } else {
            savePDFileOver(file, document);
        }
        document.close();
        return file;
    }

    public void createBackgroundTask() {
        BaseActivity.PDFBackgroundTask task = new BaseActivity.PDFBackgroundTask(this);
        task.execute();
    }

    @Override
    public void doAction() {
        // Cleared for each run so that an earlier error does not hide this run's result.
        rException = null;
        try {
            if(!eTAngle.getSelectedItem().toString().isEmpty()) {
                // The spinner item's text is parsed as the angle; for example, "90" becomes 90.
                // Non-numeric text throws, and its message is shown.
                int angle = Integer.parseInt(eTAngle.getSelectedItem().toString());
                rFile = rotate(cTVNewFile.isChecked(), angle);
            } else {
                rException = getString(R.string.set_angle_value);
            }
        } catch (InvalidPasswordException e) {
            rException = getString(R.string.wrong_password);
        } catch(Exception ex) {
            rException = String.valueOf(ex.getMessage());
        }
    }

    @Override
    public void postAction() {
        dialog.cancel();
        if(rException != null) {
            ToastWithGravity(rException,Gravity.CENTER);
        } else if( rFile != null) {
            postActionDialog(R.string.all_done, String.format(getString(R.string.generated_files), rFile.getName()), rFile);
        }
    }

}
