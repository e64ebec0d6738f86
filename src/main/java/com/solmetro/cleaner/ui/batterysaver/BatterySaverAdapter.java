package com.solmetro.cleaner.ui.batterysaver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;

import g.w.c.h_2;

import java.util.List;

public final class BatterySaverAdapter extends RecyclerView.Adapter<BatterySaverAdapter.BatterySaverHolder> {

    private final List<String> items;
    private int currentPosition;

    public static final class BatterySaverHolder extends RecyclerView.ViewHolder {

        public BatterySaverHolder(View itemView) {
            super(itemView);
            h_2.d(itemView, "itemView");
        }

        public final void bind(String text, boolean done) {
            h_2.d(text, "text");
            if (done) {
                View view = this.itemView;
                h_2.c(view, "itemView");
                view.setAlpha(1f);
            }
            View view = this.itemView;
            h_2.c(view, "itemView");
            TextView textView = view.findViewById(ViewIds.tv_action);
            h_2.c(textView, "itemView.tv_action");
            textView.setText(text);
        }
    }

    public BatterySaverAdapter(List<String> items) {
        h_2.d(items, "items");
        this.items = items;
        currentPosition = -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void advance() {
        currentPosition++;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BatterySaverHolder holder, int position) {
        h_2.d(holder, "holder");
        holder.bind(items.get(position), currentPosition >= position);
    }

    @Override
    public BatterySaverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        h_2.d(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_battery, parent, false);
        h_2.c(view, "LayoutInflater.from(pare…m_battery, parent, false)");
        return new BatterySaverHolder(view);
    }
}
