/*
 * Builds a fixed list of eight ServiceLink entries once, in the constructor, and hands it out
 * through getLinks.
 */
package com.valnovo.macfamily.bean;

import com.valnovo.macfamily.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceLinkLab {
    private List<ServiceLink> mLinks;

    public ServiceLinkLab() {
        mLinks = new ArrayList<ServiceLink>();
        mLinks.add(new ServiceLink(R.drawable.link_food, "就餐消費", "jcxf", false, "Y"));
        mLinks.add(new ServiceLink(R.drawable.link_work, "考勤加班", "kqjb", false, "Y"));
        mLinks.add(new ServiceLink(R.drawable.link_pay, "薪資津貼", "xzjt", false, "Y"));
        // The remaining five entries pass null as the first and last arguments, where the first
        // three pass a drawable resource and "Y".
        mLinks.add(new ServiceLink(null, "住宿信息", "zsxx", false, null));
        mLinks.add(new ServiceLink(null, "社保信息", "sbxx", false, null));
        mLinks.add(new ServiceLink(null, "教育訓練", "jyxl", false, null));
        mLinks.add(new ServiceLink(null, "銀行卡", "yhk", false, null));
        mLinks.add(new ServiceLink(null, "合同信息", "htxx", false, null));
    }

    /**
     * Returns the internal list itself, so a caller's additions or removals show up in every later
     * call.
     */
    public List<ServiceLink> getLinks() {
        return mLinks;
    }
}
