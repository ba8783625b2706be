/*
 * Thin wrapper that converts objects to and from JSON through one shared Gson instance held in a
 * static field.
 */
package www.njchh.com.petionpeopleupdate.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class ShiftUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
