/*
 * Hosts the survey list; createFragment also sets the window title before returning a new
 * TitleFragment for the base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.TitleFragment;

/**
 * 在线问卷调查 列表页
 *
 */
public class PaperResearchActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        this.setTitle("调查问卷");
        return new TitleFragment();
    }
}
