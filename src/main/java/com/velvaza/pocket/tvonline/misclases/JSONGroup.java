/*
 * A named group of a JSON list, holding its channels in list order as read from the JSON.
 */
package com.velvaza.pocket.tvonline.misclases;

import java.util.ArrayList;

public class JSONGroup {
    private String name;
    private ArrayList<JSONItem> items;

    public String getName() {
        return name;
    }

    public ArrayList<JSONItem> getItems() {
        return items;
    }
}
