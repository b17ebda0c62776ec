package com.solrobex.buildvariants.room.dao;

import androidx.room.Dao;

/**
 * Access to toll tag orders. No query is declared: the order's id and status are kept in the
 * preferences (PrefHandler.getTagOrderID / getTagOrderStatus), not in the database.
 */
@Dao
public interface TagOrderDAO {
}
