/*
 * Converts between Java objects and JSON text using one shared Gson instance, which the static
 * initializer creates when the class loads. Callers get beans, typed lists, lists of maps, lists
 * of lists and maps back. Most helpers return null when Gson yields nothing, for example on null
 * or empty input. jsonToList instead always builds a new list with its own Gson and throws on
 * input that is not an array.
 */
package com.dravolia.remote;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private static Gson gson = null;

    private GsonUtil() {
    }

    static {
        // The static block runs once when the class initialises, so gson is already set before any
        // static method can run.
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static String GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    public static <T> T GsonToBean(String str, Class<T> cls) {

        T t = null;
        if (gson != null) {
            t = gson.fromJson(str, cls);
        }

        return t;
    }

    /***
     * 转成list
     ***/
    public static <T> List<T> GsonToList(String str, Class<T> clazz) {

        List<T> list = null;
        if (gson != null) {
            // Parsing to a JsonArray first lets each element be converted with the concrete Class,
            // which an erased List<T> type could not carry. Null or empty input gives a null
            // array, so the method returns null rather than an empty list.
            JsonArray array = gson.fromJson(str, JsonArray.class);
            if (array != null) {
                list = new ArrayList<>();
                for (final JsonElement elem : array) {
                    list.add(gson.fromJson(elem, clazz));
                }
            }

        }
        return list;
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        // getAsJsonArray throws if the text is a JSON object or primitive rather than an array, so
        // there is no null result here.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }


    /***
     * 转成list中有map的
     ***/
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // T is a type variable, so the TypeToken carries no concrete element type. Gson fills
            // the maps with its default types, such as strings, doubles, lists and maps.
            list = gson.fromJson(gsonString,
                    new TypeToken<List<Map<String, T>>>() {
                    }.getType());
        }
        return list;
    }

    /***
     * 转成list中有list的
     ***/
    public static <T> List<List<T>> GsonToLists(String gsonString) {

        List<List<T>> list = null;
        if (gson != null) {
            list = gson.fromJson(gsonString, new TypeToken<List<List<T>>>() {
            }.getType());
        }

        return list;
    }

    /***
     * 转成map的
     ***/
    public static <T> Map<String, T> GsonToMaps(String jsonString) {

        Map<String, T> map = null;
        if (gson != null) {
            map = gson.fromJson(jsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }

}
