/*
 * Channel grid for a JSON group: cells show each JSONItem's name, and taps go to a
 * JsonItemClickListener, which ItemAdapter stores.
 */
package com.velvaza.pocket.tvonline.adapters;

import android.content.Context;

import com.velvaza.pocket.tvonline.misclases.JSONItem;

import java.util.ArrayList;

public class JsonAdapter extends ItemAdapter<JSONItem> {

    /**
     * Adds nothing; it gives JSON screens a listener type of their own.
     */
    public interface JsonItemClickListener extends ItemClickListener {
    }

    public JsonAdapter(ArrayList<JSONItem> items, Context context) {
        super(items, context);
    }

    @Override
    String nameOf(JSONItem item) {
        return item.getName();
    }

    public void setOnItemClickListener(JsonItemClickListener listener) {
        setClickListener(listener);
    }
}
