/*
 * Reads the whole file named by the "path" argument line by line and shows it in one TextView. The
 * read happens on the calling thread during onCreateView.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.i.documentviewerfragment.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Shows the text of the file at the "path" argument.
 */
public class TXTViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_txt_view, container, false);
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(getArguments().getString("path")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one too, gets a '\n', so "first\nsecond" is shown as
                // "first\nsecond\n".
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            // On a missing or unreadable file only a log line is written, and whatever was read
            // before the failure is still shown; that is empty text if opening failed.
            Log.e("Tag==", "txt--" + e);
        }
        ((TextView) view.findViewById(R.id.tv_txt_view)).setText(text);
        return view;
    }
}
