/*
 * Declares an empty interface with no methods for implementers.
 */
package com.valnovo.macfamily.adapter;

public interface AdapterMarkerInterface {

}
