/*
 * Holds two public string fields, with no logic or validation.
 */
package com.solrobex.buildvariants.model;

public class TotalTransaction {
    public String founding;
    public String transactions;

}
