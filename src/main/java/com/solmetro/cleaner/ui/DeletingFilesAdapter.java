package com.solmetro.cleaner.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;

import g.w.c.h_2;

import java.util.ArrayList;

public final class DeletingFilesAdapter extends RecyclerView.Adapter<DeletingFilesAdapter.DeletingFileHolder> {

    private final ArrayList<String> files;

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(DeletingFileHolder holder, int position) {
        h_2.d(holder, "holder");
        String file = files.get(position);
        h_2.c(file, "files[position]");
        holder.bindFile(file);
    }

    @Override
    public DeletingFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        h_2.d(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_deleting_file, parent, false);
        h_2.c(view, "LayoutInflater.from(pare…ting_file, parent, false)");
        return new DeletingFileHolder(view);
    }

    // RV Item
    public static final class DeletingFileHolder extends RecyclerView.ViewHolder {

        public DeletingFileHolder(View itemView) {
            super(itemView);
            h_2.d(itemView, "itemView");
        }

        public final void bindFile(String junkFile) {
            h_2.d(junkFile, "junkFile");
            View itemView = this.itemView;
            h_2.c(itemView, "itemView");
            TextView textView = itemView.findViewById(ViewIds.tv_file);
            h_2.c(textView, "itemView.tv_file");
            textView.setText(junkFile);
        }


    }

    public DeletingFilesAdapter(ArrayList<String> files) {
        h_2.d(files, "files");
        this.files = files;
    }


}
