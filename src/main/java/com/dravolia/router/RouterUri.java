/*
 * Marks a method with a path or URI string, empty by default, as on Router's methods; runtime
 * retention lets reflection read it.
 */
package com.dravolia.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterUri {
    /**
     * path路径
     *
     * @return path路径
     */
    String value() default "";
}
