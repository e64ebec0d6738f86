/*
 * Lists action strings and marks progress through them. currentPosition starts at -1, each
 * advance() call moves it one row on and rebinds every row, and a row counts as done when its
 * index is at or below currentPosition. Done rows are drawn fully opaque and the others at 0.4
 * alpha. For example, after two advance() calls currentPosition is 1, so rows 0 and 1 show as done
 * and row 2 onward stay dimmed.
 */
package com.solmetro.cleaner.ui.batterysaver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BatterySaverAdapter extends RecyclerView.Adapter<BatterySaverAdapter.BatterySaverHolder> {

    private final List<String> items;
    /**
     * Index of the last finished row; -1 means no row is done yet.
     */
    private int currentPosition;

    public static final class BatterySaverHolder extends RecyclerView.ViewHolder {

        public BatterySaverHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        public final void bind(String text, boolean done) {
            Intrinsics.checkNotNullParameter(text, "text");
            if (done) {
                View view = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                view.setAlpha(1f);
            } else {
                // A recycled row may have been done: back to item_battery's pending alpha.
                this.itemView.setAlpha(0.4f);
            }
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            TextView textView = view.findViewById(ViewIds.tv_action);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.tv_action");
            textView.setText(text);
        }
    }

    public BatterySaverAdapter(List<String> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        currentPosition = -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void advance() {
        // Has no upper bound: once it passes the last index, every row stays done.
        currentPosition++;
        // Rebinds all rows, even though only one row changes state per call.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BatterySaverHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Row 0 becomes done as soon as currentPosition reaches 0, which happens after the first
        // advance().
        holder.bind(items.get(position), currentPosition >= position);
    }

    @Override
    public BatterySaverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_battery, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…m_battery, parent, false)");
        return new BatterySaverHolder(view);
    }
}
