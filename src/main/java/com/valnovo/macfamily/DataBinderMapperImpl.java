/*
 * Maps layout resource ids to generated binding classes. A static table turns each of the eleven
 * known layouts into a small local index. getDataBinder switches on that index, checks the root
 * view tag and builds the matching binding. Unknown layouts give null. collectDependencies names
 * the base adapters mapper as a further mapper.
 */
package com.valnovo.macfamily;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.databinding.ActivitySalaryTemporaryBinding;
import com.valnovo.macfamily.databinding.ActivitySignEispBinding;
import com.valnovo.macfamily.databinding.ChoiceLanguageBindingImpl;
import com.valnovo.macfamily.databinding.DialogRangeTimePickerBinding;
import com.valnovo.macfamily.databinding.FoodConsumptionBindingImpl;
import com.valnovo.macfamily.databinding.FoodConsumptionFooterBindingImpl;
import com.valnovo.macfamily.databinding.FoodConsumptionItemBindingImpl;
import com.valnovo.macfamily.databinding.GesturePointPasswordNewAddBindingImpl;
import com.valnovo.macfamily.databinding.GesturePointPasswordNewBindingImpl;
import com.valnovo.macfamily.databinding.PhoneVerifyBindingImpl;
import com.valnovo.macfamily.databinding.SettingFragmentBindingImpl;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not handled here.
     */
    private static final int LAYOUT_ACTIVITYCHOICELANGUAGE = 1;
    private static final int LAYOUT_ACTIVITYFOODCONSUMPTION = 2;
    private static final int LAYOUT_ACTIVITYGESTUREPOINTPASSWORDNEW = 3;
    private static final int LAYOUT_ACTIVITYGESTUREPOINTPASSWORDNEWADD = 4;
    private static final int LAYOUT_ACTIVITYGESTUREPOINTPASSWORDNEWGETPHONE = 5;
    private static final int LAYOUT_ACTIVITYSALARYTEMPORARY = 6;
    private static final int LAYOUT_ACTIVITYSIGNEISP = 7;
    private static final int LAYOUT_DIALOGRANGETIMEPICKER = 8;
    private static final int LAYOUT_FRAGMENTSETTINGNEW = 9;
    private static final int LAYOUT_LISTITEMFOODCONSUMPTION = 10;
    private static final int LAYOUT_LISTITEMFOODCONSUMPTIONFOOTER = 11;

    /**
     * The capacity of 11 matches the eleven entries put in the static block.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(11);

    static {
        layoutIdMap.put(R.layout.activity_choice_language, LAYOUT_ACTIVITYCHOICELANGUAGE);
        layoutIdMap.put(R.layout.activity_food_consumption, LAYOUT_ACTIVITYFOODCONSUMPTION);
        layoutIdMap.put(R.layout.activity_gesture_point_password_new, LAYOUT_ACTIVITYGESTUREPOINTPASSWORDNEW);
        layoutIdMap.put(R.layout.activity_gesture_point_password_new_add, LAYOUT_ACTIVITYGESTUREPOINTPASSWORDNEWADD);
        layoutIdMap.put(R.layout.activity_gesture_point_password_new_get_phone, LAYOUT_ACTIVITYGESTUREPOINTPASSWORDNEWGETPHONE);
        layoutIdMap.put(R.layout.activity_salary_temporary, LAYOUT_ACTIVITYSALARYTEMPORARY);
        layoutIdMap.put(R.layout.activity_sign_eisp, LAYOUT_ACTIVITYSIGNEISP);
        layoutIdMap.put(R.layout.dialog_range_time_picker, LAYOUT_DIALOGRANGETIMEPICKER);
        layoutIdMap.put(R.layout.fragment_setting_new, LAYOUT_FRAGMENTSETTINGNEW);
        layoutIdMap.put(R.layout.list_item_food_consumption, LAYOUT_LISTITEMFOODCONSUMPTION);
        layoutIdMap.put(R.layout.list_item_food_consumption_footer, LAYOUT_LISTITEMFOODCONSUMPTIONFOOTER);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id not in the table maps to 0, skips the switch and reaches the final return
        // null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Generated layouts carry a root tag of the form layout/<name>_0, and each case
            // compares against that exact string.
            final Object tag = view.getTag();
            if(tag == null) {
                // Without a tag, a known layout cannot be matched, so this fails loudly instead of
                // returning null.
                throw new RuntimeException("view must have a tag");
            }
            // Each case either builds the one binding for that layout or throws. No case falls
            // through to another.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYCHOICELANGUAGE: {
                    if("layout/activity_choice_language_0".equals(tag)) {
                        return new ChoiceLanguageBindingImpl(component, view);
                    }
                    // The message names the layout and the tag actually received, which makes a
                    // mismatched or stale layout easy to find.
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for activity_choice_language is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYFOODCONSUMPTION: {
                    if("layout/activity_food_consumption_0".equals(tag)) {
                        return new FoodConsumptionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for activity_food_consumption is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYGESTUREPOINTPASSWORDNEW: {
                    if("layout/activity_gesture_point_password_new_0".equals(tag)) {
                        return new GesturePointPasswordNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for activity_gesture_point_password_new is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYGESTUREPOINTPASSWORDNEWADD: {
                    if("layout/activity_gesture_point_password_new_add_0".equals(tag)) {
                        return new GesturePointPasswordNewAddBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for activity_gesture_point_password_new_add is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYGESTUREPOINTPASSWORDNEWGETPHONE: {
                    // Class names do not always follow the layout name: this layout builds
                    // PhoneVerifyBindingImpl, and the settings fragment layout builds
                    // SettingFragmentBindingImpl.
                    if("layout/activity_gesture_point_password_new_get_phone_0".equals(tag)) {
                        return new PhoneVerifyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for activity_gesture_point_password_new_get_phone is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYSALARYTEMPORARY: {
                    if("layout/activity_salary_temporary_0".equals(tag)) {
                        // Three cases build classes without the Impl suffix: this one,
                        // activity_sign_eisp and dialog_range_time_picker.
                        return new ActivitySalaryTemporaryBinding(component, view);
                    }
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for activity_salary_temporary is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYSIGNEISP: {
                    if("layout/activity_sign_eisp_0".equals(tag)) {
                        return new ActivitySignEispBinding(component, view);
                    }
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for activity_sign_eisp is invalid. Received: ", tag));
                }
                case  LAYOUT_DIALOGRANGETIMEPICKER: {
                    if("layout/dialog_range_time_picker_0".equals(tag)) {
                        return new DialogRangeTimePickerBinding(component, view);
                    }
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for dialog_range_time_picker is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTSETTINGNEW: {
                    if("layout/fragment_setting_new_0".equals(tag)) {
                        return new SettingFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for fragment_setting_new is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTITEMFOODCONSUMPTION: {
                    // List item layouts are matched the same way, by the _0 tag on the item root.
                    if("layout/list_item_food_consumption_0".equals(tag)) {
                        return new FoodConsumptionItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for list_item_food_consumption is invalid. Received: ", tag));
                }
                case  LAYOUT_LISTITEMFOODCONSUMPTIONFOOTER: {
                    if("layout/list_item_food_consumption_footer_0".equals(tag)) {
                        return new FoodConsumptionFooterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(JsonHelper.concat("The tag for list_item_food_consumption_footer is invalid. Received: ", tag));
                }
            }
        }
        // Reached only for layout ids missing from the table.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The variant for bindings made from several root views returns null for a null or empty
        // array before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        // For a known layout this variant only checks that the first view has a tag and then still
        // returns null. Its only visible effect is the exception for a missing tag.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The list holds one entry, the binding library's base adapters mapper, which is asked
        // about layouts this mapper does not cover.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
