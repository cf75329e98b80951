/*
 * Channel grid for an M3U group: cells show each M3UItem's name, and taps go to an
 * M3UItemClickListener handed on to ItemAdapter.
 */
package com.velvaza.pocket.tvonline.adapters;

import android.content.Context;

import com.velvaza.pocket.tvonline.misclases.M3UItem;

import java.util.ArrayList;

public class M3UAdapter extends ItemAdapter<M3UItem> {

    /**
     * Adds nothing beyond ItemClickListener.
     */
    public interface M3UItemClickListener extends ItemClickListener {
    }

    public M3UAdapter(ArrayList<M3UItem> items, Context context) {
        super(items, context);
    }

    @Override
    String nameOf(M3UItem item) {
        return item.getName();
    }

    public void setOnItemClickListener(M3UItemClickListener listener) {
        setClickListener(listener);
    }
}
