package com.calravan.soft.ino.base.utils;

/**
 * Holder of the callback through which a deserialized object is handed back.
 */
public class BuildSerialization {

    public interface CommBuildSerialization {
        void getDeserialization(Object object);
    }
}
