/*
 * RecyclerView adapter that shows a list of strings, one row of item_deleting_file per entry with
 * the string in its tv_file text view. The adapter keeps the caller's list reference itself, so
 * getItemCount and onBindViewHolder always reflect that list's current contents.
 */
package com.solmetro.cleaner.ui.files;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;

import java.util.List;

public final class DeletingFilesAdapter extends RecyclerView.Adapter<DeletingFilesAdapter.FileViewHolder> {
    private final List<String> files;

    public DeletingFilesAdapter(List<String> files) {
        super();
        this.files = files;
    }

    // The list is shared with the caller, which has already removed the item.
    public final void removeItem(int position) {
        // position must be the index the entry had before it was removed; RecyclerView then
        // animates that row out and shifts the rows below it up.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.bind(files.get(position));
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deleting_file, parent, false)
        );
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {

        public FileViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(String junkFile) {
            ((TextView) itemView.findViewById(ViewIds.tv_file)).setText(junkFile);
        }
    }
}
