package com.valnovo.macfamily.bean;

import java.io.Serializable;

/**
 * One value of a goods attribute (see GroupAttribute).
 */
public class GroupAttributeValue implements Serializable {
}
