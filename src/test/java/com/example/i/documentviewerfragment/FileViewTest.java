/*
 * Opens documents from the All list to check the details screen: title, icon and type colours,
 * opening in another app or in the built-in text and PDF viewers, sharing, deleting, renaming, and
 * the info dialog. Each action is a tap on a details row, followed by checks on the started
 * intent, the latest dialog or toast, and the files on disk.
 */
package com.example.i.documentviewerfragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.shockwave.pdfium.PDFView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class FileViewTest extends AppTestBase {

    /**
     * Writes one document, starts with storage granted and opens its details from the All list. It
     * returns the file so the test can check the disk.
     */
    private File details(String path, String content) throws Exception {
        File file = write(path, content);
        start(true);
        tap(R.id.tv_all);
        openDetails(file.getName());
        return file;
    }

    /**
     * Resolves a colour resource to the colour value that the views and the window hold.
     */
    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void rowOpensDetailsInTheTypeColours() throws Exception {
        details("report.pdf", "x");
        // The details screen puts the file name in the toolbar title.
        assertEquals("report.pdf", title());
        assertEquals("report.pdf", text(R.id.tv_doc_name));
        assertEquals(R.drawable.pdf, shadowOf(((ImageView) activity.findViewById(R.id.img_view_doc)).getDrawable()).getCreatedFromResId());
        // The All entry set all_color first, so a toolbar in PDF colours shows that opening the
        // details recolours it by file type.
        assertEquals(color(R.color.pdf_color), ((ColorDrawable) activity.toolbar.getBackground()).getColor());
        assertEquals(color(R.color.pdf_status_color), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void officeDocumentsOpenInAnotherAppThroughTheProvider() throws Exception {
        // Each pair is a file and the MIME type its view intent must carry. The .docx, .xlsx and
        // .pptx files share the type of the older extension.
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
            // The URI must use the provider authority and the "external" root, followed by the
            // path relative to external storage.
            assertEquals("content://com.example.i.documentviewerfragment.provider/external/" + type[0], intent.getData().toString());
            // The read grant lets the receiving app open the content URI.
            assertNotEquals(0, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Back returns from the details to the same list, so the loop can open the next file
            // without starting again.
            activity.onBackPressed();
            idle();
            assertEquals("All Documents", title());
        }
    }

    @Test
    public void textAndPdfOpenInTheirViewers() throws Exception {
        // The PDF is written before details() starts the app, so both files are in the list.
        File pdf = write("report.pdf", "x");
        details("notes.txt", "first\nsecond");
        tap(R.id.lin_open_doc);
        // The text viewer adds a newline after the last line too.
        assertEquals("first\nsecond\n", text(R.id.tv_txt_view));

        // Two backs are needed: one leaves the text viewer and one leaves the details, which
        // brings back the list.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        openDetails("report.pdf");
        tap(R.id.lin_open_doc);
        // The PDF view must have received the same file the test wrote.
        assertEquals(pdf, ((PDFView) activity.findViewById(R.id.pdfView)).getFile());
    }

    @Test
    public void noAppForTheTypeShowsDialog() throws Exception {
        details("a.xls", "x");
        // With activity checking on, a started intent that no activity resolves fails, so the
        // app-not-found dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.lin_open_doc);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.app_not_found), message.getText().toString());
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        details("report.pdf", "x");
        tap(R.id.lin_share);
        // The started intent is a chooser, and the share intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text is the app name, a blank line, then app_url followed directly by the
        // package name.
        assertEquals(activity.getString(R.string.app_name) + "\n\n" + activity.getString(R.string.app_url)
                + activity.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content://com.example.i.documentviewerfragment.provider/external/report.pdf",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Clicks a button of the latest dialog and idles the looper so that work posted by the click
     * runs.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void deleteAsksThenDeletesAndGoesHome() throws Exception {
        File file = details("report.pdf", "x");
        tap(R.id.lin_doc_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        // After deletion the home screen is back with the "Document Viewer" title, and no list
        // view is left in the hierarchy.
        assertEquals("Document Viewer", title());
        assertNull(list());
        assertTrue(activity.findViewById(R.id.tv_all).isShown());
    }

    @Test
    public void deleteKeepsTheScreenOnNoOrFailure() throws Exception {
        File file = details("report.pdf", "x");
        tap(R.id.lin_doc_delete);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());

        // Removing the file behind the screen makes the app's delete fail. The app must then toast
        // and keep the details open.
        file.delete();
        tap(R.id.lin_doc_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("File Not Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("report.pdf", text(R.id.tv_doc_name));
    }

    @Test
    public void renameKeepsTheExtensionAndGoesHome() throws Exception {
        File folder = details("docs/report.pdf", "x").getParentFile();
        // Each row holds the current name, the typed name and the resulting name. The extension is
        // added unless the typed name already ends in ".pdf", so "memopdf" becomes "memopdf.pdf"
        // and "final.pdf" stays as it is.
        String[][] renames = {{"report.pdf", "notes", "notes.pdf"}, {"notes.pdf", "memopdf", "memopdf.pdf"},
                {"memopdf.pdf", "final.pdf", "final.pdf"}};
        for (String[] rename : renames) {
            tap(R.id.lin_rename);
            EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.edt_rename);
            assertEquals(rename[0], field.getText().toString());
            field.setText(rename[1]);
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Document Viewer", title());
            // The folder holds exactly one file, which shows the document was renamed and not
            // copied.
            assertArrayEquals(new String[]{rename[2]}, folder.list());
            // Each rename goes back home, so the list and the details are opened again under the
            // new name.
            tap(R.id.tv_all);
            openDetails(rename[2]);
        }
        tap(R.id.lin_rename);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertArrayEquals(new String[]{"final.pdf"}, folder.list());
    }

    @Test
    public void renameOntoAnotherDocumentKeepsBoth() throws Exception {
        // Typing "notes" would give notes.pdf, which already exists. The rename must fail with a
        // toast and both files must keep their content.
        File other = write("docs/notes.pdf", "notes");
        File file = details("docs/report.pdf", "report");
        tap(R.id.lin_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_rename)).setText("notes");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("File Not Renamed", ShadowToast.getTextOfLatestToast());
        assertEquals("report.pdf", text(R.id.tv_doc_name));
        assertTrue(file.exists());
        assertEquals("notes", new String(Files.readAllBytes(other.toPath())));
    }

    @Test
    public void infoShowsTheDocumentWithItsSize() throws Exception {
        // The info dialog shows sizes without the list's "Size:" prefix: 500 bytes as "500bytes"
        // and 2000 bytes as "1kb".
        write("small.txt", "x".repeat(500));
        File big = write("big.txt", "x".repeat(2000));
        start(true);
        tap(R.id.tv_all);
        String[][] sizes = {{"small.txt", "500bytes"}, {"big.txt", "1kb"}};
        for (String[] size : sizes) {
            openDetails(size[0]);
            tap(R.id.lin_info);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(size[0], ((TextView) dialog.findViewById(R.id.tv_info_full_name)).getText().toString());
            assertEquals(size[1], ((TextView) dialog.findViewById(R.id.tv_info_size)).getText().toString());
            assertEquals(R.drawable.txt, shadowOf(((ImageView) dialog.findViewById(R.id.img_info)).getDrawable()).getCreatedFromResId());
            dialog.dismiss();
            // The dialog is closed and back returns to the list before the next file is opened.
            activity.onBackPressed();
            idle();
        }
        // After the loop the latest dialog belongs to big.txt, and it must show that file's full
        // path.
        assertEquals(big.getPath(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_path)).getText().toString());
    }
}
