/*
 * Lists documents found on external storage and opens a chosen one in a detail fragment. The
 * "all_doc" argument selects every supported type ("al") or a single extension. It also sets the
 * title and wires MainActivity's search view to the adapter filter. Once read access is granted, a
 * background task walks the storage tree into docFiles. The task then shows the list, or a
 * no-results frame if nothing was found. A tapped row recolours the bars by type and pushes
 * FileViewFragment, and onDestroy restores the default colours and title.
 */
package fragment;

import adapter.DataAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.i.documentviewerfragment.MainActivity;
import com.example.i.documentviewerfragment.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import container.BaseContainerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import model.DocFiles;

public class AllDocFragment extends Fragment implements DataAdapter.OnItemClick {
    /**
     * Category from the "all_doc" argument: "al" for every type, or an extension such as "pdf". It
     * drives the scan and becomes the detail screen's title.
     */
    String name;
    /**
     * path is the storage root where every scan starts, and file is the document last opened.
     */
    private File file, path;
    private Date lastMod;
    DocFiles doc;
    private long size;
    private int counter;
    private FrameLayout flNoFounds;

    private DataAdapter adapter;
    private RecyclerView recyclerView;
    public int pos;

    /**
     * Filled by the background walk, then handed to DataAdapter as its source list.
     */
    private ArrayList<DocFiles> docFiles;
    private ProgressDialog mProgressDialog;

