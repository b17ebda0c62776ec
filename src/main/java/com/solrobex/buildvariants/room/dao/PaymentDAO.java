/*
 * Room interface over the payments table: the two reads return LiveData that re-emits whenever the
 * table changes, while the writes run on the calling thread.
 */
package com.solrobex.buildvariants.room.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solrobex.buildvariants.room.model.PaymentModel;

import java.util.List;

/**
 * The account's saved payment methods, keyed by payment id.
 */
@Dao
public interface PaymentDAO {

    @Query("SELECT * FROM payments")
    LiveData<List<PaymentModel>> getPayments();

    /**
     * Emits null when no payment has that id.
     */
    @Query("SELECT * FROM payments WHERE id = :id")
    LiveData<PaymentModel> getPayment(String id);

    /**
     * A payment whose id is already stored overwrites the old row, so a refresh from the server
     * needs no delete first.
     */
    @Insert(onConflict = REPLACE)
    void insertAll(List<PaymentModel> payments);

    @Update
    void update(PaymentModel payment);

    @Delete
    void delete(PaymentModel payment);

    @Query("DELETE FROM payments")
    void deleteAll();
}
