/*
 * Flattens a parameter map into parallel key and value lists and joins them into an a=b&c=d query
 * string. queryComponents recurses: list and array elements get "[]" appended to the key, and
 * nested maps contribute their own keys without the parent key. Any other value becomes one pair
 * through String.valueOf. query sorts the top-level keys, so output does not depend on HashMap
 * order. escape only turns null into an empty string, so no percent-encoding happens in this
 * class.
 */
package com.dravolia.remote.Lemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParamentEncode {

    public static String query(HashMap<String, Object> parameters){

        StringBuffer query = new StringBuffer();

        Set keySet = parameters.keySet();

        Object[] sortedKeys = keySet.toArray();

        // Arrays.sort needs mutually comparable keys. The top-level keys are Strings, but the same
        // sort on a nested map throws ClassCastException if its keys mix types.
        Arrays.sort(sortedKeys);

        for (Object k : sortedKeys){

            List<List<String>> queryComponents = queryComponents(String.valueOf(k), parameters.get(k));

            List<String>  keys= queryComponents.get(0);

            List<String>  values= queryComponents.get(1);

            for (int i = 0; i < keys.size(); i++){
                String key = keys.get(i);
                String value = values.get(i);
                // The ampersand is added only before the second and later pairs, so there is
                // neither a leading nor a trailing separator.
                if (query.length() > 0)
                    query.append("&");
                query.append(key);
                query.append("=");
                query.append(value);
            }
        }

        return query.toString();
    }

    /**
     * Returns a two-element list whose first list holds keys and second holds values,
     * index-aligned with equal length. query and Get both rely on get(0) and get(1).
     */
    public static List<List<String>> queryComponents(String key, Object value){

        List<List<String>> components = new ArrayList<List<String>>();

        List<String> keys = new ArrayList<String>();
        List<String> values = new ArrayList<String>();

        if (value instanceof List<?>) {
            List<?> list = (List<?>) value;
            for (Object nestedValue : list) {
                // Example: key ids with [1, 2] yields keys [ids[], ids[]] and values [1, 2]. An
                // empty list adds no pair, so its key vanishes, and a nested list produces
                // ids[][].
                List<List<String>> nestedComponents = queryComponents(key + "[]",nestedValue);
                keys.addAll(nestedComponents.get(0));
                values.addAll(nestedComponents.get(1));
            }
            components.add(keys);
            components.add(values);
        }else if (value instanceof Object[]) {
            Object[] values2 = (Object[]) value;
            for (Object nestedValue : values2) {
                List<List<String>> nestedComponents = queryComponents(key + "[]",nestedValue);
                keys.addAll(nestedComponents.get(0));
                values.addAll(nestedComponents.get(1));
            }
            components.add(keys);
            components.add(values);
        }else if (value instanceof Map<?,?>){
            Map<?,?> dictionary = (Map<?, ?>) value;
            Set keySet = dictionary.keySet();
            Object[] sortedKeys = keySet.toArray();
            Arrays.sort(sortedKeys);
            for (Object nestedKey : sortedKeys){
                // The parent key is dropped: {a: {b: 1}} becomes b=1. Nested keys are sorted like
                // the top level.
                List<List<String>> nestedComponents = queryComponents(String.valueOf(nestedKey),dictionary.get(nestedKey));
                keys.addAll(nestedComponents.get(0));
                values.addAll(nestedComponents.get(1));
            }
            components.add(keys);
            components.add(values);
        }else {
            keys.add(escape(key));
            // String.valueOf turns a null value into the text null rather than an empty string.
            values.add(escape(String.valueOf(value)));
            components.add(keys);
            components.add(values);
        }

        return components;
    }

    public static String escape(String string) {

        if (string == null) {
            return "";
        }

        return string;
    }
}
