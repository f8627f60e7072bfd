/*
 * Shows the translator's languages in a list and tracks the picked type in the adapter's
 * selectedType. Confirming saves that type, puts it in the static LanguageTranslator.language,
 * asks for its word list, returns RESULT_OK and closes. onResume sends the title and button text
 * for translation in one batch.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.LanguageListAdapter;
import com.valnovo.macfamily.databinding.ChoiceLanguageBinding;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.LanguageTranslator;

/**
 * Lists the languages of LanguageTranslator; the confirmed one is saved as the app language and its
 * word list is fetched.
 */
public class ChoiceLanguageActivity extends AppCompatActivity {

    ChoiceLanguageBinding binding;
    private LanguageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChoiceLanguageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtil2.applyActionBarStatus(this, getSupportActionBar());
        // LanguageTranslator.of is called before the static languages and language are read here;
        // the returned translator is not kept.
        LanguageTranslator.of(this);

        adapter = new LanguageListAdapter(LanguageTranslator.languages, LanguageTranslator.language, this);
        adapter.setListener(new LanguageListAdapter.OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(int position) {
                // Negative positions are ignored before the list is indexed.
                if (position < 0) {
                    return;
                }
                // Each language entry is a JSONObject, and its "type" string identifies it.
                String type = ((JSONObject) LanguageTranslator.languages.get(position)).getString("type");
                // Picking the type that is already selected changes nothing and causes no redraw.
                if (!type.equals(adapter.selectedType)) {
                    adapter.selectedType = type;
                    // the radio buttons of the other rows follow on the next pass
                    binding.list.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);

        binding.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageTranslator translator = LanguageTranslator.of(ChoiceLanguageActivity.this);
                // The chosen type is both saved and put in the static field before the word list
                // is fetched.
                translator.saveLanguage(adapter.selectedType);
                LanguageTranslator.language = adapter.selectedType;
                translator.fetchLanguageList();
                // RESULT_OK tells the caller that a language was confirmed.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LanguageTranslator.of(this);
        // Both texts are queued and sent in one flush. The title's result goes to
        // LanguageTitleListener and the button's result to binding.sure.
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("选择语言", new LanguageTitleListener(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("确定", binding.sure));
        batch.flush();
    }
}
