/*
 * Holds one parking facility's fields and carries them across process boundaries through the
 * Parcelable contract. writeToParcel writes seven values in a fixed sequence, the Parcel
 * constructor reads them back in that same sequence, and CREATOR is how Android rebuilds instances
 * and arrays. Latitude, longitude and price are written with writeValue, so an absent value comes
 * back as null rather than zero. A field added or moved must change the writer and the reader
 * together, or every later field is read from the wrong slot.
 */
package com.solrobex.buildvariants.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parking facility as the server lists it (Gson fills it by field name), and whether the user
 * has booked it. Travels between the map pages in a Bundle.
 */
public class Facility implements Parcelable {

    private String id;
    private String name;
    private String address;
    /**
     * Boxed, so a facility without coordinates or price holds null here, and unboxing such a value
     * throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private Double price;
    private boolean booked;

    public Facility() {
    }

    /**
     * Reads in the order writeToParcel writes; the Doubles may be null.
     */
    protected Facility(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        // readValue first reads the type tag that writeValue wrote, which is how a null written
        // for a missing coordinate comes back as null.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        price = (Double) in.readValue(Double.class.getClassLoader());
        // Any non-zero byte counts as true, matching the 1 or 0 written for booked.
        booked = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild a Facility from a Bundle, and newArray
     * lets it allocate typed arrays.
     */
    public static final Creator<Facility> CREATOR = new Creator<Facility>() {
        @Override
        public Facility createFromParcel(Parcel in) {
            return new Facility(in);
        }

        @Override
        public Facility[] newArray(int size) {
            return new Facility[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the read order of the Parcel constructor, and the two must change
        // together.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(price);
        dest.writeByte((byte) (booked ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public boolean isBooked() {
        return booked;
    }

    public void setBooked(boolean booked) {
        this.booked = booked;
    }

    /**
     * Lists every field for logging.
     */
    @Override
    public String toString() {
        return "Facility{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", price=" + price +
                ", booked=" + booked +
                '}';
    }
}
