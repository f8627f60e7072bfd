/*
 * Subclassing TypeToken fixes CardException as the type argument, which Gson reads back through
 * the generic superclass when the token is built.
 */
package com.valnovo.macfamily.activity.fragment;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.bean.CardException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for a single CardException; the owner fragment is not used.
 */
class CardExceptionTypeToken extends TypeToken<CardException> {

    CardExceptionTypeToken(Fragment owner) {
    }
}
