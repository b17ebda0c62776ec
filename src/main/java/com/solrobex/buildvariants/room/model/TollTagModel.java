package com.solrobex.buildvariants.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The account's toll tag, stored by its serial number.
 */
@Entity(tableName = "toll_tags")
public class TollTagModel {

    @PrimaryKey
    @NonNull
    private String id;

    public TollTagModel(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }
}
