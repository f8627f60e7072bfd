/*
 * Shows a dialog with two linked spinners for choosing a province and one of its cities, and
 * writes the choice into a target TextView when the dialog is destroyed. Choosing a province
 * rebuilds the city list, and the first city choice made after the user has touched the city
 * spinner dismisses the dialog. On opening, the target's current text is looked up among all
 * cities to preselect the matching province and city. The map, target view and write-back mode are
 * fields filled only by newInstance.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valnovo.macfamily.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityPickerDialogFragment extends DialogFragment {
    /**
     * Keys are province names; each value is read as a List<String> of that province's cities.
     */
    private Map<String, Object> provinceCityMap;

    private Spinner provinceSpinner, citySpinner;
    private View targetView;
    private Context context;
    ArrayAdapter<String> provinceAdapter, cityAdapter;
    /**
     * Selects the write-back format in onDestroy; values outside 0 to 3 leave the target text
     * untouched.
     */
    int mode;

    // set once the user touches the city spinner, so the initial selection does not dismiss the dialog
    boolean cityTouched = false;

    // city index to apply once the province listener has installed the matching city adapter
    int pendingCityIndex = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Provinces appear in the map's key iteration order, and the spinner positions used below
        // depend on that order.
        List<String> provinceList = new ArrayList<>();
        if (this.provinceCityMap != null) {
            for (String key : this.provinceCityMap.keySet()) {
                provinceList.add(key);
            }
        }

        View view = inflater.inflate(R.layout.pub_second_selected_item, container, false);

        context = getContext();
        provinceAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, provinceList);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner = view.findViewById(R.id.province);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view1, int position, long id) {
                // Each province change rebuilds the city adapter, which resets the city selection
                // to the first entry unless a preselected city index is pending. A missing city
                // list becomes an empty one.
                List<String> cl = (List<String>) provinceCityMap.get(provinceSpinner.getSelectedItem().toString());
                if (cl == null) {
                    cl = new ArrayList<>();
                }
                cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, cl);
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(cityAdapter);
                if (pendingCityIndex >= 0) {
                    citySpinner.setSelection(pendingCityIndex);
                    pendingCityIndex = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner = view.findViewById(R.id.city);
        // Returning false lets the spinner still handle the touch and open its dropdown.
        citySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.city) {
                    cityTouched = true;
                }
                return false;
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections made by code before any touch, including the preselection below, do
                // not close the dialog.
                if (cityTouched) {
                    dismiss();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // targetView must be a TextView. Every city list is scanned, so when a name occurs under
        // several provinces the last match wins; for example, text found at province 1, city 2
        // gives province position 1 and pending city 2.
        String ult = ((TextView) targetView).getText().toString();
        if (!ult.equals("")) {
            for (int i = 0; i < provinceList.size(); i++) {
                List<String> cl = (List<String>) provinceCityMap.get(provinceList.get(i));
                if (cl == null) {
                    cl = new ArrayList<>();
                }

                for (int j = 0; j < cl.size(); j++) {
                    if (ult.equals(cl.get(j))) {
                        provinceSpinner.setSelection(i);
                        // setSelection on the province fires its listener later, which swaps the
                        // city adapter and then reapplies this city index.
                        citySpinner.setSelection(j);
                        pendingCityIndex = j;
                    }
                }
            }
        }

        return view;
    }

    /**
     * With province "P" and city "C", mode 0 writes "P_C", mode 1 writes "PC", mode 2 writes "C"
     * and mode 3 writes "P". Nothing is written when no province is selected, as happens with an
     * empty map.
     */
    @Override
    public void onDestroy() {

        if (provinceSpinner.getSelectedItem() != null) {

            // mode decides how the chosen province and city are written back to the target view
            switch (mode) {
                case 0:
                    ((TextView) targetView).setText(provinceSpinner.getSelectedItem() + "_" + citySpinner.getSelectedItem());
                    break;
                case 1:
                    ((TextView) targetView).setText(provinceSpinner.getSelectedItem() + "" + citySpinner.getSelectedItem());
                    break;
                case 2:
                    ((TextView) targetView).setText((String) citySpinner.getSelectedItem());
                    break;
                case 3:
                    ((TextView) targetView).setText((String) provinceSpinner.getSelectedItem());
                    break;
            }
        }

        super.onDestroy();
    }

    /**
     * This is the only place the map, target view and mode are set; a fragment built any other way
     * leaves them null, yet onCreateView reads targetView unconditionally. STYLE_NO_TITLE hides
     * the dialog title.
     */
    public static CityPickerDialogFragment newInstance(Map<String, Object> provinceCityMap, View targetView, int mode) {
        CityPickerDialogFragment f = new CityPickerDialogFragment();
        f.targetView = targetView;
        f.provinceCityMap = provinceCityMap;
        f.mode = mode;
        f.setStyle(STYLE_NO_TITLE, 0);
        return f;
    }

}
