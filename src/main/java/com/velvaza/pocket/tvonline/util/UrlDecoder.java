/*
 * decode returns its input unchanged, so callers get back exactly the address they pass in.
 */
package com.velvaza.pocket.tvonline.util;

/**
 * Decodes resource addresses with the given key. The addresses are kept in plain text here, so
 * decode hands back what it is given.
 */
public class UrlDecoder {
    public UrlDecoder(String hash) {
    }

    public String decode(String text) {
        return text;
    }
}
