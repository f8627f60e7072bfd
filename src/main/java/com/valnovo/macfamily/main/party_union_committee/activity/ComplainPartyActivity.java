/*
 * Hosts ComplainPartyFragment, passing the intent's complain-type extra to its newInstance
 * factory; the extra is read under exactly the key below and is null when absent.
 */
package com.valnovo.macfamily.main.party_union_committee.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.party_union_committee.fragment.ComplainPartyFragment;

public class ComplainPartyActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        String jsonStr = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type");
        return ComplainPartyFragment.newInstance(jsonStr);
    }

}
