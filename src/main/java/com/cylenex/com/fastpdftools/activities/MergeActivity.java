/*
 * Merges several user-picked PDFs into one new file in the save folder. Each file chosen through
 * the inherited selector becomes a card holding that File. The order of the card list, which the
 * user can change by long-press dragging or trim with a header button, decides the merge order.
 * The action button starts a PDFBackgroundTask with this activity as its PerformAction. doAction
 * runs mergePDF and records either the output in rFile or an error in rException, and postAction
 * reads them after cancelling the inherited dialog. Back presses with cards present ask for
 * confirmation first.
 */
package com.cylenex.com.fastpdftools.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.google.android.gms.ads.AdSize;
import com.orhanobut.logger.Logger;
import com.cylenex.com.fastpdftools.BaseActivity;
import com.cylenex.com.fastpdftools.FileSelectorActivity;
import com.cylenex.com.fastpdftools.PDFHelper;
import com.cylenex.com.fastpdftools.PerformAction;
import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolUtils;

import it.gmariotti.cardslib.library.extra.dragdroplist.internal.CardDragDropArrayAdapter;
import it.gmariotti.cardslib.library.extra.dragdroplist.view.CardListDragDropView;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

public class MergeActivity extends FileSelectorActivity implements PerformAction {

    /**
     * Output of the last successful merge. postAction reads it only when rException is null.
     */
    private File rFile;
    /**
     * Next card id. It is incremented after every add attempt, even a failed one, and is never
     * reset, so ids stay distinct after removals.
     */
    int COUNTER = 1;

    /**
     * The adapter is built over this same list, and the removal handler reads cards.size() right
     * after asking the adapter to remove a card.
     */
    private ArrayList<Card> cards = new ArrayList<Card>();
    private CardDragDropArrayAdapter mCardArrayAdapter;

