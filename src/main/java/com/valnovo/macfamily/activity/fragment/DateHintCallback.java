/*
 * Receives translated text from LanguageTranslator and sets it as the hint of the date_in field,
 * which it looks up in the owning PasswordFragment's rootView each time text arrives.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

class DateHintCallback implements LanguageTranslator.TextCallback {
     final PasswordFragment owner;
     @Override
     public void onText(String translationResult) {
          EditText editIn = (EditText) owner.rootView.findViewById(R.id.date_in);
          editIn.setHint(translationResult);
     }
     DateHintCallback(PasswordFragment fragment) {
          super();
          owner = fragment;
     }
}
