/*
 * Handles the employee info result on the main screen. A non-null result is cast to Employee, and
 * its photo is loaded through MainActivity.loadPersonPhoto only when the photo URL is neither null
 * nor empty. A null result shows a toast on MainActivity.instance.
 */
package com.valnovo.macfamily.activity;

import android.widget.Toast;

import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.util.MiscUtils;

class MainEmployeeInfoCallback implements MiscUtils.ResultCallback {
	final MainActivity activity;

	MainEmployeeInfoCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object object) {
		if (object != null) {
			Employee emp = (Employee) object;
			String photoPath = emp.getPhotoUrl();
			if (photoPath != null && !photoPath.equals("")) {
				MainActivity.loadPersonPhoto(activity, photoPath);
			}
		} else {
			Toast.makeText(MainActivity.instance, "個人信息為空！", Toast.LENGTH_SHORT).show();
		}
	}
}
