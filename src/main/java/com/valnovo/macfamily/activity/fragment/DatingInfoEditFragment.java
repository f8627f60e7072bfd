/*
 * Lets the signed-in employee edit a dating profile and the partner requirements that go with it,
 * using text fields, single-choice wheel popups, two-wheel range popups and multi-choice dialogs.
 * onCreateView builds every popup and dialog handler up front, then starts requests for the stored
 * profile and for the option dictionaries, handing this fragment to each request's callback.
 * fillMemberInfo copies the shared member object and its first partner-requirement entry into the
 * views. The picker handlers write straight into member and mateReq whenever the user confirms or
 * cancels. saveMember gathers the free-text fields, sends member with mateReq as its single
 * requirement entry, and on success replaces member with the server copy before calling
 * fillMemberInfo again.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.util.DisplayUtil;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.AdminRegion;
import com.valnovo.macfamily.bean.DatingMateReq;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.view.wheel.widget.OnWheelChangedListener;
import com.valnovo.macfamily.ccm.view.wheel.widget.WheelView;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.SwitchButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most of the screen's state lives in fields: the view references, one index per wheel kept
 * current by that wheel's change listener, and the two model objects member and mateReq. Confirm
 * handlers read the index fields rather than asking the wheels for their position. For that reason
 * the range cancel handlers reset both the index field and the wheel together, so the two cannot
 * drift apart.
 */
public class DatingInfoEditFragment extends NavigableFragment {

    private TextView nameView;

    /**
     * Own-profile views. fillMemberInfo writes them all, and heightEdit is also read back and
     * parsed as a float in saveMember.
     */
    private TextView sexView;
    private TextView birthdayView;
    private TextView originAddressView;
    private TextView degreeView;
    private TextView orgnizeView;
    private TextView mobileView;
    private EditText heightEdit;

    /**
     * Own-profile fields driven by pickers or typed in. The TextViews change only through
     * fillMemberInfo and the picker confirm and cancel handlers. weChatEdit and qqEdit are copied
     * back to member in saveMember, but only when they are not empty.
     */
    private TextView bloodTypeView;
    private TextView constellationView;
    private TextView incomeView;
    private EditText weChatEdit;
    private EditText qqEdit;
    private TextView originView;
    private TextView homeAddressView;
    private TextView maritalView;
    private TextView childView;
    private TextView houseView;
    private TextView carView;

    /**
     * Long text fields. fillMemberInfo shows them with an eight-space indent in front of the
     * stored text, and saveMember trims that indent off again before storing.
     */
    private EditText oneselfInfoEdit;
    private EditText interestingEdit;
    private EditText loveDeclarationEdit;

    /**
     * Partner-requirement labels. Each one opens a range popup or a multi-choice dialog. The
     * chosen values are kept on mateReq, not on member, until saveMember attaches mateReq to
     * member.
     */
    private TextView mateAgeView;
    private TextView mateHeightView;
    private TextView mateEduView;
    private TextView mateIncomeView;
    private TextView mateHomeAddressView;
    private TextView mateHouseView;
    private TextView mateCarView;
    private TextView mateMaritalView;
    private TextView mateChildView;

    /**
     * Mirrors member's isPersonalPublic. fillMemberInfo turns it on only for the value Y, and
     * saveMember writes Y or N back from the switch's state.
     */
    private SwitchButton publicSwitch;

    /**
     * Scroll container and the section anchors whose getTop values fillMemberInfo uses to jump to
     * the section chosen by scrollType.
     */
    private ScrollView scrollView;
    private LinearLayout oneselfInfoLayout;
    private TextView partnerRequirementView;
    private LinearLayout interestingLayout;
    private TextView basicInfoView;

    /**
     * The popup currently in use. showPopup replaces it on every call, so the cancel and confirm
     * handlers dismiss whichever window was built last, which is the one holding the button that
     * was tapped.
     */
    private PopupWindow popupWindow;

    /**
     * Marital-status state for two pickers. maritalNames labels the single-choice wheel for the
     * member's own status, and maritalIndex follows that wheel. maritalOptions and maritalChecked
     * back the partner multi-choice dialog and must have equal length. These fields have package
     * access and this class never assigns maritalNames or maritalChecked, so both must be ready
     * before the wheel is confirmed or the dialog is opened.
     */
    String[] maritalNames;
    private int maritalIndex;
    List<String> maritalOptions = new ArrayList<String>();
    boolean[] maritalChecked;
    WheelView wheelMarital;
    /**
     * Taken from each newly created dialog, so the item listener can update check marks on the
     * list it belongs to. It stays null until that dialog is first opened.
     */
    private ListView listViewMarital = null;

    /**
     * Same layout as the marital group, for the member's own child-status wheel and the partner
     * child dialog.
     */
    String[] childNames;
    private int childIndex;
    List<String> childOptions = new ArrayList<String>();
    boolean[] childChecked;
    WheelView wheelChild;
    private ListView listViewChild = null;

    /**
     * Same layout as the marital group, for the own housing wheel and the partner housing dialog.
     */
    String[] houseNames;
    private int houseIndex;
    List<String> houseOptions = new ArrayList<String>();
    boolean[] houseChecked;
    WheelView wheelHouse;
    private ListView listViewHouse = null;

    /**
     * Same layout as the marital group, for the own car wheel and the partner car dialog.
     */
    String[] carNames;
    private int carIndex;
    List<String> carOptions = new ArrayList<String>();
    boolean[] carChecked;
    WheelView wheelCar;
    private ListView listViewCar = null;

    /**
     * Blood-type picker. bloodTypeNames labels the wheel and bloodTypeOptions holds the dictionary
     * rows whose column value saveMember stores. One wheel index reads both, so the two must line
     * up position for position. bloodTypePicked records that a pick has been confirmed at least
     * once.
     */
    WheelView bloodTypeWheel;
    String[] bloodTypeNames;
    private int bloodTypeIndex;
    List<TableColumnDesc> bloodTypeOptions;

    /**
     * Constellation picker, built the same way as the blood-type group: constellationNames and
     * constellationOptions must line up position for position, and constellationPicked tells
     * saveMember to take the dictionary value.
     */
    WheelView constellationWheel;
    String[] constellationNames;
    private int constellationIndex;
    List<TableColumnDesc> constellationOptions;
    private boolean bloodTypePicked;
    private boolean constellationPicked;

    /**
     * Member's own monthly income range: two wheels over selfIncomeNames, which has no 不限 entry.
     * Index i stands for (i+1)*1000, so index 4 is 5000.
     */
    private WheelView selfIncomeWheelLeft;
    private WheelView selfIncomeWheelRight;
    private String[] selfIncomeNames;
    private int selfIncomeLeftIndex;
    private int selfIncomeRightIndex;

    private MiscUtils dictHelper = new MiscUtils(getActivity());
    List<TableColumnDesc> columnDescs;
    /**
     * provinceList and provinceNames are shared by the origin picker and the home picker and must
     * match position for position. cityList and cityNames are rebuilt by whichever province wheel
     * moved last, so they hold only working data. The confirm handlers therefore read city names
     * through provinceList instead of cityNames.
     */
    WheelView originProvinceWheel;
    WheelView originCityWheel;
    String[] provinceNames;
    String[] cityNames;
    List<AdminRegion> provinceList;
    List<AdminRegion> cityList;
    private int originProvinceIndex;
    private int originCityIndex;
    private int homeProvinceIndex;
    private int homeCityIndex;

    WheelView homeProvinceWheel;
    WheelView homeCityWheel;

    /**
     * Partner range pickers. An index of zero means that end is 不限. On confirm, each pair is
     * turned into a from-to string on mateReq, where 0 stands for an open end.
     */
    private int mateAgeFromIndex;
    private int mateAgeToIndex;
    private int mateHeightFromIndex;
    private int mateHeightToIndex;
    private int mateIncomeFromIndex;
    private int mateIncomeToIndex;
    private int mateEduFromIndex;
    private int mateEduToIndex;
    private WheelView mateAgeFromWheel;
    private WheelView mateAgeToWheel;
    private String[] mateAgeNames;
    private WheelView mateHeightFromWheel;
    private WheelView mateHeightToWheel;
    private String[] mateHeightNames;
    private WheelView mateIncomeFromWheel;
    private WheelView mateIncomeToWheel;
    private String[] mateIncomeNames;
    WheelView mateEduFromWheel;
    WheelView mateEduToWheel;
    String[] mateEduNames;

    /**
     * Partner hometown picker. mateHomeCityList puts a 不限 entry in front of the chosen province's
     * cities, so a city index i above 0 is child i-1 of that province.
     */
    String[] mateHomeProvinceNames;
    String[] mateHomeCityNames;
    List<AdminRegion> mateHomeProvinceList;
    List<AdminRegion> mateHomeCityList;
    private int mateHomeProvinceIndex;
    private int mateHomeCityIndex;
    WheelView mateHomeProvinceWheel;
    WheelView mateHomeCityWheel;

    /**
     * member is the profile being edited. The picker handlers call its setters with no null check,
     * so it must be set before any of them runs. mateReq starts as a blank object from onCreate;
     * fillMemberInfo replaces it with the first entry of member's requirement list when there is
     * one, and from then on both names point to the same object.
     */
    DatingMember member;
    Map<String, Object> requestParams = new HashMap<String, Object>();
    private DatingMateReq mateReq;
    /**
     * Section key taken from the fragment arguments. fillMemberInfo maps the keys 1 to 5 onto
     * scroll positions.
     */
    private String scrollType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("個人詳情");
        // The arguments bundle must be present, or this call throws. A missing key leaves
        // scrollType null, and the String switch in fillMemberInfo throws on a null value.
        scrollType = getArguments().getString("DatingInfoEditFragment.scrollType");

        bloodTypeIndex = 0;
        bloodTypeOptions = new ArrayList<TableColumnDesc>();

        maritalIndex = 0;

        constellationIndex = 0;
        constellationOptions = new ArrayList<TableColumnDesc>();
        columnDescs = new ArrayList<TableColumnDesc>();

        selfIncomeLeftIndex = 0;
        selfIncomeRightIndex = 0;
        mateIncomeFromIndex = 0;
        mateIncomeToIndex = 0;
        selfIncomeNames = new String[10];
        // Fills ten entries from 1000 to 10000 in steps of 1000, so index 0 is 1000 and index 9 is
        // 10000. The self-income wheels use this array, which has no 不限 slot.
        for (int i = 0, num = 1000; i < 10; i++) {
            selfIncomeNames[i] = num + "";
            num += 1000;
        }

        homeProvinceIndex = 0;
        homeCityIndex = 0;
        originProvinceIndex = 0;
        originCityIndex = 0;

