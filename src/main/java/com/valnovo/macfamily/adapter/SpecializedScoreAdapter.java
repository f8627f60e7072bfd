/*
 * Shows each specialized score as a row with two parts: the credit description with its number in
 * parentheses, and the score. A row the list passes back is reused.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.SpecializedScore;

import java.util.List;

public class SpecializedScoreAdapter extends ArrayAdapter<SpecializedScore> {

    public SpecializedScoreAdapter(Context context, List<SpecializedScore> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_specialed_score, parent, false);
        }
        SpecializedScore ss = this.getItem(position);
        TextView st = (TextView) convertView.findViewById(R.id.specialed_score_type);
        TextView sv = (TextView) convertView.findViewById(R.id.specialed_score_score);
        // String concatenation writes a null field as the text null. For credit info A and number
        // 7 the row reads A(7).
        st.setText(ss.getCreditInfo() + "(" + ss.getCreditNo() + ")");
        // Appending an empty string passes a CharSequence, so a numeric score is never taken as a
        // string resource id by setText(int).
        sv.setText(ss.getSpecialScore() + "");
        return convertView;
    }
}
