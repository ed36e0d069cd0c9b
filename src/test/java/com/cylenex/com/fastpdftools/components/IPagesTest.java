/*
 * Checks how IPages turns a page string into a sorted list without repeats, bounded by the page
 * count passed to getPageNumbersArray.
 */
package com.cylenex.com.fastpdftools.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylenex.com.fastpdftools.ToolHelper;

import java.util.ArrayList;

import org.junit.Test;

public class IPagesTest extends ToolHelper {

    private ArrayList<Integer> parse(String value, int maxpages) throws Exception {
        IPages pages = new IPages(app);
        pages.setValue(value);
        return pages.getPageNumbersArray(maxpages);
    }

    @Test
    public void pagesAndRangesAreSortedWithoutRepeatsOrPagesOutOfRange() throws Exception {
        // 4 is past the 3 pages and is dropped; the repeated 2 and 3 appear once.
        assertEquals(list(1, 2, 3), parse("3,1-4,2", 3));
        // 7-5 alone yields nothing (see next line), so 5, 6, 7 come from 5-7, and 0 is dropped.
        assertEquals(list(2, 5, 6, 7), parse("7-5,5-7,2,0", 7));
        assertTrue(parse("7-5", 9).isEmpty());
    }

    @Test(expected = IPages.BadPagesRange.class)
    public void anEntryWithTwoHyphensThrows() throws Exception {
        parse("1-2-3", 9);
    }
}
