/*
 * Backs a RecyclerView of language choices held in a fastjson array, where each item carries an
 * image resource id, a display name and a type. The row whose type equals selectedType has its
 * radio button checked, and every other row is unchecked. Tapping a row, or checking its radio
 * button, reports the row's adapter position to the registered OnLanguageSelectedListener. The
 * adapter itself does not change selectedType. The caller updates it and rebinds so that the
 * checked row moves.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;

public class LanguageListAdapter  extends RecyclerView.Adapter{

    public JSONArray items;
    public Context context;
    public String selectedType;
    private OnLanguageSelectedListener listener;

    public LanguageListAdapter(JSONArray items, String selectedType, Context context){
        this.items = items;
        this.context = context;
        this.selectedType = selectedType;
    }

    @Override
    public int getItemCount(){
        // A null array counts as an empty list rather than failing.
        if (items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder viewHolder = (LanguageViewHolder)holder;
        // Any missing key or wrong item type throws here. The catch prints the error, and the row
        // keeps whatever it had already been given.
        try {
            JSONObject item = (JSONObject)items.get(position);
            viewHolder.image.setImageResource(item.getInteger("image"));
            viewHolder.name.setText(item.getString("name"));
            // Both branches set the radio button, so a recycled row never keeps a tick from the
            // language it showed before.
            if (item.getString("type").equals(selectedType)){
                viewHolder.radioButton.setChecked(true);
            }else {
                viewHolder.radioButton.setChecked(false);
            }
        }catch (Exception e){
            System.out.println(e.toString());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout parameters from the row's root are not applied
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.list_item_language, null);
        return new LanguageViewHolder(view);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout box;
        private ImageView image;
        private TextView name;
        private RadioButton radioButton;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            box = itemView.findViewById(R.id.language_box);
            image = itemView.findViewById(R.id.language_image);
            name = itemView.findViewById(R.id.language_name);
            radioButton = itemView.findViewById(R.id.language_checked);

            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Without a registered listener, taps do nothing.
                    if (listener != null){
                        listener.onLanguageSelected(getAdapterPosition());
                    }
                }
            });

            // Only a change to checked is reported. Because onBindViewHolder calls setChecked,
            // binding the selected row into an unchecked recycled row can also fire this.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        if (listener != null){
                            listener.onLanguageSelected(getAdapterPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the adapter position of the chosen row. The caller maps it back into items.
     */
    public interface OnLanguageSelectedListener{
        void onLanguageSelected(int position);
    }

    public void setListener(OnLanguageSelectedListener listener) {
        this.listener = listener;
    }
}
