package com.example.i.documentviewerfragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Document Manager & Viewer", activity.toolbar.getTitle().toString());
        int[] entries = {R.id.tv_all, R.id.tv_pdf, R.id.tv_doc, R.id.tv_xls, R.id.tv_ppt, R.id.tv_txt};
        String[] words = {"All", "PDF", "DOC", "XLS", "PPT", "TXT"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(words[i], ((TextView) activity.findViewById(entries[i])).getText().toString());
        }
    }
}
