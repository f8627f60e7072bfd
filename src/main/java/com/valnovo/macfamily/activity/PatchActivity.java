/*
 * Inflates the patch layout through view binding and wires its dispatchBug button. Tapping the
 * button asks fastjson to parse the text 123 as a JSON object; 123 is a number, not an object, so
 * the parse fails with an exception instead of returning one.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.databinding.PatchBinding;

public class PatchActivity extends AppCompatActivity {

    private PatchBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PatchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.dispatchBug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSON.parseObject("123");
            }
        });
    }
}
