// Stand-in for android-saripaar's @Length (com.mobsandgeeks.saripaar.annotation), which Maven
// Central does not serve: the length of the view's text must lie between min and max.
package com.mobsandgeeks.saripaar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Length {
    int sequence() default Integer.MAX_VALUE;

    int min() default Integer.MIN_VALUE;

    int max() default Integer.MAX_VALUE;

    /**
     * Text only: this stub lacks saripaar's messageResId.
     */
    String message() default "Invalid length";
}
