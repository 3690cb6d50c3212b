/*
 * Checks the document lists that open from the home entries: which files each type list holds and
 * how sizes read, the empty panel, the storage permission flow with its rationale, filtering by
 * search, and recreation while a scan is pending. AppTestBase writes the files under external
 * storage and runs scans inline unless a test swaps the executor.
 */
package com.example.i.documentviewerfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class DocumentListTest extends AppTestBase {

    @Test
    public void typeListHoldsItsTypesInEveryFolderWithSizes() throws Exception {
        // A size of 500 bytes must read "Size:500bytes", and 2000 bytes must read "Size:1kb".
        // Below a kilobyte the size stays in bytes; above it, 2000/1024 is shown as a whole 1.
        write("letter.doc", "x".repeat(500));
        // A .docx file three folders deep must still be listed under DOC, so the scan has to
        // search subfolders and match both extensions.
        write("a/b/c/plan.docx", "x".repeat(2000));
        write("report.pdf", "x");
        write("notes.txt", "x");
        start(true);
        tap(R.id.tv_doc);
        assertEquals("DOC Documents", title());
        // Sets are compared, so the test does not fix the order of the rows.
        assertEquals(new HashSet<>(Arrays.asList("letter.doc", "plan.docx")), new HashSet<>(rows(R.id.tv_file_name)));
        assertEquals(new HashSet<>(Arrays.asList("Size:500bytes", "Size:1kb")), new HashSet<>(rows(R.id.tv_file_size)));
    }

    @Test
    public void allListHoldsEveryDocumentType() throws Exception {
        String[] names = {"a.pdf", "b.doc", "c.docx", "d.xls", "e.xlsx", "f.ppt", "g.pptx", "h.txt"};
        for (String name : names) {
            write("docs/" + name, "x");
        }
        // A .png file must not show up, even in the All list.
        write("photo.png", "x");
        start(true);
        tap(R.id.tv_all);
        assertEquals("All Documents", title());
        assertEquals(new HashSet<>(Arrays.asList(names)), new HashSet<>(rows(R.id.tv_file_name)));
    }

    @Test
    public void noDocumentsShowsNoFoundsPanel() throws Exception {
        write("report.pdf", "x");
        start(true);
        tap(R.id.tv_ppt);
        // With no file of the chosen type, the no-files panel shows and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flNoFounds).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void listAsksForStorageAndLoadsOnceGranted() throws Exception {
        write("report.pdf", "x");
        start(false);
        tap(R.id.tv_pdf);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Without the permission nothing loads, so the list has no adapter yet.
        assertNull(list().getAdapter());

        // A denial goes through MainActivity but leaves the list unloaded, because only a grant is
        // forwarded to the list.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertNull(list().getAdapter());

        // The permission is granted to the app before the grant result is delivered, as the system
        // would do.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(Arrays.asList("report.pdf"), rows(R.id.tv_file_name));
    }

    @Test
    public void rationaleIsShownBeforeTheRequest() {
        start(false);
        // When a rationale is due, the tap opens a dialog and makes no request. The request is
        // made only once its positive button is clicked.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        tap(R.id.tv_pdf);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        write("Report.pdf", "x");
        write("notes.txt", "x");
        start(true);
        tap(R.id.tv_all);
        // The search item appears only once a list screen is on top.
        assertTrue(activity.searchItem.isVisible());
        ((MenuItemImpl) activity.searchItem).invoke();
        // The search view's first child is used as its query field.
        EditText query = (EditText) activity.searchView.getChildAt(0);
        // "rEP" keeps "Report.pdf" whatever the case, and an empty query brings back both rows.
        query.setText("rEP");
        assertEquals(Arrays.asList("Report.pdf"), rows(R.id.tv_file_name));
        query.setText("");
        assertEquals(2, rows(R.id.tv_file_name).size());
    }

    @Test
    public void rotatingWhileLoadingDropsTheScanAndLoadsAgain() throws Exception {
        write("report.pdf", "x");
        List<Runnable> scans = new ArrayList<>();
        // Scans are queued instead of run, so the activity can be recreated while the first scan
        // is still pending.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        start(true);
        tap(R.id.tv_pdf);
        Dialog loading = ShadowDialog.getLatestDialog();
        RecyclerView oldList = list();

        activity = controller.recreate().get();
        idle();
        // The loading dialog of the first list must not outlive the activity that showed it.
        assertFalse(loading.isShowing());
        // The queue is copied because running a scan may add to it. Running every queued scan must
        // fill only the new list and leave the old list without an adapter.
        new ArrayList<>(scans).forEach(Runnable::run);
        idle();
        assertNull(oldList.getAdapter());
        assertEquals(Arrays.asList("report.pdf"), rows(R.id.tv_file_name));
        // The search item is still visible after recreation, because MainActivity builds the menu
        // in onCreate when state is restored.
        assertTrue(activity.searchItem.isVisible());
    }
}
