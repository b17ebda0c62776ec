/*
 * Wraps StepDAO for step records. Reads come straight from the DAO, either as LiveData or as a
 * synchronous list. Inserts, updates and deletes are queued on AsyncTask's background executor and
 * return without waiting or giving any completion signal.
 */
package com.solrobex.buildvariants.controller;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.solrobex.buildvariants.room.dao.StepDAO;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;

import java.util.List;

public class StepController {

    private final StepDAO dao;

    public StepController() {
        dao = AppDataBase.getInstance().StepDAO();
    }

    public LiveData<List<StepModel>> getSteps() {
        return dao.getSteps();

    }

    /**
     * Queries on the calling thread. Room refuses this on the main thread unless the database
     * allows main-thread queries.
     */
    public List<StepModel> getStepsSync() {
        return dao.getStepsSync();

    }

    public LiveData<StepModel> getStep(final String stepId) {
        return dao.getStep(stepId);
    }

    /**
     * Returns before the insert runs. Conflict handling comes from StepDAO.insertAll.
     */
    public void insertAll(final List<StepModel> model) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertAll(model);
            }
        });
    }

    public void update(final StepModel model) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.update(model);
            }
        });
    }

    public void delete(StepModel model) {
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

    /**
     * Deletes only the first model passed to execute; delete() passes exactly one.
     */
    private class DeleteAsyncTask extends AsyncTask<StepModel, Void, Void> {
        private final StepDAO DAO;

        public DeleteAsyncTask(StepDAO dao) {
            this.DAO = dao;
        }

        @Override
        protected Void doInBackground(StepModel... stepModels) {
            DAO.delete(stepModels[0]);
            return null;
        }
    }
}
