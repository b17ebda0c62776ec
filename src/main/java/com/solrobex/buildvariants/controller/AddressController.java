/*
 * Keeps the local address table in step with callers through a single DAO taken once from the
 * shared database instance. Reads hand back the DAO's LiveData unchanged, so observers get results
 * without blocking the caller. Each write is queued on AsyncTask's default executor and returns at
 * once with no completion callback. Callers see the effect of a write only through those LiveData
 * streams.
 */
package com.solrobex.buildvariants.controller;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.solrobex.buildvariants.room.dao.AddressDAO;
import com.solrobex.buildvariants.room.model.AddressModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;

import java.util.List;

public class AddressController {

    /**
     * Set in the constructor and reused by every read, write and the delete task.
     */
    private AddressDAO dao;

    public AddressController() {
        dao = AppDataBase.getInstance().AddressDAO();
    }

    public LiveData<List<AddressModel>> getAddresses() {
        return dao.getAddresses();
    }

    public LiveData<AddressModel> getAddress(String id) {
        return dao.getAddress(id);
    }

    /**
     * The list is handed to the background Runnable as is, so changing it before the task runs
     * changes what gets inserted.
     */
    public void insertAll(final List<AddressModel> model) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertAll(model);
            }
        });
    }

    public void update(final AddressModel model) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.update(model);
            }
        });
    }

    public void insert(final AddressModel model) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(model);
            }
        });

    }

    /**
     * AsyncTask instances run only once, so each delete builds a new task. Starting one with
     * execute must be done from the main thread.
     */
    public void delete(AddressModel model) {
        new DeleteAsyncTask(dao).execute(model);
    }

    public void deleteAll() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        });
    }

    private class DeleteAsyncTask extends AsyncTask<AddressModel, Void, Void> {

        private final AddressDAO DAO;

        public DeleteAsyncTask(AddressDAO dao) {
            DAO = dao;
        }

        @Override
        protected Void doInBackground(AddressModel... model) {
            // Only the first argument is deleted; delete always passes exactly one model.
            DAO.delete(model[0]);
            return null;
        }
    }


}
