/*
 * Click handler that shows the activity's date picker dialog fragment under the tag TimeDialog.
 */
package com.valnovo.macfamily.activity;

import android.view.View;

class FoodConsumptionTimeDialogClickListener implements View.OnClickListener {
	final FoodConsumptionActivity activity;

	FoodConsumptionTimeDialogClickListener(FoodConsumptionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Checking isAdded keeps a second tap from showing a fragment that is already attached,
		// which the fragment manager would reject with an exception.
		if (!activity.datePicker.isAdded()) {
			activity.datePicker.show(activity.getSupportFragmentManager(), "TimeDialog");
		}
	}
}
