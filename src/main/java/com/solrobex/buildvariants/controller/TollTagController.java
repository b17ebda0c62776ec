package com.solrobex.buildvariants.controller;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.solrobex.buildvariants.room.dao.TollTagDAO;
import com.solrobex.buildvariants.room.model.TollTagModel;
import com.solrobex.buildvariants.room.utils.AppDataBase;

import java.util.List;

/**
 * Wraps TollTagDAO. Reads hand back LiveData directly. Writes are queued off the calling thread
 * and return at once.
 */
public class TollTagController {

    private TollTagDAO dao;

    public TollTagController() {
        dao = AppDataBase.getInstance().TollTagDAO();
    }

    public LiveData<List<TollTagModel>> getTollTags() {
        return dao.getTollTags();
    }

    public void insert(final TollTagModel model) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(model);
            }
        });
    }
}
