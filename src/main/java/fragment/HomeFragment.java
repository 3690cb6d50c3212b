/*
 * Builds the home screen's six entries and, on a tap, opens the matching document list on top of
 * it. An entry's index picks from the parallel arrays below: the type key passed to the list as
 * the "all_doc" argument, and the toolbar and status bar colours. The list is added, not replaced,
 * onto the parent container's back stack, so back returns here. The activity then shows the back
 * arrow.
 */
package fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.i.documentviewerfragment.MainActivity;
import com.example.i.documentviewerfragment.R;

import container.BaseContainerFragment;

/**
 * The home screen: one entry for all documents and one for each type, each opening its list.
 */
public class HomeFragment extends Fragment {
    // Entry i opens the list of TYPES[i] in COLORS[i] and STATUS_COLORS[i].
    private static final int[] ENTRIES = {R.id.tv_all, R.id.tv_pdf, R.id.tv_doc, R.id.tv_xls, R.id.tv_ppt, R.id.tv_txt};
    /**
     * All four arrays must keep the same length and order as ENTRIES, because ENTRIES.length
     * bounds the loop and the tapped index reads every array; for example, tv_pdf is index 1 and
     * gives "pdf", pdf_color and pdf_status_color.
     */
    private static final String[] TYPES = {"al", "pdf", "doc", "xls", "ppt", "txt"};
    private static final int[] COLORS = {R.color.all_color, R.color.pdf_color, R.color.doc_color,
            R.color.xls_color, R.color.ppt_color, R.color.txt_color};
    private static final int[] STATUS_COLORS = {R.color.all_status_color, R.color.pdf_status_color,
            R.color.doc_status_color, R.color.xls_status_color, R.color.ppt_status_color, R.color.txt_status_color};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        for (int i = 0; i < ENTRIES.length; i++) {
            // A final copy of i is captured, since the anonymous listener cannot read the loop
            // variable that keeps changing.
            final int entry = i;
            view.findViewById(ENTRIES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openList(entry);
                }
            });
        }
        return view;
    }

    //open document list
    private void openList(int entry) {
        // The status bar colour can be set only from API 21, so below that neither the status bar
        // nor the toolbar is recoloured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // The window must draw the system bar backgrounds itself for the status bar colour to
            // take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(STATUS_COLORS[entry]));
            ((MainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(COLORS[entry]));
        }
        // The type key reaches the list only through this argument bundle, so the list reads it
        // when it is created.
        AllDocFragment listFragment = new AllDocFragment();
        Bundle bundle = new Bundle();
        bundle.putString("all_doc", TYPES[entry]);
        listFragment.setArguments(bundle);
        ((BaseContainerFragment) getParentFragment()).addFragment(listFragment, true);
        ((MainActivity) getActivity()).backFragment();
    }
}
