/*
 * Shows and edits an application for a women workers' rest room bed, where area, room and bed are
 * picked through cascading dialogs. initData reads an existing RoomApplyInfo from the arguments,
 * where null means a new form. It enables the options menu for new forms and for loaded ones in
 * state "0" or "X". initViews sends requests for personal info, sign requirements and area-type
 * descriptions, each answered by a callback given this fragment, and for a loaded form with an
 * area it also asks for that area's rooms. Picking an area clears the room and bed and queries
 * rooms, picking a room clears the bed and queries beds, and each pick sets applyState to "1".
 * buildApplyInfo assembles a record from the employee, the loaded application and the three
 * fields, which canSubmit and refreshForm compare with the loaded record.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import text.JsonHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.RoomApplyInfo;
import com.valnovo.macfamily.bean.SpecialWomanBed;
import com.valnovo.macfamily.bean.SpecialWomanRoom;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WomenPartyDetailFragment extends BaseContextFragment {
    Employee employee;
    /**
     * applyInfo is the application loaded from the arguments. When it is null, the screen is
     * treated as a new form throughout.
     */
    RoomApplyInfo applyInfo;
    /**
     * roomList must stay index-aligned with roomNames, because pickRoom uses the dialog index
     * chosen from roomNames to read roomList.
     */
    List<SpecialWomanRoom> roomList;
    List<SpecialWomanBed> bedList;
    List<TableColumnDesc> columnDescs;
    /**
     * areaTypes holds the shown descriptions, not the codes. areaTypeValue turns a picked
     * description back into a code.
     */
    List<String> areaTypes;
    List<String> roomNames;
    List<String> bedNames;
    /**
     * applyState is "1" after any pick or after a detected change, and null after refreshMenuTitle
     * or when refreshForm finds no change.
     */
    private String applyState;
    private MenuItem editMenuItem;
    boolean submitted;

    @Bind(R.id.detail_yonghu)
    TextView mCreater;
    @Bind(R.id.detail_fundno)
    TextView mFundDept;
    @Bind(R.id.detail_shoujihao)
    TextView mPhone;
    @Bind(R.id.detail_areatype)
    TextView mAreaType;
    @Bind(R.id.detail_roomname)
    TextView mRoomName;
    @Bind(R.id.detail_bedno)
    TextView mBedNo;

    /**
     * Puts the three fields back to empty for a new form, or to the stored values for a loaded
     * one. It then titles the menu item "取消" and clears applyState.
     */
    public void refreshMenuTitle() {
        if (applyInfo == null) {
            // a new form goes back to empty
            mAreaType.setText("");
            mRoomName.setText("");
            mBedNo.setText("");
        }
        if (applyInfo != null) {
            applyInfo.getFormNo();
            // back to the stored area
            mAreaType.setText(areaTypeDesc(applyInfo.getAreaType()));
            mRoomName.setText(applyInfo.getRoomName());
            mBedNo.setText(applyInfo.getBedNo());
        }
        if (getEditMenuItem() != null) {
            getEditMenuItem().setTitle("取消");
        }
        applyState = null;
    }

    public boolean canSubmit() {
        if (applyInfo != null) {
            // For a loaded form, submitting is allowed only when the rebuilt record differs from
            // the loaded one under RoomApplyInfo.equals.
            return !buildApplyInfo().equals(applyInfo);
        }
        if ("1".equals(null) && "1".equals(null) && "1".equals(null) && "1".equals(applyState)) {
            return true;
        }
        return false;
    }

    private RoomApplyInfo buildApplyInfo() {
        // This local record shadows the field. Below, this.applyInfo is the loaded record and
        // applyInfo is the new one.
        RoomApplyInfo applyInfo = new RoomApplyInfo();
        if (employee != null) {
            applyInfo.setApplyNo(employee.getEmpNo());
            applyInfo.setEmpNo(employee.getEmpNo());
            applyInfo.setOwnerDept(employee.getOwnerDept());
            // Age is the difference of calendar years only, so someone whose birthday is still
            // ahead this year is counted one year older.
            applyInfo.setAge(Long.parseLong(String.valueOf((new Date().getYear() - employee.getDatBir().getYear()))));
        }
        if (this.applyInfo != null) {
            applyInfo.setFormNo(this.applyInfo.getFormNo());
            applyInfo.setSpecialWroomApplyHId(this.applyInfo.getSpecialWroomApplyHId());
            // the form picks area, room and bed; file and dates stay as loaded
            applyInfo.setApplyFile(this.applyInfo.getApplyFile());
            applyInfo.setSpecialBeginDate(this.applyInfo.getSpecialBeginDate());
            applyInfo.setSpecialEndDate(this.applyInfo.getSpecialEndDate());
        }
        // The shown description is mapped back to its code. Empty or unknown text gives null,
        // unless some description matches it.
        applyInfo.setAreaType(areaTypeValue(mAreaType.getText().toString()));
        applyInfo.setRoomName(textOrNull(mRoomName));
        applyInfo.setBedNo(textOrNull(mBedNo));
        return applyInfo;
    }

    /** The area code of a shown area description, or null. */
    private String areaTypeValue(String desc) {
        // Scans the descriptions in order, and the first equal one wins. With no descriptions
        // loaded the result is null.
        if (columnDescs != null) {
            for (TableColumnDesc columnDesc : columnDescs) {
                if (desc.equals(columnDesc.getValueDesc())) {
                    return columnDesc.getColumnValue();
                }
            }
        }
        return null;
    }

    /**
     * Empty text maps to null, so an untouched field compares like an unset value.
     */
    private static String textOrNull(TextView view) {
        String text = view.getText().toString();
        return text.isEmpty() ? null : text;
    }

    /** The shown description of an area code, or "". */
    private String areaTypeDesc(String value) {
        // A null code, or descriptions not loaded yet, gives "", which clears the field.
        if (columnDescs != null && value != null) {
            for (TableColumnDesc columnDesc : columnDescs) {
                if (value.equals(columnDesc.getColumnValue())) {
                    return columnDesc.getValueDesc();
                }
            }
        }
        return "";
    }

    /** Lets the area, room and bed be picked (edit mode) or not. */
    public void setEditing(boolean editing) {
        // The click listeners check isEnabled, so disabled fields ignore taps, and grey text marks
        // the read-only state.
        for (TextView view : new TextView[]{mAreaType, mRoomName, mBedNo}) {
            view.setEnabled(editing);
            view.setTextColor(ContextCompat.getColor(getActivity(), editing ? R.color.black : R.color.grey_8));
        }
    }

    /** Picks an area and loads its rooms. */
    void pickAreaType() {
        // The dialog lists whatever areaTypes holds when it opens. If that list is empty, the
        // dialog shows no choices.
        new AlertDialog.Builder(getActivity()).setTitle("区域类别")
                .setItems(areaTypes.toArray(new String[0]), (dialog, which) -> {
                    mAreaType.setText(areaTypes.get(which));
                    // the area's rooms and beds are picked anew
                    mRoomName.setText("");
                    mBedNo.setText("");
                    bedNames.clear();
                    applyState = "1";
                    // Posts the picked area's code, with a mask and error alert.
                    // AvailableRoomCallback receives this fragment.
                    HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "请稍候", true,
                            RequestType.POST, Urls.queryAvailableRoomByAreaType.getValue(),
                            JsonHelper.createParamMap("areaType", areaTypeValue(areaTypes.get(which))),
                            AppUtil2.getToken(getActivity()), new AvailableRoomCallback(this)));
                }).create().show();
    }

    /** Picks one of the area's rooms and loads its beds. */
    void pickRoom() {
        new AlertDialog.Builder(getActivity()).setTitle("休息室")
                .setItems(roomNames.toArray(new String[0]), (dialog, which) -> {
                    mRoomName.setText(roomNames.get(which));
                    mBedNo.setText("");
                    bedNames.clear();
                    applyState = "1";
                    // The room id is taken from roomList at the same index as the picked name.
                    HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "请稍候", true,
                            RequestType.POST, Urls.queryAvailabelBedByRoomId.getValue(),
                            JsonHelper.mapOf("roomId", roomList.get(which).getSpecialWomanRoomId()),
                            AppUtil2.getToken(getActivity()), new SpecialWomanBedCallback(this)));
                }).create().show();
    }

    /** Picks one of the room's beds. */
    void pickBed() {
        new AlertDialog.Builder(getActivity()).setTitle("床位")
                .setItems(bedNames.toArray(new String[0]), (dialog, which) -> {
                    mBedNo.setText(bedNames.get(which));
                    // Picking a bed only sets the text and marks the form changed, without any
                    // request.
                    applyState = "1";
                }).create().show();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        MenuInflater menuInflater1 = new MenuInflater(getActivity());
        menuInflater1.inflate(R.menu.bianji_menu, menu);
        // The menu's first item is taken as the edit item, and other methods reach it through
        // getEditMenuItem.
        editMenuItem = menu.getItem(0);
        // A loaded form offers "编辑" (edit), and a new form offers "取消" (cancel).
        if (applyInfo != null) {
            getEditMenuItem().setTitle("编辑");
        } else {
            getEditMenuItem().setTitle("取消");
        }
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        // Results other than RESULT_OK are dropped without calling the superclass.
        if (res != Activity.RESULT_OK) {
            return;
        }

        if (req == 1) {
            // Request 1 passes OK on to the host activity and closes it.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (req == 233) {
            if (data != null) {
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("SELECTED_PHOTOS");
                data.getStringExtra("tag");
                File[] cameraImage = new File[stringArrayListExtra.size()];
                for (int i = 0; i < stringArrayListExtra.size(); i++) {
                    String imagePath = stringArrayListExtra.get(i);
                    File file = new File(imagePath);
                    cameraImage[i] = file;
                }
                if (cameraImage.length > 0) {
                    throw null;
                }
            }
        }
        super.onActivityResult(req, res, data);
    }

    @Override
    protected void initData() {
        getActivity().setTitle("三期女工休息室申请");
        // Reads the application as JSON from a fixed argument key. If it gives null, the screen
        // behaves as a new form.
        applyInfo = JSON.parseObject(getArguments().getString("com.valnovo.fujinfamily.activity.fragment.WomenPartyDetailFragment.RoomApplyInfo"), RoomApplyInfo.class);
        areaTypes = new ArrayList<>();
        roomNames = new ArrayList<>();
        bedNames = new ArrayList<>();
        if (applyInfo != null) {
            String state = applyInfo.getState();
            // A loaded application gets the menu only in state "0" or "X". Other states show no
            // menu.
            if ("0".equals(state) || "X".equals(state)) {
                setHasOptionsMenu(true);
            }
        } else {
            setHasOptionsMenu(true);
        }
    }

    @Override
    protected void initViews() {
        // 员工信息
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "个人信息加载中...", true,
                RequestType.POST, Urls.queryPersonalInfo.getValue(),
                AppUtil2.getToken(getActivity()), new EmployeeCallback(this)));

        // This request carries no token, shows no mask and sends an empty parameter map.
        String queryRoomNeedSign = Urls.queryRoomNeedSign.getValue();
        HashMap<String, Object> params = new HashMap<>();
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(false, "", false
                , RequestType.POST, queryRoomNeedSign, params, new WomenPartyNeedSignCallback(this)));

        // Asks for the descriptions of the AREA_TYPE column of PU_SPECIAL_WOMAN_ROOM.
        // areaTypeValue and areaTypeDesc match against these descriptions.
        HashMap<String, Object> params2 = new HashMap<>();
        params2.put("tableName", "PU_SPECIAL_WOMAN_ROOM");
        params2.put("columnName", "AREA_TYPE");
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "查询中...", false,
                RequestType.POST, Urls.queryColumnDesc.getValue(), params2,
                AppUtil2.getToken(getActivity()), new TableTypeCallback(this, 1)));

        // For a loaded form with an area, that area's rooms are requested up front, so the room
        // picker can be used without picking the area again.
        if (applyInfo != null && applyInfo.getAreaType() != null) {
            String areaType = applyInfo.getAreaType();
            HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "请稍候", true,
                    RequestType.POST, Urls.queryAvailableRoomByAreaType.getValue(),
                    JsonHelper.createParamMap("areaType", areaType),
                    AppUtil2.getToken(getActivity()), new AvailableRoomCallback(this)));
        }

    }

    @Override
    protected void initListeners() {
        // The @Bind fields are null until this bind runs, so setEditing and the listeners below
        // must come after it.
        ButterKnife.bind(this, getRootView());
        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        // a new form starts in edit mode, a loaded one read-only
        setEditing(applyInfo == null);
        mAreaType.setOnClickListener(v -> {
            if (v.isEnabled()) {
                pickAreaType();
            }
        });
        // Room and bed are filled here as plain text. The area field needs columnDescs, so it is
        // filled through areaTypeDesc instead.
        if (applyInfo != null) {
            mRoomName.setText(applyInfo.getRoomName());
            mBedNo.setText(applyInfo.getBedNo());
        }
        mRoomName.setOnClickListener(v -> {
            if (v.isEnabled()) {
                pickRoom();
            }
        });
        mBedNo.setOnClickListener(v -> {
            if (v.isEnabled()) {
                pickBed();
            }
        });
    }

    /**
     * Marks a loaded form as changed ("1") or unchanged (null) by rebuilding it from the fields. A
     * new form is left as it is.
     */
    public void refreshForm() {
        if (applyInfo != null) {
            applyState = buildApplyInfo().equals(applyInfo) ? null : "1";
        }
    }

    public MenuItem getEditMenuItem() {
        return editMenuItem;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unbind matches the bind in initListeners and runs when the views are destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_womenparty_detail, container, false);
    }
}
