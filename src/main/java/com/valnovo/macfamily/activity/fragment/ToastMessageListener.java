/*
 * Shows the text handed back by a LanguageTranslator as a short toast on the login fragment's
 * context.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.util.LanguageTranslator;

class ToastMessageListener implements LanguageTranslator.TextCallback
{
    final UserLoginFragment owner;

    ToastMessageListener(UserLoginFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onText(String text)
    {
        Toast.makeText(this.owner.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
