/*
 * Lists white-list entries as a bank logo with its description. Each TableColumnDesc's column
 * value names a bankEnum constant, and that constant's type is placed in a logo URL that Glide
 * loads. The entry's value description becomes the label. Rows reuse child views through a holder
 * kept as the row's tag.
 */
package com.valnovo.macfamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.BankAuthUtil;

import java.util.List;

public class WhiteListAdapter extends ArrayAdapter<TableColumnDesc> {

    private List<TableColumnDesc> descriptions;
    private Context context;
    private Activity activity;

    public WhiteListAdapter(List<TableColumnDesc> descriptions, Context context, Activity activity) {
        super(context, 0, descriptions);
        this.descriptions = descriptions;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return descriptions.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TableColumnDesc desc = descriptions.get(position);
        WhiteListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_white_list, parent, false);

            holder = new WhiteListHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.bank_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.bank_name);

            convertView.setTag(holder);
        } else {
            holder = (WhiteListHolder)convertView.getTag();
        }
        holder.nameView.setText(desc.getValueDesc());
        // A column value that is null or names no bankEnum constant makes valueOf throw.
        try {
            String url = "https://apimg.alipay.com/combo.png?d=cashier&t="
                    + BankAuthUtil.bankEnum.valueOf(desc.getColumnValue()).getType();
            com.bumptech.glide.Glide.with(context).load(url).into(holder.imageView);
        } catch (Exception e) {
            // Clearing cancels any pending load on the recycled image view and empties it, so the
            // row does not keep another bank's logo.
            com.bumptech.glide.Glide.with(context).clear(holder.imageView);
        }

        return convertView;
    }

    /**
     * Caches the row's two child views so rebinding a recycled row needs no lookups.
     */
    class WhiteListHolder {
        ImageView imageView;
        TextView nameView;
    }
}
