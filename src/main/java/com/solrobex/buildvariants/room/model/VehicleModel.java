/*
 * Holds one row of the vehicles table as a Room entity. The constructor fixes the primary key, and
 * each of the eleven other columns is a nullable text field read and written through its getter
 * and setter pair. Room matches the constructor parameter id to the id field and fills the other
 * columns through the setters, so renaming a field or setter changes how Room reads that column.
 */
package com.solrobex.buildvariants.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A vehicle of the account, keyed by the server's vehicle id. The recognition percentages are
 * kept as text, as the screens show them.
 */
@Entity(tableName = "vehicles")
public class VehicleModel {

    /**
     * The id has no setter, so a model's key cannot change once it is built, and two models with
     * the same id stand for the same row.
     */
    @PrimaryKey
    @NonNull
    private String id;
    /**
     * The columns from here on start as null until their setters run and may stay null, in which
     * case the row stores null for them.
     */
    private String licensePlateNumber;
    private String licensePlateState;
    private String nickname;
    private String make;
    private String type;
    private String color;
    private String patch;
    private String overview;
    private String makePercent;
    private String typePercent;
    private String colorPercent;

    /**
     * Room can build rows through this constructor because its parameter name matches the id
     * field; callers must pass a non-null id.
     */
    public VehicleModel(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getLicensePlateState() {
        return licensePlateState;
    }

    public void setLicensePlateState(String licensePlateState) {
        this.licensePlateState = licensePlateState;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPatch() {
        return patch;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getMakePercent() {
        return makePercent;
    }

    public void setMakePercent(String makePercent) {
        this.makePercent = makePercent;
    }

    public String getTypePercent() {
        return typePercent;
    }

    public void setTypePercent(String typePercent) {
        this.typePercent = typePercent;
    }

    public String getColorPercent() {
        return colorPercent;
    }

    public void setColorPercent(String colorPercent) {
        this.colorPercent = colorPercent;
    }

    /**
     * Lists every field for logging.
     */
    @Override
    public String toString() {
        // Unset fields print as the text null: a model built with only id v1 shows
        // licensePlateNumber='null'.
        return "VehicleModel{" +
                "id='" + id + '\'' +
                ", licensePlateNumber='" + licensePlateNumber + '\'' +
                ", licensePlateState='" + licensePlateState + '\'' +
                ", nickname='" + nickname + '\'' +
                ", make='" + make + '\'' +
                ", type='" + type + '\'' +
                ", color='" + color + '\'' +
                ", patch='" + patch + '\'' +
                ", overview='" + overview + '\'' +
                ", makePercent='" + makePercent + '\'' +
                ", typePercent='" + typePercent + '\'' +
                ", colorPercent='" + colorPercent + '\'' +
                '}';
    }
}
