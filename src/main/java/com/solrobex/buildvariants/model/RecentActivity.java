/*
 * Wraps a TransactionModel list; the field stays null until assigned.
 */
package com.solrobex.buildvariants.model;

import com.solrobex.buildvariants.room.model.TransactionModel;

import java.util.ArrayList;

public class RecentActivity {
    public ArrayList<TransactionModel> transactions;

}
