/*
 * Room interface over the toll_tags table: one LiveData read of all rows and one single-row
 * insert.
 */
package com.solrobex.buildvariants.room.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.solrobex.buildvariants.room.model.TollTagModel;

import java.util.List;

/**
 * The account's toll tags, keyed by serial number.
 */
@Dao
public interface TollTagDAO {

    @Query("SELECT * FROM toll_tags")
    LiveData<List<TollTagModel>> getTollTags();

    /**
     * A tag whose primary key already exists replaces the stored row.
     */
    @Insert(onConflict = REPLACE)
    void insert(TollTagModel tollTag);
}
