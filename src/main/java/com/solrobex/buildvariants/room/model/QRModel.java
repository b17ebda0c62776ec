package com.solrobex.buildvariants.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A one-time QR payment key: when it was stored and when it expires (epoch milliseconds), and
 * whether it has been shown (used = 1) or not (0).
 */
@Entity(tableName = "qr")
public class QRModel {

    @PrimaryKey
    @NonNull
    private String key;
    private long timestamp;
    private int used;
    private long expired;

    @NonNull
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    /**
     * Lists every field for logging.
     */
    @Override
    public String toString() {
        return "QRModel{" +
                "key='" + key + '\'' +
                ", timestamp=" + timestamp +
                ", used=" + used +
                ", expired=" + expired +
                '}';
    }
}
