/*
 * Lets the user rearrange the pages of one PDF and writes them back over the same file. Picking a
 * file loads it into idocument, which stays open, and makes one draggable card per page holding
 * that PDPage. The background task's doAction builds a new document from the cards in their
 * current list order and saves it over the source path. postAction reports success, or a generic
 * failure when rFile was left null.
 */
package com.cylenex.com.fastpdftools.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.google.android.gms.ads.AdSize;
import com.orhanobut.logger.Logger;
import com.cylenex.com.fastpdftools.BaseActivity;
import com.cylenex.com.fastpdftools.FileSelectorActivity;
import com.cylenex.com.fastpdftools.PerformAction;
import com.cylenex.com.fastpdftools.R;

import it.gmariotti.cardslib.library.extra.dragdroplist.internal.CardDragDropArrayAdapter;
import it.gmariotti.cardslib.library.extra.dragdroplist.view.CardListDragDropView;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.io.File;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class ReorderPagesActivity extends FileSelectorActivity implements PerformAction {

    private File rFile;
    private BaseActivity.PDFBackgroundTask task = null;
    /**
     * Kept open after loading because the cards hold its PDPage objects, which Reorder adds to a
     * new document. It is closed only when another file is loaded.
     */
    private PDDocument idocument;
    private ArrayList<Card> cards = new ArrayList<Card>();
    /**
     * Page label counter, reset to 1 for each loaded file so that headers read page 1, page 2 and
     * so on.
     */
    int COUNTER = 1;

    private CardDragDropArrayAdapter mCardArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reorderpages);

        initFileSelector(this);
        mFileSelector.setTitle(getString(R.string.please_select_file));
        mFileSelector.setDescription(getString(R.string.no_file_selected));
        int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(this);
        float heigth = convertPixelsToDp(heightPixels,this);
        setActionButton((int)heigth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cards.isEmpty()) {
                    ToastWithGravity(R.string.please_select_file,Gravity.CENTER);
                } else {
                    createBackgroundTask();
                }
            }
        });
        addAdView();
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
     * Unlike the merge screen, there is no empty check here; doAction handles an empty list by
     * leaving rFile null.
     */
    public void createBackgroundTask() {
        task = new BaseActivity.PDFBackgroundTask(this);
        task.execute();
    }

    @Override
    public void doAction() {
        // Cleared so a failed or skipped Reorder is not reported with an earlier file.
        rFile = null;
        try {
            if(cards.isEmpty()) {
                ToastWithGravity(R.string.please_add_file,Gravity.CENTER);
            } else {
                rFile = Reorder();
            }
        } catch(Exception ex) {
            Logger.d(ex.getMessage());
        }
    }

    @Override
    public void postAction() {
        dialog.cancel();
        if(rFile == null) {
            ToastWithGravity(R.string.cant_doit, Gravity.CENTER);
        } else {
            postActionDialog(R.string.all_done, getString(R.string.pages_reordered), rFile);
        }
    }

    /**
     * Adds each card's page to a fresh document in the current list order, so dragging a card
     * moves its page. The pages belong to idocument, which must still be open at this point.
     */
    private File Reorder() throws Exception {
        File fof = new File(msPdfFilePath);
        // If the source file is gone, an empty file is created at its path before the save.
        if( fof.exists() == false ) {
            fof.createNewFile();
        }
        PDDocument doc = new PDDocument();
        for (Card card : cards) {
            CustomCard cd = (CustomCard)card;
            doc.addPage(cd.page);
        }
        // Saved through a temporary file, so the selected file stays whole until the save is.
        savePDFileOver(fof, doc);
        doc.close();
        return fof;
    }

    /**
     * Each new pick replaces the list: the cards and counter are reset, the previous document is
     * closed, and one card per page is added in the original order. On any failure a generic
     * message is shown and the adapter is not rebuilt.
     */
    @Override
    public void onFileSelection(@NonNull FileChooserDialog dialog, @NonNull File file) {
        super.onFileSelection(dialog,file);
        if(msPdfFilePath != null) {
            cards.clear();
            COUNTER = 1;
            try {
                if(idocument != null) idocument.close();
                idocument = PDDocument.load(file);
                int noOfPages = idocument.getNumberOfPages();
                for(int i=0;i<noOfPages;i++) {
                    PDPage pdpage = idocument.getPage(i);
                    addPageToList(pdpage);
                }
                SetUpArrayAdapter(cards);
            } catch(Exception ex) {
                ToastWithGravity(R.string.cant_doit, Gravity.CENTER);
            }
        }
    }

    /**
     * The header title uses the counter, so the third page gets "page 3". The counter advances
     * even if building the card fails.
     */
    private void addPageToList(PDPage page) {
        try {
            CustomCard card = new CustomCard(getApplicationContext(), page);
            card.setId("" + COUNTER);
            CardHeader header = new CardHeader(getApplicationContext(), R.layout.inner_base_header);
            header.setTitle(String.format("%1$s %2$d", "page" ,COUNTER));
            card.addCardHeader(header);
            cards.add(card);
        }
        catch (Exception ex) {
            Logger.d(ex.getMessage());
        }
        COUNTER++;
    }

    /**
     * Card carrying one PDPage of idocument. Reorder reads page directly.
     */
    public class CustomCard extends Card {
        protected TextView mSecondaryTitle;
        public PDPage page;
        public CustomCard(Context context, PDPage page) {
            this(context, R.layout.main_list_inner_content);
            this.page = page;
        }

        public CustomCard(Context context, int innerLayout) {
            super(context, innerLayout);
        }

    }


}
