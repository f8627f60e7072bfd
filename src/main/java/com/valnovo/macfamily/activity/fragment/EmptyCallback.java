/*
 * Request callback that ignores the outcome; the adapter passed to the constructor is not kept,
 * and the success flag and result are both dropped.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class EmptyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

        EmptyCallback(LeaveMessageFragment.LeaveMessageAdapter leaveMessageAdapter) {
        }

        @Override
        public void callback(boolean success, String result, HttpJsonAsyncOptions option) {
        }
    }