        // 83 entries: index 0 is 不限 and index i is 17+i, so index 1 is 18 and index 82 is 99. The
        // age preset in the click handler below relies on this offset when it subtracts 17.
        mateAgeNames = new String[83];
        mateAgeNames[0] = "不限";
        for (int i = 1, num1 = 18; i < 83; i++) {
            mateAgeNames[i] = num1 + "";
            num1 += 1;
        }
        // 42 entries: index 0 is 不限 and index i is 144+i, covering 145 to 185. This matches the
        // subtraction of 144 in the height preset.
        mateHeightNames = new String[42];
        mateHeightNames[0] = "不限";
        for (int i = 1, num1 = 145; i < 42; i++) {
            mateHeightNames[i] = num1 + "";
            num1 += 1;
        }
        // 11 entries: index 0 is 不限 and index i is i*1000. Dividing a stored amount by 1000
        // therefore gives its wheel index, which is what the partner-income preset does.
        mateIncomeNames = new String[11];
        mateIncomeNames[0] = "不限";
        for (int i = 1, num1 = 1000; i < 11; i++) {
            mateIncomeNames[i] = num1 + "";
            num1 += 1000;
        }
        mateAgeFromIndex = 0;
        mateAgeToIndex = 0;
        mateHeightFromIndex = 0;
        mateHeightToIndex = 0;
        mateIncomeFromIndex = 0;
        mateIncomeToIndex = 0;
        mateEduFromIndex = 0;
        mateEduToIndex = 0;
        mateHomeProvinceList = new ArrayList<AdminRegion>();

        // Blank requirement object used until fillMemberInfo swaps in the stored entry, if member
        // has one. Picker edits made before that swap land on this object.
        mateReq = new DatingMateReq();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form and binds every field. Each picker window below is inflated once here
        // with no parent and then reused every time its popup opens, so a wheel keeps its position
        // between openings.
        View view = inflater.inflate(R.layout.fragment_dating_info_edit, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.scrolla_view);
        nameView = (TextView) view.findViewById(R.id.true_name);
        sexView = (TextView) view.findViewById(R.id.mine_sex);
        birthdayView = (TextView) view.findViewById(R.id.dat_bir);
        originAddressView = (TextView) view.findViewById(R.id.origin_address);
        degreeView = (TextView) view.findViewById(R.id.mine_degress);
        orgnizeView = (TextView) view.findViewById(R.id.orgnize_name);
        mobileView = (TextView) view.findViewById(R.id.mobile_phone);
        heightEdit = (EditText) view.findViewById(R.id.dm_height_edit);
        bloodTypeView = (TextView) view.findViewById(R.id.mine_blood_type);
        constellationView = (TextView) view.findViewById(R.id.constellation);
        incomeView = (TextView) view.findViewById(R.id.mine_income_range);
        weChatEdit = (EditText) view.findViewById(R.id.dm_we_chat_no);
        qqEdit = (EditText) view.findViewById(R.id.dm_qq_no);
        originView = (TextView) view.findViewById(R.id.my_origin_address);
        homeAddressView = (TextView) view.findViewById(R.id.home_address);
        maritalView = (TextView) view.findViewById(R.id.mine_marital);
        childView = (TextView) view.findViewById(R.id.mine_child_info);
        houseView = (TextView) view.findViewById(R.id.mine_house_info);
        carView = (TextView) view.findViewById(R.id.mine_car_info);
        oneselfInfoEdit = (EditText) view.findViewById(R.id.oneself_info);
        interestingEdit = (EditText) view.findViewById(R.id.intresting);
        loveDeclarationEdit = (EditText) view.findViewById(R.id.love_declaration);

        publicSwitch = (SwitchButton) view.findViewById(R.id.dm_is_personal_public);

        mateAgeView = (TextView) view.findViewById(R.id.age);
        mateHeightView = (TextView) view.findViewById(R.id.height);
        mateEduView = (TextView) view.findViewById(R.id.degress);
        mateIncomeView = (TextView) view.findViewById(R.id.income_range);
        mateHomeAddressView = (TextView) view.findViewById(R.id.home_address_mate);
        mateHouseView = (TextView) view.findViewById(R.id.house_info);
        mateCarView = (TextView) view.findViewById(R.id.car_info);
        mateMaritalView = (TextView) view.findViewById(R.id.marital_info);
        mateChildView = (TextView) view.findViewById(R.id.child_info);

        oneselfInfoLayout = (LinearLayout) view.findViewById(R.id.oneself_info_layout);
        partnerRequirementView = (TextView) view.findViewById(R.id.partner_requirment_layout);
        interestingLayout = (LinearLayout) view.findViewById(R.id.intresting_layout);
        basicInfoView = (TextView) view.findViewById(R.id.mine_basic_layout);

        // The age, height, partner income, education, self-income and the three region pickers all
        // use this two-wheel layout. Each looks up its left wheel, right wheel, cancel, title and
        // confirm views by the same ids.
        final View ageWindowView = inflater.inflate(R.layout.window_dating_search_age, null, false);

