/*
 * Shows one document picked elsewhere: the host passes its name, paths, date, size and list kind
 * as arguments. onCreateView reads them, styles the card by the name's extension and wires five
 * actions through uiClick. Opening hands text files and everything else outside the Word, Excel
 * and PowerPoint suffixes to in-app viewer fragments inside the parent BaseContainerFragment;
 * those three go to outside apps through a FileProvider URI, falling back to appNotFound. Delete
 * and rename change the file on disk, then swap the container back to HomeFragment, while share
 * and info only read the fields. The host must be MainActivity, whose title bar and search
 * controls onDestroy restores from title.
 */
package fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.i.documentviewerfragment.MainActivity;
import com.example.i.documentviewerfragment.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import container.BaseContainerFragment;

import java.io.File;

import utils.AdManager;

public class FileViewFragment extends Fragment {

    /**
     * Kind of list this screen was opened from; onDestroy compares it with "al" and otherwise
     * upper-cases it into the app bar title.
     */
    String title;
    /**
     * name is the display name, picks the card style and is the rename source; path picks the open
     * action and is the file deleted; file is the path handed to FileProvider for opening and
     * sharing; date is only shown in the info dialog.
     */
    String name, path, file, date;
    /**
     * Byte count from the arguments, shown by the info dialog in whole kilobytes from 1024 up.
     */
    int size;
    TextView tv_doc_name;
    ImageView img_view_doc;
    CardView card_doc_view;
    LinearLayout lin_open_doc, lin_share, lin_doc_delete, lin_rename, lin_info;
    private EditText edt_rename;
    /**
     * Set here in onCreateView and replaced with a new builder by both the rename and info
     * listeners before use, so one dialog's settings do not carry into the next.
     */
    private AlertDialog.Builder builder;
    private TextView tv_counter;

