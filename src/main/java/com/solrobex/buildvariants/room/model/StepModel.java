/*
 * Room entity for the "steps" table, with one row per step keyed by its name. Each row holds a
 * status flag, and a priority and an optional flag under each of the OnBoarding and Fulfillment
 * names. The nested StepType enum gives each step kind a fixed string through toString.
 */
package com.solrobex.buildvariants.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "steps")
public class StepModel {

    @PrimaryKey
    @NonNull
    private String name;

    /**
     * This defaults to false until it is set, both for new objects and after reads, which call the
     * setter.
     */
    private boolean status;

    /**
     * Both priorities stay 0 on an object built with only a name. Any ordering by them is left to
     * the callers.
     */
    private int priorityOnBoarding;
    private int priorityFulfillment;

    private boolean optionalOnBoarding;
    private boolean optionalFulfillment;

    /**
     * Room can use this one-argument constructor and fill the other columns through the setters
     * that follow.
     */
    public StepModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getPriorityOnBoarding() {
        return priorityOnBoarding;
    }

    public void setPriorityOnBoarding(int priorityOnBoarding) {
        this.priorityOnBoarding = priorityOnBoarding;
    }

    public int getPriorityFulfillment() {
        return priorityFulfillment;
    }

    public void setPriorityFulfillment(int priorityFulfillment) {
        this.priorityFulfillment = priorityFulfillment;
    }

    public boolean isOptionalOnBoarding() {
        return optionalOnBoarding;
    }

    public void setOptionalOnBoarding(boolean optionalOnBoarding) {
        this.optionalOnBoarding = optionalOnBoarding;
    }

    public boolean isOptionalFulfillment() {
        return optionalFulfillment;
    }

    public void setOptionalFulfillment(boolean optionalFulfillment) {
        this.optionalFulfillment = optionalFulfillment;
    }

    @Override
    public String toString() {
        return "StepModel{" +
                "name='" + name + '\'' +
                ", status=" + status +
                ", priorityOnBoarding=" + priorityOnBoarding +
                ", priorityFulfillment=" + priorityFulfillment +
                ", optionalOnBoarding=" + optionalOnBoarding +
                ", optionalFulfillment=" + optionalFulfillment +
                '}';
    }

    /**
     * Each constant's toString returns a camel-case key that differs from name(). For example,
     * TRANSPONDER.toString() gives "transponderRegistration" while name() still gives
     * "TRANSPONDER", so code that compares against these keys must use toString.
     */
    public enum StepType {
        TRANSPONDER {
            @Override
            public String toString() {
                return "transponderRegistration";
            }
        },
        ADDRESS {
            @Override
            public String toString() {
                return "addressRegistration";
            }
        },
        VEHICLE {
            @Override
            public String toString() {
                return "vehicleRegistration";
            }
        },
        PLACE {
            @Override
            public String toString() {
                return "placeTollTag";
            }
        },
        INITIAL_FUNDS {
            @Override
            public String toString() {
                return "initialFundRegistration";
            }
        },
        PAYMENT {
            @Override
            public String toString() {
                return "paymentMethodRegistration";
            }
        }
    }
}
