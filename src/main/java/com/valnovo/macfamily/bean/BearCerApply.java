/*
 * Declares an empty class with no fields, methods or superclass besides Object, so instances carry
 * no state.
 */
package com.valnovo.macfamily.bean;

public class BearCerApply {
}
