package com.calravan.soft.ino.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holder of the framework's annotations. All are read by reflection at run time.
 */
public class BuilderAnnotations {

    /**
     * Field names of a request body, on the setDataParam parameter; value i of the request goes
     * to field i. The single name "JSON_ARRAY" sends the values as a JSON array instead.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PostFieldParam {
        String[] fieldParam();
    }

    /**
     * On an Application field: base URL, timeout in ms and an optional header (key, value) used
     * by calls that set no header array.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface HeaderService {
        String baseUrl();

        String key();

        String timeout();

        String value();
    }

    /**
     * Marks the Application method that takes a screen name and records a screen view.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface SetAnalytics {
    }
}
