/*
 * Binds WfTask rows as a vertical timeline of workflow steps. Each row shows the actor and step
 * name, an optional finish time and audit message, a status dot and a delete view. taskStatus and
 * signResult together choose the dot image, whether the delete view shows, and one text color
 * applied to six text views in the row. The first data row hides its top connector line.
 */
package com.valnovo.macfamily.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.WfTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import text.JsonHelper;

/**
 * Extends the raw BaseQuickAdapter, so convert receives an Object and casts it; the data list must
 * hold only WfTask items.
 */
public class WorkflowTaskAdapter extends BaseQuickAdapter {
    /**
     * Used only to resolve color resources, so it must be attached whenever rows are bound.
     */
    Fragment fragment;

    public WorkflowTaskAdapter(Fragment fragment, int layoutResId, List<WfTask> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item0) {
        WfTask item = (WfTask) item0;
        String taskDisplayName = item.getDisplayName();
        String empName = item.getEmpName();
        String auditMsg = item.getAuditMsg();
        String taskStatus = item.getTaskStatus();
        String signResult = item.getSignResult();
        Date finishTime = item.getFinishTime();

        View workflow_adapter_top_line = holder.getView(R.id.workflow_adapter_top_line);
        View workflow_adapter_bottom_line = holder.getView(R.id.workflow_adapter_bottom_line);
        ImageView workflow_adapter_state_img = holder.getView(R.id.workflow_adapter_state_img);
        TextView workflow_adapter_actor = holder.getView(R.id.workflow_adapter_actor);
        TextView workflow_adapter_time = holder.getView(R.id.workflow_adapter_time);
        TextView workflow_adapter_reason = holder.getView(R.id.workflow_adapter_reason);
        TextView workflow_adapter_delete = holder.getView(R.id.workflow_adapter_delete);
        // Header rows are subtracted, so position 0 is always the first task whatever headers are
        // present.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        // Both branches set visibility because holders are reused. INVISIBLE keeps the line's
        // space so the dots stay aligned.
        if (position == 0) {
            workflow_adapter_top_line.setVisibility(View.INVISIBLE);
        }else {
            workflow_adapter_top_line.setVisibility(View.VISIBLE);
        }
        // Passes the employee name followed by two spaces, then the display name, with null
        // replaced by an empty string. Example: "Chan" and "Review" give the builder "Chan  " and
        // the text "Review".
        JsonHelper.appendAndSetText(new StringBuilder().append(empName == null ? "" : empName).append("  "),
                taskDisplayName == null ? "" : taskDisplayName, workflow_adapter_actor);

        // The time and reason containers use INVISIBLE instead of GONE, so every row keeps the
        // same height when those values are missing.
        if (finishTime != null) {
            workflow_adapter_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(finishTime));
            holder.getView(R.id.workflow_time_container).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.workflow_time_container).setVisibility(View.INVISIBLE);
        }

        // Only null hides the reason; an empty non-null message still shows its container.
        if (auditMsg != null) {
            workflow_adapter_reason.setText(auditMsg);
            holder.getView(R.id.workflow_reason_container).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.workflow_reason_container).setVisibility(View.INVISIBLE);
        }

        // Starts as unsign_color so that status values other than "1", "2" and "3" still get a
        // color; those values leave the dot image and the delete view untouched.
        int res = R.color.unsign_color;
        // taskStatus must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (taskStatus) {
            case "1":
                workflow_adapter_state_img.setImageResource(R.drawable.link_black_circle);
                res = R.color.unsign_color;
                workflow_adapter_delete.setVisibility(View.INVISIBLE);
                break;
            case "2":
                workflow_adapter_state_img.setImageResource(R.drawable.link_green_circle);
                res = R.color.signing_color;
                workflow_adapter_delete.setVisibility(View.INVISIBLE);
                break;
            case "3":
                // Within status "3", only signResult "Y" counts as signed and gets a grey dot.
                // Anything else, including null, is shown as rejected with a red dot and a visible
                // delete view.
                if ("Y".equals(signResult)) {
                    workflow_adapter_state_img.setImageResource(R.drawable.link_gary_circle);
                    res = R.color.signed_color;
                    workflow_adapter_delete.setVisibility(View.INVISIBLE);
                }else {
                    workflow_adapter_state_img.setImageResource(R.drawable.link_red_circle);
                    res = R.color.rejected_color;
                    workflow_adapter_delete.setVisibility(View.VISIBLE);
                }
                break;
        }

        int resourceColor = fragment.getResources().getColor(res);
        // The same color goes to each value and its label, so the whole row follows the status.
        holder.setTextColor(R.id.workflow_adapter_actor, resourceColor).setTextColor(R.id.workflow_adapter_actor_label, resourceColor)
                .setTextColor(R.id.workflow_adapter_time, resourceColor).setTextColor(R.id.workflow_adapter_time_label, resourceColor)
                .setTextColor(R.id.workflow_adapter_reason, resourceColor).setTextColor(R.id.workflow_adapter_reason_label, resourceColor);
    }
}
