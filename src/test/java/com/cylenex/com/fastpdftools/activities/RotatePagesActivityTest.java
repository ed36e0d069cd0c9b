/*
 * Checks the rotate screen by reading page rotations back with PDFBox. The same pages are first
 * rotated into a new file, leaving the source untouched, and then, with the new-file box cleared,
 * rotated in the chosen file itself.
 */
package com.cylenex.com.fastpdftools.activities;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.cylenex.com.fastpdftools.R;
import com.cylenex.com.fastpdftools.ToolHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;

public class RotatePagesActivityTest extends ToolHelper {

    /**
     * Loads the file, collects each page's rotation in degrees in page order, and closes the
     * document before returning.
     */
    private static List<Integer> rotations(File file) throws Exception {
        List<Integer> rotations = new ArrayList<Integer>();
        PDDocument doc = PDDocument.load(file);
        for (PDPage page : doc.getPages()) {
            rotations.add(page.getRotation());
        }
        doc.close();
        return rotations;
    }

    @Test
    public void rotatesTheGivenPagesIntoANewFileAndInPlace() throws Exception {
        File file = pdf("a.pdf", 3);
        RotatePagesActivity activity = start(RotatePagesActivity.class);
        choose(activity, "a.pdf");
        ((EditText) activity.findViewById(R.id.eTPageNumbers)).setText("1,3");
        ((Spinner) activity.findViewById(R.id.eTAngle)).setSelection(1);
        ((CheckBox) activity.findViewById(R.id.cTVNewFile)).setChecked(true);
        // Spinner item 1 gives 180 degrees here: pages 1 and 3 turn in the rotate_ copy, and a.pdf
        // stays at 0.
        run(activity);
        assertEquals(list(180, 0, 180), rotations(saved("rotate_").get(0)));
        assertEquals(list(0, 0, 0), rotations(file));
        ((CheckBox) activity.findViewById(R.id.cTVNewFile)).setChecked(false);
        ((Spinner) activity.findViewById(R.id.eTAngle)).setSelection(2);
        // Item 2 gives 270 degrees, written into a.pdf itself, so the count of rotate_ files stays
        // at one.
        run(activity);
        assertEquals(list(270, 0, 270), rotations(file));
        assertEquals(1, saved("rotate_").size());
    }
}
