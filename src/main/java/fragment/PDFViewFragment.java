/*
 * Hands the file named by the "path" argument to the PDF view from the layout. The fragment must
 * be created with that argument, because getArguments() is read without a null check.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.i.documentviewerfragment.R;
import com.shockwave.pdfium.PDFView;

import java.io.File;

/**
 * Hands the PDF file at the "path" argument to the PDF view.
 */
public class PDFViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_view, container, false);
        ((PDFView) view.findViewById(R.id.pdfView)).fromFile(new File(getArguments().getString("path")));
        return view;
    }
}
