// Stand-in for FilePicker's FilePickerActivity (droidninja.filepicker), which Maven Central does
// not serve: shows the photos (PhotoPickerFragment) or the documents on the device, lets the user
// tick up to the maximum count, and on "完成" returns the paths under
// FilePickerConst.KEY_SELECTED_PHOTOS with the caller's tag.
package droidninja.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import droidninja.filepicker.fragments.PhotoPickerFragment;

public class FilePickerActivity extends AppCompatActivity implements PhotoPickerFragment.PhotoPickerFragmentListener {

    private static final String[] DOC_TYPES = {"doc", "docx", "pdf", "ppt", "pptx", "txt", "xls", "xlsx"};

    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(FilePickerConst.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        maxCount = intent.getIntExtra(FilePickerConst.EXTRA_MAX_COUNT, 9);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putStringArrayListExtra(FilePickerConst.KEY_SELECTED_PHOTOS, selectedPaths);
                result.putExtra(FilePickerConst.KEY_TAG, getIntent().getStringExtra(FilePickerConst.KEY_TAG));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        if (intent.getIntExtra(FilePickerConst.EXTRA_PICKER_TYPE, FilePickerConst.PICKER_PHOTO) == FilePickerConst.PICKER_DOC) {
            showDocuments(container);
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), PhotoPickerFragment.newInstance(selectedPaths))
                    .commit();
        }
    }

    /** Ticks or unticks a path; false when the maximum is already ticked. */
    public boolean toggle(String path) {
        if (selectedPaths.remove(path)) {
            return true;
        }
        if (selectedPaths.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
            return false;
        }
        selectedPaths.add(path);
        return true;
    }

    private void showDocuments(FrameLayout container) {
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        container.addView(list);
        final List<String> docs = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!toggle(docs.get(position))) {
                    list.setItemChecked(position, false);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = new ArrayList<>();
                findDocuments(Environment.getExternalStorageDirectory(), found, 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        docs.addAll(found);
                        for (String path : found) {
                            adapter.add(new File(path).getName());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Documents are found by walking the storage root, unlike FilePicker, which asks MediaStore.
     * The walk skips folders whose names start with a dot and goes at most five folders below the
     * root: the root is depth 0, and a folder at depth 6 gives null files. It keeps files whose
     * lower-cased names end in one of DOC_TYPES.
     */
    private static void findDocuments(File dir, List<String> found, int depth) {
        File[] files = dir == null || depth > 5 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    findDocuments(file, found, depth + 1);
                }
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String type : DOC_TYPES) {
                if (name.endsWith("." + type)) {
                    found.add(file.getAbsolutePath());
                    break;
                }
            }
        }
    }
}
