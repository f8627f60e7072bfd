/*
 * Click handler that passes the string before to FoodConsumptionActivity.changeMonth, the
 * counterpart of the next-month listener.
 */
package com.valnovo.macfamily.activity;

import android.view.View;

class FoodConsumptionPreviousClickListener implements View.OnClickListener {
	final FoodConsumptionActivity activity;

	FoodConsumptionPreviousClickListener(FoodConsumptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.changeMonth("before");
	}
}
