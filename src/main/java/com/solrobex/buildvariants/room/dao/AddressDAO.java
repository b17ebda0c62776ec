/*
 * Declares Room database access for address rows: single and batch writes, a full clear, and
 * lookups returned as LiveData.
 */
package com.solrobex.buildvariants.room.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solrobex.buildvariants.room.model.AddressModel;

import java.util.List;

@Dao
public interface AddressDAO {

    /**
     * Uses REPLACE on conflict, so an address with an existing id overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = REPLACE)
    void insertAll(List<AddressModel> addressModelList);

    @Insert(onConflict = REPLACE)
    void insert(AddressModel addressModel);

    @Delete
    void delete(AddressModel addressModel);

    @Update
    void update(AddressModel addressModel);

    @Query("DELETE FROM address")
    void deleteAll();

    /**
     * Compares with LIKE, so % or _ in the id act as wildcards; an id without them behaves like an
     * equality test.
     */
    @Query("SELECT * FROM address where id LIKE  :id ")
    LiveData<AddressModel> getAddress(String id);

    /**
     * The LiveData queries again whenever the address table changes.
     */
    @Query("SELECT * FROM address ")
    LiveData<List<AddressModel>> getAddresses();
}
