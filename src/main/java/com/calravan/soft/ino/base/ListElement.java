/*
 * A serializable ArrayList that also stores one separate element given at construction, apart from
 * the list contents.
 */
package com.calravan.soft.ino.base;

import java.io.Serializable;
import java.util.ArrayList;

public class ListElement<E> extends ArrayList<E> implements Serializable {

    private E element;

    public ListElement() {}

    public ListElement(E element) {
        this.element = element;
    }

    /**
     * Appends through the parent list and reports true regardless of its result.
     */
    @Override
    public boolean add(E e) {
        super.add(e);
        return true;
    }
}
