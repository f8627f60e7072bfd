/*
 * Click handler that passes the string next to FoodConsumptionActivity.changeMonth to move to the
 * following month.
 */
package com.valnovo.macfamily.activity;

import android.view.View;

class FoodConsumptionNextClickListener implements View.OnClickListener {
	final FoodConsumptionActivity activity;

	FoodConsumptionNextClickListener(FoodConsumptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.changeMonth("next");
	}
}
