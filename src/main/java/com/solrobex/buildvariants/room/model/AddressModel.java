/*
 * Room entity for the address table. The id is fixed at construction and has no setter, so a
 * different id means a new object, while every other column is written through its setter.
 */
package com.solrobex.buildvariants.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored account address, keyed by the server's address id; isPrimary marks the account's
 * primary address.
 */
@Entity(tableName = "address")
public class AddressModel {

    /**
     * NonNull makes Room create this key column as NOT NULL, so the constructor must receive a
     * real id.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String address;
    private String address2;
    /**
     * The state is kept both as an id and as a display name; they are set separately and nothing
     * here keeps them in step.
     */
    private String stateId;
    private String stateName;
    private String city;
    private String postalCode;
    private boolean isPrimary;

    /**
     * The only constructor, so Room builds rows through it and passes the id column in.
     */
    public AddressModel(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }
}
