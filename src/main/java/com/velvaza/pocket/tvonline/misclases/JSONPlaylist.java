/*
 * Top of a JSON list; GroupListActivity reads it with Gson and lists getGroups() in order.
 */
package com.velvaza.pocket.tvonline.misclases;

import java.util.List;

/**
 * A JSON list: {"groups": [{"name": ..., "items": [{"name", "url", "secondaryUrl", "web"}]}]}.
 */
public class JSONPlaylist {
    private List<JSONGroup> groups;

    public List<JSONGroup> getGroups() {
        return groups;
    }
}
