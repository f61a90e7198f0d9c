/*
 * Two linear lookups from a server code to an enum constant: one matches any enum by name, the
 * other matches RefundType by its des field.
 */
package com.telvolia.youcaoping.utils;

import com.dravolia.entity.order.RefundType;

/**
 * 由后台返回的状态码查找对应的枚举
 */
public class EnumUtil {

    /**
     * 名称等于 code 的枚举常量，例如 ("NEW", RefundType.class) -> RefundType.NEW；没有时返回 null
     */
    public static <T extends Enum<T>> T getEnumByCode(String code, Class<T> clazz) {
        for (T t : clazz.getEnumConstants()) {
            // The comparison is exact and case-sensitive; a null code never matches, so null is
            // returned.
            if (t.name().equals(code)) {
                return t;
            }
        }
        return null;
    }

    /**
     * 售后状态码对应的退款类型（按 RefundType.des 匹配）；没有时返回 null
     */
    public static RefundType getRefundTypeByCode(String code) {
        for (RefundType type : RefundType.values()) {
            if (type.des.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
