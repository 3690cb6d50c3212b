package com.example.i.documentviewerfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.shockwave.pdfium.PDFView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class FileViewTest extends AppTestBase {

    private File details(String path, String content) throws Exception {
        File file = write(path, content);
        start(true);
        tap(R.id.tv_all);
        openDetails(file.getName());
        return file;
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void rowOpensDetailsInTheTypeColours() throws Exception {
        details("report.pdf", "x");
        assertEquals("report.pdf", title());
        assertEquals("report.pdf", text(R.id.tv_doc_name));
        assertEquals(R.drawable.pdf, shadowOf(((ImageView) activity.findViewById(R.id.img_view_doc)).getDrawable()).getCreatedFromResId());
        assertEquals(color(R.color.pdf_color), ((ColorDrawable) activity.toolbar.getBackground()).getColor());
        assertEquals(color(R.color.pdf_status_color), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void officeDocumentsOpenInAnotherAppThroughTheProvider() throws Exception {
        String[][] types = {{"a.doc", "application/msword"}, {"b.docx", "application/msword"},
                {"c.xls", "application/vnd.ms-excel"}, {"d.xlsx", "application/vnd.ms-excel"},
                {"e.ppt", "application/vnd.ms-powerpoint"}, {"f.pptx", "application/vnd.ms-powerpoint"}};
        for (String[] type : types) {
            write(type[0], "x");
        }
        start(true);
        tap(R.id.tv_all);
        for (String[] type : types) {
            openDetails(type[0]);
            tap(R.id.lin_open_doc);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(type[1], intent.getType());
            assertEquals("content://com.example.i.documentviewerfragment.provider/external/" + type[0], intent.getData().toString());
            assertNotEquals(0, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.onBackPressed();
            idle();
            assertEquals("All Documents", title());
        }
    }

    @Test
    public void textAndPdfOpenInTheirViewers() throws Exception {
        File pdf = write("report.pdf", "x");
        details("notes.txt", "first\nsecond");
        tap(R.id.lin_open_doc);
        assertEquals("first\nsecond\n", text(R.id.tv_txt_view));

        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        openDetails("report.pdf");
        tap(R.id.lin_open_doc);
        assertEquals(pdf, ((PDFView) activity.findViewById(R.id.pdfView)).getFile());
    }

    @Test
    public void noAppForTheTypeShowsDialog() throws Exception {
        details("a.xls", "x");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.lin_open_doc);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.app_not_found), message.getText().toString());
    }
}
