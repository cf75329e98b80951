/*
 * One channel of a JSON list, with its name, a main and a second address, and the web field;
 * getters return the values as read.
 */
package com.velvaza.pocket.tvonline.misclases;

/**
 * A channel of a JSON list. A set web field marks a channel that opens as a web page.
 */
public class JSONItem {
    private String name;
    private String url;
    private String secondaryUrl;
    private String web;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public String getWeb() {
        return web;
    }
}
