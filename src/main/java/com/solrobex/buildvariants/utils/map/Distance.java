/*
 * Holds a distance as display text plus an integer value; the constructor is package-private.
 */
package com.solrobex.buildvariants.utils.map;

public class Distance {

    public String text;
    public int value;

    Distance(String text, int value) {
        this.text = text;
        this.value = value;
    }

}
