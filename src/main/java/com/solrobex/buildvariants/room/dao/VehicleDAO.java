package com.solrobex.buildvariants.room.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.solrobex.buildvariants.room.model.VehicleModel;

import java.util.List;

/**
 * The account's vehicles, keyed by vehicle id. An insert under an existing id replaces the row.
 */
@Dao
public interface VehicleDAO {

    @Query("SELECT * FROM vehicles")
    LiveData<List<VehicleModel>> getVehicles();

    @Insert(onConflict = REPLACE)
    void insert(VehicleModel vehicle);

    @Insert(onConflict = REPLACE)
    void insertAll(List<VehicleModel> vehicles);
}
