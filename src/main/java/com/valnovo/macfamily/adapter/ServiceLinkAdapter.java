package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.ServiceLink;

import java.util.List;

/**
 * Shows ServiceLink items as rows with an icon, a title and a checkbox. The checkbox state is read
 * from, and written back to, each link's selected flag. Only links whose enable flag is exactly
 * "Y" get a clickable checkbox. On those rows, checking or unchecking updates the link itself, so
 * the choice survives scrolling and row reuse.
 */
public class ServiceLinkAdapter extends ArrayAdapter<ServiceLink>{

    public ServiceLinkAdapter(Context context, List<ServiceLink> users) {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        View convertView = cv;
        // Declared final so the checkbox listener can capture this row's link.
        final ServiceLink link = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_link_item, parent, false);
        }

        ImageView imgView = convertView.findViewById(R.id.imgView);
        TextView titleTxt = convertView.findViewById(R.id.titleTxt);
        CheckBox checkView = convertView.findViewById(R.id.checkboxView);

        // The check is case-sensitive, and a null flag also counts as disabled.
        if ("Y".equals(link.getIsEnable())) {
            checkView.setEnabled(true);
            // A fresh listener is set on each bind, which replaces the one from any earlier link
            // shown in this recycled row.
            checkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        link.setSelected(true);
                    } else {
                        link.setSelected(false);
                    }
                }
            });
        } else {
            // The listener is removed, so a recycled row cannot keep its former link's listener and
            // setChecked below cannot update that other link.
            checkView.setOnCheckedChangeListener(null);
            checkView.setEnabled(false);
        }

        // With no resource id the image view is left alone, so a recycled row can still show the
        // previous link's icon.
        if(link.getResourceId() != null){
            imgView.setImageResource(link.getResourceId());
        }

        titleTxt.setText(link.getTitle());
        // Runs after the listener is set, so on enabled rows this may call it and write the same
        // value back to the link.
        checkView.setChecked(link.isSelected());

        return convertView;
    }
}
