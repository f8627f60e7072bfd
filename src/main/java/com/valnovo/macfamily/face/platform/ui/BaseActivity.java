/*
 * Registers each screen with ExampleApplication after the superclass onCreate has run, and
 * unregisters it in onDestroy before the superclass call, so a screen stays registered until it is
 * destroyed.
 */
package com.valnovo.macfamily.face.platform.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valnovo.macfamily.face.example.ExampleApplication;

/**
 * Base of the face screens: registers each open screen by simple name so it can be closed later.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExampleApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ExampleApplication.removeActivity(this);
        super.onDestroy();
    }
}
