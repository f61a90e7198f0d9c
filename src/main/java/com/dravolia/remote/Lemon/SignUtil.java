/*
 * Signs a map by taking MD5 of its query encoding without "time", then MD5 of that result with the
 * time value appended; the caller's map is copied and not changed.
 */
package com.dravolia.remote.Lemon;

import com.dravolia.remote.MD5;

import java.util.HashMap;

public class SignUtil {

    public static String getSignStr(HashMap<String, Object> map) {
        String time = String.valueOf(map.get("time"));
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.putAll(map);
        hashMap.remove("time");
        return MD5.md5(MD5.md5(ParamentEncode.query(hashMap)) + time);

    }

}
