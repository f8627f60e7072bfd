/*
 * Passes the text of a successful reply to MenuNavigator.openSalary, posted through owner.handler
 * so it runs on that handler's thread; failures do nothing.
 */
package com.valnovo.macfamily.util;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class ShowMessageCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MenuNavigator owner;
    ShowMessageCallback(MenuNavigator owner){
        this.owner = owner;
    }
    @Override
    public void callback(boolean result, final String message, final HttpJsonAsyncOptions asyncOptions) {
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                // result is read inside the Runnable, so it must stay effectively final.
                if(result) {
                    MenuNavigator.openSalary(owner.context,message);
                }
            }
        });

    }
}
