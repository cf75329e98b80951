/*
 * One M3U channel: the name after the #EXTINF comma and the address on the next line, fixed once
 * built.
 */
package com.velvaza.pocket.tvonline.misclases;

public class M3UItem {
    private final String name;
    private final String url;

    public M3UItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
