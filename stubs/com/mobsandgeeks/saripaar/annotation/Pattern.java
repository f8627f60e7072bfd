// Stand-in for android-saripaar's @Pattern (com.mobsandgeeks.saripaar.annotation), which Maven
// Central does not serve: the whole of the view's text must match regex.
package com.mobsandgeeks.saripaar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Pattern {
    int sequence() default Integer.MAX_VALUE;

    String regex();

    boolean caseSensitive() default true;

    /**
     * Text only: this stub lacks saripaar's messageResId.
     */
    String message() default "Does not match the pattern";
}
