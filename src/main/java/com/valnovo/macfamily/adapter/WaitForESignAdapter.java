/*
 * Renders each WfOrder as an item_wait_for_esign row in a ListView, with two layouts chosen by
 * viewMode. In mode "N" the row stresses the current task, when it arrived and how long it has
 * waited. In any other mode it shows the task name and a colored status label derived from sign
 * type and status, plus the starter and the start time. All visible text passes through
 * LanguageTranslator before display.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.WfOrder;
import com.valnovo.macfamily.util.LanguageTranslator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import text.JsonHelper;

public class WaitForESignAdapter extends ArrayAdapter<WfOrder>
        implements View.OnClickListener {

    private List<WfOrder> orders;
    private String viewMode;

    public WaitForESignAdapter(Context context, List<WfOrder> orders, String viewMode) {
        super(context, 0, orders);
        this.orders = orders;
        this.viewMode = viewMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View cell = convertView;
        // A new row is inflated only when the ListView offers none to recycle; because it is
        // inflated without a parent, no parent layout params are applied to its root.
        if(convertView == null){
            cell = LayoutInflater.from(getContext()).inflate(R.layout.item_wait_for_esign, null);
        }

        // Month, day and 24-hour time, with no year.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        TextView currentTaskName = (TextView) cell.findViewById(R.id.currentTaskName);
        TextView formName = (TextView) cell.findViewById(R.id.formName);
        TextView currentStage = (TextView) cell.findViewById(R.id.currentStage);
        TextView fqr = (TextView) cell.findViewById(R.id.userName);
        TextView taskArriveTime = (TextView) cell.findViewById(R.id.taskArriveTime);
        TextView spendTime = (TextView) cell.findViewById(R.id.spendTime);

        WfOrder order = orders.get(position);
        // In mode N the stage view carries the translated task name in normal_font color, and the
        // task-name view stays hidden unless the sign type is 4.
        if ("N".equals(viewMode)) {
            currentTaskName.setVisibility(View.GONE);
            currentStage.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_font));
            String stage = order.getCurrentTaskName();
            new LanguageTranslator().translateView(stage, currentStage);
            // Sign type 4 moves the task name into the task-name view and blanks the stage view,
            // which is still colored red.
            if ("4".equals(order.getSignType())) {
                currentStage.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                new LanguageTranslator().translateView(order.getCurrentTaskName(), currentTaskName);
                currentTaskName.setVisibility(View.VISIBLE);
                currentStage.setText("");
            }
        } else {
            new LanguageTranslator().translateView(order.getCurrentTaskName(), currentTaskName);
            // Stays empty when no case below matches, and that empty string is then passed to the
            // translator for the stage view.
            String stage = "";
            // Sign type 2 reads the status as Y or N: Y gives the approved label in blue_1, and N
            // gives the rejected label in red.
            if("2".equals(order.getSignType())){
                if("Y".equals(order.getStatus())){
                    stage = "审核通过";
                    currentStage.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_1));
                }else if("N".equals(order.getStatus())){
                    stage = "已驳回";
                    currentStage.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                }
            }else if("3".equals(order.getSignType())){
                // Sign type 3 shows the server's own status text. Its color is red when the status
                // is missing or empty, green for 1 or 0, and blue_1 for any other value.
                stage = order.getSignStatusDesc();
                if(order.getStatus() == null || "".equals(order.getStatus())){
                    currentStage.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                }else{
                    if("1".equals(order.getStatus()) || "0".equals(order.getStatus())){
                        currentStage.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                    }else{
                        currentStage.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_1));
                    }
                }
            }else {
                // Every other sign type, null included, maps status 1 to in progress (green), 2 to
                // approved (blue_1) and 3 to rejected (red).
                if("1".equals(order.getStatus())){
                    stage = "签核中";
                    currentStage.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                }else if("2".equals(order.getStatus())){
                    stage = "审核通过";
                    currentStage.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_1));
                }else if("3".equals(order.getStatus())){
                    stage = "已驳回";
                    currentStage.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                }
            }
            new LanguageTranslator().translateView(stage, currentStage);
        }
        String formNameString = order.getFormName();
        new LanguageTranslator().translateView(formNameString, formName);

        if ("N".equals(viewMode)) {
            if (order.getCreateDate() != null) {
                String prefix = "";
                // Only orders with no sign type show the starter's name, and their arrival text
                // then gets the translated starter prefix.
                if(order.getSignType() == null){
                    fqr.setVisibility(View.VISIBLE);
                    fqr.setText(order.getNeedEmpName());
                    prefix = new LanguageTranslator().translate("发起,");
                }else{
                    fqr.setVisibility(View.GONE);
                }
                taskArriveTime.setText(JsonHelper.builder(prefix).append(formatter.format(order.getCreateDate())).append(new LanguageTranslator().translate("到达")).toString());

                // Elapsed minutes, truncated. For example, an order created 150 minutes ago gives
                // diff 150, shown as 2 hours and 30 minutes, while 120 shows 2 hours with no
                // minute part.
                long diff = ((new Date()).getTime() - order.getCreateDate().getTime()) / 1000 / 60;
                String hours = "";
                if(diff > 60) {
                    hours = diff /60 + new LanguageTranslator().translate("小时");
                }
                long mins = diff % 60;
                String minutes = "";
                if (mins > 0) {
                    minutes = mins + new LanguageTranslator().translate("分");
                }
                spendTime.setVisibility(View.VISIBLE);
                spendTime.setText(new LanguageTranslator().translate("历时") + hours + minutes);
                // The wait turns red once it reaches 24 whole hours, that is, 1440 minutes or
                // more.
                if(diff/60 >= 24){
                    spendTime.setTextColor(Color.RED);
                }else{
                    spendTime.setTextColor(Color.DKGRAY);
                }
            }

            // The priority marker shows for any non-null, non-empty priority value.
            if (order.getPriority() != null && !order.getPriority().equals("")) {
                cell.findViewById(R.id.priority).setVisibility(View.VISIBLE);
            } else {
                cell.findViewById(R.id.priority).setVisibility(View.GONE);
            }
        } else {
            // Other modes show no wait time or priority marker; the row names the starter and when
            // the order was started.
            cell.findViewById(R.id.priority).setVisibility(View.GONE);
            spendTime.setVisibility(View.GONE);
            fqr.setText(order.getNeedEmpName());
            if (order.getCreateDate() != null) {
                taskArriveTime.setText(new LanguageTranslator().translate("于") + formatter.format(order.getCreateDate()) + new LanguageTranslator().translate("发起"));
            }
        }

        return cell;
    }



    @Override
    public void onClick(View v) {

    }
}
