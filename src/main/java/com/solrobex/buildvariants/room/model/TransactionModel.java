/*
 * Holds one transaction as plain strings, including amounts and fees, plus a selection flag, and
 * can be passed between Android components as a Parcelable. writeToParcel writes eleven strings
 * and the Parcel constructor reads them back in the same order. CREATOR is the entry point the
 * platform uses to rebuild instances.
 */
package com.solrobex.buildvariants.room.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionModel implements Parcelable {

    private String transactionId;
    private String amount;
    private String transactionTypes;
    private String tag;
    private String status;
    private String description;
    private String createdAt;
    private String fee;
    private String originalAmount;
    /**
     * This flag is not written to the Parcel, so a copy rebuilt from a Parcel always starts with
     * it false.
     */
    private boolean isSelected;
    private String remaining;
    private String usedBalance;

    public TransactionModel() {
    }

    /**
     * The reads must stay in exactly the order of writeToParcel, because a Parcel stores values by
     * position only. Swapping two lines would silently put, for example, the fee into
     * originalAmount.
     */
    public TransactionModel(Parcel in) {
        transactionId = in.readString();
        amount = in.readString();
        transactionTypes = in.readString();
        tag = in.readString();
        status = in.readString();
        description = in.readString();
        createdAt = in.readString();
        fee = in.readString();
        originalAmount = in.readString();
        remaining = in.readString();
        usedBalance = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must also be read at the same position in the Parcel constructor.
        dest.writeString(transactionId);
        dest.writeString(amount);
        dest.writeString(transactionTypes);
        dest.writeString(tag);
        dest.writeString(status);
        dest.writeString(description);
        dest.writeString(createdAt);
        dest.writeString(fee);
        dest.writeString(originalAmount);
        dest.writeString(remaining);
        dest.writeString(usedBalance);
    }

    /**
     * Parcelable requires a public static field named CREATOR. Without it, reading this type back
     * from a Parcel fails at runtime.
     */
    public static final Creator<TransactionModel> CREATOR = new Creator<TransactionModel>() {
        @Override
        public TransactionModel createFromParcel(Parcel in) {
            return new TransactionModel(in);
        }

        @Override
        public TransactionModel[] newArray(int size) {
            // The returned array is filled with nulls. The platform fills it element by element.
            return new TransactionModel[size];
        }
    };

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionTypes() {
        return transactionTypes;
    }

    public void setTransactionTypes(String transactionTypes) {
        this.transactionTypes = transactionTypes;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getUsedBalance() {
        return usedBalance;
    }

    public void setUsedBalance(String usedBalance) {
        this.usedBalance = usedBalance;
    }
}
