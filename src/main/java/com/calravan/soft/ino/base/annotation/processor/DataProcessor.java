package com.calravan.soft.ino.base.annotation.processor;

import com.calravan.soft.ino.base.annotation.BuilderAnnotations;
import com.calravan.soft.ino.base.utils.EasyData;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Builds a request body from the PostFieldParam field list of a listener class and the values
 * passed in, paired by position. Only the JSON-object build is done; the other modes give null.
 */
public class DataProcessor<T> {

    private static final String TAG = "DATA_PROCESSOR - ";
    /**
     * Field list that sends the values themselves as a JSON array.
     */
    private static final String JSON_ARRAY = "JSON_ARRAY";

    private final CommDataProcessor commDataProcessor;

    public DataProcessor(CommDataProcessor commDataProcessor) {
        this.commDataProcessor = commDataProcessor;
    }

    /**
     * Reads the field list off listenerClass's setDataParam parameter and returns the JSON text:
     * {"field0":value0,...} (values kept in their own JSON type, missing or null values left out),
     * or the values as an array when the list is "JSON_ARRAY".
     */
    public Object getObjectFieldFromProcessor(Class<?> listenerClass, Object param) {
        if (!commDataProcessor.buildJsonObject()) {
            return null;
        }
        String[] fields = fieldParam(listenerClass);
        String json;
        if (fields.length == 1 && JSON_ARRAY.equals(fields[0])) {
            json = new Gson().toJson(param);
        } else {
            Object[] values = param instanceof Object[] ? (Object[]) param : new Object[]{param};
            Map<String, Object> body = new LinkedHashMap<>();
            for (int i = 0; i < fields.length && i < values.length; i++) {
                body.put(fields[i], values[i]);
            }
            json = new Gson().toJson(body);
        }
        Timber.d(TAG + json);
        return json;
    }

    private static String[] fieldParam(Class<?> listenerClass) {
        for (Method method : listenerClass.getDeclaredMethods()) {
            if (!method.getName().equals("setDataParam") || method.getParameterTypes().length != 1) {
                continue;
            }
            for (Annotation annotation : method.getParameterAnnotations()[0]) {
                if (annotation instanceof BuilderAnnotations.PostFieldParam) {
                    return ((BuilderAnnotations.PostFieldParam) annotation).fieldParam();
                }
            }
        }
        return new String[0];
    }

    /**
     * The build settings: which body form to produce and where the field list comes from.
     */
    public interface CommDataProcessor {
        boolean buildJsonObject();

        boolean buildMultipart();

        boolean buildString();

        EasyData bindServiceType();
    }
}
