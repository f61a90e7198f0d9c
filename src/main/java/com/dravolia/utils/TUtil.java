/*
 * Uses reflection on an object's generic superclass to find the class passed as a type argument,
 * and can create an instance of it. getNewInstance resolves the class through getInstance, then
 * calls its no-argument constructor.
 */
package com.dravolia.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 读取子类在泛型父类上声明的类型参数，例如 HomeViewModel extends BaseViewModel&lt;HomeRepository&gt;
 * 的第 0 个类型参数为 HomeRepository
 */
public class TUtil {

    /**
     * 新建 o 的父类第 i 个类型参数的实例（用无参构造器），失败时返回 null
     */
    public static <T> T getNewInstance(Object o, int i) {
        Class<T> clazz = getInstance(o, i);
        if (clazz == null) return null;
        try {
            // This needs an accessible no-argument constructor; the two caught exceptions yield
            // null.
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * o 的父类第 i 个类型参数的 Class，父类没有声明类型参数时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getInstance(Object o, int i) {
        // Only the direct superclass is examined, so a class two levels below the generic base
        // gets null.
        Type type = o.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // An index i beyond the number of type arguments throws. A type variable or wildcard
            // argument falls through to null.
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[i];
            if (argument instanceof Class) {
                return (Class<T>) argument;
            }
            if (argument instanceof ParameterizedType) {
                // A parameterized argument such as List<String> yields its raw class, List.
                return (Class<T>) ((ParameterizedType) argument).getRawType();
            }
        }
        return null;
    }
}
