/*
 * Binds read-only info rows from HashMaps. For each key in fieldLabels with a non-empty value, it
 * adds a label/value line to info_layout, cloned from the template views. The affixGroupNo key
 * instead fills a horizontal attachment list. When detailActivity is set, the into button opens it
 * through OpenInfoListener.
 */
package com.valnovo.macfamily.upload;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.pubModel.pub.CloneLayout;
import com.valnovo.macfamily.pubModel.pub.CloneView;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class InfoListAdapter extends BaseQuickAdapter {

    /**
     * A LinkedHashMap keeps insertion order, so fields appear in the order they were put in.
     */
    private LinkedHashMap fieldLabels;
    Class detailActivity;
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        HashMap data = (HashMap) item;
        LinearLayout info_lay = helper.getView(R.id.info_layout);
        LinearLayout lay_1 = helper.getView(R.id.info_layout1);
        TextView text_1 = helper.getView(R.id.info_title);
        TextView text_2 = helper.getView(R.id.info_text);
        CloneLayout cloneLayout = new CloneLayout(mContext);
        CloneView cloneView = new CloneView(mContext);
        // The attachment section is hidden first and shown again only for rows with an
        // affixGroupNo. This is needed because holders are reused.
        helper.setVisible(R.id.upload_image_layout,false);
        if(fieldLabels != null) {
            Iterator iterator = fieldLabels.keySet().iterator();
            // Cleared before adding, so a reused holder does not stack the previous row's lines.
            info_lay.removeAllViews();
            while (iterator.hasNext()) {
                String itemObj = (String) iterator.next();
                try {
                    if (data.get(itemObj) != null && !"".equals(data.get(itemObj))) {
                        Object key = fieldLabels.get(itemObj);
                        Object val = data.get(itemObj);
                        if(!"affixGroupNo".equals(itemObj)) {
                            // The template layout and text views are copied, not added, so each
                            // field gets its own views.
                            LinearLayout baseLay = (LinearLayout) cloneLayout.copyLayout(lay_1);
                            TextView keyText = (TextView) cloneView.copyTextView(text_1);
                            keyText.setText(key + "： ");
                            TextView valueText = (TextView) cloneView.copyTextView(text_2);
                            valueText.setText("" + val);
                            baseLay.addView(keyText);
                            baseLay.addView(valueText);
                            baseLay.setVisibility(View.VISIBLE);
                            info_lay.addView(baseLay);
                        }else{
                            if("affixGroupNo".equals(itemObj) && val != null && !val.equals("")){
                                RecyclerView imageList = helper.getView(R.id.upload_image);
                                // The third argument reverses the order, so the first attachment
                                // sits at the far end of the horizontal list.
                                imageList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));
                                imageList.setHasFixedSize(false);
                                // A new read-only adapter is built for each bind. The affix number
                                // is set before query is called. mContext must be an Activity
                                // because of the cast.
                                BaseDefaultFileAdapter baseDefaultFileAdapter = new ImageFilePickerAdapter((Activity) mContext, mContext, new ArrayList());
                                baseDefaultFileAdapter.cancelEdit();
                                baseDefaultFileAdapter.setAffixNo("" + val);
                                baseDefaultFileAdapter.query();
                                imageList.setAdapter(baseDefaultFileAdapter);
                                helper.setVisible(R.id.upload_image_layout,true);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any error on a field is shown as a toast, and the loop moves on to the next
                    // key.
                    Toast.makeText(mContext,ex.toString(),Toast.LENGTH_SHORT).show();
                }
            }
        }
        if(detailActivity != null){
            LinearLayout intoButton = helper.getView(R.id.into_button);
            intoButton.setOnClickListener(new OpenInfoListener(this, data));
        }
    }

    @Override
    public List<HashMap<String, String>> getData() {
        return super.getData();
    }

    /**
     * Protected, so instances come from subclasses or from this package. The adapter starts with
     * no data.
     */
    protected InfoListAdapter() {
        super(null);
    }
}
