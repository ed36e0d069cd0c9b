package com.cylenex.com.fastpdftools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide constants and file helpers. FastPdfApplication creates the single instance at startup;
 * everything else reads it through getInstance.
 */
public class ToolUtils {

    private static ToolUtils instance;

    public final String PREFERENCES_NAME = "pdftools_preferences";
    public final String PREFERENCES_SAVEPDFPATH = "save_pdf_path";
    public final String DEFAULT_FOLDER = "PDFTools";
    public final int PERMISSION_RESULT_READ = 1;
    public final int PERMISSION_RESULT_WRITE = 2;

    public static void createInstance() {
        instance = new ToolUtils();
    }

    public static ToolUtils getInstance() {
        return instance;
    }

    /**
     * Prefix, date and time to the millisecond, and the counter when it is above 0, e.g.
     * "split_20240131_154501_123_2". No extension is added.
     */
    public String generateFileName(String prefix, int counter) {
        String name = String.format("%1$s_%2$s", prefix,
                new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()));
        return counter > 0 ? String.format(Locale.US, "%1$s_%2$d", name, counter) : name;
    }

    public double getFileInMb(File file) {
        return file.length() / (1024.0 * 1024.0);
    }
}
