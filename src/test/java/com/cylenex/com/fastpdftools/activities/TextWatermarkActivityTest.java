/*
 * Checks the text watermark screen, which writes temp.pdf at the external storage root, by
 * extracting each page's text with PDFBox. A run with no file chosen must write nothing, and the
 * text-to-PDF screen must open.
 */
package com.cylenex.com.fastpdftools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolHelper;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

public class TextWatermarkActivityTest extends ToolHelper {

    @Test
    public void writesTempPdfWithTheTextOnEveryPage() throws Exception {
        pdf("a.pdf", 2);
        TextWatermarkActivity activity = start(TextWatermarkActivity.class);
        choose(activity, "a.pdf");
        // No text is typed, so the expected text is the one the screen already holds.
        activity.findViewById(R.id.bRun).performClick();
        PDDocument doc = PDDocument.load(new File(Environment.getExternalStorageDirectory(), "temp.pdf"));
        PDFTextStripper stripper = new PDFTextStripper();
        // Setting the start and end page to the same page extracts that page alone, so each page
        // is checked on its own.
        for (int page = 1; page <= 2; page++) {
            stripper.setStartPage(page);
            stripper.setEndPage(page);
            assertEquals("Some sample text", stripper.getText(doc).trim());
        }
        doc.close();
    }

    @Test
    public void watermarkWithNoFileChosenWritesNothing() {
        start(TextWatermarkActivity.class).findViewById(R.id.bRun).performClick();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "temp.pdf").exists());
    }

    @Test
    public void textToPdfScreenOpens() {
        assertNotNull(start(TextToPDFActivity.class).findViewById(android.R.id.content));
    }
}
