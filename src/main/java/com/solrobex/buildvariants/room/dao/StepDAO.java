package com.solrobex.buildvariants.room.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.solrobex.buildvariants.room.model.StepModel;

import java.util.List;

/**
 * The onboarding steps of the signed-in account, keyed by step name.
 */
@Dao
public interface StepDAO {

    @Query("SELECT * FROM steps")
    LiveData<List<StepModel>> getSteps();

    /**
     * Runs on the calling thread, so not on the main thread.
     */
    @Query("SELECT * FROM steps")
    List<StepModel> getStepsSync();

    @Query("SELECT * FROM steps WHERE name = :name")
    LiveData<StepModel> getStep(String name);

    @Insert(onConflict = REPLACE)
    void insertAll(List<StepModel> steps);

    @Update
    void update(StepModel step);

    @Delete
    void delete(StepModel step);

    @Query("DELETE FROM steps")
    void deleteAll();
}
