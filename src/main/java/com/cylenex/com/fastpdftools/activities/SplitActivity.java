/*
 * Splits the selected PDF into several files, using one of three modes chosen by a radio group:
 * listed page ranges, a fixed number of pages per file, or a target number of files. The button
 * hands this activity to BaseActivity.PDFBackgroundTask. doAction then does the split and records
 * either the written file names in sResult or a message in rException, and postAction reports
 * whichever is set. Each split method loads the file with mpassword, cuts it with the PDFBox
 * Splitter and saves each part under mSaveFilePath with a numbered name.
 */
package com.cylenex.com.fastpdftools.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdSize;
import com.cylenex.com.fastpdftools.BaseActivity;
import com.cylenex.com.fastpdftools.Borders;
import com.cylenex.com.fastpdftools.FileSelectorActivity;
import com.cylenex.com.fastpdftools.PerformAction;
import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolUtils;
import com.cylenex.com.fastpdftools.components.IPages;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

public class SplitActivity extends FileSelectorActivity implements PerformAction {
    private RadioGroup vgroup;
    /**
     * Single input field whose title, hint and description change with the chosen mode; doAction
     * reads it either as page ranges or as one integer.
     */
    private IPages pages;
    /**
     * Null means the last doAction succeeded; postAction chooses between the error toast and the
     * result dialog from it.
     */
    private String rException = null;
    /**
     * Empty until the password dialog stores a value. Every split loads the file with it, so a
     * typed password only takes effect on a later split.
     */
    private String mpassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split);
        pages = (IPages) findViewById(R.id.inputPages);
        pages.setTitle(getString(R.string.specific_pages));
        pages.setHint(getString(R.string.enter_specific_pages));
        pages.setDescription(getString(R.string.specific_pages_descr));
        vgroup = (RadioGroup) this.findViewById(R.id.vGroup);
        vgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each mode relabels the shared field and clears it, so text typed for one mode is
                // not read under another mode's meaning.
                switch (checkedId) {
                    case R.id.rSpecificPages:
                        pages.setTitle(getString(R.string.specific_pages));
                        pages.setHint(getString(R.string.enter_specific_pages));
                        pages.setDescription(getString(R.string.specific_pages_descr));
                        pages.setValue("");
                        break;
                    case R.id.rNumberOfPages:
                        pages.setTitle(getString(R.string.number_of_pages));
                        pages.setHint(getString(R.string.enter_number_of_pages));
                        pages.setDescription(getString(R.string.number_of_pages_descr));
                        pages.setValue("");
                        break;
                    case R.id.rNumberOfFiles:
                        pages.setTitle(getString(R.string.number_of_files));
                        pages.setHint(getString(R.string.enter_number_of_files));
                        pages.setDescription(getString(R.string.number_of_files_descr));
                        pages.setValue("");
                        break;
                }

            }
        });
        initFileSelector(this);
        mFileSelector.setTitle(getString(R.string.please_select_file));
        mFileSelector.setDescription(getString(R.string.no_file_selected));
        // The action button is given the smart banner height converted to dp, and the ad view is
        // added last.
        final int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(this);
        final float heigth = convertPixelsToDp(heightPixels, this);
        final View btn = setActionButton((int)heigth);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected file no task is started.
                if(!fileSelected()){
                    ToastWithGravity(R.string.please_select_file, Gravity.CENTER);
                }else {
                    SplitActivity.this.createBackgroundTask();
                }
            }
        });
        addAdView();
    }

    /**
     * Stores the typed password in mpassword only, which the next split loads the file with. This
     * dialog does not start the split again. It is shown on the UI thread, as doAction calls this
     * from the worker thread.
     */
    private void typePassword(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MaterialDialog.Builder(SplitActivity.this)
                        .title(R.string.wrong_password)
                        .content("File is password protected, please type")
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        .input(null, null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                mpassword = input.toString();
                            }
                        }).show();
            }
        });
    }

    public void createBackgroundTask(){
        BaseActivity.PDFBackgroundTask task = new BaseActivity.PDFBackgroundTask(SplitActivity.this);
        task.execute();
    }

    /**
     * Runs the split for the checked mode. Parse errors and PDF errors become a message in
     * rException. A password error opens the prompt and puts wrong_password in rException.
     */
    @Override
    public void doAction() {
        int id = vgroup.getCheckedRadioButtonId();
        // Cleared first so an error left from an earlier run does not hide this run's result.
        rException = null;
        switch (id){
            case R.id.rSpecificPages:
                try{
                    // Range parsing errors arrive as BadPagesRange and their message is shown as
                    // is; String.valueOf turns a null message into the text null.
                    ArrayList<Borders> borders = pages.getBordersArray(0);
                    sResult = SplitByPageNumbers(borders);
                }catch(IPages.BadPagesRange ex){
                    rException = String.valueOf(ex.getMessage());
                }catch(InvalidPasswordException e){
                    // A protected file, or a wrong stored password, ends the run here and opens
                    // the prompt for the next attempt.
                    rException = getString(R.string.wrong_password);
                    typePassword();
                }catch(Exception e){
                    rException = getString(R.string.cant_doit);
                }
                break;
            case R.id.rNumberOfPages:
                try{
                    // A non-numeric entry makes parseInt throw NumberFormatException, which falls
                    // to the generic catch and reports cant_doit.
                    int number = Integer.parseInt(pages.getPagesString());
                    sResult = SplitByNumberOfPages(number);
                }catch(InvalidPasswordException e){
                    rException = getString(R.string.wrong_password);
                    typePassword();
                }catch(Exception e){
                    rException = getString(R.string.cant_doit);
                }
                break;
            case R.id.rNumberOfFiles:
                try{
                    // Here the integer is the wanted file count rather than a page count; parse
                    // and split failures are handled as in the previous mode.
                    int number = Integer.parseInt(pages.getPagesString());
                    sResult = SplitByNumberOfFiles(number);
                }catch(InvalidPasswordException e){
                    rException = getString(R.string.wrong_password);
                    typePassword();
                }catch(Exception e){
                    rException = getString(R.string.cant_doit);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void postAction() {
        // The inherited dialog is cancelled before either outcome is shown.
        dialog.cancel();
        if(rException != null){
            ToastWithGravity(rException, Gravity.CENTER);
        }else{
            // sResult holds the ArrayList of names from doAction, whose toString gives a
            // bracketed, comma-separated list inside the generated_files text.
            new MaterialDialog.Builder(this)
                    .title(R.string.all_done)
                    .content(String.format(getString(R.string.generated_files),sResult.toString()))
                    .positiveText(R.string.action_ok)
                    .show();
        }
    }

    /**
     * Writes one file per range that lies inside the document. A range whose from or to exceeds
     * the page count, or whose to is below from, is skipped without error, so the result can be
     * shorter than the input or even empty.
     */
    private ArrayList<String> SplitByPageNumbers(ArrayList<Borders> borders) throws Exception{
        ArrayList<String> files = new ArrayList<>();
        File file = new File(msPdfFilePath);
        PDDocument document = PDDocument.load(file, mpassword);
        int numberOfPages = document.getNumberOfPages();
        int counter = 1;
        for (Borders border:borders){
            if(border.to <= numberOfPages && border.from <= numberOfPages &&  border.to >= border.from){
                org.apache.pdfbox.multipdf.Splitter splitter = new org.apache.pdfbox.multipdf.Splitter();
                // split the pages of a PDF document and save them into separate documents
                int numberOfPagesSpliPDF =  border.to - border.from + 1;
                // Splitting at the range length keeps the whole range in one part. For pages 3 to
                // 5, start 3, end 5 and split at 3 give a single 3-page document, and only that
                // first part is saved.
                splitter.setStartPage(border.from);
                splitter.setEndPage(border.to);
                splitter.setSplitAtPage(numberOfPagesSpliPDF );
                List<PDDocument> splittedDocuments = splitter.split(document);
                Iterator<PDDocument> iterator = splittedDocuments.iterator();
                if(iterator.hasNext()) {
                    PDDocument pd = iterator.next();
                    String filename = ToolUtils.getInstance().generateFileName("split", counter);
                    File fl = new File(String.format("%1$s/%2$s.pdf", mSaveFilePath, filename));
                    FileOutputStream os = new FileOutputStream(fl);
                    savePDFile(os, pd);
                    files.add(filename + ".pdf");
                    // counter rises only for written files, so names stay consecutive when ranges
                    // are skipped.
                    counter++;
                }
            }
        }
        document.close();
       return files;
    }

    private ArrayList<String> SplitByNumberOfFiles(int numberOfFiles) throws Exception{
        ArrayList<String> files = new ArrayList<>();
        File file = new File(msPdfFilePath);
        PDDocument document = PDDocument.load(file, mpassword);
        int numberOfPages = document.getNumberOfPages();
        // Pages per file is one when at least as many files as pages are asked for. Otherwise it
        // is the quotient plus one when there is any remainder, since an int remainder reaches 0.5
        // only when it is nonzero. For 10 pages and 3 files that is 3 + 1 = 4, giving parts of 4,
        // 4 and 2 pages. A file count of zero with a non-empty document divides by zero.
        org.apache.pdfbox.multipdf.Splitter splitter = new org.apache.pdfbox.multipdf.Splitter();

        // split the pages of a PDF document and save them into separate documents
        int numberOfPagesSpliPDF = (numberOfFiles >= numberOfPages)
                ? 1
                : numberOfPages/numberOfFiles + (numberOfPages%numberOfFiles >= 0.5 ? 1 : 0)
                ;
        splitter.setSplitAtPage(numberOfPagesSpliPDF);
        List<PDDocument> splittedDocuments = splitter.split(document);
        Iterator<PDDocument> iterator = splittedDocuments.iterator();
        int counter = 1;
        while(iterator.hasNext()) {
            PDDocument pd = iterator.next();
            String filename = ToolUtils.getInstance().generateFileName("split", counter);
            File fl = new File(String.format("%1$s/%2$s.pdf", mSaveFilePath, filename));
            FileOutputStream os = new FileOutputStream(fl);
            savePDFile(os, pd);
            files.add(filename + ".pdf");
            counter++;
        }
        document.close();

        return files;
    }

    /**
     * The argument is pages per part, and the Splitter makes the last part shorter: 10 pages at 3
     * each give parts of 3, 3, 3 and 1 pages.
     */
    private ArrayList<String> SplitByNumberOfPages(int numberOfPages) throws Exception{
        ArrayList<String> files = new ArrayList<>();
        File file = new File(msPdfFilePath);
        PDDocument document = PDDocument.load(file, mpassword);
        org.apache.pdfbox.multipdf.Splitter splitter = new org.apache.pdfbox.multipdf.Splitter();
        // split the pages of a PDF document and save them into separate documents
        splitter.setSplitAtPage(numberOfPages);
        List<PDDocument> splittedDocuments = splitter.split(document);
        Iterator<PDDocument> iterator = splittedDocuments.iterator();
        int counter = 1;
        while(iterator.hasNext()) {
            PDDocument pd = iterator.next();
            String filename = ToolUtils.getInstance().generateFileName("split", counter);
            File fl = new File(String.format("%1$s/%2$s.pdf", mSaveFilePath, filename));
            FileOutputStream os = new FileOutputStream(fl);
            savePDFile(os, pd);
            files.add(filename + ".pdf");
            counter++;
        }
        document.close();
        return files;
    }
}
