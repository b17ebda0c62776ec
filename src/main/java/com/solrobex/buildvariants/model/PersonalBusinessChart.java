/*
 * Public-field holder for personal and business transaction counts and amount strings.
 */
package com.solrobex.buildvariants.model;

public class PersonalBusinessChart {
    public int personalTransactions;
    public int businessTransactions;
    public String personalAmount;
    public String businessAmount;
}
