/*
 * Shows document entries in a RecyclerView and narrows them by a search string. Each row has a
 * type icon, the file name and a size. The full list passed in is kept as docFiles, and tempFiles
 * holds the rows actually shown. filter rebuilds tempFiles from docFiles and refreshes the view.
 * Each row's click area carries its position as a tag, so a tap can report the shown entry through
 * OnItemClick.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.i.documentviewerfragment.R;

import java.util.ArrayList;
import java.util.Locale;

import model.DocFiles;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    Context context;
    public OnItemClick onItemClick;
    /**
     * Source list for every filter pass, held by reference to the list given to the constructor.
     */
    ArrayList<DocFiles> docFiles;
    /**
     * Rows currently displayed. It starts as a copy of every entry, and getItemCount, binding and
     * clicks all index into it.
     */
    ArrayList<DocFiles> tempFiles;

    public DataAdapter(Context context, OnItemClick onItemClick, ArrayList<DocFiles> arrayList) {
        this.context = context;
        this.onItemClick = onItemClick;
        this.docFiles = arrayList;
        tempFiles = new ArrayList<>();
        tempFiles.addAll(arrayList);
    }

    /**
     * Callback for a tapped row, given the entry from the shown list, not the full one.
     */
    public interface OnItemClick {
        void onListClick(DocFiles doc);
    }

    //create viewholder
    @Override
    public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row_second, parent, false);

        return new DataAdapter.ViewHolder(view);
    }

    //Bind viewholder
    @Override
    public void onBindViewHolder(DataAdapter.ViewHolder holder, int position) {

        // All five checks run and use contains, so a later match overrides an earlier one. A name
        // such as "x.pdf.txt" ends with the txt icon, and "a.docx" gets the doc icon because it
        // contains ".doc".
        if (tempFiles.get(position).name.contains(".pdf")) {
            holder.iv_logo.setImageResource(R.drawable.pdf);
        }
        if (tempFiles.get(position).name.contains(".ppt") || tempFiles.get(position).name.contains(".pptx")) {
            holder.iv_logo.setImageResource(R.drawable.ppt);
        }
        if (tempFiles.get(position).name.contains(".xls") || tempFiles.get(position).name.contains(".xlsx")) {
            holder.iv_logo.setImageResource(R.drawable.xls);
        }
        if (tempFiles.get(position).name.contains(".txt")) {
            holder.iv_logo.setImageResource(R.drawable.txt);
        }
        if (tempFiles.get(position).name.contains(".doc") || tempFiles.get(position).name.contains(".docx")) {
            holder.iv_logo.setImageResource(R.drawable.doc);
        }
        holder.tv_file_name.setText(tempFiles.get(position).name);
        // The size is stored in bytes; from 1024 on it is shown in whole kilobytes.
        if(tempFiles.get(position).size >= 1024){
            // Integer division truncates. For example, 1536 bytes shows "Size:1kb", and 1023 bytes
            // stays "Size:1023bytes".
            holder.tv_file_size.setText("Size:" + tempFiles.get(position).size / 1024 + "kb");
        }else {
            holder.tv_file_size.setText("Size:" + tempFiles.get(position).size + "bytes");
        }

        // The position at bind time is read back by the listener set in ViewHolder to pick the
        // tapped entry.
        holder.lin_doc.setTag(position);
    }

    @Override
    public int getItemCount() {
        return tempFiles.size();
    }

    //filter documents
    public void filter(String s) {
        // The query and each name are both lowercased, so "PDF" matches "report.pdf". An empty
        // query restores every entry.
        s = s.toLowerCase(Locale.getDefault());
        tempFiles.clear();
        if (s.length() == 0) {
            tempFiles.addAll(docFiles);
        } else {
            // Keeps docFiles order and matches the query anywhere in the name, extension included.
            for (int i = 0; i < docFiles.size(); i++) {
                if (docFiles.get(i).name.toLowerCase().contains(s)) {
                    tempFiles.add(docFiles.get(i));
                }
            }
        }
        // Makes the RecyclerView rebind against the rebuilt tempFiles, which also refreshes the
        // position tags.
        notifyDataSetChanged();
    }

    //set holder id
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_logo;
        private TextView tv_file_name, tv_file_size;
        private LinearLayout lin_doc;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            tv_file_size = itemView.findViewById(R.id.tv_file_size);
            lin_doc = itemView.findViewById(R.id.lin_doc);
            // Set once per holder. It finds the entry through the tag written in onBindViewHolder,
            // so it always follows the latest binding.
            lin_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int pos = (int) view.getTag();
                    onItemClick.onListClick(tempFiles.get(pos));
                }
            });
        }
    }

}
