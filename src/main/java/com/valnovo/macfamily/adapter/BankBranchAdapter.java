/*
 * Lists bank branches with a single-choice marker. Each row shows the branch name, province, city,
 * bank code and owning bank, plus a logo that Glide loads from a URL built from the branch's bank
 * type. Rows reuse child views through a holder stored as the row's tag. setSelectedCode stores
 * the chosen code and redraws the list, and getView gives the active dot to each row whose code
 * equals it.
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
import com.valnovo.macfamily.bean.BankBranch;
import com.valnovo.macfamily.util.BankAuthUtil;
import text.JsonHelper;

import java.util.List;

public class BankBranchAdapter extends ArrayAdapter<BankBranch> {

    private List<BankBranch> branches;
    private Context context;
    private Activity activity;

    public BankBranchAdapter(List<BankBranch> branches, Context context, Activity activity) {
        super(context, 0, branches);
        this.branches = branches;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Bank code of the chosen branch. While it is null no row is marked, since equals(null) is
     * false.
     */
    private String selectedCode;

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return branches.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BankBranch branch = branches.get(position);
        BankBranchHolder holder;
        // Only a freshly inflated row looks up its child views. A recycled row takes them from the
        // holder in its tag, so every row this adapter returns must carry a BankBranchHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bank_branch_list, parent, false);

            holder = new BankBranchHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.bankImg);
            holder.radioView = (ImageView) convertView.findViewById(R.id.leftRadio);
            holder.nameView = (TextView) convertView.findViewById(R.id.bankName);
            holder.provinceView = (TextView) convertView.findViewById(R.id.bankProvince);
            holder.cityView = (TextView) convertView.findViewById(R.id.bankCity);
            holder.typeNameView = (TextView) convertView.findViewById(R.id.bankTypeName);
            holder.codeView = (TextView) convertView.findViewById(R.id.bankCode);

            convertView.setTag(holder);
        } else {
            holder = (BankBranchHolder)convertView.getTag();
        }
        holder.nameView.setText(branch.getBankName());
        holder.provinceView.setText(JsonHelper.builder("省份：").append(branch.getBankProvince()).toString());
        holder.cityView.setText(JsonHelper.builder("城市：").append(branch.getBankCity()).toString());
        holder.codeView.setText(JsonHelper.builder("银行代码：").append(branch.getBankCode()).toString());
        holder.typeNameView.setText(JsonHelper.builder("所属银行：").append(branch.getBankTypeName()).toString());
        // Enum.valueOf throws for a type code that is null or names no bankEnum constant. The
        // catch then skips the logo request and the row is still returned.
        try {
            String url = "https://apimg.alipay.com/combo.png?d=cashier&t="
                    + BankAuthUtil.bankEnum.valueOf(branch.getBankTypeCode()).getType();
            com.bumptech.glide.Glide.with(context).load(url).into(holder.logoView);
        } catch (Exception e) {

        }
        // The branch's own code is dereferenced, so every branch must have a non-null bank code.
        if (branch.getBankCode().equals(selectedCode)) {
            holder.radioView.setImageResource(R.drawable.background_select_bank_branch_dot_active);
        } else {
            holder.radioView.setImageResource(R.drawable.background_select_bank_branch_dot);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row needs no findViewById calls.
     */
    class BankBranchHolder {
        ImageView logoView;
        ImageView radioView;
        TextView nameView;
        TextView provinceView;
        TextView cityView;
        TextView typeNameView;
        TextView codeView;
    }

}
