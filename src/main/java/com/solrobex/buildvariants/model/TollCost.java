/*
 * Holds lowest, average and highest doubles for one month string.
 */
package com.solrobex.buildvariants.model;

public class TollCost {
    public double lowest;
    public double average;
    public double highest;
    public String month;

}
