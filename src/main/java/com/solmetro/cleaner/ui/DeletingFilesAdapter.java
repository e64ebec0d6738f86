/*
 * Feeds a RecyclerView one row per string in a list, in list order. onCreateViewHolder inflates
 * item_deleting_file rows, and onBindViewHolder hands the string at a position to
 * DeletingFileHolder, which writes it into the row's tv_file text. The adapter keeps the caller's
 * list itself, so later changes to that list show only after the caller notifies the adapter.
 */
package com.solmetro.cleaner.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DeletingFilesAdapter extends RecyclerView.Adapter<DeletingFilesAdapter.DeletingFileHolder> {

    /**
     * This is the same list object the constructor received, not a copy, and its size is the row
     * count.
     */
    private final ArrayList<String> files;

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(DeletingFileHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        String file = files.get(position);
        Intrinsics.checkNotNullExpressionValue(file, "files[position]");
        holder.bindFile(file);
    }

    @Override
    public DeletingFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the layout's params resolve against it.
        View view = inflater.inflate(R.layout.item_deleting_file, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…ting_file, parent, false)");
        return new DeletingFileHolder(view);
    }

    // RV Item
    public static final class DeletingFileHolder extends RecyclerView.ViewHolder {

        public DeletingFileHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        public final void bindFile(String junkFile) {
            Intrinsics.checkNotNullParameter(junkFile, "junkFile");
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            // Looked up on every bind rather than stored in the holder.
            TextView textView = itemView.findViewById(ViewIds.tv_file);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.tv_file");
            textView.setText(junkFile);
        }


    }

    public DeletingFilesAdapter(ArrayList<String> files) {
        Intrinsics.checkNotNullParameter(files, "files");
        this.files = files;
    }


}
