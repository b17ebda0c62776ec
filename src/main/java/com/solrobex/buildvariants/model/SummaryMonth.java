/*
 * Holds month, report, description and year as strings and moves them through an Android Parcel.
 * writeToParcel writes the four fields, the Parcel constructor reads them back, and CREATOR lets
 * Android rebuild single objects or arrays. The setters do no checks, and year is a String, so a
 * value such as "2024" is never parsed here.
 */
package com.solrobex.buildvariants.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SummaryMonth implements Parcelable {
    private String month;
    private String report;
    private String description;
    private String year;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // This prints year second, which differs from the parcel order, so it cannot serve as a
        // guide to the wire layout.
        return "SummaryMonth{" +
                "month='" + month + '\'' +
                ", year='" + year + '\'' +
                ", report='" + report + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * The reads must follow writeToParcel's order: month, report, description, year. Moving one
     * read without its write shifts every later field.
     */
    public SummaryMonth(Parcel in) {
        month = in.readString();
        report = in.readString();
        description = in.readString();
        year = in.readString();
    }

    public static final Creator<SummaryMonth> CREATOR = new Creator<SummaryMonth>() {
        @Override
        public SummaryMonth createFromParcel(Parcel in) {
            return new SummaryMonth(in);
        }

        @Override
        public SummaryMonth[] newArray(int size) {
            return new SummaryMonth[size];
        }
    };

    /**
     * Leaves all four fields null until the setters run.
     */
    public SummaryMonth() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(month);
        dest.writeString(report);
        dest.writeString(description);
        dest.writeString(year);
    }

    /**
     * Zero means no file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
