/*
 * Gives callers vehicle reads and writes backed by the VehicleDAO of the AppDataBase singleton.
 * Reads return the DAO's LiveData as is, and insert or insertAll hand the DAO call to
 * AsyncTask.execute.
 */
package com.solrobex.buildvariants.controller;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.solrobex.buildvariants.room.dao.VehicleDAO;
import com.solrobex.buildvariants.room.model.VehicleModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;

import java.util.List;

/**
 * Wraps VehicleDAO. Reads hand back LiveData directly. Writes are queued off the calling thread
 * and return at once.
 */
public class VehicleController {

    private VehicleDAO dao;

    public VehicleController() {
        dao = AppDataBase.getInstance().VehicleDAO();
    }

    public LiveData<List<VehicleModel>> getVehicles() {
        return dao.getVehicles();
    }

    /**
     * AsyncTask.execute runs on the shared serial executor, so writes run one at a time in the
     * order they were queued.
     */
    public void insert(final VehicleModel model) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(model);
            }
        });
    }

    public void insertAll(final List<VehicleModel> models) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertAll(models);
            }
        });
    }
}