        mateAgeFromWheel = (WheelView) ageWindowView.findViewById(R.id.wheel_age_left);
        // Both age wheels show the same label array, so a given position means the same age on
        // either wheel.
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), mateAgeNames);
        mateAgeFromWheel.setViewAdapter(arrayWheelAdapter);
        mateAgeFromWheel.setVisibleItems(6);
        mateAgeFromWheel.setCurrentItem(0);
        // Keeps mateAgeFromIndex in step with the wheel, because the confirm handler reads this
        // field rather than the wheel.
        mateAgeFromWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mateAgeFromIndex = newValue;
            }
        });

        mateAgeToWheel = (WheelView) ageWindowView.findViewById(R.id.wheel_age_right);
        arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), mateAgeNames);
        mateAgeToWheel.setViewAdapter(arrayWheelAdapter);
        mateAgeToWheel.setVisibleItems(6);
        mateAgeToWheel.setCurrentItem(0);
        mateAgeToWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mateAgeToIndex = newValue;
            }
        });

        TextView wheelCancel = (TextView) ageWindowView.findViewById(R.id.wheel_cancel);
        TextView wheelTitle = (TextView) ageWindowView.findViewById(R.id.wheel_title);
        TextView wheelConfirm = (TextView) ageWindowView.findViewById(R.id.wheel_confirm);

        wheelCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets both indexes and both wheels and stores an empty range rather than 0-0.
                // fillMemberInfo shows an empty range as 未填寫 and 0-0 as 不限, so a cancelled choice
                // and an open range stay apart.
                popupWindow.dismiss();
                mateAgeView.setText("請選擇");
                mateAgeFromIndex = 0;
                mateAgeToIndex = 0;
                mateAgeFromWheel.setCurrentItem(0);
                mateAgeToWheel.setCurrentItem(0);
                mateReq.setAgeRange("");
            }

        });

        wheelConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label always puts the smaller age first, whichever wheel it came from. For
                // example, from index 13 (30) and to index 8 (25) shows 25-30歲. Index 0 on one
                // side gives an open bound, such as 25歲及以上 when only the from wheel is set, and 0
                // on both sides shows 不限.
                if (mateAgeFromIndex != 0 && mateAgeToIndex != 0) {
                    if (mateAgeFromIndex > mateAgeToIndex) {
                        mateAgeView.setText(mateAgeNames[mateAgeToIndex] + "-" + mateAgeNames[mateAgeFromIndex] + "歲");
                    } else if (mateAgeToIndex > mateAgeFromIndex) {
                        mateAgeView.setText(mateAgeNames[mateAgeFromIndex] + "-" + mateAgeNames[mateAgeToIndex] + "歲");
                    } else if (mateAgeFromIndex == mateAgeToIndex) {
                        mateAgeView.setText(mateAgeNames[mateAgeFromIndex] + "歲");
                    }
                } else if (mateAgeFromIndex != 0 && mateAgeToIndex == 0) {
                    mateAgeView.setText(mateAgeNames[mateAgeFromIndex] + "歲及以上");
                } else if (mateAgeFromIndex == 0 && mateAgeToIndex != 0) {
                    mateAgeView.setText(mateAgeNames[mateAgeToIndex] + "歲及以下");
                } else if (mateAgeFromIndex == 0 && mateAgeToIndex == 0) {
                    mateAgeView.setText("不限");
                }
                // The ternary mixes an int 0 with a String, and concatenation turns both into
                // text. Zero marks an open end, so from 不限 and to index 13 stores 0-30. Unlike the
                // label, the stored pair keeps wheel order, so from 30 and to 25 stores 30-25.
                mateReq.setAgeRange((mateAgeFromIndex == 0 ? 0 : mateAgeNames[mateAgeFromIndex]) + "-"
                        + (mateAgeToIndex == 0 ? 0 : mateAgeNames[mateAgeToIndex]));
                popupWindow.dismiss();
            }

        });

        wheelTitle.setText("年齡選擇");

        mateAgeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(ageWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Sets the wheels from the stored requirement before showing the popup. After
                    // fillMemberInfo, mateReq and this list entry are the same object, so an
                    // earlier confirm in this session is what gets read back here.
                    if (member != null && member.getDatingMateReqList() != null && member.getDatingMateReqList().size() > 0) {
                        String oldAgeValue = member.getDatingMateReqList().get(0).getAgeRange();
                        if (oldAgeValue != null && !"".equals(oldAgeValue)) {
                            // The stored value must contain a dash, or reading the second element
                            // throws. For example, 25-30 parses to 25 and 30, which become wheel
                            // indexes 8 and 13 after subtracting 17, and a 0 stays 0 and lands on
                            // 不限. If the first part fails to parse, both indexes stay 0. If only
                            // the second fails, the first keeps its parsed value.
                            String[] ageValues = oldAgeValue.split("-");
                            String ageFrom = ageValues[0];
                            String ageTo = ageValues[1];
                            int fromIndex = 0;
                            int toIndex = 0;
                            try {
                                fromIndex = Integer.parseInt(ageFrom);
                                toIndex = Integer.parseInt(ageTo);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            mateAgeFromWheel.setCurrentItem(fromIndex != 0 ? fromIndex - 17 : fromIndex);
                            mateAgeToWheel.setCurrentItem(toIndex != 0 ? toIndex - 17 : toIndex);
                        }
                    }
                    // Shows the popup at the bottom of this fragment's root view.
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }

        });

        // The single-choice pickers each inflate their own copy of the one-wheel layout, so every
        // wheel and its buttons are separate views. No adapter is set on these wheels in this
        // class. maritalNames must be in place before the confirm handler indexes it.
        final View maritalWindowView = inflater.inflate(R.layout.window_dating_search_sex, null, false);

        wheelMarital = (WheelView) maritalWindowView.findViewById(R.id.wheel_sex);
        wheelMarital.setVisibleItems(5);
        wheelMarital.setCurrentItem(0);
        wheelMarital.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                maritalIndex = newValue;
            }
        });
        TextView maritalCancel = (TextView) maritalWindowView.findViewById(R.id.wheel_cancel);
        TextView maritalTitle = (TextView) maritalWindowView.findViewById(R.id.wheel_title);
        TextView maritalConfirm = (TextView) maritalWindowView.findViewById(R.id.wheel_confirm);

        maritalCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DatingInfoEditFragment.this.maritalView.setText("請選擇");
                // Cancel sets the status to null on member, so Gson leaves the field out when
                // saveMember serializes member, because Gson skips nulls by default. member must
                // already be loaded here, or this call throws.
                member.setMaritalStatus(null);
            }
        });
        maritalConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Stores the wheel position plus one as the status code, so the first entry
                // becomes 1. The label comes from maritalNames at the same position, so that array
                // must be in code order.
                member.setMaritalStatus(maritalIndex + 1);
                DatingInfoEditFragment.this.maritalView.setText(maritalNames[maritalIndex]);
            }
        });

        maritalTitle.setText("婚姻狀況");

        maritalView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(maritalWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        final View childWindowView = inflater.inflate(R.layout.window_dating_search_sex, null, false);

        wheelChild = (WheelView) childWindowView.findViewById(R.id.wheel_sex);
        wheelChild.setVisibleItems(5);
        wheelChild.setCurrentItem(0);
        wheelChild.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                childIndex = newValue;
            }
        });
        TextView childCancel = (TextView) childWindowView.findViewById(R.id.wheel_cancel);
        TextView childTitle = (TextView) childWindowView.findViewById(R.id.wheel_title);
        TextView childConfirm = (TextView) childWindowView.findViewById(R.id.wheel_confirm);

        childCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DatingInfoEditFragment.this.childView.setText("請選擇");
                // Same rule as the marital picker: cancel stores null and sets the label back to
                // 請選擇.
                member.setChildInfo(null);
            }
        });
        childConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Wheel position 0 is saved as child code 1. childNames gives the label at the
                // same position.
                member.setChildInfo(childIndex + 1);
                DatingInfoEditFragment.this.childView.setText(childNames[childIndex]);
            }
        });

        childTitle.setText("子女狀況");

        this.childView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(childWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        final View houseWindowView = inflater.inflate(R.layout.window_dating_search_sex, null, false);

        wheelHouse = (WheelView) houseWindowView.findViewById(R.id.wheel_sex);
        wheelHouse.setVisibleItems(5);
        wheelHouse.setCurrentItem(0);
        wheelHouse.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                houseIndex = newValue;
            }
        });
        TextView houseCancel = (TextView) houseWindowView.findViewById(R.id.wheel_cancel);
        TextView houseTitle = (TextView) houseWindowView.findViewById(R.id.wheel_title);
        TextView houseConfirm = (TextView) houseWindowView.findViewById(R.id.wheel_confirm);

        houseCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DatingInfoEditFragment.this.houseView.setText("請選擇");
                // Cancel clears the housing code to null on member.
                member.setHouseInfo(null);
            }
        });

        houseConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Housing code is the wheel position plus one, and the label comes from houseNames
                // at that position.
                member.setHouseInfo(houseIndex + 1);
                DatingInfoEditFragment.this.houseView.setText(houseNames[houseIndex]);
            }
        });

        houseTitle.setText("住房狀況");

        this.houseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(houseWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        final View carWindowView = inflater.inflate(R.layout.window_dating_search_sex, null, false);

        wheelCar = (WheelView) carWindowView.findViewById(R.id.wheel_sex);
        wheelCar.setVisibleItems(5);
        wheelCar.setCurrentItem(0);
        wheelCar.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                carIndex = newValue;
            }
        });
        TextView carCancel = (TextView) carWindowView.findViewById(R.id.wheel_cancel);
        TextView carTitle = (TextView) carWindowView.findViewById(R.id.wheel_title);
        TextView carConfirm = (TextView) carWindowView.findViewById(R.id.wheel_confirm);

        carCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DatingInfoEditFragment.this.carView.setText("請選擇");
                // Cancel clears the car code to null on member.
                member.setCarInfo(null);
            }
        });

        carConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Car code is the wheel position plus one, and the label comes from carNames at
                // that position.
                member.setCarInfo(carIndex + 1);
                DatingInfoEditFragment.this.carView.setText(carNames[carIndex]);
            }
        });

        carTitle.setText("購車狀況");

        this.carView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(carWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        final View heightWindowView = inflater.inflate(R.layout.window_dating_search_age, null, false);

        mateHeightFromWheel = (WheelView) heightWindowView.findViewById(R.id.wheel_age_left);
        // The height wheels share mateHeightNames, so position p on either wheel means 144+p
        // centimetres, or 不限 at 0.
        arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), mateHeightNames);
        mateHeightFromWheel.setViewAdapter(arrayWheelAdapter);
        mateHeightFromWheel.setVisibleItems(6);
        mateHeightFromWheel.setCurrentItem(0);
        mateHeightFromWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mateHeightFromIndex = newValue;
            }
        });

        mateHeightToWheel = (WheelView) heightWindowView.findViewById(R.id.wheel_age_right);
        arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), mateHeightNames);
        mateHeightToWheel.setViewAdapter(arrayWheelAdapter);
        mateHeightToWheel.setVisibleItems(6);
        mateHeightToWheel.setCurrentItem(0);
        mateHeightToWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mateHeightToIndex = newValue;
            }
        });

        TextView heightCancel = (TextView) heightWindowView.findViewById(R.id.wheel_cancel);
        TextView wheelTitle2 = (TextView) heightWindowView.findViewById(R.id.wheel_title);
        TextView heightConfirm = (TextView) heightWindowView.findViewById(R.id.wheel_confirm);

        heightCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same reset as the age cancel: both indexes and both wheels go back to 0 and an
                // empty range is stored, which fillMemberInfo shows as 未填寫.
                popupWindow.dismiss();
                mateHeightView.setText("請選擇");
                mateHeightFromIndex = 0;
                mateHeightToIndex = 0;
                mateHeightFromWheel.setCurrentItem(0);
                mateHeightToWheel.setCurrentItem(0);
                mateReq.setHeightRange("");
            }

        });

        heightConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lower height first in the label. For example, from index 31 (175) and to index
                // 16 (160) shows 160-175釐米, and only one wheel set gives a 及以上 or 及以下 label.
                if (mateHeightFromIndex != 0 && mateHeightToIndex != 0) {
                    if (mateHeightFromIndex > mateHeightToIndex) {
                        mateHeightView.setText(mateHeightNames[mateHeightToIndex] + "-"
                                + mateHeightNames[mateHeightFromIndex] + "釐米");
                    } else if (mateHeightToIndex > mateHeightFromIndex) {
                        mateHeightView.setText(mateHeightNames[mateHeightFromIndex] + "-"
                                + mateHeightNames[mateHeightToIndex] + "釐米");
                    } else if (mateHeightFromIndex == mateHeightToIndex) {
                        mateHeightView.setText(mateHeightNames[mateHeightFromIndex] + "釐米");
                    }
                } else if (mateHeightFromIndex != 0 && mateHeightToIndex == 0) {
                    mateHeightView.setText(mateHeightNames[mateHeightFromIndex] + "釐米及以上");
                } else if (mateHeightFromIndex == 0 && mateHeightToIndex != 0) {
                    mateHeightView.setText(mateHeightNames[mateHeightToIndex] + "釐米及以下");
                } else if (mateHeightFromIndex == 0 && mateHeightToIndex == 0) {
                    mateHeightView.setText("不限");
                }
                // Stored in wheel order with 0 for an open end. For example, to index 31 alone
                // gives 0-175.
                mateReq.setHeightRange((mateHeightFromIndex == 0 ? 0 : mateHeightNames[mateHeightFromIndex]) + "-"
                        + (mateHeightToIndex == 0 ? 0 : mateHeightNames[mateHeightToIndex]));
                popupWindow.dismiss();
            }

        });

        wheelTitle2.setText("身高選擇");

        mateHeightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(heightWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Presets the height wheels from the stored pair. For example, 160-175 gives
                    // positions 16 and 31 after subtracting 144. The stored value needs a dash,
                    // and if parsing fails the same fallback as the age preset applies.
                    if (member != null && member.getDatingMateReqList() != null && member.getDatingMateReqList().size() > 0) {
                        String oldHeightValue = member.getDatingMateReqList().get(0).getHeightRange();

                        if (oldHeightValue != null && !"".equals(oldHeightValue)) {
                            String[] heightValues = oldHeightValue.split("-");
                            String heightFrom = heightValues[0];
                            String heightTo = heightValues[1];
                            int fromIndex = 0;
                            int toIndex = 0;
                            try {
                                fromIndex = Integer.parseInt(heightFrom);
                                toIndex = Integer.parseInt(heightTo);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            mateHeightFromWheel.setCurrentItem(fromIndex != 0 ? fromIndex - 144 : fromIndex);
                            mateHeightToWheel.setCurrentItem(toIndex != 0 ? toIndex - 144 : toIndex);
                        }
                    }
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }

        });

        final View incomeWindowView = inflater.inflate(R.layout.window_dating_search_age, null, false);

        mateIncomeFromWheel = (WheelView) incomeWindowView.findViewById(R.id.wheel_age_left);
        // The partner income wheels use mateIncomeNames, whose position 0 is 不限, unlike the
        // self-income wheels.
        arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), mateIncomeNames);
        mateIncomeFromWheel.setViewAdapter(arrayWheelAdapter);
        mateIncomeFromWheel.setVisibleItems(6);
        mateIncomeFromWheel.setCurrentItem(0);
        mateIncomeFromWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mateIncomeFromIndex = newValue;
            }
        });

        mateIncomeToWheel = (WheelView) incomeWindowView.findViewById(R.id.wheel_age_right);
        arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), mateIncomeNames);
        mateIncomeToWheel.setViewAdapter(arrayWheelAdapter);
        mateIncomeToWheel.setVisibleItems(6);
        mateIncomeToWheel.setCurrentItem(0);
        mateIncomeToWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mateIncomeToIndex = newValue;
            }
        });

        TextView incomeCancel = (TextView) incomeWindowView.findViewById(R.id.wheel_cancel);
        TextView incomeTitle = (TextView) incomeWindowView.findViewById(R.id.wheel_title);
        TextView incomeConfirm = (TextView) incomeWindowView.findViewById(R.id.wheel_confirm);

        incomeCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets both wheels and stores an empty income range, which fillMemberInfo shows
                // as 未填寫.
                popupWindow.dismiss();
                mateIncomeView.setText("請選擇");
                mateIncomeFromIndex = 0;
                mateIncomeToIndex = 0;
                mateIncomeFromWheel.setCurrentItem(0);
                mateIncomeToWheel.setCurrentItem(0);
                mateReq.setIncomeRange("");
            }

        });

        incomeConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lower amount first in the label, followed by 元. For example, from index 5 (5000)
                // and to index 2 (2000) shows 2000-5000元.
                if (mateIncomeFromIndex != 0 && mateIncomeToIndex != 0) {
                    if (mateIncomeFromIndex > mateIncomeToIndex) {
                        mateIncomeView.setText(mateIncomeNames[mateIncomeToIndex] + "-"
                                + mateIncomeNames[mateIncomeFromIndex] + "元");
                    } else if (mateIncomeToIndex > mateIncomeFromIndex) {
                        mateIncomeView.setText(mateIncomeNames[mateIncomeFromIndex] + "-"
                                + mateIncomeNames[mateIncomeToIndex] + "元");
                    } else if (mateIncomeFromIndex == mateIncomeToIndex) {
                        mateIncomeView.setText(mateIncomeNames[mateIncomeFromIndex] + "元");
                    }
                } else if (mateIncomeFromIndex != 0 && mateIncomeToIndex == 0) {
                    mateIncomeView.setText(mateIncomeNames[mateIncomeFromIndex] + "元及以上");
                } else if (mateIncomeFromIndex == 0 && mateIncomeToIndex != 0) {
                    mateIncomeView.setText(mateIncomeNames[mateIncomeToIndex] + "元及以下");
                } else if (mateIncomeFromIndex == 0 && mateIncomeToIndex == 0) {
                    mateIncomeView.setText("不限");
                }
                // Stored in wheel order with 0 for an open end. For example, from index 3 alone
                // gives 3000-0.
                mateReq.setIncomeRange((mateIncomeFromIndex == 0 ? 0 : mateIncomeNames[mateIncomeFromIndex]) + "-"
                        + (mateIncomeToIndex == 0 ? 0 : mateIncomeNames[mateIncomeToIndex]));
                popupWindow.dismiss();
            }

        });

        incomeTitle.setText("月收入選擇");

        mateIncomeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(incomeWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    if (member != null && member.getDatingMateReqList() != null && member.getDatingMateReqList().size() > 0) {
                        String oldIncomeValue = member.getDatingMateReqList().get(0).getIncomeRange();
                        if (oldIncomeValue != null && !"".equals(oldIncomeValue)) {
                            String[] incomeValues = oldIncomeValue.split("-");
                            String incomeFrom = incomeValues[0];
                            String incomeTo = incomeValues[1];
                            int fromIndex = 0;
                            int toIndex = 0;
                            try {
                                fromIndex = Integer.parseInt(incomeFrom);
                                toIndex = Integer.parseInt(incomeTo);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Dividing by 1000 maps a stored amount straight to its position. For
                            // example, 3000-0 presets positions 3 and 0, and 0 lands on 不限.
                            mateIncomeFromWheel.setCurrentItem(fromIndex != 0 ? fromIndex / 1000 : fromIndex);
                            mateIncomeToWheel.setCurrentItem(toIndex != 0 ? toIndex / 1000 : toIndex);
                        }
                    }
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }

        });

        // No adapter is set on the education wheels in this class. Their labels come from
        // mateEduNames, which must be filled before confirm indexes it.
        final View eduWindowView = inflater.inflate(R.layout.window_dating_search_age, null, false);

        mateEduFromWheel = (WheelView) eduWindowView.findViewById(R.id.wheel_age_left);
        mateEduFromWheel.setVisibleItems(5);
        mateEduFromWheel.setCurrentItem(0);
        mateEduFromWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mateEduFromIndex = newValue;
            }
        });

        mateEduToWheel = (WheelView) eduWindowView.findViewById(R.id.wheel_age_right);
        mateEduToWheel.setVisibleItems(5);
        mateEduToWheel.setCurrentItem(0);
        mateEduToWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mateEduToIndex = newValue;
            }
        });

        TextView eduCancel = (TextView) eduWindowView.findViewById(R.id.wheel_cancel);
        TextView eduTitle = (TextView) eduWindowView.findViewById(R.id.wheel_title);
        TextView eduConfirm = (TextView) eduWindowView.findViewById(R.id.wheel_confirm);

        eduCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mateEduView.setText("請選擇");
                mateEduFromIndex = 0;
                mateEduToIndex = 0;
                mateEduFromWheel.setCurrentItem(0);
                mateEduToWheel.setCurrentItem(0);
                // Cancel stores an empty education range and resets both wheels.
                mateReq.setEduRange("");
            }

        });

        eduConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Education labels carry no unit but follow the same ordering and open-end rules
                // as age, with 及以上 and 及以下 for one-sided picks.
                if (mateEduFromIndex != 0 && mateEduToIndex != 0) {
                    if (mateEduFromIndex > mateEduToIndex) {
                        mateEduView.setText(mateEduNames[mateEduToIndex] + "-" + mateEduNames[mateEduFromIndex]);
                    } else if (mateEduToIndex > mateEduFromIndex) {
                        mateEduView.setText(mateEduNames[mateEduFromIndex] + "-" + mateEduNames[mateEduToIndex]);
                    } else if (mateEduFromIndex == mateEduToIndex) {
                        mateEduView.setText(mateEduNames[mateEduFromIndex]);
                    }
                } else if (mateEduFromIndex != 0 && mateEduToIndex == 0) {
                    mateEduView.setText(mateEduNames[mateEduFromIndex] + "及以上");
                } else if (mateEduFromIndex == 0 && mateEduToIndex != 0) {
                    mateEduView.setText(mateEduNames[mateEduToIndex] + "及以下");
                } else if (mateEduFromIndex == 0 && mateEduToIndex == 0) {
                    mateEduView.setText("不限");
                }
                // Education stores the wheel positions themselves, not names or values. For
                // example, from 2 to 4 stores 2-4, and 0 still marks an open end. The preset below
                // reads these positions back unchanged.
                mateReq.setEduRange(mateEduFromIndex + "-" + mateEduToIndex);
                popupWindow.dismiss();
            }

        });

        eduTitle.setText("學歷選擇");

        mateEduView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(eduWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    if (member != null && member.getDatingMateReqList() != null && member.getDatingMateReqList().size() > 0) {
                        String oldEduValue = member.getDatingMateReqList().get(0).getEduRange();
                        if (oldEduValue != null && !"".equals(oldEduValue)) {
                            String[] eduValues = oldEduValue.split("-");
                            String eduFrom = eduValues[0];
                            String eduTo = eduValues[1];
                            int fromIndex = 0;
                            int toIndex = 0;
                            try {
                                fromIndex = Integer.parseInt(eduFrom);
                                toIndex = Integer.parseInt(eduTo);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Positions are used as parsed, with no offset, because the education
                            // confirm stored positions.
                            mateEduFromWheel.setCurrentItem(fromIndex);
                            mateEduToWheel.setCurrentItem(toIndex);
                        }
                    }
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }

        });

        final View bloodTypeWindowView = inflater.inflate(R.layout.window_dating_search_sex, null, false);

        // One-wheel picker for blood type. Its labels must come from bloodTypeNames, in the same
        // order as bloodTypeOptions.
        bloodTypeWheel = (WheelView) bloodTypeWindowView.findViewById(R.id.wheel_sex);
        bloodTypeWheel.setVisibleItems(5);
        bloodTypeWheel.setCurrentItem(0);
        bloodTypeWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                bloodTypeIndex = newValue;
            }
        });
        TextView bloodTypeCancel = (TextView) bloodTypeWindowView.findViewById(R.id.wheel_cancel);
        TextView bloodTypeTitle = (TextView) bloodTypeWindowView.findViewById(R.id.wheel_title);
        TextView bloodTypeConfirm = (TextView) bloodTypeWindowView.findViewById(R.id.wheel_confirm);

        bloodTypeCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DatingInfoEditFragment.this.bloodTypeView.setText("請選擇");
                // Cancel clears the code to an empty string. saveMember sets the code again from
                // the wheel index once a pick has been confirmed.
                member.setBloodType("");
            }
        });
        bloodTypeConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DatingInfoEditFragment.this.bloodTypeView.setText(bloodTypeNames[bloodTypeIndex]);
                member.setBloodType((bloodTypeIndex + 1) + "");
                // The flag is never lowered in this class, not even by cancel, so every later save
                // takes the blood type from the wheel position.
                bloodTypePicked = true;
            }
        });

        bloodTypeTitle.setText("血型選擇");

        this.bloodTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(bloodTypeWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        final View constellationWindowView = inflater.inflate(R.layout.window_dating_search_sex, null, false);

        constellationWheel = (WheelView) constellationWindowView.findViewById(R.id.wheel_sex);
        constellationWheel.setVisibleItems(5);
        constellationWheel.setCurrentItem(0);
        constellationWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                constellationIndex = newValue;
            }
        });
        TextView constellationCancel = (TextView) constellationWindowView.findViewById(R.id.wheel_cancel);
        TextView constellationTitle = (TextView) constellationWindowView.findViewById(R.id.wheel_title);
        TextView constellationConfirm = (TextView) constellationWindowView.findViewById(R.id.wheel_confirm);

        constellationCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DatingInfoEditFragment.this.constellationView.setText("請選擇");
                member.setConstellation("");
            }
        });
        constellationConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DatingInfoEditFragment.this.constellationView.setText(constellationNames[constellationIndex]);
                // Writes a temporary code of the position plus one. saveMember later replaces it
                // with the dictionary value at the same position.
                member.setConstellation((constellationIndex + 1) + "");
                constellationPicked = true;
            }
        });

        constellationTitle.setText("星座選擇");

        this.constellationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(constellationWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        final View incomeRangeView = inflater.inflate(R.layout.window_dating_search_age, null, false);

        selfIncomeWheelLeft = (WheelView) incomeRangeView.findViewById(R.id.wheel_age_left);
        // Both self-income wheels use selfIncomeNames, so position 0 means 1000 rather than 不限.
        arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), selfIncomeNames);
        selfIncomeWheelLeft.setViewAdapter(arrayWheelAdapter);
        selfIncomeWheelLeft.setVisibleItems(6);
        selfIncomeWheelLeft.setCurrentItem(0);
        selfIncomeWheelLeft.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                selfIncomeLeftIndex = newValue;
            }
        });

        selfIncomeWheelRight = (WheelView) incomeRangeView.findViewById(R.id.wheel_age_right);
        arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), selfIncomeNames);
        selfIncomeWheelRight.setViewAdapter(arrayWheelAdapter);
        selfIncomeWheelRight.setVisibleItems(6);
        selfIncomeWheelRight.setCurrentItem(0);
        selfIncomeWheelRight.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                selfIncomeRightIndex = newValue;
            }
        });

        TextView incomeRangeCancel = (TextView) incomeRangeView.findViewById(R.id.wheel_cancel);
        TextView incomeRangeTitle = (TextView) incomeRangeView.findViewById(R.id.wheel_title);
        TextView incomeRangeConfirm = (TextView) incomeRangeView.findViewById(R.id.wheel_confirm);

        incomeRangeCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                incomeView.setText("請選擇");
                selfIncomeLeftIndex = 0;
                selfIncomeRightIndex = 0;
                selfIncomeWheelLeft.setCurrentItem(0);
                selfIncomeWheelRight.setCurrentItem(0);
                // Cancel clears the separate minimum and maximum fields and resets the wheels. The
                // combined incomeRange, which confirm writes and the preset below reads, is left
                // as it was.
                member.setMinIncomeRange("");
                member.setMaxIncomeRange("");
            }

        });

        incomeRangeConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lower amount first in the label. For example, left position 2 (3000) and right
                // position 0 (1000) shows 1000-3000元, and equal positions show one amount.
                if (selfIncomeLeftIndex > selfIncomeRightIndex) {
                    incomeView.setText(selfIncomeNames[selfIncomeRightIndex] + "-"
                            + selfIncomeNames[selfIncomeLeftIndex] + "元");
                } else if (selfIncomeRightIndex > selfIncomeLeftIndex) {
                    incomeView.setText(selfIncomeNames[selfIncomeLeftIndex] + "-"
                            + selfIncomeNames[selfIncomeRightIndex] + "元");
                } else if (selfIncomeLeftIndex == selfIncomeRightIndex) {
                    incomeView.setText(selfIncomeNames[selfIncomeLeftIndex] + "元");
                }
                // Stores both amounts in wheel order with no open ends, so the example above
                // stores 3000-1000. The preset below reads this string back.
                member.setIncomeRange(selfIncomeNames[selfIncomeLeftIndex] + "-"
                        + selfIncomeNames[selfIncomeRightIndex]);
                popupWindow.dismiss();
            }

        });

        incomeRangeTitle.setText("月收入選擇");

        incomeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(incomeRangeView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Presets the wheels from member's incomeRange, not from the minimum and
                    // maximum fields. For example, a stored 3000-5000 gives positions 2 and 4. The
                    // stored value needs a dash, or reading the second element throws.
                    if (member != null) {
                        String oldIncomeValue = member.getIncomeRange();
                        if (oldIncomeValue != null && !"".equals(oldIncomeValue)) {
                            String[] incomeValues = oldIncomeValue.split("-");
                            String incomeFrom = incomeValues[0];
                            String incomeTo = incomeValues[1];
                            int fromIndex = 0;
                            int toIndex = 0;
                            try {
                                fromIndex = Integer.parseInt(incomeFrom);
                                toIndex = Integer.parseInt(incomeTo);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // The amounts are divided by 1000 and reduced by one to give wheel
                            // positions, since this picker has no 不限 entry.
                            selfIncomeWheelLeft.setCurrentItem(fromIndex != 0 ? fromIndex / 1000 - 1 : fromIndex);
                            selfIncomeWheelRight.setCurrentItem(toIndex != 0 ? toIndex / 1000 - 1 : toIndex);
                        }
                    }
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }

        });

        final View originWindowView = inflater.inflate(R.layout.window_dating_search_age, null, false);

        originProvinceWheel = (WheelView) originWindowView.findViewById(R.id.wheel_age_left);
        originProvinceWheel.setVisibleItems(6);
        originProvinceWheel.setCurrentItem(0);
        // Moving the province wheel resets the city index to 0 and rebuilds the city wheel from
        // that province's children. provinceList must be loaded before this wheel can move. The
        // listener also overwrites cityList and cityNames, which the home picker uses too.
        originProvinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                originProvinceIndex = newValue;
                originCityIndex = 0;
                cityList = new ArrayList<AdminRegion>();
                cityList = provinceList.get(originProvinceIndex).getChildren();
                cityNames = new String[cityList.size()];
                for (int i = 0; i < cityList.size(); i++) {
                    cityNames[i] = cityList.get(i).getAreaName();
                }
                // A new adapter is needed because the city count changes with the province.
                // Setting position 0 afterwards keeps the wheel within the new list.
                originCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cityNames));
                originCityWheel.setCurrentItem(0);
            }
        });

        originCityWheel = (WheelView) originWindowView.findViewById(R.id.wheel_age_right);
        originCityWheel.setVisibleItems(6);
        originCityWheel.setCurrentItem(0);
        originCityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                originCityIndex = newValue;
            }
        });
        // These three views belong to the origin window whatever their names say, and their
        // handlers write the origin fields.
        TextView homeAddressCancel = (TextView) originWindowView.findViewById(R.id.wheel_cancel);
        TextView homeAddressTitle = (TextView) originWindowView.findViewById(R.id.wheel_title);
        TextView homeAddressConfirm = (TextView) originWindowView.findViewById(R.id.wheel_confirm);

        homeAddressCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                originView.setText("請選擇");
                // Resets the indexes and the wheels together, so the next confirm reads position 0
                // for both. The origin fields are cleared to empty strings.
                originProvinceIndex = 0;
                originCityIndex = 0;
                originProvinceWheel.setCurrentItem(0);
                originCityWheel.setCurrentItem(0);
                member.setOriginProvince("");
                member.setOriginCity("");
            }

        });

        homeAddressConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The saved value is the region name, not the area number. The province names and
                // region list must be loaded before confirm is pressed.
                String originCityName = provinceList.get(originProvinceIndex).getChildren().get(originCityIndex).getAreaName();
                // The province name comes from provinceNames and the city name from provinceList,
                // so the two must agree position for position. A province with no children makes
                // the city lookup throw.
                member.setOriginProvince(provinceNames[originProvinceIndex]);
                member.setOriginCity(originCityName);
                originView.setText(provinceNames[originProvinceIndex] + originCityName);
            }

        });

        homeAddressTitle.setText("籍貫選擇");

        originView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(originWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }

        });

        final View homeWindowView = inflater.inflate(R.layout.window_dating_search_age, null, false);

        homeProvinceWheel = (WheelView) homeWindowView.findViewById(R.id.wheel_age_left);
        homeProvinceWheel.setVisibleItems(6);
        homeProvinceWheel.setCurrentItem(0);
        // Same as the origin province listener, but it drives the home city wheel. Because both
        // listeners rebuild the shared cityNames, the province wheel moved last decides its
        // contents, which is why both confirm handlers read names through provinceList.
        homeProvinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                homeProvinceIndex = newValue;
                homeCityIndex = 0;
                cityList = new ArrayList<AdminRegion>();
                cityList = provinceList.get(homeProvinceIndex).getChildren();
                cityNames = new String[cityList.size()];
                for (int i = 0; i < cityList.size(); i++) {
                    cityNames[i] = cityList.get(i).getAreaName();
                }
                homeCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cityNames));
                homeCityWheel.setCurrentItem(0);
            }
        });

        homeCityWheel = (WheelView) homeWindowView.findViewById(R.id.wheel_age_right);
        homeCityWheel.setVisibleItems(6);
        homeCityWheel.setCurrentItem(0);
        homeCityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                homeCityIndex = newValue;
            }
        });
        // These views belong to the home window whatever their names say, and their handlers write
        // the home province and city.
        TextView originCancel = (TextView) homeWindowView.findViewById(R.id.wheel_cancel);
        TextView originTitle = (TextView) homeWindowView.findViewById(R.id.wheel_title);
        TextView originConfirm = (TextView) homeWindowView.findViewById(R.id.wheel_confirm);

        originCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DatingInfoEditFragment.this.homeAddressView.setText("請選擇");
                homeProvinceIndex = 0;
                homeCityIndex = 0;
                homeProvinceWheel.setCurrentItem(0);
                homeCityWheel.setCurrentItem(0);
                // Cancel clears the home province and city to empty strings and puts both wheels
                // back to position 0.
                member.setHomeProvince("");
                member.setHomeCity("");
            }

        });

        originConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Reads the city name through provinceList with the home indexes, as the origin
                // confirm does, and stores names rather than area numbers.
                String homeCityName = provinceList.get(homeProvinceIndex).getChildren().get(homeCityIndex).getAreaName();
                member.setHomeProvince(provinceNames[homeProvinceIndex]);
                member.setHomeCity(homeCityName);
                DatingInfoEditFragment.this.homeAddressView.setText(provinceNames[homeProvinceIndex] + homeCityName);
            }

        });

        originTitle.setText("居住地選擇");

        this.homeAddressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(homeWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }

        });

        final View mateHomeWindowView = inflater.inflate(R.layout.window_dating_search_age, null, false);

        mateHomeProvinceWheel = (WheelView) mateHomeWindowView.findViewById(R.id.wheel_age_left);
        mateHomeProvinceWheel.setVisibleItems(6);
        mateHomeProvinceWheel.setCurrentItem(0);
        // Rebuilds the partner city list with an extra 不限 area, numbered 0, at the front, followed
        // by the chosen province's cities. For example, a province with 3 cities gives 4 wheel
        // entries, and position 2 is its second city. mateHomeProvinceList must hold the provinces
        // at the same positions as mateHomeProvinceNames.
        mateHomeProvinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mateHomeProvinceIndex = newValue;
                mateHomeCityIndex = 0;
                mateHomeCityList = new ArrayList<AdminRegion>();
                List<AdminRegion> cityList = mateHomeProvinceList.get(mateHomeProvinceIndex).getChildren();
                AdminRegion area = new AdminRegion();
                area.setAreaName("不限");
                area.setAreaNo("0");
                mateHomeCityList.add(area);
                mateHomeCityList.addAll(cityList);
                mateHomeCityNames = new String[mateHomeCityList.size()];
                for (int i = 0; i < mateHomeCityList.size(); i++) {
                    mateHomeCityNames[i] = mateHomeCityList.get(i).getAreaName();
                }
                mateHomeCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mateHomeCityNames));
                mateHomeCityWheel.setCurrentItem(0);
            }
        });

        mateHomeCityWheel = (WheelView) mateHomeWindowView.findViewById(R.id.wheel_age_right);
        mateHomeCityWheel.setVisibleItems(6);
        mateHomeCityWheel.setCurrentItem(0);
        mateHomeCityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                mateHomeCityIndex = newValue;
            }
        });
        TextView mateHomeAddressCancel = (TextView) mateHomeWindowView.findViewById(R.id.wheel_cancel);
        TextView mateHomeAddressTitle = (TextView) mateHomeWindowView.findViewById(R.id.wheel_title);
        TextView mateHomeAddressConfirm = (TextView) mateHomeWindowView.findViewById(R.id.wheel_confirm);

        mateHomeAddressCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DatingInfoEditFragment.this.mateHomeAddressView.setText("請選擇");
                mateHomeProvinceIndex = 0;
                mateHomeCityIndex = 0;
                mateHomeProvinceWheel.setCurrentItem(0);
                mateHomeCityWheel.setCurrentItem(0);
                // Cancel stores the literal 不限 for both province and city while the label shows
                // 請選擇. After a refill, fillMemberInfo drops a city equal to 不限 and shows the
                // province, so this reads 不限.
                mateReq.setHomeProvince("不限");
                mateReq.setHomeCity("不限");
            }

        });

        mateHomeAddressConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The label takes one of three forms. Province position 0 gives 不限. A province
                // with city position 0 gives the province name alone. Both set give province
                // followed by city.
                String text = mateHomeProvinceIndex == 0 ? "不限"
                        : mateHomeProvinceIndex != 0 && mateHomeCityIndex == 0 ? mateHomeProvinceNames[mateHomeProvinceIndex]
                        : mateHomeProvinceIndex != 0 && mateHomeCityIndex != 0 ? mateHomeProvinceNames[mateHomeProvinceIndex]
                        + mateHomeCityNames[mateHomeCityIndex] : "";
                // Stores names even at position 0, so the stored values are whatever the two name
                // arrays hold there. In this class only the province listener builds
                // mateHomeCityNames, so that listener must have run before confirm reads it.
                mateReq.setHomeProvince(mateHomeProvinceNames[mateHomeProvinceIndex]);
                mateReq.setHomeCity(mateHomeCityNames[mateHomeCityIndex]);
                mateHomeAddressView.setText(text);
            }

        });

        mateHomeAddressTitle.setText("籍貫選擇");

        this.mateHomeAddressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup(mateHomeWindowView);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }

        });

        // Builds a new dialog on every tap, seeded from maritalChecked, so checks carry over
        // between openings through that array. maritalChecked must be the same length as
        // maritalOptions.
        mateMaritalView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("婚姻狀況")
                        .setMultiChoiceItems(maritalOptions.toArray(new String[0]), maritalChecked,
                                new DialogInterface.OnMultiChoiceClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                        // Position 0 rules out the rest. Checking it clears every
                                        // other item, checking any other item clears it, and once
                                        // every item after 0 is checked the choice falls back to 0
                                        // alone. For example, with four options, checking 1, 2 and
                                        // 3 in turn leaves only 0 checked. Unchecking an item
                                        // changes nothing else. setItemChecked keeps the visible
                                        // list in step with the array.
                                        maritalChecked[which] = isChecked;
                                        if (which == 0 && isChecked) {
                                            listViewMarital.getCheckedItemPositions();
                                            for (int i = 1; i < maritalChecked.length; i++) {
                                                listViewMarital.setItemChecked(i, false);
                                                maritalChecked[i] = false;
                                            }
                                        } else if (which != 0 && isChecked) {
                                            listViewMarital.setItemChecked(0, false);
                                            maritalChecked[0] = false;

                                            boolean isFull = true;
                                            for (int i = 1; i < maritalChecked.length; i++) {
                                                if (!maritalChecked[i]) {
                                                    isFull = false;
                                                }
                                            }
                                            if (isFull) {
                                                listViewMarital.setItemChecked(0, true);
                                                maritalChecked[0] = true;
                                                for (int i = 1; i < maritalChecked.length; i++) {
                                                    listViewMarital.setItemChecked(i, false);
                                                    maritalChecked[i] = false;
                                                }
                                            }
                                        }
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Joins the checked positions with dashes and their labels with
                                // spaces. For example, positions 1 and 3 give 1-3 and a label
                                // ending in a space, and nothing checked stores an empty string
                                // and shows an empty label. Positions are saved as they are,
                                // without the plus one used by the single-choice wheels. The local
                                // maritalNames hides the field of the same name.
                                String maritalIds = "";
                                String maritalNames = "";
                                for (int i = 0; i < maritalChecked.length; i++) {
                                    if (maritalChecked[i]) {
                                        maritalNames = maritalNames + maritalOptions.get(i) + " ";
                                        if ("".equals(maritalIds)) {
                                            maritalIds = maritalIds + i;
                                        } else {
                                            maritalIds = maritalIds + "-" + i;
                                        }
                                    }
                                }
                                mateReq.setMaritalStatus(maritalIds);
                                mateMaritalView.setText(maritalNames.toString());
                            }
                        }).setNegativeButton("取消", null).create();
                // Taken after create() and before show(), so the item listener, which runs only on
                // a tap, can reach this dialog's list. Closing with 取消 writes nothing to mateReq,
                // but any toggles already made stay in maritalChecked for the next opening.
                listViewMarital = alertDialog.getListView();

                alertDialog.show();
            }

        });

        mateChildView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("子女情況")
                        .setMultiChoiceItems(childOptions.toArray(new String[0]), childChecked,
                                new DialogInterface.OnMultiChoiceClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                        // Same rule as the marital dialog: position 0 rules out
                                        // the others, and checking every other item falls back to
                                        // 0 alone.
                                        childChecked[which] = isChecked;
                                        if (which == 0 && isChecked) {
                                            listViewChild.getCheckedItemPositions();
                                            for (int i = 1; i < childChecked.length; i++) {
                                                listViewChild.setItemChecked(i, false);
                                                childChecked[i] = false;
                                            }
                                        } else if (which != 0 && isChecked) {
                                            listViewChild.setItemChecked(0, false);
                                            childChecked[0] = false;

                                            boolean isFull = true;
                                            for (int i = 1; i < childChecked.length; i++) {
                                                if (!childChecked[i]) {
                                                    isFull = false;
                                                }
                                            }
                                            if (isFull) {
                                                listViewChild.setItemChecked(0, true);
                                                childChecked[0] = true;
                                                for (int i = 1; i < childChecked.length; i++) {
                                                    listViewChild.setItemChecked(i, false);
                                                    childChecked[i] = false;
                                                }
                                            }
                                        }
                                    }

                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Joins the checked child positions with dashes, for example 0
                                // alone or 1-2, and their labels with spaces. It stores the
                                // positions on mateReq as its child info.
                                String childIds = "";
                                String childNames = "";
                                for (int i = 0; i < childChecked.length; i++) {
                                    if (childChecked[i]) {
                                        childNames = childNames + childOptions.get(i) + " ";
                                        if ("".equals(childIds)) {
                                            childIds = childIds + i;
                                        } else {
                                            childIds = childIds + "-" + i;
                                        }
                                    }
                                }
                                mateReq.setChildInfo(childIds);
                                mateChildView.setText(childNames.toString());
                            }
                        }).setNegativeButton("取消", null).create();
                // Captured before show() for the item listener, as in the marital dialog.
                // childChecked must match childOptions in length.
                listViewChild = alertDialog.getListView();

                alertDialog.show();
            }

        });

        mateHouseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("住房情況")
                        .setMultiChoiceItems(houseOptions.toArray(new String[0]), houseChecked,
                                new DialogInterface.OnMultiChoiceClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                        // Housing choices follow the same rule: 0 rules out the
                                        // rest, and a full set of the rest falls back to 0.
                                        houseChecked[which] = isChecked;
                                        if (which == 0 && isChecked) {
                                            listViewHouse.getCheckedItemPositions();
                                            for (int i = 1; i < houseChecked.length; i++) {
                                                listViewHouse.setItemChecked(i, false);
                                                houseChecked[i] = false;
                                            }
                                        } else if (which != 0 && isChecked) {
                                            listViewHouse.setItemChecked(0, false);
                                            houseChecked[0] = false;

                                            boolean isFull = true;
                                            for (int i = 1; i < houseChecked.length; i++) {
                                                if (!houseChecked[i]) {
                                                    isFull = false;
                                                }
                                            }
                                            if (isFull) {
                                                listViewHouse.setItemChecked(0, true);
                                                houseChecked[0] = true;
                                                for (int i = 1; i < houseChecked.length; i++) {
                                                    listViewHouse.setItemChecked(i, false);
                                                    houseChecked[i] = false;
                                                }
                                            }
                                        }
                                    }

                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the checked housing positions joined by dashes on
                                // mateReq. No position is shifted by one.
                                String houseIds = "";
                                String houseNames = "";
                                for (int i = 0; i < houseChecked.length; i++) {
                                    if (houseChecked[i]) {
                                        houseNames = houseNames + houseOptions.get(i) + " ";
                                        if ("".equals(houseIds)) {
                                            houseIds = houseIds + i;
                                        } else {
                                            houseIds = houseIds + "-" + i;
                                        }
                                    }
                                }
                                mateReq.setHouseInfo(houseIds);
                                mateHouseView.setText(houseNames.toString());
                            }
                        }).setNegativeButton("取消", null).create();
                listViewHouse = alertDialog.getListView();

                alertDialog.show();
            }

        });

        mateCarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("購車情況")
                        .setMultiChoiceItems(carOptions.toArray(new String[0]), carChecked,
                                new DialogInterface.OnMultiChoiceClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                        // Car choices follow the same exclusive-zero rule as the
                                        // other three dialogs.
                                        carChecked[which] = isChecked;
                                        if (which == 0 && isChecked) {
                                            listViewCar.getCheckedItemPositions();
                                            for (int i = 1; i < carChecked.length; i++) {
                                                listViewCar.setItemChecked(i, false);
                                                carChecked[i] = false;
                                            }
                                        } else if (which != 0 && isChecked) {
                                            listViewCar.setItemChecked(0, false);
                                            carChecked[0] = false;

                                            boolean isFull = true;
                                            for (int i = 1; i < carChecked.length; i++) {
                                                if (!carChecked[i]) {
                                                    isFull = false;
                                                }
                                            }
                                            if (isFull) {
                                                listViewCar.setItemChecked(0, true);
                                                carChecked[0] = true;
                                                for (int i = 1; i < carChecked.length; i++) {
                                                    listViewCar.setItemChecked(i, false);
                                                    carChecked[i] = false;
                                                }
                                            }
                                        }
                                    }

                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the checked car positions joined by dashes and shows
                                // their labels separated by spaces.
                                String carIds = "";
                                String carNames = "";
                                for (int i = 0; i < carChecked.length; i++) {
                                    if (carChecked[i]) {
                                        carNames = carNames + carOptions.get(i) + " ";
                                        if ("".equals(carIds)) {
                                            carIds = carIds + i;
                                        } else {
                                            carIds = carIds + "-" + i;
                                        }
                                    }
                                }
                                mateReq.setCarInfo(carIds);
                                mateCarView.setText(carNames.toString());
                            }
                        }).setNegativeButton("取消", null).create();
                listViewCar = alertDialog.getListView();

                alertDialog.show();
            }

        });

        // Requests the signed-in employee's profile by employee number. This request and the ones
        // below start one after another without waiting for each other, and each callback receives
        // this fragment.
        String url = Urls.queryMemberByEmpNo.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> jsonData = new HashMap<String, Object>();
        jsonData.put("empNo", AppUtil2.getUserNo(getActivity()));
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
                true, "查詢中", false, RequestType.POST, url, jsonData, token, new DatingProfileCallback(this));
        HttpJsonTask.launch(getActivity(), options);

        String url1 = Urls.queryColumnDesc.getValue();
        String token1 = AppUtil2.getToken(getActivity());
        HashMap<String, Object> jsonData1 = new HashMap<String, Object>();
        // Requests the blood-type dictionary rows. They must reach bloodTypeOptions before a
        // confirmed blood type is saved, because saveMember reads that list by wheel position.
        jsonData1.put("tableName", "FF_DATING_MEMBER");
        jsonData1.put("columnName", "BLOOD_TYPE");
        HttpJsonAsyncOptions options1 = new HttpJsonAsyncOptions(
                false, null, false, RequestType.POST, url1, jsonData1, token1,
                new WheelTypesCallback(this));
        HttpJsonTask.launch(getActivity(), options1);

        String url2 = Urls.queryColumnDesc.getValue();
        String token2 = AppUtil2.getToken(getActivity());
        HashMap<String, Object> jsonData2 = new HashMap<String, Object>();
        // Requests the constellation dictionary rows, which saveMember reads from
        // constellationOptions once a constellation has been picked.
        jsonData2.put("tableName", "FF_DATING_MEMBER");
        jsonData2.put("columnName", "CONSTELLATION");
        HttpJsonAsyncOptions options2 = new HttpJsonAsyncOptions(
                false, null, false, RequestType.POST, url2, jsonData2, token2,
                new TypeWheelCallback(this));
        HttpJsonTask.launch(getActivity(), options2);

        //查询省市字典
        String url3 = Urls.queryAdminRegionTwo.getValue();
        String token3 = AppUtil2.getToken(getActivity());
        // Loads the region data with no request body. Both province wheels and the origin and home
        // confirm handlers read provinceList.
        HttpJsonAsyncOptions options3 = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url3, null,
                token3, new RegionLoadCallback2(this));
        HttpJsonTask.launch(getActivity(), options3);

        // The marital, child, house and car dictionaries go through MiscUtils.queryColumnDesc with
        // the same table name, each with its own callback.
        MiscUtils.queryColumnDesc(getContext(), "FF_DATING_MEMBER", "MARITAL_STATUS", new MaritalStatusCallback2(this));
        MiscUtils.queryColumnDesc(getContext(), "FF_DATING_MEMBER", "CHILD_INFO", new DatingOptionsCallback(this));
        MiscUtils.queryColumnDesc(getContext(), "FF_DATING_MEMBER", "HOUSE_INFO", new HouseOptionsCallback(this));
        MiscUtils.queryColumnDesc(getContext(), "FF_DATING_MEMBER", "CAR_INFO", new WheelDataCallback(this));
        // The degree dictionary uses its own endpoint. Nothing else in this class fills
        // mateEduNames, which the education wheels and confirm need.
        String url4 = Urls.queryColumnDescDegress.getValue();
        String token4 = AppUtil2.getToken(getActivity());
        HashMap<String, Object> jsonData4 = new HashMap<String, Object>();
        jsonData4.put("tableName", "FF_DATING_MEMBER");
        jsonData4.put("columnName", "DEGRESS");
        HttpJsonAsyncOptions options4 = new HttpJsonAsyncOptions(
                false, null, false, RequestType.POST, url4, jsonData4, token4,
                new ColumnTypesCallback(this));
        HttpJsonTask.launch(getActivity(), options4);
        return view;
    }

    /**
     * Builds a new PopupWindow around the given content on every call and stores it in
     * popupWindow; the caller then shows it. The height is two-fifths of the screen, with the
     * integer division done first, so a screen 1918 pixels high gives 383*2=766. The width is the
     * full screen.
     */
    public void showPopup(View v) {
        int[] widthAndHeight = DisplayUtil.getScreenSize(getActivity());
        int width = widthAndHeight[0];
        int height = widthAndHeight[1];

        popupWindow = new PopupWindow(v);
        popupWindow.setHeight((height / 5) * 2);
        popupWindow.setWidth(width);
        // Focusable so the popup takes input while it is open, and outside touches are enabled
        // with a background drawable set on the window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(0);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bg));
    }

    /**
     * Copies member and its first requirement entry into the views, then scrolls to the section
     * chosen by scrollType. member must not be null. Missing text fields fall back to an empty
     * string, and missing picker values fall back to 請選擇.
     */
    public void fillMemberInfo() {
        String userName = "";
        String userNo = "";
        float bBirValue = 0;
        String likes = "";
        String selfIntro = "";
        String ageRange = "";
        String heightRange = "";
        String eduRange = "";
        String incomeRange = "";
        String matchHomeProvince = "";
        String matchHomeCity = "";
        String houseInfo = "";
        String carInfo = "";
        String maritalInfo = "";
        String childInfo = "";
        String intresting = "";
        String sex = "";
        String originProvince = "";
        String originCity = "";
        String orgnizeName = "";
        String mobilePhone = "";
        String edu = "";
        String height = "";
        String bloodType = "";
        String constellation = "";
        String selfIncomeRange = "";
        String weChatNo = "";
        String qqNo = "";
        String homeProvince = "";
        String homeCity = "";
        String originRoom = "";
        String homeRoom = "";
        String maritalStatus = "";
        String childStatus = "";
        String houseStatus = "";
        String carStatus = "";
        String loveDeclaration = "";
        String isPersonalPublic = "";
        userName = member.getEmpName() == null ? "" : member.getEmpName();
        userNo = member.getEmpNo();
        if (member.getCompleteRate() != null) {
            bBirValue = member.getCompleteRate();
        }
        if (member.getLikeNum() != null)
            likes = member.getLikeNum() + "";
        selfIntro = member.getOneselfInfo() != null ? member.getOneselfInfo() : "";

        // When member has no requirement entries, the ranges below read from a newly created
        // DatingMateReq instead.
        DatingMateReq req = new DatingMateReq();
        if (member.getDatingMateReqList() != null && member.getDatingMateReqList().size() > 0) {
            req = member.getDatingMateReqList().get(0);
        }
        // Turns a stored from-to pair into text. 0-0 gives 不限, 0-30 gives 30歲及以下, 25-0 gives
        // 25歲及以上 and 25-25 gives 25歲. Any other pair, such as 25-30, is shown as stored. An empty
        // or null value gives 未填寫, which is how a cancelled picker appears. A non-empty value
        // needs a dash.
        if (req.getAgeRange() != null && !"".equals(req.getAgeRange())) {
            ageRange = req.getAgeRange();
            String[] ageValue = req.getAgeRange().split("-");
            if ("0".equals(ageValue[0]) && "0".equals(ageValue[1])) {
                ageRange = "不限";
            } else if ("0".equals(ageValue[0]) && !"0".equals(ageValue[1])) {
                ageRange = ageValue[1] + "歲及以下";
            } else if (!"0".equals(ageValue[0]) && "0".equals(ageValue[1])) {
                ageRange = ageValue[0] + "歲及以上";
            } else if (ageValue[0].equals(ageValue[1])) {
                ageRange = ageValue[0] + "歲";
            }
        } else {
            ageRange = "未填寫";
        }
        // Same rules as age, with 釐米. For example, 0-170 gives 170釐米及以下 and 160-160 gives 160釐米.
        if (req.getHeightRange() != null && !"".equals(req.getHeightRange())) {
            heightRange = req.getHeightRange();
            String[] heightValue = req.getHeightRange().split("-");
            if ("0".equals(heightValue[0]) && "0".equals(heightValue[1])) {
                heightRange = "不限";
            } else if ("0".equals(heightValue[0]) && !"0".equals(heightValue[1])) {
                heightRange = heightValue[1] + "釐米及以下";
            } else if (!"0".equals(heightValue[0]) && "0".equals(heightValue[1])) {
                heightRange = heightValue[0] + "釐米及以上";
            } else if (heightValue[0].equals(heightValue[1])) {
                heightRange = heightValue[0] + "釐米";
            }
        } else {
            heightRange = "未填寫";
        }
        // Education reads getEduRangeDesc, whose open ends are compared with 不限 rather than 0. So
        // 不限 on the left shows the right-hand value followed by 及以下. The positions stored by the
        // education confirm are not read here.
        if (req.getEduRangeDesc() != null && !"".equals(req.getEduRangeDesc())) {
            eduRange = req.getEduRangeDesc();
            String[] eduValue = req.getEduRangeDesc().split("-");
            if ("不限".equals(eduValue[0]) && "不限".equals(eduValue[1])) {
                eduRange = "不限";
            } else if ("不限".equals(eduValue[0]) && !"不限".equals(eduValue[1])) {
                eduRange = eduValue[1] + "及以下";
            } else if (!"不限".equals(eduValue[0]) && "不限".equals(eduValue[1])) {
                eduRange = eduValue[0] + "及以上";
            } else if (eduValue[0].equals(eduValue[1])) {
                eduRange = eduValue[0];
            }
        } else {
            eduRange = "未填寫";
        }
        // Same rules again, but the open-end labels carry no unit. For example, 0-5000 shows
        // 5000及以下, whereas the partner income confirm adds 元.
        if (req.getIncomeRange() != null && !"".equals(req.getIncomeRange())) {
            incomeRange = req.getIncomeRange();
            String[] incomeValue = req.getIncomeRange().split("-");
            if ("0".equals(incomeValue[0]) && "0".equals(incomeValue[1])) {
                incomeRange = "不限";
            } else if ("0".equals(incomeValue[0]) && !"0".equals(incomeValue[1])) {
                incomeRange = incomeValue[1] + "及以下";
            } else if (!"0".equals(incomeValue[0]) && "0".equals(incomeValue[1])) {
                incomeRange = incomeValue[0] + "及以上";
            } else if (incomeValue[0].equals(incomeValue[1])) {
                incomeRange = incomeValue[0];
            }
        } else {
            incomeRange = "未填寫";
        }
        // A missing partner province or city shows as empty. The display below drops a city equal
        // to 不限, so 不限 stored for both shows 不限 once.
        matchHomeProvince = req.getHomeProvince() != null ? req.getHomeProvince() : "";
        matchHomeCity = req.getHomeCity() != null ? req.getHomeCity() : "";
        houseInfo = req.getHouseInfoDesc() != null ? req.getHouseInfoDesc() : "請選擇";
        carInfo = req.getCarInfoDesc() != null ? req.getCarInfoDesc() : "請選擇";
        maritalInfo = req.getMaritalStatusDesc() != null ? req.getMaritalStatusDesc() : "請選擇";
        childInfo = req.getChildInfoDesc() != null ? req.getChildInfoDesc() : "請選擇";
        intresting = member.getIntresting() != null ? member.getIntresting() : "";
        sex = member.getSex() == null ? "" : member.getSex();
        // Formats the birth date with year, month and day markers in the China locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Date datBir = member.getDatBir();
        originProvince = member.getOriginProvince() != null ? member.getOriginProvince() : "";
        originCity = member.getOriginCity() != null ? member.getOriginCity() : "";
        orgnizeName = member.getOrgnizeName() != null ? member.getOrgnizeName() : "";
        mobilePhone = member.getMobilePhone() != null ? member.getMobilePhone() : "";
        edu = member.getDegressName() != null ? member.getDegressName() : "";
        // The height float is cut to an int for display, so 170.6 shows as 170, and a missing
        // height shows as empty.
        float heightValue = member.getHeight() != null ? member.getHeight() : 0;
        height = member.getHeight() != null ? (int) heightValue + "" : "";
        // The own-profile picker fields show the names held on member and fall back to 請選擇 when a
        // name is missing.
        bloodType = member.getBloodTypeName() != null ? member.getBloodTypeName() : "請選擇";
        constellation = member.getConstellationName() != null ? member.getConstellationName() : "請選擇";
        selfIncomeRange = member.getIncomeRange() != null ? member.getIncomeRange() : "請選擇";
        weChatNo = member.getWeChatNo() != null ? member.getWeChatNo() : "";
        qqNo = member.getQqNo() != null ? member.getQqNo() : "";
        homeProvince = member.getHomeProvince() != null ? member.getHomeProvince() : "";
        homeCity = member.getHomeCity() != null ? member.getHomeCity() : "";
        // originRoom and homeRoom both read the origin province and city, so originAddressView and
        // originView both end up showing origin province plus city.
        originRoom = member.getOriginProvince() != null ? member.getOriginProvince() : "";
        homeRoom = member.getOriginCity() != null ? member.getOriginCity() : "";
        maritalStatus = member.getMaritalStatusName() != null ? member.getMaritalStatusName() : "請選擇";
        childStatus = member.getChildInfoName() != null ? member.getChildInfoName() : "請選擇";
        houseStatus = member.getHouseInfoName() != null ? member.getHouseInfoName() : "請選擇";
        carStatus = member.getCarInfoName() != null ? member.getCarInfoName() : "請選擇";
        loveDeclaration = member.getLoveDeclaration() != null ? member.getLoveDeclaration() : "";
        isPersonalPublic = member.getIsPersonalPublic() != null ? member.getIsPersonalPublic() : "";

        // The eight-space indent is added only for display. saveMember trims it off, and a field
        // left holding only the indent saves as an empty string.
        oneselfInfoEdit.setText("        " + selfIntro);
        mateAgeView.setText(ageRange);
        mateHeightView.setText(heightRange);
        mateEduView.setText(eduRange);
        mateIncomeView.setText(incomeRange);
        mateHomeAddressView.setText(matchHomeProvince + ("不限".equals(matchHomeCity) ? "" : matchHomeCity));
        mateHouseView.setText(houseInfo);
        mateCarView.setText(carInfo);
        mateMaritalView.setText(maritalInfo);
        mateChildView.setText(childInfo);

        nameView.setText(userName);
        // Sex codes 0 and 1 map to 女 and 男. Any other value leaves the label unchanged.
        if ("0".equals(sex)) {
            sexView.setText("女");
        } else if ("1".equals(sex)) {
            sexView.setText("男");
        }
        // A member without a birth date shows an empty birthday.
        birthdayView.setText(datBir != null ? format.format(datBir) : "");
        originAddressView.setText(originProvince + originCity);
        orgnizeView.setText(orgnizeName);
        mobileView.setText(mobilePhone);
        degreeView.setText(edu);
        heightEdit.setText(height);
        bloodTypeView.setText(bloodType);
        constellationView.setText(constellation);
        incomeView.setText(selfIncomeRange);
        weChatEdit.setText(weChatNo);
        qqEdit.setText(qqNo);
        originAddressView.setText(originRoom + homeRoom);
        originView.setText(originRoom + homeRoom);
        homeAddressView.setText(homeProvince + homeCity);
        maritalView.setText(maritalStatus);
        childView.setText(childStatus);
        houseView.setText(houseStatus);
        carView.setText(carStatus);
        loveDeclarationEdit.setText("        " + loveDeclaration);
        interestingEdit.setText("        " + intresting);

        // Only the exact string Y turns the switch on. Null, N or any other value turns it off.
        if ("Y".equals(isPersonalPublic)) {
            publicSwitch.setChecked(true);
        } else {
            publicSwitch.setChecked(false);
        }

        // From here on, mateReq and the list's first entry are one object. Picker edits therefore
        // change member's requirement directly, and the range presets read them back.
        if (member.getDatingMateReqList() != null && member.getDatingMateReqList().size() > 0) {
            mateReq = member.getDatingMateReqList().get(0);
        }

        // Posted so the scroll runs after the current work on the UI thread, giving layout a
        // chance to place the anchors so their getTop values are current.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int i = -1;
                // Keys 1 to 5 choose the top, oneselfInfoLayout, partnerRequirementView,
                // interestingLayout and basicInfoView; for example, key 3 becomes 2 and scrolls to
                // partnerRequirementView. Any other key goes to the top. A null scrollType throws
                // here, because a switch on a null String does.
                switch (scrollType) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                    case "5":
                        i = 4;
                        break;
                }
                switch (i) {
                    case 0:
                        scrollView.scrollTo(0, 0);
                        break;
                    case 1:
                        scrollView.scrollTo(0, oneselfInfoLayout.getTop());
                        break;
                    case 2:
                        scrollView.scrollTo(0, partnerRequirementView.getTop());
                        break;
                    case 3:
                        scrollView.scrollTo(0, interestingLayout.getTop());
                        break;
                    case 4:
                        scrollView.scrollTo(0, basicInfoView.getTop());
                        break;
                    default:
                        scrollView.scrollTo(0, 0);
                        break;
                }
            }
        });
    }

    /**
     * Copies the editable text fields and the switch onto member, attaches mateReq, then
     * serializes and posts the result. member must be loaded. Empty text fields are skipped, so
     * clearing one keeps its old value on member.
     */
    public void saveMember() {

        // Gson writes dates in the yyyy-MM-dd'T'HH:mm:ss pattern. fastjson only reparses the
        // resulting JSON text, so the dates keep that form in the request.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        if (heightEdit.getText().toString() != null && !heightEdit.getText().toString().equals("")) {
            // An empty height keeps the old value. Text that is not a number makes
            // Float.parseFloat throw NumberFormatException, which is not caught here.
            member.setHeight(Float.parseFloat(heightEdit.getText().toString()));
        }

        // Blood type and constellation are taken again from the loaded dictionaries by wheel
        // index once their picker has been confirmed. This overwrites whatever the picker's
        // confirm or cancel wrote. If a dictionary has not loaded yet, get throws.
        if (bloodTypePicked) {
            member.setBloodType(bloodTypeOptions.get(bloodTypeIndex).getColumnValue());
        }
        if (constellationPicked) {
            member.setConstellation(constellationOptions.get(constellationIndex).getColumnValue());
        }

        if (weChatEdit.getText().toString() != null && !weChatEdit.getText().toString().equals("")) {
            member.setWeChatNo(weChatEdit.getText().toString());
        }

        if (qqEdit.getText().toString() != null && !qqEdit.getText().toString().equals("")) {
            member.setQqNo(qqEdit.getText().toString());
        }

        // The length check runs on the untrimmed text, so the display indent alone passes it and
        // then trims to an empty string.
        if (oneselfInfoEdit.getText().toString() != null && !oneselfInfoEdit.getText().toString().equals("")) {
            member.setOneselfInfo(oneselfInfoEdit.getText().toString().trim());
        }

        if (interestingEdit.getText().toString() != null && !interestingEdit.getText().toString().equals("")) {
            member.setIntresting(interestingEdit.getText().toString().trim());
        }

        if (loveDeclarationEdit.getText().toString() != null && !loveDeclarationEdit.getText().toString().equals("")) {
            member.setLoveDeclaration(loveDeclarationEdit.getText().toString().trim());
        }

        // The switch always writes an explicit Y or N, so the flag is sent even when the user
        // never touched it.
        if (publicSwitch.isChecked()) {
            member.setIsPersonalPublic("Y");
        } else {
            member.setIsPersonalPublic("N");
        }

        // Replaces member's requirement list with a one-item list holding mateReq. Any further
        // entries the loaded list had are not sent.
        List<DatingMateReq> mateReqList = new ArrayList<DatingMateReq>();
        mateReqList.add(mateReq);
        member.setDatingMateReqList(mateReqList);

        com.alibaba.fastjson.JSONObject jsonObj = new com.alibaba.fastjson.JSONObject();
        // member becomes a Gson tree, then text, then a fastjson value nested under datingMember.
        // The body is therefore an object with a single datingMember key carrying Gson's field
        // names and date format.
        jsonObj.put("datingMember", JSON.parse(gson.toJsonTree(member).getAsJsonObject().toString()));

        // Posts to the update URL with the user's token and with error alerts turned on, using the
        // builder rather than an options object.
        HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        taskBuilder.usePost();
        taskBuilder.setUrl(Urls.updateDatingMember.getValue());
        taskBuilder.setToken(AppUtil2.getToken(getActivity()));
        taskBuilder.setJsonData(jsonObj.toJSONString());
        taskBuilder.enableErrorAlert();
        taskBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isSuccess, String response, HttpJsonAsyncOptions options) {
                // On success, the response's datingMember replaces member entirely and
                // fillMemberInfo runs again. That also resets mateReq to the returned first entry
                // and scrolls back to scrollType's section.
                if (isSuccess) {
                    com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(response);
                    String memberStr = jsonObj.getString("datingMember");
                    member = JSON.parseObject(memberStr, DatingMember.class);
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    fillMemberInfo();
                } else {
                    // On failure member keeps the local edits, so the user can save again without
                    // re-entering them.
                    Toast.makeText(getActivity(), "保存失敗", Toast.LENGTH_SHORT).show();
                }
            }
        });
        taskBuilder.execute();
    }

}
