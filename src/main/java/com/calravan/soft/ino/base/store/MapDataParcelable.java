package com.calravan.soft.ino.base.store;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A map that travels between screens in an intent. It is written from its contents at the time
 * it is parcelled, so it may be filled after being put into the bundle.
 */
public class MapDataParcelable<K, V> implements Parcelable {

    private final HashMap<K, V> map = new HashMap<>();

    public MapDataParcelable() {
    }

    @SuppressWarnings("unchecked")
    protected MapDataParcelable(Parcel in) {
        in.readMap(map, MapDataParcelable.class.getClassLoader());
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }

    public Map<K, V> getMap() {
        return map;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(map);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapDataParcelable> CREATOR = new Creator<MapDataParcelable>() {
        @Override
        public MapDataParcelable createFromParcel(Parcel in) {
            return new MapDataParcelable(in);
        }

        @Override
        public MapDataParcelable[] newArray(int size) {
            return new MapDataParcelable[size];
        }
    };
}
