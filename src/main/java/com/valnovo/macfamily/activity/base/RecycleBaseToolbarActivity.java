/*
 * Activity template that calls the subclass's init right after BaseActivity's onCreate.
 */
package com.valnovo.macfamily.activity.base;

import android.os.Bundle;

/**
 * BaseActivity whose subclasses set up their fields in init, which runs at the start of onCreate
 * before they set their content.
 */
public abstract class RecycleBaseToolbarActivity extends BaseActivity {

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after registration with the application and before anything the subclass does after
        // super.onCreate.
        init();
    }
}
