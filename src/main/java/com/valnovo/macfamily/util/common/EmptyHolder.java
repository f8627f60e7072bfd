/*
 * Defines an empty public class that declares no fields or methods.
 */
package com.valnovo.macfamily.util.common;

public class EmptyHolder {
}
