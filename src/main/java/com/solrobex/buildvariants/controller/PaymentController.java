/*
 * Wraps PaymentDAO for payment rows. Reads return LiveData straight from the DAO, while writes run
 * on AsyncTask background threads, so each write method returns before the database has changed.
 */
package com.solrobex.buildvariants.controller;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.solrobex.buildvariants.room.dao.PaymentDAO;
import com.solrobex.buildvariants.room.model.PaymentModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;

import java.util.List;

public class PaymentController {

    private PaymentDAO dao;

    public PaymentController(PaymentDAO dao) {
        this.dao = dao;
    }

    /**
     * Takes the DAO from the AppDataBase singleton; the other constructor lets a caller supply its
     * own.
     */
    public PaymentController() {
        dao = AppDataBase.getInstance().PaymentDAO();
    }

    public LiveData<List<PaymentModel>> getPayments() {
        return dao.getPayments();
    }

    public LiveData<PaymentModel> getPayment(String id) {
        return dao.getPayment(id);
    }

    public void insertAll(List<PaymentModel> models) {
        // Gives no completion or error signal to the caller.
        AsyncTask.execute(() -> dao.insertAll(models));
    }

    public void update(PaymentModel model) {
        AsyncTask.execute(() -> dao.update(model));
    }

    public void delete(PaymentModel model) {
        // Deletes through a dedicated AsyncTask that removes only the first model passed to it.
        new DeleteAsyncTask(dao).execute(model);
    }

    public void deleteAll() {
        AsyncTask.execute(() -> dao.deleteAll());
    }

    private class DeleteAsyncTask extends AsyncTask<PaymentModel, Void, Void> {

        private final PaymentDAO DAO;

        public DeleteAsyncTask(PaymentDAO countryDao) {
            this.DAO = countryDao;
        }
        @Override
        protected Void doInBackground(PaymentModel... paymentModel) {
            DAO.delete(paymentModel[0]);
            return null;
        }
    }
}
