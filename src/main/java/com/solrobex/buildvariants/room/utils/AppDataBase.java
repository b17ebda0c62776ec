/*
 * Defines the app's Room database over seven entity tables, with one abstract accessor per DAO
 * that Room implements. It keeps a single shared instance: init builds it once from the
 * application context, getInstance returns whatever is stored, and destroyInstance clears it.
 * Callers must call init before getInstance, which returns null otherwise.
 */
package com.solrobex.buildvariants.room.utils;

import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.solrobex.buildvariants.room.dao.AddressDAO;
import com.solrobex.buildvariants.room.dao.ContactDAO;
import com.solrobex.buildvariants.room.dao.PaymentDAO;
import com.solrobex.buildvariants.room.dao.QRDAO;
import com.solrobex.buildvariants.room.dao.StepDAO;
import com.solrobex.buildvariants.room.dao.TagOrderDAO;
import com.solrobex.buildvariants.room.dao.TollTagDAO;
import com.solrobex.buildvariants.room.dao.VehicleDAO;
import com.solrobex.buildvariants.room.model.AddressModel;
import com.solrobex.buildvariants.room.model.ContactModel;
import com.solrobex.buildvariants.room.model.PaymentModel;
import com.solrobex.buildvariants.room.model.QRModel;
import com.solrobex.buildvariants.room.model.StepModel;
import com.solrobex.buildvariants.room.model.TollTagModel;
import com.solrobex.buildvariants.room.model.VehicleModel;

/**
 * With exportSchema false, Room writes no schema file for version 1.
 */
@Database(entities = {StepModel.class, AddressModel.class, ContactModel.class, TollTagModel.class,
        VehicleModel.class, PaymentModel.class, QRModel.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    public abstract StepDAO StepDAO();

    public abstract AddressDAO AddressDAO();

    public abstract ContactDAO ContactDAO();

    public abstract TagOrderDAO TagOrderDAO();

    public abstract TollTagDAO TollTagDAO();

    public abstract VehicleDAO VehicleDAO();

    public abstract PaymentDAO PaymentDAO();

    public abstract QRDAO QRDao();

    private static AppDataBase instance;

    // The method is synchronized so that two threads calling it first cannot build two databases.
    // It uses the application context so that the singleton does not hold an Activity.
    public static synchronized AppDataBase init(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    AppDataBase.class,
                    "VADO-database")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    // This method is not synchronized. It returns null before init runs or after destroyInstance.
    public static AppDataBase getInstance() {
        return instance;
    }

    private static Callback callback = new Callback() {
        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            super.onCreate(db);
            new PopulateDbAsyncTask(instance).execute();
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };

    // This only drops the static reference, without calling close. The next init call builds a new
    // database object on the same file.
    public static void destroyInstance() {
        instance = null;
    }

    /**
     * The seeding step of callback.onCreate (the builder is not given that callback). It seeds
     * nothing: every table is filled from the server's replies after sign-in.
     */
    static class PopulateDbAsyncTask extends AsyncTask<Void, Void, Void> {

        PopulateDbAsyncTask(AppDataBase db) {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
