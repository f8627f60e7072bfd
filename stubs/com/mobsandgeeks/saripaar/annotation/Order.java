// Stand-in for android-saripaar's @Order (com.mobsandgeeks.saripaar.annotation), which Maven
// Central does not serve: annotated fields are validated by ascending order.
package com.mobsandgeeks.saripaar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Order {
    int value();
}
