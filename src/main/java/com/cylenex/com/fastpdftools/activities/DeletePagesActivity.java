/*
 * Runs the delete-pages tool. The user picks a PDF with the inherited file row, types page numbers
 * into IPages, and taps the floating button. The click checks that a file is chosen, then runs
 * PDFBackgroundTask with this activity as the PerformAction. doAction loads the file, turns the
 * typed pages into numbers within its page count, lets pagesToRemove decide what to drop, and
 * saves a timestamped file. postAction shows a toast or a result dialog. rFile and rException
 * carry the result from the worker step to postAction.
 */
package com.cylenex.com.fastpdftools.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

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

/**
 * Removes the given pages of the selected PDF and writes the rest as a new file under
 * mSaveFilePath; the source file is left unchanged. ExtractPagesActivity keeps the given pages
 * instead.
 */
public class DeletePagesActivity extends FileSelectorActivity implements PerformAction {

    /**
     * These three fields are protected so that ExtractPagesActivity's instance initializer can
     * replace them. That initializer runs after these field initializers and before onCreate reads
     * them.
     */
    protected int layout = R.layout.activity_deletepages;
    protected int description = R.string.specific_pages_delete_descr;
    protected String prefix = "delete";
    private IPages ipages;
    private File rFile = null;
    private String rException = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        initFileSelector(this);
        mFileSelector.setTitle(getString(R.string.please_select_file));
        mFileSelector.setDescription(getString(R.string.no_file_selected));
        ipages = (IPages)findViewById(R.id.inputPages);
        ipages.setTitle(getString(R.string.specific_pages));
        ipages.setHint(getString(R.string.enter_specific_pages));
        ipages.setDescription(getString(description));
        int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(this);
        float heigth = convertPixelsToDp(heightPixels,this);
        setActionButton((int)heigth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no file chosen, only a toast appears and no task starts.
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
     * The pages, numbered from 1 and sorted, that are taken out of the document.
     */
    protected ArrayList<Integer> pagesToRemove(int pagenumbers, ArrayList<Integer> given) {
        // Here the typed pages are removed unchanged, so their order comes from IPages.
        // ExtractPagesActivity returns the complement instead.
        return given;
    }

    private File writePages() throws Exception {
        PDDocument document = PDDocument.load(new File(msPdfFilePath));
        ArrayList<Integer> given = ipages.getPageNumbersArray(document.getNumberOfPages());
        // Numbers outside the document are dropped. In the tests, "9" on a five-page file leaves
        // the list empty and gives this message.
        if(given.isEmpty()) {
            document.close();
            rException = getString(R.string.no_pages_given);
            return null;
        }
        ArrayList<Integer> remove = pagesToRemove(document.getNumberOfPages(), given);
        // From the last page back, so the indexes of the pages still to remove stay valid.
        for(int i = remove.size() - 1; i >= 0; i--) {
            // removePage takes a 0-based index. Removing 2 and 4 from five pages first removes
            // index 3, then index 1, which leaves pages 1, 3 and 5.
            document.removePage(remove.get(i) - 1);
        }
        // A counter of 0 adds no counter, so the name is the prefix plus a millisecond timestamp.
        String filename = ToolUtils.getInstance().generateFileName(prefix,0);
        File file = new File(String.format("%1$s/%2$s.pdf", mSaveFilePath, filename));
        savePDFile(new FileOutputStream(file), document);
        document.close();
        return file;
    }

    public void createBackgroundTask() {
        BaseActivity.PDFBackgroundTask task = new BaseActivity.PDFBackgroundTask(this);
        task.execute();
    }

    @Override
    public void doAction() {
        // Clearing both fields stops a result from an earlier run showing up again.
        rException = null;
        rFile = null;
        try {
            rFile = writePages();
        } catch(Exception ex) {
            // String.valueOf turns a null message into text. Without it, a failed run would leave
            // both fields null and postAction would show nothing.
            rException = String.valueOf(ex.getMessage());
        }
    }

    @Override
    public void postAction() {
        dialog.cancel();
        // An error takes precedence over the file. writePages returns null only after it has set
        // rException.
        if(rException != null) {
            ToastWithGravity(rException,Gravity.CENTER);
        } else if( rFile != null) {
            // In the tests this dialog's negative button opens the file and its neutral button
            // shares it.
            postActionDialog(R.string.all_done, String.format(getString(R.string.generated_files), rFile.getName()), rFile);
        }
    }

}
