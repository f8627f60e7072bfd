/*
 * Binds a list of TableColumnDesc items to rows that show the item's value description and a tick
 * image, and it stores each selection in the item itself. An item can be selected only when its
 * affix group number list is non-empty. Such rows show an on or off tick and toggle when the row's
 * linearclick area is clicked. Other rows show a gray tick and have their flag forced to false.
 * Code that holds the same list reads isSelect to learn the choices.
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
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.ViewHolder;

import java.util.List;

import text.JsonHelper;

public class CertPhotoAdapter extends ArrayAdapter<TableColumnDesc> {
	private Context context;

	public CertPhotoAdapter(Context context, List<TableColumnDesc> items) {
		super(context, 0, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_cert_photo, parent, false);
		}
		final ImageView checkbox;
		LinearLayout linear_clik;
		final TableColumnDesc item = getItem(position);
		String description = item.getValueDesc();
		ViewHolder viewHolder = ViewHolder.get(view);
		linear_clik = viewHolder.findView(R.id.linearclick);
		TextView cert_name = viewHolder.findView(R.id.cert_name);
		checkbox = viewHolder.findView(R.id.checkbox);
		// The checkbox is redrawn from the item's own selection on every bind, so a recycled or
		// scrolled row never shows an earlier row's tick.
		if (item.getAffixGroupNoList() != null
				&& item.getAffixGroupNoList().size() > 0) {
			checkbox.setImageDrawable(context.getResources().getDrawable(
					item.isSelect() ? R.drawable.em_dx_checkbox_on
							: R.drawable.em_dx_checkbox_off));
		} else {
			// Clearing the flag here means an item without affix groups never counts as selected,
			// even if its flag was set earlier.
			item.setSelect(false);
			JsonHelper.setImageResource(context,
					R.drawable.em_dx_checkbox_gray_on, checkbox);
		}

		// A new listener is attached on every bind, so a click always toggles the item now shown
		// in this row. The icon and the flag change together, and clicks on items that can't be
		// selected do nothing.
		linear_clik.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (item.getAffixGroupNoList() != null
						&& item.getAffixGroupNoList().size() > 0) {
					if (item.isSelect()) {
						JsonHelper.setImageResource(context,
								R.drawable.em_dx_checkbox_off, checkbox);
						item.setSelect(false);
					} else {
						JsonHelper.setImageResource(context,
								R.drawable.em_dx_checkbox_on, checkbox);
						item.setSelect(true);
					}
				}
			}
		});
		cert_name.setText(description);
		return view;
	}
}
