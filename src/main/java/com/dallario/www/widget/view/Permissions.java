/*
 * Method annotation kept at runtime that carries a string array in value, readable through
 * reflection.
 */
package com.dallario.www.widget.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Permissions {
    String[] value();
}
