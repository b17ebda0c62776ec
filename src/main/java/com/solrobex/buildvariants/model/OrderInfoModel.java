/*
 * Carries two strings, requestDate and order, through an Android Parcel. writeToParcel writes
 * them, the Parcel constructor reads them back, and CREATOR is the factory Android uses to rebuild
 * instances.
 */
package com.solrobex.buildvariants.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfoModel implements Parcelable {
    private String requestDate;
    private String order;

    /**
     * This reads in the same order writeToParcel writes: requestDate, then order. Reordering only
     * one side would swap the two values.
     */
    public OrderInfoModel(Parcel in) {
        requestDate = in.readString();
        order = in.readString();
    }

    public static final Creator<OrderInfoModel> CREATOR = new Creator<OrderInfoModel>() {
        @Override
        public OrderInfoModel createFromParcel(Parcel in) {
            return new OrderInfoModel(in);
        }

        @Override
        public OrderInfoModel[] newArray(int size) {
            return new OrderInfoModel[size];
        }
    };

    public OrderInfoModel() {

    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestDate);
        dest.writeString(order);
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
