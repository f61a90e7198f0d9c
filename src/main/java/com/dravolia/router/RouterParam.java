/*
 * Marks a method parameter with a string value, empty by default; runtime retention lets
 * reflection read it.
 */
package com.dravolia.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterParam {
    /**
     * 参数
     *
     * @return 参数
     */
    String value() default "";
}
