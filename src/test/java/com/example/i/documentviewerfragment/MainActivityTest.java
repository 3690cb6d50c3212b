/*
 * Checks the home screen's title and entry labels, and how back unwinds the screen stack. The
 * toolbar arrow leaves the PDF viewer, back leaves the details, back closes search before anything
 * else, and the last back returns home with the search item and arrow hidden.
 */
package com.example.i.documentviewerfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.view.menu.MenuItemImpl;
import android.widget.ImageButton;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnHomeScreen() {
        start(true);
        assertEquals("Document Manager & Viewer", title());
        // The entries are checked in the same order as HomeFragment's ENTRIES.
        int[] entries = {R.id.tv_all, R.id.tv_pdf, R.id.tv_doc, R.id.tv_xls, R.id.tv_ppt, R.id.tv_txt};
        String[] words = {"All", "PDF", "DOC", "XLS", "PPT", "TXT"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(words[i], text(entries[i]));
        }
    }

    @Test
    public void backClosesSearchThenGoesBackScreenByScreen() throws Exception {
        write("report.pdf", "x");
        start(true);
        tap(R.id.tv_pdf);
        openDetails("report.pdf");
        tap(R.id.lin_open_doc);
        assertNotNull(activity.findViewById(R.id.pdfView));

        // the toolbar's back arrow
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            // Every ImageButton in the toolbar is clicked, and the up arrow is expected to be one
            // of them.
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertNull(activity.findViewById(R.id.pdfView));
        assertEquals("report.pdf", title());

        activity.onBackPressed();
        idle();
        assertNull(activity.findViewById(R.id.tv_doc_name));
        assertEquals("PDF Documents", title());

        ((MenuItemImpl) activity.searchItem).invoke();
        // With search open, back only closes it, and the list and its title stay.
        activity.onBackPressed();
        idle();
        assertFalse(activity.searchView.isSearchOpen());
        assertEquals("PDF Documents", title());

        // This back pops the only stacked screen. MainActivity then hides the arrow, and the
        // search item is hidden again on the home screen.
        activity.onBackPressed();
        idle();
        assertEquals("Document Manager & Viewer", title());
        assertFalse(activity.searchItem.isVisible());
        assertNull(activity.toolbar.getNavigationIcon());
    }
}