    private int mMorphCounter1 = 1;
    /**
     * Set by the confirmation dialog's accept button, so the repeated onBackPressed call takes the
     * normal back path.
     */
    private boolean mCanBackPressed = false;
    private String rException = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge);
        initFileSelector(this);
        mFileSelector.setTitle(getString(R.string.please_add_file));
        mFileSelector.setDescription(getString(R.string.no_file_selected));
        int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(this);
        float heigth = convertPixelsToDp(heightPixels,this);
        setActionButton((int)heigth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cards.isEmpty()) {
                    ToastWithGravity(R.string.please_add_file,Gravity.CENTER);
                } else {
                    createBackgroundTask();
                }
            }
        });
        addAdView();
    }

    /**
     * Adds each card's file as a merge source in list order. It writes the result to a newly named
     * file under mSaveFilePath, buffering through temporary files only instead of main memory.
     */
    private File mergePDF() throws Exception {
        PDFMergerUtility merger = new PDFMergerUtility();
        for (Card card : cards) {
            CustomCard mcard = (CustomCard)card;
            merger.addSource(mcard.file);
        }
        // The name comes from generateFileName with the prefix "merge"; for example, save path /x
        // gives /x/<name>.pdf.
        File file = new File(String.format("%1$s/%2$s.pdf", mSaveFilePath, ToolUtils.getInstance().generateFileName("merge",0)));
        if(GrantWriteStorage() == true && file.exists() == false && file.isFile() == true) {
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(file);
        merger.setDestinationStream(fos);
        merger.mergeDocuments(MemoryUsageSetting.setupTempFileOnly());
        return file;
    }

    /**
     * Wraps the file in a card whose header shows name, page count and size, appends it, and
     * rebuilds the adapter. If reading the PDF fails, the error is toasted but the card is still
     * added with an untitled header. A failure elsewhere is only logged, and the card is skipped.
     */
    private void addFileToList(File file) {
        try {
            CustomCard card = new CustomCard(getApplicationContext(), file, this);
            card.setId("" + COUNTER);
            CardHeader header = new CardHeader(getApplicationContext(), R.layout.inner_base_header);
            try {
                PDFHelper helper = new PDFHelper();
                // The int returned by isPDFLocked is what the header shows as the page count.
                int npages = helper.isPDFLocked(file);
                // For example, a.pdf with 3 pages and 1.234 MB gives the three lines "a.pdf", "3
                // page(s)" and "1.23 mb".
                String title = String.format("%1$s\n%2$d page(s)\n%3$.2f mb", file.getName(),npages, ToolUtils.getInstance().getFileInMb(file));
                header.setTitle(title);

            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(),ex.toString(),Toast.LENGTH_LONG).show();
            }
            header.setOtherButtonVisible(true);
            header.setOtherButtonClickListener(new CardHeaderListener(this));
            card.addCardHeader(header);

            cards.add(card);
            // A new adapter is made over the whole list after every add, replacing the one
            // previously set on the list view.
            SetUpArrayAdapter(cards);

        } catch (Exception ex) {
            Logger.d(ex.getMessage());
        }
        COUNTER++;
    }

    void SetUpArrayAdapter(ArrayList<Card> cards) {
        mCardArrayAdapter = new CardDragDropArrayAdapter(this, cards);

        mCardArrayAdapter.setEnableDragSupportOnLongClickOnCard(true);

        CardListDragDropView mListView = (CardListDragDropView) findViewById(R.id.list_dragdrop);
        try {
            // Set the adapter
            mListView.setAdapter(mCardArrayAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * With cards present, back first asks for confirmation. Accepting sets mCanBackPressed and
     * calls onBackPressed again, which then takes the first branch; cancelling does nothing and
     * keeps the screen.
     */
    @Override
    public void onBackPressed() {
        if (mCanBackPressed) {
            super.onBackPressed();
        } else if (cards.size() > 0) {
            new MaterialDialog.Builder(this).title(getString(R.string.all_data_will_be_removed))
                    .content(R.string.all_data_will_be_removed_descr)
                    .positiveText(R.string.action_accept)
                    .negativeText(R.string.action_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mCanBackPressed = true;
                            onBackPressed();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Repeats the empty-list check made by the button listener, so this public entry never starts
     * a merge of zero files.
     */
    public void createBackgroundTask() {
        if( cards.isEmpty() ) {
            ToastWithGravity(R.string.please_add_file,Gravity.CENTER);
        } else {
            BaseActivity.PDFBackgroundTask task = new BaseActivity.PDFBackgroundTask(this);
            task.execute();
        }
    }

    /**
     * rException is cleared first so that a run after a failure is not reported with the earlier
     * message.
     */
    @Override
    public void doAction() {
        try {
            rException = null;
            rFile = mergePDF();
        } catch(Exception ex) {
            // Only the message is kept; postAction shows it as a toast on the UI thread. A null
            // message becomes the text "null", so it is not taken for success.
            rException = String.valueOf(ex.getMessage());
        }
    }

    @Override
    public void postAction() {
        dialog.cancel();
        // rFile is read only when no error was recorded, and in that case mergePDF has just set it
        // in this run.
        if( rException != null) {
            ToastWithGravity(rException,Gravity.CENTER);
        } else {
            postActionDialog(R.string.all_done, String.format(getString(R.string.generated_files), rFile.getName()), rFile);
        }
    }

    /**
     * The superclass handles the pick first, and a non-null msPdfFilePath afterwards is taken to
     * mean a usable file. There is no duplicate check, so picking the same file twice adds two
     * cards and merges it twice. The selector description then shows the card count.
     */
    @Override
    public void onFileSelection(@NonNull FileChooserDialog dialog, @NonNull File file) {
        super.onFileSelection(dialog,file);
        if(msPdfFilePath != null) {
            addFileToList(file);
        }
        mFileSelector.setTitle(getString(R.string.please_add_file));
        if(cards.size() > 0 ) {
            mFileSelector.setDescription(String.format(getString(R.string.selected_files), cards.size()));
        } else {
            mFileSelector.setDescription(getString(R.string.no_file_selected));
        }
    }

    /**
     * Card carrying the File to merge. setupInnerViewElements does nothing, so all file details
     * appear in the header set by addFileToList.
     */
    public class CustomCard extends Card {
        protected TextView mSecondaryTitle;
        public  File file;
        private MergeActivity parent;

        public CustomCard(Context context, File file, MergeActivity parent) {
            this(context, R.layout.main_list_inner_content);
            this.file = file;
            this.parent = parent;
        }

        public CustomCard(Context context, int innerLayout) {
            super(context, innerLayout);
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
        }

    }


    /**
     * Removes the clicked card through the adapter and refreshes the count. At zero cards the
     * description keeps the selected-files format, unlike onFileSelection, which switches to the
     * no-file text.
     */
    class CardHeaderListener implements CardHeader.OnClickCardHeaderOtherButtonListener {

        private MergeActivity parent;
        public CardHeaderListener(MergeActivity parent) {
            this.parent = parent;
        }
        @Override
        public void onButtonItemClick(Card card, View view) {
            mCardArrayAdapter.remove(card);
            mFileSelector.setDescription(String.format(getString(R.string.selected_files), cards.size()));

        }
    }

}
