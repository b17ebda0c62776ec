/*
 * Declares Room database access for contact rows: replace-on-conflict inserts and updates, delete,
 * clear-all, and LiveData lookups by id pattern or for all rows.
 */
package com.solrobex.buildvariants.room.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.solrobex.buildvariants.room.model.ContactModel;

import java.util.List;

@Dao
public interface ContactDAO {

    @Insert(onConflict = REPLACE)
    void insertAll(List<ContactModel> contactList);

    @Insert(onConflict = REPLACE)
    void insert(com.solrobex.buildvariants.room.model.ContactModel contact);

    @Delete
    void delete(com.solrobex.buildvariants.room.model.ContactModel contact);

    /**
     * Unlike AddressDAO's update, a constraint conflict here replaces the conflicting row instead
     * of aborting.
     */
    @Update(onConflict = REPLACE)
    void update(com.solrobex.buildvariants.room.model.ContactModel contact);

    @Query("DELETE FROM contacts")
    void deleteAll();

    /**
     * The read runs inside a transaction, and matching uses LIKE, so % or _ in the id act as
     * wildcards.
     */
    @Transaction
    @Query("SELECT * FROM contacts where id LIKE  :id ")
    LiveData<com.solrobex.buildvariants.room.model.ContactModel> getContact(String id);

    /**
     * The whole list is loaded inside one transaction each time the contacts table changes.
     */
    @Transaction
    @Query("SELECT * FROM contacts ")
    LiveData<List<com.solrobex.buildvariants.room.model.ContactModel>> getContacts();
}
