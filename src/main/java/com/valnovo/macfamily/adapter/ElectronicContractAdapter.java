/*
 * BaseAdapter over a list that is passed in and kept as given, so changes to that list show after
 * notifyDataSetChanged. Each row of item_electronic_contract shows the contract name, the date
 * range and the status.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.ElectronicContractItem;

import java.util.List;

/**
 * Rows of the electronic contract list: name, date and deadline, status.
 */
public class ElectronicContractAdapter extends BaseAdapter {
    private final List<ElectronicContractItem> contracts;
    private final Context context;

    public ElectronicContractAdapter(List<ElectronicContractItem> contracts, Context context) {
        this.contracts = contracts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return contracts.size();
    }

    @Override
    public Object getItem(int position) {
        return contracts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_electronic_contract, parent, false);
        }
        ElectronicContractItem item = contracts.get(position);
        ((TextView) convertView.findViewById(R.id.contract_name)).setText(item.getContractName());
        // A missing contract date becomes empty text, and the deadline is appended only when
        // present; e.g. date D and deadline E give D - E, and with no date only - E shows.
        String date = item.getContractDate() == null ? "" : item.getContractDate();
        if (item.getDeadLine() != null) {
            date = date + " - " + item.getDeadLine();
        }
        ((TextView) convertView.findViewById(R.id.contract_date)).setText(date);
        ((TextView) convertView.findViewById(R.id.contract_status)).setText(item.getContractStatus());
        return convertView;
    }
}
