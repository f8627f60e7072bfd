/*
 * Shows a list of actors as rows, each with the actor's employee name and a checkbox image, and
 * lets the user toggle each actor's selection by tapping the row. The selection lives in each
 * WfModelActor's select flag, not in the views. Every bind redraws the checkbox from that flag, so
 * a recycled row never keeps the previous item's state.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.WfModelActor;
import com.valnovo.macfamily.util.ViewHolder;

import java.util.List;

import text.JsonHelper;

public class CertPhotoAdapter2 extends ArrayAdapter<WfModelActor> {

	/**
	 * Kept so the click listener can pass a Context to JsonHelper.setDrawable when it swaps the
	 * checkbox image.
	 */
	private Context context;

	public CertPhotoAdapter2(Context context, List<WfModelActor> ModelActor) {
		super(context, 0, ModelActor);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates only when there is no recycled row to reuse, so bound views may still hold
		// another position's state until they are reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_cert_photo, parent, false);
		}
		final WfModelActor actor = getItem(position);
		String empName = actor.getActorEmpName();
		ViewHolder holder = ViewHolder.get(convertView);
		LinearLayout linearclick = holder.findView(R.id.linearclick);
		TextView cert_name = holder.findView(R.id.cert_name);
		final ImageView checkbox = holder.findView(R.id.checkbox);
		// Sets the image from the model on every bind, because a recycled row may still show the
		// previous actor's checkbox state.
		if (actor.isSelect()) {
			JsonHelper.setDrawable(context, R.drawable.em_dx_checkbox_on, checkbox);
		} else {
			JsonHelper.setDrawable(context, R.drawable.em_dx_checkbox_off, checkbox);
		}
		// Replaces any listener left from an earlier bind, so the handler always toggles the actor
		// and checkbox of this position. It updates the image and the model flag together so they
		// stay in step.
		linearclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (actor.isSelect()) {
					JsonHelper.setDrawable(context, R.drawable.em_dx_checkbox_off,
							checkbox);
					actor.setSelect(false);
				} else {
					JsonHelper.setDrawable(context, R.drawable.em_dx_checkbox_on,
							checkbox);
					actor.setSelect(true);
				}
			}
		});
		cert_name.setText(empName);
		return convertView;
	}
}
