/*
 * A group of M3U channels; readM3u creates it with the group-title and adds channels through
 * getItems(), which returns the live list.
 */
package com.velvaza.pocket.tvonline.misclases;

import java.util.ArrayList;

/**
 * The channels of an M3U list that share one group-title.
 */
public class M3UGroup {
    private final String name;
    private final ArrayList<M3UItem> items = new ArrayList<>();

    public M3UGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<M3UItem> getItems() {
        return items;
    }
}
