package com.velvaza.pocket.tvonline.util;

/**
 * Decodes resource addresses with the given key. The addresses are kept in plain text here, so
 * decode hands back what it is given.
 */
public class UrlDecoder {
    private final String hash;

    public UrlDecoder(String hash) {
        this.hash = hash;
    }

    public String decode(String text) {
        return text;
    }
}
