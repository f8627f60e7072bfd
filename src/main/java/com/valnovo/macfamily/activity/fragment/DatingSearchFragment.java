/*
 * Builds a search form for dating members and opens the results screen with the chosen criteria.
 * Tapping a field opens one of two things: a bottom popup with one or two wheels (sex, age,
 * height, monthly income, degree, region), or a multi-choice dialog (marital status, children,
 * house, car). Wheel listeners copy the selected position into index fields, and each popup's
 * confirm button writes a readable label into the field's TextView. The multi-choice dialogs
 * instead write a dash-joined index string straight into the shared DatingMember. search() treats
 * every non-empty label as an active criterion, turns the indexes into values on that same member,
 * serializes it with fastjson and starts DatingSearchListActivity. onCreateView also starts the
 * remote loads for degree, region and four column descriptions, each with a callback built from
 * this fragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingSearchListActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.AdminRegion;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.view.wheel.widget.OnWheelChangedListener;
import com.valnovo.macfamily.ccm.view.wheel.widget.WheelView;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.InputMethodUtil;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.GsonBuilder;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.valnovo.macfamily.util.DisplayUtil;

public class DatingSearchFragment extends NavigableFragment {

    /**
     * Label views double as state: search() skips any criterion whose label is empty, so cancel
     * handlers clear the label as well as the member's field.
     */
    private TextView sexText;
    private TextView ageText;
    private TextView heightText;
    private TextView addressText;
    private TextView searchButton;
    private TextView incomeText;
    /**
     * Position in this array is the value sent for sex: search() maps the label back through
     * indexOf, so "女" gives "0" and "男" gives "1".
     */
    private String[] sexOptions;
    private String[] ageOptions;
    private String[] heightOptions;
    private String[] incomeOptions;
    /**
     * The city wheel's adapter is rebuilt from the chosen province's children every time the
     * province wheel moves.
     */
    WheelView provinceWheel;
    WheelView cityWheel;
    /**
     * Indexed by provinceIndex and cityIndex in the region confirm handler and in search(), so
     * both arrays must cover the current indexes.
     */
    String[] provinceNames;
    String[] cityNames;
    /**
     * Labels for the marital dialog. Position i matches maritalChecked[i] and is the number joined
     * into the member's marital status string.
     */
    List<String> maritalOptionsText = new ArrayList<>();
    List<String> childOptions = new ArrayList<>();
    /**
     * The one criteria object serialized by search(). Dialog confirms and popup cancels write into
     * it directly, and it is only recreated in onCreate, so values stay in place across repeated
     * searches until cancelled.
     */
    DatingMember member;
    /**
     * Only ever set to true after onCreate: once any dialog is confirmed or any criterion is used,
     * later searches proceed even if every label has since been cleared.
     */
    private boolean changed;

    /**
     * Shared by every wheel popup and replaced by showPopup on each tap, so a cancel or confirm
     * handler dismisses the most recently created window, which is the one on screen.
     */
    private PopupWindow popupWindow;
    private WheelView sexWheel;
    /**
     * Kept in step with the sex wheel by its changing listener; the sex cancel handler does not
     * reset it or the wheel.
     */
    private int sexIndex;

    private WheelView ageMinWheel;
    private WheelView heightMinWheel;
    private WheelView incomeMinWheel;
    /**
     * These are wheel positions, not values. Position 0 is 不限 (no limit), and search() turns the
     * other positions into ages, heights or incomes through the option arrays.
     */
    private int minAgeIndex;
    private int minHeightIndex;
    private int minIncomeIndex;
    private WheelView ageMaxWheel;
    private WheelView heightMaxWheel;
    private WheelView incomeMaxWheel;
    private int maxAgeIndex;
    private int maxHeightIndex;
    private int maxIncomeIndex;

    /**
     * The degree wheels' positions index degreeOptions in the degree confirm handler. search()
     * sends the positions themselves as the degree bounds.
     */
    WheelView degreeMinWheel;
    WheelView degreeMaxWheel;
    String[] degreeOptions;
    private int minDegreeIndex;
    private int maxDegreeIndex;

    /**
     * cityIndex is reset to 0 whenever the province changes, so it always points into the
     * cityNames built for the current province.
     */
    private int provinceIndex;
    private int cityIndex;

    /**
     * Starts empty and is only replaced by non-blank search text or by the IME search action; a
     * blank box later keeps the previous keyword.
     */
    private String keyword;
    private EditText searchEdit;
    private TextView maritalText;
    private TextView childrenText;
    private TextView houseText;
    private TextView carText;
    /**
     * provinces is indexed by provinceIndex in the province wheel listener, and each entry's
     * children become the cities list for the city wheel.
     */
    List<TableColumnDesc> columnDescs;
    List<AdminRegion> provinces;
    List<AdminRegion> cities;

    /**
     * Sets the title and builds the option arrays before onCreateView runs, because the wheel
     * adapters there are built from these arrays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("尋找");
        changed = false;
        sexOptions = new String[]{
                "女",
                "男"
        };
        sexIndex = 0; // 默认为第一个

        // Index 0 is 不限 and index i holds age 17+i. The loop runs i from 1 to 82 while index
        // counts 18 to 99, so 1 gives "18" and 82 gives "99".
        ageOptions = new String[83];
        ageOptions[0] = "不限";
        int i = 1;
        for (int index = 18; i < 83; index++) {
            ageOptions[i] = (index + "");
            i++;
        }
        // Index i holds height 144+i centimetres: 1 gives "145" and 41 gives "185".
        heightOptions = new String[42];
        heightOptions[0] = "不限";
        i = 1;
        for (int index = 145; i < 42; index++) {
            heightOptions[i] = (index + "");
            i++;
        }
        // Index i holds income 1000*i: 1 gives "1000" and 10 gives "10000". The step of 1000 is in
        // index, while i still counts by one.
        incomeOptions = new String[11];
        incomeOptions[0] = "不限";
        i = 1;
        for (int index = 1000; i < 11; index += 1000) {
            incomeOptions[i] = (index + "");
            i++;
        }
        minAgeIndex = 0; // 默认为第一个
        maxAgeIndex = 0; // 默认为第一个
        minHeightIndex = 0; // 默认为第一个
        maxHeightIndex = 0; // 默认为第一个
        minDegreeIndex = 0; // 默认为第一个
        maxDegreeIndex = 0; // 默认为第一个
        provinceIndex = 0; // 默认为第一个
        cityIndex = 0; // 默认为第一个
        minIncomeIndex = 0; // 默认為第一個
        maxIncomeIndex = 0; // 默認為第一個
        // Start with empty lists so the wheel listener and loops have something to read before
        // remote data arrives.
        columnDescs = new ArrayList<>();
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        member = new DatingMember();
        keyword = "";
    }

    /**
     * Builds the popup content views once per view creation; the sex, age, height, income, degree
     * and region popups then reuse their content view on every tap, each in a fresh PopupWindow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_dating_search, container,
                false);
        sexText = root.findViewById(R.id.dating_sex);
        ageText = root.findViewById(R.id.dating_age);
        heightText = root.findViewById(R.id.dating_height);
        addressText = root.findViewById(R.id.dating_address);
        degreeText = root.findViewById(R.id.dating_degress);
        searchEdit = root.findViewById(R.id.dating_search);
        incomeText = root.findViewById(R.id.dating_income);
        maritalText = root.findViewById(R.id.dating_marital_status);
        childrenText = root.findViewById(R.id.dating_children);
        houseText = root.findViewById(R.id.dating_house);
        carText = root.findViewById(R.id.dating_car);
        // All four multi-choice dialogs follow one pattern. An option list and a boolean array go
        // to setMultiChoiceItems, which shows the array's checks; the listener keeps the array
        // updated, and the captured ListView lets it uncheck rows the user did not tap.
        carText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("購車情況")
                        .setMultiChoiceItems(carOptions.toArray(new String[]{}), carChecked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Record the tap first so the array matches what the user sees
                                // before the exclusivity rules below adjust it.
                                carChecked[which] = isChecked;

                                // Option 0 acts as a catch-all. Checking it unchecks every other
                                // option, both in the array and on screen.
                                if (which == 0 && isChecked) {
                                    carListView.getCheckedItemPositions();
                                    for (int i = 1; i < carChecked.length; i++) {
                                        carListView.setItemChecked(i, false);
                                        carChecked[i] = false;
                                    }
                                } else {
                                    // Checking any other option unchecks option 0. If every option
                                    // from 1 onward is then checked, the selection collapses to
                                    // option 0 alone: with three options, checking 1 and then 2
                                    // leaves only 0 checked. Unchecking changes only the tapped
                                    // entry.
                                    if (which != 0 && isChecked) {
                                        carListView.setItemChecked(0, false);
                                        carChecked[0] = false;
                                        boolean istrue = true;
                                        for (int i = 1; i < carChecked.length; i++) {
                                            if (!carChecked[i])
                                                istrue = false;
                                        }
                                        if (istrue) {
                                            carListView.setItemChecked(0, true);
                                            carChecked[0] = true;
                                            for (int i = 1; i < carChecked.length; i++) {
                                                carListView.setItemChecked(i, false);
                                                carChecked[i] = false;
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            // Walks the checks in order. name gathers the checked labels through
                            // JsonHelper with a space, and id starts from the first checked index,
                            // with each later one appended as "-" plus its index, e.g. "...-3" for
                            // a later check at 3.
                            public void onClick(DialogInterface dialog, int i) {
                                String id = "";
                                String name = "";
                                if (carChecked == null) return;
                                for (int index = 0; index < carChecked.length; index++) {
                                    if (carChecked[index]) {
                                        name = JsonHelper.appendAll(JsonHelper.newBuilder(name), carOptions.get(index), " ");
                                        if ("".equals(id)) {
                                            id = JsonHelper.concat(id, index);
                                        } else {
                                            id += "-" + index;
                                        }
                                    }

                                }
                                // Marks the form as used even when the result restricts nothing,
                                // so search() will proceed.
                                changed = true;
                                // An id of exactly "0" means only the catch-all was checked, so it
                                // is stored as an empty string; with nothing checked, id is
                                // already empty and is stored as it is.
                                if (!"0".equals(id)) {
                                    member.setCarInfoStr(id);
                                } else {
                                    member.setCarInfoStr("");
                                }

                                carText.setText(name.toString());
                            }
                        }).setNegativeButton("取消", null).create();
                // Captured after create() and before show() so the checkbox listener's
                // setItemChecked calls act on this dialog's list; each open replaces the field.
                carListView = dialog.getListView();
                dialog.show();
            }
        });
        houseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same catch-all rules as the car dialog, applied to houseChecked and
                // houseOptions; the result goes into the member's house info string.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("住房情況")
                        .setMultiChoiceItems(houseOptions.toArray(new String[]{}), houseChecked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Mirror the tap into houseChecked before the option-0 rules run.
                                houseChecked[which] = isChecked;

                                if (which == 0 && isChecked) {
                                    houseListView.getCheckedItemPositions();
                                    for (int i = 1; i < houseChecked.length; i++) {
                                        houseListView.setItemChecked(i, false);
                                        houseChecked[i] = false;
                                    }
                                } else {
                                    // Checking any non-zero housing option drops option 0, and
                                    // checking all of them collapses back to option 0 only.
                                    if (which != 0 && isChecked) {
                                        houseListView.setItemChecked(0, false);
                                        houseChecked[0] = false;
                                        boolean istrue = true;
                                        for (int i = 1; i < houseChecked.length; i++) {
                                            if (!houseChecked[i])
                                                istrue = false;
                                        }
                                        if (istrue) {
                                            houseListView.setItemChecked(0, true);
                                            houseChecked[0] = true;
                                            for (int i = 1; i < houseChecked.length; i++) {
                                                houseListView.setItemChecked(i, false);
                                                houseChecked[i] = false;
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            // Joins the checked housing labels for display and the checked indexes
                            // with "-" for the member.
                            public void onClick(DialogInterface dialog, int i) {
                                String id = "";
                                String name = "";
                                if (houseChecked == null) return;
                                for (int index = 0; index < houseChecked.length; index++) {
                                    if (houseChecked[index]) {
                                        name = JsonHelper.appendAll(JsonHelper.newBuilder(name), houseOptions.get(index), " ");
                                        if ("".equals(id)) {
                                            id = JsonHelper.concat(id, index);
                                        } else {
                                            id += "-" + index;
                                        }
                                    }

                                }
                                changed = true;
                                // A lone catch-all selection is sent as empty, so housing does not
                                // narrow the search.
                                if (!"0".equals(id)) {
                                    member.setHouseInfoStr(id);
                                } else {
                                    member.setHouseInfoStr("");
                                }

                                houseText.setText(name.toString());
                            }
                        }).setNegativeButton("取消", null).create();
                // Capture this dialog's list so the listener above can change its rows.
                houseListView = dialog.getListView();
                dialog.show();
            }
        });
        childrenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same catch-all rules as the car dialog, over childOptions and childChecked;
                // confirming writes the member's child info string.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("有無子女")
                        .setMultiChoiceItems(childOptions.toArray(new String[]{}), childChecked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Mirror the tap into childChecked first.
                                childChecked[which] = isChecked;

                                if (which == 0 && isChecked) {
                                    childListView.getCheckedItemPositions();
                                    for (int i = 1; i < childChecked.length; i++) {
                                        childListView.setItemChecked(i, false);
                                        childChecked[i] = false;
                                    }
                                } else {
                                    // Checking a specific children option clears option 0;
                                    // checking every specific option collapses the selection to
                                    // option 0.
                                    if (which != 0 && isChecked) {
                                        childListView.setItemChecked(0, false);
                                        childChecked[0] = false;
                                        boolean istrue = true;
                                        for (int i = 1; i < childChecked.length; i++) {
                                            if (!childChecked[i])
                                                istrue = false;
                                        }
                                        if (istrue) {
                                            childListView.setItemChecked(0, true);
                                            childChecked[0] = true;
                                            for (int i = 1; i < childChecked.length; i++) {
                                                childListView.setItemChecked(i, false);
                                                childChecked[i] = false;
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            // Builds the children label and the dash-joined index string from
                            // childChecked in option order.
                            public void onClick(DialogInterface dialog, int i) {
                                String id = "";
                                String name = "";
                                if (childChecked == null) return;
                                for (int index = 0; index < childChecked.length; index++) {
                                    if (childChecked[index]) {
                                        name = JsonHelper.appendAll(JsonHelper.newBuilder(name), childOptions.get(index), " ");
                                        if ("".equals(id)) {
                                            id = JsonHelper.concat(id, index);
                                        } else {
                                            id += "-" + index;
                                        }
                                    }

                                }
                                changed = true;
                                // Only the catch-all checked is stored as empty, leaving children
                                // unrestricted.
                                if (!"0".equals(id)) {
                                    member.setChildInfoStr(id);
                                } else {
                                    member.setChildInfoStr("");
                                }

                                childrenText.setText(name.toString());
                            }
                        }).setNegativeButton("取消", null).create();
                // Capture this dialog's list for the listener's setItemChecked calls.
                childListView = dialog.getListView();
                dialog.show();
            }
        });
        maritalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same catch-all rules as the car dialog, over maritalOptionsText and
                // maritalChecked; confirming writes the member's marital status string.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("婚姻狀況")
                        .setMultiChoiceItems(maritalOptionsText.toArray(new String[]{}), maritalChecked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Mirror the tap into maritalChecked first.
                                maritalChecked[which] = isChecked;

                                if (which == 0 && isChecked) {
                                    maritalListView.getCheckedItemPositions();
                                    for (int i = 1; i < maritalChecked.length; i++) {
                                        maritalListView.setItemChecked(i, false);
                                        maritalChecked[i] = false;
                                    }
                                } else {
                                    // Checking a specific marital status clears option 0; checking
                                    // them all collapses back to option 0.
                                    if (which != 0 && isChecked) {
                                        maritalListView.setItemChecked(0, false);
                                        maritalChecked[0] = false;
                                        boolean istrue = true;
                                        for (int i = 1; i < maritalChecked.length; i++) {
                                            if (!maritalChecked[i])
                                                istrue = false;
                                        }
                                        if (istrue) {
                                            maritalListView.setItemChecked(0, true);
                                            maritalChecked[0] = true;
                                            for (int i = 1; i < maritalChecked.length; i++) {
                                                maritalListView.setItemChecked(i, false);
                                                maritalChecked[i] = false;
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            // Builds the marital label and the dash-joined index string from
                            // maritalChecked in option order.
                            public void onClick(DialogInterface dialog, int i) {
                                String id = "";
                                String name = "";
                                if (maritalChecked == null) return;
                                for (int index = 0; index < maritalChecked.length; index++) {
                                    if (maritalChecked[index]) {
                                        name = JsonHelper.appendAll(JsonHelper.newBuilder(name), maritalOptionsText.get(index), " ");
                                        if ("".equals(id)) {
                                            id = JsonHelper.concat(id, index);
                                        } else {
                                            id += "-" + index;
                                        }
                                    }

                                }
                                changed = true;
                                // Only the catch-all checked is stored as empty, leaving marital
                                // status unrestricted.
                                if (!"0".equals(id)) {
                                    member.setMaritalStatusStr(id);
                                } else {
                                    member.setMaritalStatusStr("");
                                }

                                maritalText.setText(name.toString());
                            }
                        }).setNegativeButton("取消", null).create();
                // Capture this dialog's list for the listener's setItemChecked calls.
                maritalListView = dialog.getListView();
                dialog.show();
            }
        });

        // Forces the search text to upper case using Chinese locale rules.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is compared with its upper-cased form. When they differ, the
                // box is rewritten with the trimmed upper-cased text and the cursor moved to the
                // end: typing "a1 " becomes "A1", which drops the trailing space. Text that is
                // already upper case keeps its spaces. The rewrite triggers this method again, but
                // the second pass finds nothing to change.
                String trim = s.toString().trim();
                String to = trim.toUpperCase(Locale.CHINESE);
                if (!trim.equals(to)) {
                    searchEdit.setText(to);
                    searchEdit.setSelection(to.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Lets the keyboard's search key run the search as well as the button.
        searchEdit.setOnEditorActionListener(new DatingSearchFragment.SearchActionListener());

        searchButton = root.findViewById(R.id.member_search_btn);

        //性别选择
        final View sexView = inflater.inflate(R.layout.window_dating_search_sex, null, false);
        sexWheel = sexView.findViewById(R.id.wheel_sex);
        sexWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), sexOptions));
        sexWheel.setVisibleItems(2);
        sexWheel.setCurrentItem(0);
        // Track the wheel position live; confirm reads sexIndex rather than querying the wheel.
        sexWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                sexIndex = newValue;
            }
        });
        TextView cancel = sexView.findViewById(R.id.wheel_cancel);
        TextView title = sexView.findViewById(R.id.wheel_title);
        TextView confirm = sexView.findViewById(R.id.wheel_confirm);
        // Clears both the label and the member's sex. Clearing the label alone would not be
        // enough, because search() skips empty labels and the member would keep the previous sex.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sexText.setText(null);
                member.setSex("");
            }
        });
        // Only the label is set here; search() converts it back into the member's sex value.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sexText.setText(sexOptions[sexIndex]);
            }
        });
        title.setText("性別選擇");
        // showPopup creates a new PopupWindow on each tap, and a new window is not yet showing, so
        // the else branch shows it anchored to the bottom of the root view.
        sexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopup(sexView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        //年齡選擇
        final View ageView = inflater.inflate(R.layout.window_dating_search_age, null, false);
        ageMinWheel = ageView.findViewById(R.id.wheel_age_left);
        ageMinWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), ageOptions));
        ageMinWheel.setVisibleItems(6);
        ageMinWheel.setCurrentItem(0);
        ageMinWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minAgeIndex = newValue;
            }
        });
        ageMaxWheel = ageView.findViewById(R.id.wheel_age_right);
        ageMaxWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), ageOptions));
        ageMaxWheel.setVisibleItems(6);
        ageMaxWheel.setCurrentItem(0);
        ageMaxWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                maxAgeIndex = newValue;
            }
        });
        cancel = ageView.findViewById(R.id.wheel_cancel);
        title = ageView.findViewById(R.id.wheel_title);
        confirm = ageView.findViewById(R.id.wheel_confirm);
        // Resets indexes and wheels to 不限 and writes 0 into both member age bounds, so ages from
        // an earlier search are not reused.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ageText.setText(null);
                minAgeIndex = 0;
                maxAgeIndex = 0;
                ageMinWheel.setCurrentItem(0);
                ageMaxWheel.setCurrentItem(0);
                member.setMinAge(minAgeIndex);//年龄
                member.setMaxAge(maxAgeIndex);//年龄
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One side at 不限 gives an open range: minAgeIndex 8 with maxAgeIndex 0 shows
                // "25歲及以上", and maxAgeIndex 8 alone shows "25歲及以下".
                if (minAgeIndex == 0 || maxAgeIndex == 0) {
                    if (minAgeIndex != 0 && maxAgeIndex == 0) {
                        ageText.setText(ageOptions[minAgeIndex] + "歲及以上");
                    } else if (minAgeIndex == 0 && maxAgeIndex != 0) {
                        ageText.setText(ageOptions[maxAgeIndex] + "歲及以下");
                    } else if (minAgeIndex == 0 && maxAgeIndex == 0) {
                        ageText.setText("不限");
                    }
                } else {
                    // The user may turn the wheels in either order, so the label shows them
                    // smallest first; search() also sends the member's min and max smallest
                    // first.
                    if (minAgeIndex > maxAgeIndex) {
                        // E.g. minAgeIndex 12 with maxAgeIndex 5 shows "22-29歲".
                        ageText.setText(ageOptions[maxAgeIndex] + "-" + ageOptions[minAgeIndex] + "歲");
                    } else if (maxAgeIndex > minAgeIndex) {
                        ageText.setText(ageOptions[minAgeIndex] + "-" + ageOptions[maxAgeIndex] + "歲");
                    } else if (minAgeIndex == maxAgeIndex) {
                        ageText.setText(ageOptions[minAgeIndex] + "歲");
                    }
                }
                popupWindow.dismiss();
            }
        });
        title.setText("年齡選擇");
        ageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fresh-window show as the sex field, with the age content view.
                showPopup(ageView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        //身高選擇
        final View heightView = inflater.inflate(R.layout.window_dating_search_age, null, false);
        heightMinWheel = heightView.findViewById(R.id.wheel_age_left);
        heightMinWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), heightOptions));
        heightMinWheel.setVisibleItems(6);
        heightMinWheel.setCurrentItem(0);
        heightMinWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minHeightIndex = newValue;
            }
        });
        heightMaxWheel = heightView.findViewById(R.id.wheel_age_right);
        heightMaxWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), heightOptions));
        heightMaxWheel.setVisibleItems(6);
        heightMaxWheel.setCurrentItem(0);
        heightMaxWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                maxHeightIndex = newValue;
            }
        });
        cancel = heightView.findViewById(R.id.wheel_cancel);
        title = heightView.findViewById(R.id.wheel_title);
        confirm = heightView.findViewById(R.id.wheel_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to 不限 and sends 0 for both member height bounds.
                popupWindow.dismiss();
                heightText.setText(null);
                minHeightIndex = 0;
                maxHeightIndex = 0;
                heightMinWheel.setCurrentItem(0);
                heightMaxWheel.setCurrentItem(0);
                member.setMinHeight(0f);
                member.setMaxHeight(0f);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // E.g. minHeightIndex 16 alone shows "160釐米及以上"; 16 and 26 in either order show
                // "160-170釐米"; both at 16 show "160釐米".
                if (minHeightIndex == 0 || maxHeightIndex == 0) {
                    if (minHeightIndex != 0 && maxHeightIndex == 0) {
                        heightText.setText(heightOptions[minHeightIndex] + "釐米及以上");
                    } else if (minHeightIndex == 0 && maxHeightIndex != 0) {
                        heightText.setText(heightOptions[maxHeightIndex] + "釐米及以下");
                    } else if (minHeightIndex == 0 && maxHeightIndex == 0) {
                        heightText.setText("不限");
                    }
                } else {
                    if (minHeightIndex > maxHeightIndex) {
                        heightText.setText(heightOptions[maxHeightIndex] + "-" + heightOptions[minHeightIndex] + "釐米");
                    } else if (maxHeightIndex > minHeightIndex) {
                        heightText.setText(heightOptions[minHeightIndex] + "-" + heightOptions[maxHeightIndex] + "釐米");
                    } else if (minHeightIndex == maxHeightIndex) {
                        heightText.setText(heightOptions[minHeightIndex] + "釐米");
                    }
                }
                popupWindow.dismiss();
            }
        });
        title.setText("身高選擇");
        heightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(heightView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        //收入範圍
        final View incomeView = inflater.inflate(R.layout.window_dating_search_age, null, false);
        incomeMinWheel = incomeView.findViewById(R.id.wheel_age_left);
        incomeMinWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), incomeOptions));
        incomeMinWheel.setVisibleItems(6);
        incomeMinWheel.setCurrentItem(0);
        incomeMinWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minIncomeIndex = newValue;
            }
        });
        incomeMaxWheel = incomeView.findViewById(R.id.wheel_age_right);
        incomeMaxWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), incomeOptions));
        incomeMaxWheel.setVisibleItems(6);
        incomeMaxWheel.setCurrentItem(0);
        incomeMaxWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                maxIncomeIndex = newValue;
            }
        });
        cancel = incomeView.findViewById(R.id.wheel_cancel);
        title = incomeView.findViewById(R.id.wheel_title);
        confirm = incomeView.findViewById(R.id.wheel_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to 不限 and clears both income bounds on the member to empty strings.
                popupWindow.dismiss();
                incomeText.setText(null);
                minIncomeIndex = 0;
                maxIncomeIndex = 0;
                incomeMinWheel.setCurrentItem(0);
                incomeMaxWheel.setCurrentItem(0);
                member.setMinIncomeRange("");
                member.setMaxIncomeRange("");
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // E.g. minIncomeIndex 3 with maxIncomeIndex 2 shows "2000-3000元", and
                // minIncomeIndex 3 alone shows "3000元及以上".
                if (minIncomeIndex == 0 || maxIncomeIndex == 0) {
                    if (minIncomeIndex != 0 && maxIncomeIndex == 0) {
                        incomeText.setText(incomeOptions[minIncomeIndex] + "元及以上");
                    } else if (minIncomeIndex == 0 && maxIncomeIndex != 0) {
                        incomeText.setText(incomeOptions[maxIncomeIndex] + "元及以下");
                    } else if (minIncomeIndex == 0 && maxIncomeIndex == 0) {
                        incomeText.setText("不限");
                    }
                } else {
                    if (minIncomeIndex > maxIncomeIndex) {
                        incomeText.setText(incomeOptions[maxIncomeIndex] + "-" + incomeOptions[minIncomeIndex] + "元");
                    } else if (maxIncomeIndex > minIncomeIndex) {
                        incomeText.setText(incomeOptions[minIncomeIndex] + "-" + incomeOptions[maxIncomeIndex] + "元");
                    } else if (minIncomeIndex == maxIncomeIndex) {
                        incomeText.setText(incomeOptions[minIncomeIndex] + "元");
                    }
                }
                popupWindow.dismiss();

            }
        });
        title.setText("月收入選擇");
        incomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(incomeView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        //学历选择
        final View degreeView = inflater.inflate(R.layout.window_dating_search_age, null, false);
        degreeMinWheel = degreeView.findViewById(R.id.wheel_age_left);
        degreeMinWheel.setVisibleItems(5);
        degreeMinWheel.setCurrentItem(0);
        degreeMinWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minDegreeIndex = newValue;
            }
        });
        degreeMaxWheel = degreeView.findViewById(R.id.wheel_age_right);
        degreeMaxWheel.setVisibleItems(5);
        degreeMaxWheel.setCurrentItem(0);
        degreeMaxWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                maxDegreeIndex = newValue;
            }
        });
        cancel = degreeView.findViewById(R.id.wheel_cancel);
        title = degreeView.findViewById(R.id.wheel_title);
        confirm = degreeView.findViewById(R.id.wheel_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to 不限 and clears both degree bounds on the member to empty strings.
                popupWindow.dismiss();
                degreeText.setText(null);
                minDegreeIndex = 0;
                maxDegreeIndex = 0;
                degreeMinWheel.setCurrentItem(0);
                degreeMaxWheel.setCurrentItem(0);
                member.setMinDegress("");
                member.setMaxDegress("");
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same range labelling as age, without a unit; both wheels at 0 show 不限.
                if (minDegreeIndex == 0 || maxDegreeIndex == 0) {
                    if (minDegreeIndex != 0 && maxDegreeIndex == 0) {
                        degreeText.setText(degreeOptions[minDegreeIndex] + "及以上");
                    } else if (minDegreeIndex == 0 && maxDegreeIndex != 0) {
                        degreeText.setText(degreeOptions[maxDegreeIndex] + "及以下");
                    } else if (minDegreeIndex == 0 && maxDegreeIndex == 0) {
                        degreeText.setText("不限");
                    }
                } else {
                    if (minDegreeIndex > maxDegreeIndex) {
                        degreeText.setText(degreeOptions[maxDegreeIndex] + "-" + degreeOptions[minDegreeIndex]);
                    } else if (maxDegreeIndex > minDegreeIndex) {
                        degreeText.setText(degreeOptions[minDegreeIndex] + "-" + degreeOptions[maxDegreeIndex]);
                    } else if (minDegreeIndex == maxDegreeIndex) {
                        degreeText.setText(degreeOptions[minDegreeIndex]);
                    }
                }
                popupWindow.dismiss();

            }
        });
        title.setText("學歷選擇");
        degreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(degreeView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        //地域
        final View regionView = inflater.inflate(R.layout.window_dating_search_age, null, false);
        provinceWheel = regionView.findViewById(R.id.wheel_age_left);
        provinceWheel.setVisibleItems(6);
        provinceWheel.setCurrentItem(0);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilds cityNames and the city wheel adapter from the chosen province's
                // children. Resetting cityIndex and the city wheel to 0 keeps cityNames[cityIndex]
                // within the new, possibly shorter, list.
                provinceIndex = newValue;
                cityIndex = 0;
                cities = new ArrayList<>();
                // 获得所选省份下属的城市
                cities = provinces.get(provinceIndex).getChildren();
                cityNames = new String[cities.size()];
                for (int i = 0; i < cities.size(); i++) {
                    cityNames[i] = cities.get(i).getAreaName();
                }

                cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cityNames));
                cityWheel.setCurrentItem(0);
            }
        });
        cityWheel = regionView.findViewById(R.id.wheel_age_right);
        cityWheel.setVisibleItems(6);
        cityWheel.setCurrentItem(0);
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cityIndex = newValue;
            }
        });
        cancel = regionView.findViewById(R.id.wheel_cancel);
        title = regionView.findViewById(R.id.wheel_title);
        confirm = regionView.findViewById(R.id.wheel_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both wheels to the first entry and clears the member's province and city.
                popupWindow.dismiss();
                addressText.setText(null);
                provinceIndex = 0;
                cityIndex = 0;
                provinceWheel.setCurrentItem(0);
                cityWheel.setCurrentItem(0);
                member.setHomeProvince("");
                member.setHomeCity("");
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Needs provinceNames and cityNames from RegionWheelCallback; before the region
                // data loads nothing is shown.
                if (provinceNames == null || cityNames == null) return;
                // The label joins province and city with no separator. search() never parses it
                // and looks the names up again by index.
                addressText.setText(provinceNames[provinceIndex] + cityNames[cityIndex]);
            }
        });
        title.setText("籍貫選擇");
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(regionView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
            }
        });
        // Same search() as the keyboard's search action.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // 初始化
        HttpJsonAsyncOptions options;
        // Requests the degree column descriptions by POST with the table and column names and the
        // user's token; the callback is given this fragment.
        String url = Urls.queryColumnDescDegress.getValue();
        String jsontoken = AppUtil2.getToken(getActivity());
        HashMap keyMap = JsonHelper.mapOf("tableName", "FF_DATING_MEMBER", "columnName", "DEGRESS");
        options = new HttpJsonAsyncOptions(false, null, false,
                RequestType.POST, url, keyMap, jsontoken,
                new TableColumnTypesCallback(this));
        HttpJsonTask.launch(getActivity(), options);

        // Requests the two-level administrative regions by POST with no parameters and the same
        // token.
        url = Urls.queryAdminRegionTwo.getValue();
        jsontoken = AppUtil2.getToken(getActivity());
        options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST,
                url, null, jsontoken, new RegionWheelCallback(this));
        HttpJsonTask.launch(getActivity(), options);

        // Requests the marital, children, house and car column descriptions through MiscUtils,
        // each with its own callback holding this fragment.
        MiscUtils.queryColumnDesc(getContext(), "FF_DATING_MEMBER", "MARITAL_STATUS", new MaritalStatusCallback(this));
        MiscUtils.queryColumnDesc(getContext(), "FF_DATING_MEMBER", "CHILD_INFO", new OptionsLoadCallback(this));
        MiscUtils.queryColumnDesc(getContext(), "FF_DATING_MEMBER", "HOUSE_INFO", new HouseOptionsCallback2(this));
        MiscUtils.queryColumnDesc(getContext(), "FF_DATING_MEMBER", "CAR_INFO", new CarInfoListCallback(this));
        return root;
    }

    /**
     * Only builds and styles the window; callers show it at the bottom of the screen. Each call
     * replaces popupWindow.
     */
    public void showPopup(View contentView) {
        int[] screenWidthHeigitht = DisplayUtil.getScreenSize(getActivity());
        // Integer fifth of the screen height, doubled below: a 1920-pixel-tall screen gives 384
        // and a 768-pixel popup at full width.
        int height = screenWidthHeigitht[1] / 5;
        int width = screenWidthHeigitht[0];

        popupWindow = new PopupWindow(contentView);
        popupWindow.setHeight(height * 2);
        popupWindow.setWidth(width);

        // Focusable and outside-touchable together let the popup take input and close when the
        // user taps outside it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(0);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.dialog_bg));
    }

    /** The smaller of two wheel indexes when both are set; an unset side (0, 不限) keeps its own. */
    private static int lowIndex(int min, int max) {
        // lowIndex(12, 5) is 5 and lowIndex(12, 0) is 12; search() only calls this when min is not
        // 0.
        return min != 0 && max != 0 ? Math.min(min, max) : min;
    }

    /** The larger of two wheel indexes when both are set; an unset side (0, 不限) keeps its own. */
    private static int highIndex(int min, int max) {
        // highIndex(12, 5) is 12 and highIndex(0, 5) is 5; search() only calls this when max is
        // not 0.
        return min != 0 && max != 0 ? Math.max(min, max) : max;
    }

    /**
     * Each non-empty label adds its criterion to member and marks the form as used. Wheel
     * positions become values, so the member ends up holding real ages, heights and incomes, but
     * degree positions. If nothing has ever been chosen, a toast is shown instead of opening the
     * results.
     */
    public void search() {
        String dating_search = JsonHelper.textOf(searchEdit);
        String keywordType = "";
        // Non-blank search text becomes the keyword and counts as a criterion on its own.
        if (!(dating_search == null || "".equals(searchEdit.getText().toString().trim()))) {
            keyword = JsonHelper.textOf(searchEdit);
            changed = true;
        }

        if (!(sexText.getText().toString() == null || JsonHelper.textEquals(sexText, ""))) {
            // The label is one of sexOptions, so its position gives the sex value, e.g. "男" sends
            // "1".
            member.setSex(Arrays.asList(sexOptions).indexOf(sexText.getText().toString()) + "");
            changed = true;
        }
        // A 0 index sends 0 as an open bound. Otherwise lowIndex and highIndex put the smaller
        // value first: minAgeIndex 12 with maxAgeIndex 5 sends min 22 and max 29, while
        // minAgeIndex 8 alone sends min 25 and max 0.
        if (!(ageText.getText().toString() == null || JsonHelper.textEquals(ageText, ""))) {
            changed = true;
            if (minAgeIndex == 0) {
                member.setMinAge(minAgeIndex);//年龄
            } else {
                member.setMinAge(Integer.valueOf(ageOptions[lowIndex(minAgeIndex, maxAgeIndex)].toString()));
            }
            if (maxAgeIndex == 0) {
                member.setMaxAge(maxAgeIndex);
            } else {
                member.setMaxAge(Integer.valueOf(ageOptions[highIndex(minAgeIndex, maxAgeIndex)].toString()));
            }
        }
        // Same ordering as age, in float centimetres, with 0f for an open side: indexes 26 and 16
        // send 160 and 170.
        if (!(heightText.getText().toString() == null || JsonHelper.textEquals(heightText, ""))) {
            changed = true;
            if (minHeightIndex == 0) {
                member.setMinHeight(Float.valueOf(0));
            } else {
                member.setMinHeight(Float.valueOf(heightOptions[lowIndex(minHeightIndex, maxHeightIndex)].toString()));
            }
            if (maxHeightIndex == 0) {
                member.setMaxHeight(Float.valueOf(0));
            } else {
                member.setMaxHeight(Float.valueOf(heightOptions[highIndex(minHeightIndex, maxHeightIndex)].toString()));
            }
        }
        // Sends the wheel positions as strings rather than labels, smaller first: 3 and 1 send "1"
        // and "3"; 0 stays "0" for 不限.
        if (!(degreeText.getText().toString() == null || JsonHelper.textEquals(degreeText, ""))) {
            changed = true;
            member.setMinDegress(lowIndex(minDegreeIndex, maxDegreeIndex) + "");
            member.setMaxDegress(highIndex(minDegreeIndex, maxDegreeIndex) + "");
        }
        // Same ordering as age, but as strings: an open side sends "0", and indexes 2 and 3 send
        // "2000" and "3000".
        if (!(incomeText.getText().toString() == null || JsonHelper.textEquals(incomeText, ""))) {
            changed = true;
            if (minIncomeIndex == 0) {
                member.setMinIncomeRange(minIncomeIndex + "");
            } else {
                member.setMinIncomeRange(incomeOptions[lowIndex(minIncomeIndex, maxIncomeIndex)].toString());
            }
            if (maxIncomeIndex == 0) {
                member.setMaxIncomeRange(maxIncomeIndex + "");
            } else {
                member.setMaxIncomeRange(incomeOptions[highIndex(minIncomeIndex, maxIncomeIndex)].toString());
            }
        }
        // Names are read by the current indexes, which the province listener keeps consistent with
        // cityNames.
        if (!(addressText.getText().toString() == null || JsonHelper.textEquals(addressText, ""))) {
            changed = true;
            member.setHomeProvince(provinceNames[provinceIndex]);
            member.setHomeCity(cityNames[cityIndex]);
        }
        if (changed) {
            new GsonBuilder().setDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss").create();
            // fastjson serializes the whole member, including the dialog strings written earlier
            // and anything left over from earlier searches.
            String jsonStr = JSON.toJSONString(member);

            Intent intent = new Intent(getActivity(),
                    DatingSearchListActivity.class);
            // keyword is initialized to "" and only replaced with non-null text, so the empty
            // keywordType is a fallback that keeps the extra non-null.
            intent.putExtra(
                    "com.valnovo.macfamily.activity.fragment.DatingSearchListFragment.keyword",
                    keyword != null ? keyword : keywordType);
            intent.putExtra("jsonStr", jsonStr);

            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "請選擇查詢條件！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reacts only to the IME search action. A blank keyword still consumes the action without
     * searching, and other actions return false so the editor's default handling runs.
     */
    private class SearchActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A null text result is stored as an empty keyword, which skips the search.
                keyword = JsonHelper.textOf(searchEdit) != null ? JsonHelper.textOf(searchEdit) : "";
                if (!"".equals(keyword)) {
                    // Hide the keyboard before starting the results screen.
                    InputMethodUtil.getInstance(getActivity()).hideKeyboard();
                    search();
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Each ListView field holds the list of the most recently created dialog of that kind, so
     * setItemChecked reaches the dialog on screen.
     */
    private ListView maritalListView = null;
    /**
     * Check state per option, handed to setMultiChoiceItems so a reopened dialog shows the earlier
     * choices. Its length must match the option list, since both are indexed together.
     */
    boolean[] maritalChecked;
    private ListView childListView = null;
    boolean[] childChecked;

    private MiscUtils dictionaryHelper = new MiscUtils(getActivity());
    private ListView houseListView = null;
    private ListView carListView = null;
    Map<String, Object> requestParams = new HashMap<>();
    /**
     * Option labels for the house and car dialogs. Position 0 is the catch-all in each dialog's
     * check rules.
     */
    List<String> houseOptions = new ArrayList<>();
    List<String> carOptions = new ArrayList<>();
    boolean[] houseChecked;
    boolean[] carChecked;

    /**
     * Assigned in onCreateView and used by the degree popup handlers and search().
     */
    private TextView degreeText;
}
