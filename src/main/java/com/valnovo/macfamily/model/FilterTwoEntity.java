package com.valnovo.macfamily.model;

/**
 * An entry of the second filter list (FilterTwoAdapter's item type).
 */
public class FilterTwoEntity {
}
