package com.example.i.documentviewerfragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user would, with documents written under external storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity activity;

    @Before
    public void runLoadsAtOnce() {
        // the storage scan runs inline; its result is posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static File write(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    protected void start(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    protected void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected String title() {
        return activity.toolbar.getTitle().toString();
    }

    protected RecyclerView list() {
        return activity.findViewById(R.id.card_recycler_second);
    }

    // The texts of a view in each row of the list, as shown.
    protected List<String> rows(int id) {
        RecyclerView list = list();
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
