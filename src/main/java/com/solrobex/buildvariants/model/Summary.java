/*
 * Holds one month's statement as a plain bean filled through its setters. No method computes
 * anything, so the count and amount fields stay the server's strings, and anyone who needs numbers
 * must parse them.
 */
package com.solrobex.buildvariants.model;

import com.solrobex.buildvariants.room.model.TransactionModel;

import java.util.List;

/**
 * One month's statement: transaction counts and amounts split into personal and business, kept
 * as the strings the server sends, and the month's transactions.
 */
public class Summary {

    private String userId;
    private String month;
    /**
     * Personal and business each pair a count with an amount. All four are strings, so empty or
     * malformed values are not rejected here.
     */
    private String personal;
    private String personalAmount;
    private String business;
    private String businessAmount;
    /**
     * Stored and returned as the same reference, so changes made through getTransactions reach
     * this object; it may be null when none is set.
     */
    private List<TransactionModel> transactions;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPersonal() {
        return personal;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

    public String getPersonalAmount() {
        return personalAmount;
    }

    public void setPersonalAmount(String personalAmount) {
        this.personalAmount = personalAmount;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getBusinessAmount() {
        return businessAmount;
    }

    public void setBusinessAmount(String businessAmount) {
        this.businessAmount = businessAmount;
    }

    public List<TransactionModel> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<TransactionModel> transactions) {
        this.transactions = transactions;
    }
}
