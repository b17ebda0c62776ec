/*
 * Room entity for the payments table, read and written through PaymentDAO. The id is set once by
 * the constructor, and every other column is written through its setter.
 */
package com.solrobex.buildvariants.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved payment method of the account, keyed by the server's payment id; isPrimary marks the
 * default one.
 */
@Entity(tableName = "payments")
public class PaymentModel {

    /**
     * As the primary key, this is what PaymentDAO.getPayment matches and what update and delete
     * use to find the row.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String cardNumber;
    private String cardHolderName;
    /**
     * Month and year are separate strings, so comparing them with today's date needs parsing by
     * the caller. Empty or partial values are accepted.
     */
    private String expirationMonth;
    private String expirationYear;
    /**
     * Method and type are separate free-form strings, and this class does not restrict their
     * values.
     */
    private String paymentMethod;
    private String paymentType;
    /**
     * The DAO's REPLACE insert overwrites the whole row, so a refresh from the server resets this
     * flag along with the other columns.
     */
    private boolean isPrimary;

    public PaymentModel(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }
}
