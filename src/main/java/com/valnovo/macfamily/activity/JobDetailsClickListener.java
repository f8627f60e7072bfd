/*
 * Opens the next screen for a job from the job details screen, chosen by the job type. Type B
 * opens InnerRecruitDetailActivity and type A opens InReApplyJobActivity. Each gets jobInfo as a
 * fastjson string under its own extra key. Any other type does nothing.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

class JobDetailsClickListener implements View.OnClickListener {
    final InReJobsDetailsActivity activity;
    JobDetailsClickListener(InReJobsDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        if("B".equals(activity.jobInfo.getJobType())){
            intent = new Intent(activity, InnerRecruitDetailActivity.class);
            intent.putExtra("InReJobsDetailsActivity.InnerJobInfoBean", JSON.toJSONString(activity.jobInfo));
            // Both paths use request code 2118, so the activity's result handling gets the same
            // code either way.
            activity.startActivityForResult(intent, 2118);
        }
        else if("A".equals(activity.jobInfo.getJobType())){
            intent = new Intent(activity, InReApplyJobActivity.class);
            intent.putExtra("InReJobsDetailsActivity.HrJobInfo", JSON.toJSONString(activity.jobInfo));
            activity.startActivityForResult(intent, 2118);
        }
    }
}
