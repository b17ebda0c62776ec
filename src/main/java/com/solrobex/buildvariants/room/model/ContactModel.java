/*
 * Contact record that serves three roles: a Room entity in the contacts table, a Parcelable passed
 * between screens, and a Gson target for QR payloads. The Java field userId is stored under the
 * column name id, so queries must use id. The Parcel constructor is marked Ignore so that Room
 * builds rows only through the String constructor. That Parcel constructor reads the five strings
 * in exactly the order writeToParcel writes them.
 */
package com.solrobex.buildvariants.room.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A linked or recent contact, keyed by the contact's user id (column "id"). The field names are
 * also the keys of a user's QR payload, which Gson reads into this class.
 */
@Entity(tableName = "contacts")
public class ContactModel implements Parcelable {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String userId;
    private String fullName;
    private String email;
    private String phone;
    /**
     * Free-form text; this class attaches no meaning to its values.
     */
    private String status;

    /**
     * Room binds the id column to this constructor because the parameter name matches the field
     * userId.
     */
    public ContactModel(@NonNull String userId) {
        this.userId = userId;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    @Ignore
    protected ContactModel(Parcel in) {
        userId = in.readString();
        fullName = in.readString();
        email = in.readString();
        phone = in.readString();
        status = in.readString();
    }

    public static final Creator<ContactModel> CREATOR = new Creator<ContactModel>() {
        @Override
        public ContactModel createFromParcel(Parcel in) {
            return new ContactModel(in);
        }

        @Override
        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings in a fixed order; a field added here must be read at the same position in
        // the Parcel constructor.
        dest.writeString(userId);
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(status);
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
