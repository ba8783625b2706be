/* Stand-in for ThinkAndroid's RequestParams (library not served on Maven Central): form fields of a POST. */
package com.ta.util.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    final Map<String, String> params = new LinkedHashMap<>();

    /** A null value leaves the field out, as the library does. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }
}
