package com.dravolia.utils;

/**
 * 商品规格工具类
 */
public class ProductUtils {

    /**
     * 规格 "名:值" 用 "&amp;" 连接，只显示值并以空格分隔：
     * "颜色:红&amp;尺码:L" -> "红 L"，"颜色:红" -> "红"；没有 ":" 的部分原样显示，null 或 "" 返回 ""
     */
    public static String getProductProp(String prop) {
        if (StringUtils.isEmpty(prop)) return "";
        StringBuilder builder = new StringBuilder();
        for (String pair : prop.split("&")) {
            int index = pair.indexOf(':');
            if (builder.length() > 0) builder.append(' ');
            builder.append(index >= 0 ? pair.substring(index + 1) : pair);
        }
        return builder.toString();
    }
}
