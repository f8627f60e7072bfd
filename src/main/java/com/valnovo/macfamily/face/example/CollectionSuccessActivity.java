/*
 * Confirmation screen of the information collection that sets its title and layout and closes when
 * its button is tapped. The code here reads no intent extras.
 */
package com.valnovo.macfamily.face.example;

import android.os.Bundle;
import android.view.View;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;

/**
 * Shown once the identity check of the information collection has passed (extras userId and
 * phone); its button closes it.
 */
public class CollectionSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("信息采集");
        setContentView(R.layout.activity_collection_success);
        findViewById(R.id.collection_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is returned to the caller, so the previous screen gets no result from
                // this one.
                finish();
            }
        });
    }
}
