package com.valnovo.macfamily.activity.fragment;

import android.widget.Toast;

import com.valnovo.macfamily.util.LanguageTranslator;

class ToastMessageListener implements LanguageTranslator.TextCallback
{
    final UserLoginFragment owner;

    ToastMessageListener(UserLoginFragment paramUserLoginFragment)
    {
        this.owner = paramUserLoginFragment;
    }

    @Override
    public void onText(String paramString)
    {
        Toast.makeText(this.owner.getContext(), paramString, Toast.LENGTH_SHORT).show();
    }
}
