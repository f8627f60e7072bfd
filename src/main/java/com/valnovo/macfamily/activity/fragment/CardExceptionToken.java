package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.CardException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson TypeToken for CardException; the owner argument is ignored.
 */
class CardExceptionToken extends TypeToken<CardException> {
    CardExceptionToken(CardExceptionApplyBFragment owner) {
    }
}
