package com.solrobex.buildvariants.room.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solrobex.buildvariants.room.model.QRModel;

import java.util.List;

/**
 * The stored QR payment keys. A key is unused while used = 0.
 */
@Dao
public interface QRDAO {

    @Insert(onConflict = REPLACE)
    void insertAll(List<QRModel> keys);

    @Update
    void update(QRModel key);

    @Delete
    void delete(QRModel key);

    @Query("SELECT COUNT(*) FROM qr WHERE used = 0")
    LiveData<Integer> countQRKeys();

    /**
     * The same count as countQRKeys, run on the calling thread.
     */
    @Query("SELECT COUNT(*) FROM qr WHERE used = 0")
    Integer countQRKeysStat();

    @Query("SELECT COUNT(*) FROM qr")
    LiveData<Integer> countAllQRKeys();

    @Query("SELECT * FROM qr WHERE used = 1")
    QRModel[] getUsedKeys();

    /**
     * The unused key that expires first among those still valid after the given time (epoch ms),
     * or null when none is left.
     */
    @Query("SELECT * FROM qr WHERE used = 0 AND expired > :date ORDER BY expired LIMIT 1")
    LiveData<QRModel> firstNotExpired(long date);

    @Query("DELETE FROM qr")
    void deleteAll();
}
