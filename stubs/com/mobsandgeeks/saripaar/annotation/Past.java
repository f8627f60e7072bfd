// Stand-in for android-saripaar's @Past (com.mobsandgeeks.saripaar.annotation), which Maven
// Central does not serve: the view's text must be a date in dateFormat before now.
package com.mobsandgeeks.saripaar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Past {
    int sequence() default Integer.MAX_VALUE;

    String dateFormat();

    /**
     * Text only: this stub lacks saripaar's messageResId.
     */
    String message() default "Date should be in the past";
}
