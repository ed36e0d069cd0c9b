/*
 * Stamps a fixed text onto every page of the selected PDF when the run button is pressed and saves
 * the result as temp.pdf in the external storage root, leaving the selected file unchanged.
 * watermarkPDF does the stamping inside the click handler, on the UI thread. addWatermark instead
 * lays another PDF under each page with the PDFBox Overlay class.
 */
package com.cylenex.com.fastpdftools.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.cylenex.com.fastpdftools.FileSelectorActivity;
import com.cylenex.com.fastpdftools.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.apache.pdfbox.multipdf.Overlay;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;

public class TextWatermarkActivity extends FileSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textwatermark);
        initFileSelector(this);
        View mClickView = initBRun("Watermark");
        mClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure is logged and shown as a toast.
                try {
                    FileInputStream fis = new FileInputStream(new File(msPdfFilePath));
                    watermarkPDF(fis);

                } catch (Exception ex) {
                    ToastWithGravity(R.string.cant_doit, Gravity.CENTER);
                    Logger.d(ex.getMessage());
                }
            }
        });
    }


    private void watermarkPDF(FileInputStream fileStored) throws  Exception{

        // Output always goes to this fixed name, so each run overwrites the previous result.
        File tmpPDF = new File(Environment.getExternalStorageDirectory() + "/temp.pdf");

        FileOutputStream fos = new FileOutputStream (tmpPDF);
        // Loading an existing PDF document
        PDDocument doc = null;
        try {
            doc = PDDocument.load(fileStored);

            for (PDPage page : doc.getPages()) {
                // APPEND draws over the existing content, and the last true resets the graphics
                // state first, so the page's own transforms do not move or scale the text.
                PDPageContentStream cs = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true);
                    String ts = "Some sample text";
                    PDFont font = PDType1Font.HELVETICA_BOLD;
                    float fontSize = 14;
                    // Half alpha for fills makes the text see-through; the int form of
                    // setNonStrokingColor takes components from 0 to 255.
                    PDExtendedGraphicsState gState = new PDExtendedGraphicsState();
                    gState.setNonStrokingAlphaConstant(0.5f);
                    cs.setGraphicsStateParameters(gState);
                    cs.setNonStrokingColor(255, 0, 0); // red text
                    // No text position is set, so the text starts at the origin of the page's
                    // coordinate space.
                    cs.beginText();
                    cs.setFont(font, fontSize);

                    cs.showText(ts);
                    cs.endText();
                    cs.close();
            }

            doc.save(fos);
        } finally {
            // The streams and the document are closed whether or not the watermark succeeded.
            if (doc != null) doc.close();
            fos.close();
            fileStored.close();
        }
    }

    private void addWatermark() throws Exception{
        // Loading an existing PDF document
        FileInputStream fis = new FileInputStream(new File("originaldocument.pdf"));
        FileOutputStream fos = new FileOutputStream (Environment.getExternalStorageDirectory() + "/overlay.pdf");
        PDDocument realDoc = PDDocument.load(fis);
        // Keys are 1-based page numbers, each mapped to the same overlay file, so every page
        // receives it.
        HashMap<Integer, String> overlayGuide = new HashMap<Integer, String>();
        for(int i=0;i<realDoc.getNumberOfPages();i++) {
            overlayGuide.put(i+1, "watermark.pdf");
        }
        Overlay overlay = new Overlay();
        overlay.setInputPDF(realDoc);
        // BACKGROUND places the overlay beneath the existing page content.
        overlay.setOverlayPosition(Overlay.Position.BACKGROUND);
        overlay.overlay(overlayGuide);
        realDoc.save(fos);

    }
}
