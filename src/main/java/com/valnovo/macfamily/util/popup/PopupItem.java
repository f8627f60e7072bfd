/*
 * Empty element type of PopupView's button array.
 */
package com.valnovo.macfamily.util.popup;

public class PopupItem
{
}
