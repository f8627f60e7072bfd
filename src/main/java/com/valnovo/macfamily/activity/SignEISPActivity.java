/*
 * Summary screen for EISP sign forms: sets its title and inflates its layout through data binding,
 * keeping the binding in a field.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.databinding.ActivitySignEispBinding;

/**
 * EISP签核表单汇总, opened from the pending-sign list; its layout binds no views.
 */
public class SignEISPActivity extends BaseActivity {
    ActivitySignEispBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("EISP签核表单汇总");
        // Inflating with a null parent and attach false, then passing the root to setContentView,
        // makes the binding's root the view the activity shows.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_sign_eisp, null, false, DataBindingUtil.getDefaultComponent());
        setContentView(binding.getRoot());
    }
}
