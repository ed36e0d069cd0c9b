package com.cylenex.com.fastpdftools;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

/**
 * Checks PDFs before a tool works on them.
 */
public class PDFHelper {

    /**
     * -1 when the file needs a password to open, otherwise its page count. A file that cannot be
     * read as a PDF gives 0.
     */
    public int isPDFLocked(File file) {
        PDDocument document = null;
        try {
            document = PDDocument.load(file);
            return document.getNumberOfPages();
        } catch (InvalidPasswordException ex) {
            return -1;
        } catch (IOException ex) {
            Logger.d(ex.getMessage());
            return 0;
        } finally {
            try {
                if (document != null) document.close();
            } catch (IOException ex) {
                Logger.d(ex.getMessage());
            }
        }
    }
}
