/*
 * Base RecyclerView adapter for the channel grid: subclasses only say how to name an item, and
 * each bound cell shows that name and forwards taps, with the cell's current position, to the
 * listener set through setClickListener.
 */
package com.velvaza.pocket.tvonline.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvaza.pocket.tvonline.R;

import java.util.ArrayList;

/**
 * The channel grid: one cell an item with its name; a tap on a cell reaches the click listener.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }

    private final ArrayList<T> items;
    private final Context context;
    private ItemClickListener clickListener;

    /**
     * The caller's list is kept as given, so the adapter shows whatever that list holds when it
     * binds.
     */
    ItemAdapter(ArrayList<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    abstract String nameOf(T item);

    void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(nameOf(items.get(position)));
        // A new click listener is set on every bind, replacing the one left from the cell's
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition is read at tap time, so a cell that was reused or moved
                    // since binding still reports its current index.
                    clickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.itemName);
        }
    }
}
