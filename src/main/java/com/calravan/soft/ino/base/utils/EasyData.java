package com.calravan.soft.ino.base.utils;

/**
 * Where DataProcessor reads the field list from: BIND_METHOD_PARAMETER is the PostFieldParam
 * annotation on the listener's setDataParam parameter.
 */
public enum EasyData {
    BIND_METHOD_PARAMETER
}
