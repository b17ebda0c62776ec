/*
 * Compares two ListObject card lists position by position for DiffUtil, reading sizes through size
 * and rows through get on the two lists held from construction.
 */
package com.solrobex.buildvariants.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.solrobex.buildvariants.model.ListObject;

import java.util.Objects;

/**
 * Diff of two card lists: a row is the same card when text1 (the card name) matches, and
 * unchanged when its texts, flags and payload match too.
 */
public class CommDiffCallback extends DiffUtil.Callback {

    private final ListObject oldList;
    private final ListObject newList;

    public CommDiffCallback(ListObject oldList, ListObject newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Objects.equals makes two rows whose text1 are both null count as the same card.
        return Objects.equals(oldList.get(oldItemPosition).text1, newList.get(newItemPosition).text1);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ListObject a = oldList.get(oldItemPosition);
        ListObject b = newList.get(newItemPosition);
        // Only val1 and bool1 are compared with ==. Object and list go through their own equals,
        // so a payload type without an equals override counts as changed whenever a new instance
        // arrives.
        return Objects.equals(a.text1, b.text1) && Objects.equals(a.text2, b.text2)
                && Objects.equals(a.text3, b.text3) && Objects.equals(a.text4, b.text4)
                && Objects.equals(a.text5, b.text5) && Objects.equals(a.text6, b.text6)
                && Objects.equals(a.text7, b.text7) && Objects.equals(a.text8, b.text8)
                && a.val1 == b.val1 && a.bool1 == b.bool1
                && Objects.equals(a.object, b.object) && Objects.equals(a.list, b.list);
    }
}