    private TextView tv_info_full_name, tv_info_path, tv_info_date, tv_info_size, tv_info_title;
    private ImageView img_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_file_view, container, false);

        card_doc_view = view.findViewById(R.id.card_doc_view);
        img_view_doc = view.findViewById(R.id.img_view_doc);
        lin_open_doc = view.findViewById(R.id.lin_open_doc);
        lin_share = view.findViewById(R.id.lin_share);
        lin_doc_delete = view.findViewById(R.id.lin_doc_delete);
        lin_rename = view.findViewById(R.id.lin_rename);
        lin_info = view.findViewById(R.id.lin_info);
        tv_doc_name = view.findViewById(R.id.tv_doc_name);

        AdManager.showAd(getActivity());

        NativeExpressAdView mAdView = view.findViewById(R.id.nativeAdView);


        // A default request with no targeting; the native ad view in the layout loads it each time
        // the view is created.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        // getArguments must be non-null, and a missing string key yields null; name and path must
        // be present, since endsWith is called on both.
        title = getArguments().getString("title");
        name = getArguments().getString("name");
        file = getArguments().getString("file");
        path = getArguments().getString("path");
        date = getArguments().getString("date");
        // A missing size key yields 0, which the info dialog shows as 0bytes.
        size = getArguments().getInt("size");

        // The name goes to both the card and the app bar; the host must be MainActivity or the
        // cast on the next line throws ClassCastException.
        tv_doc_name.setText(name);

        ((MainActivity) getActivity()).setAppbarTitle(name);
        builder = new AlertDialog.Builder(getActivity());

        // Extensions are matched case-sensitively on name, so "Report.PDF" matches no branch and
        // keeps the layout's default background, colour and icon.
        if (name.endsWith(".pdf")) {
            Log.d("path--pdf--", "" + name);
            lin_open_doc.setBackground(getResources().getDrawable(R.drawable.buttonshape_pdf_file_view));
            card_doc_view.setBackgroundColor(getResources().getColor(R.color.pdf_color));
            img_view_doc.setImageResource(R.drawable.pdf);
        } else if (name.endsWith(".doc") || name.endsWith(".docx")) {
            lin_open_doc.setBackground(getResources().getDrawable(R.drawable.buttonshape_doc_file_view));
            card_doc_view.setBackgroundColor(getResources().getColor(R.color.doc_color));
            Log.d("path--doc--", "" + name);
            img_view_doc.setImageResource(R.drawable.doc);
        } else if (name.endsWith(".txt")) {
            lin_open_doc.setBackground(getResources().getDrawable(R.drawable.buttonshape_txt_file_view));
            card_doc_view.setBackgroundColor(getResources().getColor(R.color.txt_color));
            Log.d("path--txt--", "" + name);
            img_view_doc.setImageResource(R.drawable.txt);
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            Log.d("path--xls--", "" + name);
            lin_open_doc.setBackground(getResources().getDrawable(R.drawable.buttonshape_xls_file_view));
            card_doc_view.setBackgroundColor(getResources().getColor(R.color.xls_color));
            img_view_doc.setImageResource(R.drawable.xls);
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            lin_open_doc.setBackground(getResources().getDrawable(R.drawable.buttonshape_pdf_file_view));
            card_doc_view.setBackgroundColor(getResources().getColor(R.color.ppt_color));
            Log.d("path--ppt--", "" + name);
            img_view_doc.setImageResource(R.drawable.ppt);
        }

        // Listeners are attached only after the fields above are filled, since every click handler
        // reads them.
        uiClick();
        return view;

    }

    /**
     * Attaches the five action listeners, which read the argument fields at click time, so this
     * must run after onCreateView has set them.
     */
    public void uiClick() {

        lin_open_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two grant flags let the app that handles the intent read and write the
                // content URI for this one file.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                if (path.endsWith(".doc") || path.endsWith(".docx")) {
                    // The FileProvider call on the next line replaces this data, so the receiving
                    // app gets a content URI built from file under the authority of the package
                    // name plus ".provider".
                    intent.setDataAndType(Uri.parse(path), "application/msword");
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(file)), "application/msword");
                    try {
                        // When no installed app handles the type, the exception is caught and
                        // appNotFound shows a dialog instead.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                        appNotFound();
                    }
                } else if (path.endsWith(".txt")) {
                    // Text files open in-app: the viewer gets path and name and is pushed on the
                    // parent container, which must be a BaseContainerFragment for the cast to
                    // succeed.
                    TXTViewFragment mViewFragment = new TXTViewFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("path", path);
                    mBundle.putString("name", name);
                    mViewFragment.setArguments(mBundle);
                    BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
                    parentFragment.addFragment(mViewFragment, true);

                    ((MainActivity) getActivity()).backFragment();
                } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
                    // As for Word files, only the FileProvider URI is kept; one Excel MIME type
                    // serves both .xls and .xlsx.
                    intent.setDataAndType(Uri.parse(path), "application/vnd.ms-excel");
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(file)), "application/vnd.ms-excel");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                        appNotFound();
                    }

                } else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
                    // Same pattern for PowerPoint, with one MIME type for both .ppt and .pptx.
                    intent.setDataAndType(Uri.parse(path), "application/vnd.ms-powerpoint");
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(file)), "application/vnd.ms-powerpoint");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                        appNotFound();
                    }
                } else {

                    // Every path not matched above reaches this branch, so .pdf files and any
                    // other extension go to the in-app PDF viewer, which receives only path.
                    PDFViewFragment mViewFragment = new PDFViewFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("path", path);
                    mViewFragment.setArguments(mBundle);
                    BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
                    parentFragment.addFragment(mViewFragment, true);

                    ((MainActivity) getActivity()).backFragment();
                }
            }
        });

        lin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text extra is the app name, a blank line, then the app_url string with the
                // package name appended directly to it.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n" +
                        getString(R.string.app_url) +
                        getActivity().getPackageName());
                // A wildcard type lets any app that accepts a stream appear as a target.
                sharingIntent.setType("*/*");
                // The shared stream is the same FileProvider URI that the open action builds, with
                // read access for the receiving app.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(file)));
                // createChooser shows the picker every time, even when the user has a default app
                // for the type.
                startActivity(Intent.createChooser(sharingIntent, "Share File using"));
            }
        });

        lin_doc_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Tag==", "deleteImage---" + path);
                // This local File shadows the field named file and is built from path, so deletion
                // acts on path, not on the string used for sharing.
                final File file = new File(path);
                // A fresh local builder, separate from the field, holds the confirmation dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Delete File")
                        .setMessage("Are You Sure....!")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // File.delete returns false rather than throwing when the file is
                                // missing or cannot be removed, which leads to the toast.
                                if (file.delete()) {
                                    HomeFragment mFragment = new HomeFragment();
                                    BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
                                    // This view is popped before HomeFragment replaces the
                                    // content, so it is not left on the back stack over the list.
                                    // Both run at once, so the title is set through the container,
                                    // which this view has left.
                                    parentFragment.popFragment();
                                    parentFragment.replaceFragment(mFragment, false);

                                    ((MainActivity) parentFragment.getActivity()).setAppbarTitle("Document Viewer");
                                } else {
                                    Toast.makeText(getActivity(), "File Not Deleted", Toast.LENGTH_SHORT).show();
                                }
                                // Dismissal runs after either outcome; on success the container
                                // has already moved on to HomeFragment.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        lin_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each click so every rename dialog gets its own view and buttons.
                builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View subView = inflater.inflate(R.layout.rename_dailog, null);
                builder.setView(subView);
                // Kept in a field so the positive button's listener can read what was typed when
                // it runs.
                edt_rename = subView.findViewById(R.id.edt_rename);
                edt_rename.setText(name);
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Only the parent directory of path is used; the source is rebuilt from
                        // that directory and name, so name must be the last part of path for the
                        // rename to find the file.
                        File dir = new File(path);

                        Log.d("Tag==", "edt--" + edt_rename.getText());
                        // The check uses the extension with its dot. With name "report.pdf",
                        // typing "notes" becomes "notes.pdf" and "notespdf" becomes "notespdf.pdf".
                        if (!edt_rename.getText().toString().endsWith("." + getFileExt(name))) {
                            edt_rename.setText(edt_rename.getText().toString() + "." + getFileExt(name));
                        }
                        File Checkfrom = new File(dir.getParent(), name);
                        // Built after the extension is appended, so the field and the new file
                        // carry the same final name; renaming to the unchanged name skips the
                        // exists check because Checkto equals Checkfrom.
                        File Checkto = new File(dir.getParent(), edt_rename.getText().toString());

                        // Another file of the new name is kept, so that rename fails too. On
                        // failure the screen stays and shows a toast, as for delete.
                        if ((Checkto.exists() && !Checkto.equals(Checkfrom)) || !Checkfrom.renameTo(Checkto)) {
                            Toast.makeText(getActivity(), "File Not Renamed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Success follows the same container swap as delete.
                        HomeFragment mFragment = new HomeFragment();
                        BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
                        parentFragment.popFragment();
                        parentFragment.replaceFragment(mFragment, false);

                        ((MainActivity) parentFragment.getActivity()).setAppbarTitle("Document Viewer");
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        lin_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like rename, the info dialog is inflated fresh on each click; it has no buttons.
                builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View subView = inflater.inflate(R.layout.info_dailog, null);
                builder.setView(subView);
                tv_info_title = subView.findViewById(R.id.tv_info_title);
                tv_info_full_name = subView.findViewById(R.id.tv_info_full_name);
                tv_info_path = subView.findViewById(R.id.tv_info_path);
                tv_info_date = subView.findViewById(R.id.tv_info_date);
                tv_info_size = subView.findViewById(R.id.tv_info_size);
                img_info = subView.findViewById(R.id.img_info);

                // The icon is chosen from path, not from name as on the card, with the same
                // case-sensitive suffixes; any other suffix leaves the layout's own image.
                if (path.endsWith(".pdf")) {
                    img_info.setImageResource(R.drawable.pdf);
                } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
                    img_info.setImageResource(R.drawable.doc);
                } else if (path.endsWith(".txt")) {
                    img_info.setImageResource(R.drawable.txt);
                } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
                    img_info.setImageResource(R.drawable.xls);
                } else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
                    img_info.setImageResource(R.drawable.ppt);
                }
                tv_info_title.setText(name);
                tv_info_full_name.setText(name);

                tv_info_path.setText(path);
                // Prefixing an empty string turns a missing date into the text "null".
                tv_info_date.setText("" + date);
                // Integer division truncates: 1023 shows "1023bytes", 1024 shows "1kb" and 2047
                // still shows "1kb".
                if(size>=1024){
                    tv_info_size.setText((size / 1024) +"kb");
                }else{
                    tv_info_size.setText(size +"bytes");
                }

                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Returns the text after the last dot: "report.final.docx" gives "docx". With no dot
     * lastIndexOf is -1, so the whole name comes back, and a name ending in a dot gives an empty
     * string.
     */
    public String getFileExt(String name) {
        return name.substring(name.lastIndexOf(".") + 1, name.length());
    }

    /**
     * Shown by each Office branch of the open action when startActivity finds no app; it has no
     * buttons and does nothing else.
     */
    public void appNotFound() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("No Application Found");
        alertDialog.setMessage(R.string.app_not_found);

        alertDialog.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the list screen's app bar as this view goes away. For the "al" list the title
        // is fixed; any other title is upper-cased, so "pdf" gives "PDF Documents".
        if ("al".equals(title)) {
            ((MainActivity) getActivity()).setAppbarTitle("All Documents");

            // setStatusBarColor exists only from API 21, so below Lollipop the "al" branch changes
            // only the title and leaves colours and search controls untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                // let the window draw the status bar background
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // change the status bar color
                window.setStatusBarColor(getResources().getColor(R.color.all_status_color));
                ((MainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.all_color));
                ((MainActivity) getActivity()).searchItem.setVisible(true);
                ((MainActivity) getActivity()).searchView.setVisibility(View.VISIBLE);
            }
        } else {
            ((MainActivity) getActivity()).setAppbarTitle(title.toUpperCase() + " Documents");
            ((MainActivity) getActivity()).searchItem.setVisible(true);
            ((MainActivity) getActivity()).searchView.isSearchOpen();
            ((MainActivity) getActivity()).searchView.setVisibility(View.VISIBLE);
        }
    }
}
