/*
 * Holds a month string and a list of TransactionModel lists named perWeek.
 */
package com.solrobex.buildvariants.model;

import com.solrobex.buildvariants.room.model.TransactionModel;

import java.util.ArrayList;

public class WeeklyUsage {
    public String month;
    public ArrayList<ArrayList<TransactionModel>> perWeek;
}
