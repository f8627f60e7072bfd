// Stand-in for android-saripaar's @NotEmpty (com.mobsandgeeks.saripaar.annotation), which Maven
// Central does not serve: the view's text must not be empty (nor equal emptyText, the hint text
// some fields show).
package com.mobsandgeeks.saripaar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotEmpty {
    /** Rules of a view run by ascending sequence; a later one only once the earlier all pass. */
    int sequence() default Integer.MAX_VALUE;

    boolean trim() default false;

    String emptyText() default "";

    /**
     * Text only: this stub lacks saripaar's messageResId.
     */
    String message() default "This field is required";
}