    /**
     * Request codes checked in onActivityResult. Either one with RESULT_OK starts loading.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    private AlertDialog mAlertDialog;
    /**
     * Kept so onDestroy can cancel a scan still in progress.
     */
    private LodingOpration loadingOperation;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_doc, container, false);

        flNoFounds = rootView.findViewById(R.id.flNoFounds);
        recyclerView = rootView.findViewById(R.id.card_recycler_second);

        // Arguments must hold a non-null "all_doc" value, since it is compared and upper-cased
        // below.
        name = getArguments().getString("all_doc");
        ((MainActivity) getActivity()).searchItem.setVisible(true);
        // Any other value becomes the upper-cased title, so "pdf" shows "PDF Documents".
        if ("al".equals(name)) {
            ((MainActivity) getActivity()).setAppbarTitle("All Documents");
        } else {
            ((MainActivity) getActivity()).setAppbarTitle(name.toUpperCase() + " Documents");
        }

        docFiles = new ArrayList<>();
        // Concatenating with "" turns the File into its path string, and the walk starts from
        // there.
        path = new File("" + Environment.getExternalStorageDirectory());

        ((MainActivity) getActivity()).searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // no adapter exists when no documents were found
                if (adapter == null) {
                    return false;
                }
                // An empty query restores the full list. Otherwise the adapter keeps names
                // containing the text, ignoring case.
                if (TextUtils.isEmpty(newText)) {
                    adapter.filter("");
                    recyclerView.clearOnChildAttachStateChangeListeners();
                } else {
                    adapter.filter(newText);
                    adapter.getItemId(pos);
                }
                return false;
            }
        });

        ((MainActivity) getActivity()).searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });

        // Called after the search listeners are set, so they are ready before loading ends; until
        // then the adapter is null and queries are ignored. Without read access the list asks for
        // it first, and loads when MainActivity hands the grant back through onActivityResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            initViews();
        } else {
            // Whether the rationale appears first is decided in requestPermission.
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_read_storage_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        }

        return rootView;
    }

    //load documents in background
    private void initViews() {
        // A new task is built on each call, because an AsyncTask instance can run only once. The
        // field then points at the latest one for onDestroy.
        loadingOperation = new LodingOpration();
        loadingOperation.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result starts loading. Any other result leaves the list unloaded with
        // no progress dialog.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
                initViews();
            }
            if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
                initViews();
            }
        }
    }

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText, @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // The shown dialog is stored in mAlertDialog. A null listener on either button just closes
        // the dialog.
        mAlertDialog = builder.show();
    }

    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale is due, the request waits for the user to press OK.
        // Cancel closes the dialog without requesting, so nothing loads. Otherwise the request
        // goes out at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    /**
     * Runs the walk off the main thread. onPreExecute and onPostExecute run on the UI thread
     * around doInBackground, so the UI reads docFiles only after the walk has finished.
     */
    private class LodingOpration extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(com.shockwave.pdfium.R.string.app_name);
            mProgressDialog.setMessage("Loading Documents......");
            // Not cancelable, so the user waits for the whole walk. It is dismissed in
            // onPostExecute, or in onDestroy if the screen goes first.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Fills docFiles in place and returns nothing, because the result lives in that field.
            searchDocument(path, name);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // With no matches, no adapter is created, which is why the query listener checks for
            // null.
            if (docFiles.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                flNoFounds.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                // The adapter gets docFiles itself as its source and this fragment as its click
                // callback.
                adapter = new DataAdapter(getActivity(), AllDocFragment.this, docFiles);
                recyclerView.setAdapter(adapter);
            }
            mProgressDialog.dismiss();
        }
    }

    /* search all documents*/
    private void searchDocument(File file, String name) {

        // Each of the five known extensions is handed to searchDoc. Any other name, "al" included,
        // takes the branch below and collects every supported type.
        if ("pdf".equals(name)) {
            searchDoc(file, name);
        } else if ("doc".equals(name)) {
            searchDoc(file, name);
        } else if ("txt".equals(name)) {
            searchDoc(file, name);
        } else if ("xls".equals(name)) {
            searchDoc(file, name);
        } else if ("ppt".equals(name)) {
            searchDoc(file, name);
        }

        else {
            // listFiles returns null for an unreadable folder or a non-directory, so those are
            // skipped without descending.
            if (file != null && file.listFiles() != null) {
                for (File files : file.listFiles()) {
                    // Plain files are tested by extension. Anything else is treated as a folder
                    // and walked recursively with the same name.
                    if (files.isFile()) {
                         /*matching filter*/
                        if (files.getName().endsWith(".pdf") || files.getName().endsWith(".doc")
                                || files.getName().endsWith(".docx") || files.getName().endsWith(".xls")
                                || files.getName().endsWith(".xlsx") || files.getName().endsWith(".ppt")
                                || files.getName().endsWith(".pptx") || files.getName().endsWith(".txt")) {
                            // endsWith is case-sensitive, so a file such as "notes.TXT" fails the
                            // test above and is not collected.
                            Log.e("Tag==", "searhDocument=" + files.getName());
                            lastMod = new Date(files.lastModified());
                            Log.e("Tag==", "Date=" + lastMod.toString());
                            // Size is in bytes.
                            size = files.length();

                            // One new entry per matching file. Entries are appended in the order
                            // listFiles returns them, depth first.
                            DocFiles doc = new DocFiles();
                            doc.name = files.getName(); // get name
                            doc.path = files.getAbsolutePath();//get path
                            doc.date = lastMod;
                            doc.size = size;

                            counter = 0;
                            while (counter <= docFiles.size()) {
                                Log.d("Tag==", "counter---" + counter);
                                counter++;
                            }
                            docFiles.add(doc);
                        }
                    } else {
                        searchDocument(files, name);
                    }
                }
            }
        }
    }

    /* search documents according to name*/
    public void searchDoc(File origFile, String name) {
        // Same null guard as in searchDocument, so unreadable folders are skipped.
        if (origFile != null && origFile.listFiles() != null) {
            for (File newFile : origFile.listFiles()) {
                if (newFile.isFile()) {

                    /* matching filter */
                    if (newFile.getName().endsWith("." + name) || newFile.getName().endsWith("." + name + "x")) {
                        // The test accepts the extension, or the extension plus "x". For "doc"
                        // that is ".doc" and ".docx"; for "pdf" it is ".pdf" and ".pdfx".
                        Log.e("Tag==", "searhDocument=" + newFile.getName());
                        lastMod = new Date(newFile.lastModified());
                        Log.e("Tag==", "Date=" + lastMod.toString());
                        size = newFile.length();

                        doc = new DocFiles();
                        doc.name = newFile.getName(); // get name
                        doc.path = newFile.getAbsolutePath();//get path
                        doc.date = lastMod;
                        doc.size = size;

                        counter = 0;
                        while (counter <= docFiles.size()) {
                            Log.d("Tag==", "counter---" + counter);
                            counter++;
                        }
                        docFiles.add(doc);
                    }
                } else {
                    // Folders go back through searchDocument. Since name is still one of the five
                    // extensions, that calls searchDoc again, so the filter holds at every depth.
                    searchDocument(newFile, name);
                }
            }
        }
    }

    @Override
    public void onListClick(DocFiles doc) {
        // Invoked by DataAdapter's row listener with the tapped entry.
        openDoc(doc);
    }

    //open document
    private void openDoc(DocFiles doc) {
        ((MainActivity) getActivity()).searchView.closeSearch();
        // Kept in the file field and passed to docViewScreen for its name and path text.
        file = new File(doc.path);
        Log.d("Tag", "PATH===" + path);
        Log.d("Tag", "URI1==" + Uri.fromFile(file));
        Log.d("Tag", "URI2===" + Uri.parse(doc.path));
        Intent intentShareFile = new Intent(Intent.ACTION_VIEW);
        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentShareFile.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Each branch picks status-bar and toolbar colours by extension, only on Lollipop and
        // later because setStatusBarColor needs that level. Every branch then opens the document
        // through docViewScreen.
        if (doc.path.endsWith(".pdf")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.pdf_status_color));
                ((MainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.pdf_color));
            }
            Log.d("path--Alldoc", "" + doc.path);
            // The size in bytes is narrowed to an int for the bundle.
            docViewScreen(doc.path, file, doc.date, (int) doc.size);

        } else if (doc.path.endsWith(".doc") || doc.path.endsWith(".docx")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.doc_status_color));
                ((MainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.doc_color));
            }
            Log.d("path--Alldoc", "" + doc.path);
            docViewScreen(doc.path, file, doc.date, (int) doc.size);

        } else if (doc.path.endsWith(".xls")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.xls_status_color));
                ((MainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.xls_color));
            }
            Log.d("path--Alldoc", "" + doc.path);
            docViewScreen(doc.path, file, doc.date, (int) doc.size);

        } else if (doc.path.endsWith(".xlsx")) {
            // A ".xlsx" path fails endsWith(".xls") above and lands here, so the bars keep
            // whatever colours they already have.
            Log.d("path--Alldoc", "" + doc.path);
            docViewScreen(doc.path, file, doc.date, (int) doc.size);

        } else if (doc.path.endsWith(".txt")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.txt_status_color));
                ((MainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.txt_color));
            }
            Log.d("path--Alldoc", "" + doc.path);
            docViewScreen(doc.path, file, doc.date, (int) doc.size);

        } else if (doc.path.endsWith(".ppt") || doc.path.endsWith(".pptx")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.ppt_status_color));
                ((MainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.ppt_color));
            }
            Log.d("path--Alldoc", "" + doc.path);
            docViewScreen(doc.path, file, doc.date, (int) doc.size);
        }
    }

    //open document screen
    public void docViewScreen(String path, File file, Date lastmodified, int filesize) {
        ((MainActivity) getActivity()).searchItem.setVisible(false);
        FileViewFragment detailFragment = new FileViewFragment();
        // The detail fragment receives "title" as the category name (such as "al" or "pdf"),
        // "date" as the Date's toString text and "size" as the int byte count.
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        bundle.putString("path", path);
        bundle.putString("name", file.getName());
        bundle.putString("file", String.valueOf(file));
        bundle.putString("date", String.valueOf(lastmodified));
        bundle.putInt("size", filesize);
        detailFragment.setArguments(bundle);
        ((BaseContainerFragment) getParentFragment()).addFragment(detailFragment, true);
        ((MainActivity) getActivity()).backFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A scan still running is cancelled with its dialog, so it never reaches this gone screen.
        if (loadingOperation != null) {
            loadingOperation.cancel(true);
            mProgressDialog.dismiss();
        }
        // Restores the default bar colours and app bar title that openDoc and onCreateView
        // changed, and hides the search item again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            ((MainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        ((MainActivity) getActivity()).searchItem.setVisible(false);
        ((MainActivity) getActivity()).setAppbarTitle("Document Manager & Viewer");
    }
}
