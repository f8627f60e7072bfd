package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DianziQianheJinduFragment;

/**
 * Hosts a DianziQianheJinduFragment, handing it the parsed jsonStr extra.
 */
public class DianziQianheJinduActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		String jsonStr = getIntent().getStringExtra("jsonStr");
		DianziQianheJinduFragment ans = new DianziQianheJinduFragment();
		// Without the extra, the fragment's formData field is left as it is and never parsed.
		if (jsonStr != null) {
			ans.formData = JSON.parseObject(jsonStr);
		}
				
		return ans;
	}
	
	

}
