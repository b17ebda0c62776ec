package com.solrobex.buildvariants.utils.map;

/**
 * Travel time of a Route, as the directions reply gives it: display text and seconds.
 */
public class Duration {

    public String text;
    public int value;

    /**
     * Package-private like Distance, so only classes in this package create instances.
     */
    Duration(String text, int value) {
        this.text = text;
        this.value = value;
    }

}
