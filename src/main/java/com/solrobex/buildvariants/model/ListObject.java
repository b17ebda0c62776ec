package com.solrobex.buildvariants.model;

import com.calravan.soft.ino.base.ListElement;

import java.util.List;

/**
 * A row for the app's lists, and at the same time the list of such rows that adapters take.
 * The text fields carry what each screen shows (text4 often a JSON string of the source map),
 * val1 a flag such as "selected", object and list any payload a card needs.
 */
public class ListObject extends ListElement<ListObject> {

    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
    public String text7;
    public String text8;
    public int val1;
    public boolean bool1;
    public Object object;
    public List list;

    public ListObject() {
    }

    public ListObject(String text1) {
        this.text1 = text1;
    }

    public ListObject(String text1, String text2) {
        this.text1 = text1;
        this.text2 = text2;
    }

    public ListObject(String text1, String text2, String text3, int val1) {
        this(text1, text2);
        this.text3 = text3;
        this.val1 = val1;
    }

    public ListObject(String text1, String text2, String text3, String text4, int val1) {
        this(text1, text2, text3, val1);
        this.text4 = text4;
    }
}
