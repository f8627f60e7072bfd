/*
 * Binds a JSON array of to-do entries to a RecyclerView. Each element is read as an object: its
 * bizTitle and bizDesc are translated into the name and content views, and its bizNumber is shown
 * as a count. The count is black when it is 0 and red otherwise. Taps on a row report its adapter
 * position to the listener set by setOnItemClickListener.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.LanguageTranslator;

public class TodoAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which getItemCount reports as zero rows.
     */
    public JSONArray items;
    public Context context;
    private TodoAdapter.OnItemClickListener listener;

    public TodoAdapter(JSONArray items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class TodoHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView numberView;
        private TextView contentView;

        public TodoHolder(@NonNull final View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.to_do_name);
            numberView = (TextView) view.findViewById(R.id.to_do_number);
            contentView = (TextView) view.findViewById(R.id.to_do_content);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder
                        // has no current position, so the listener must accept -1.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(TodoAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TodoHolder todoHolder = (TodoHolder) holder;
        JSONObject obj;
        try {
            obj = (JSONObject)items.get(position);
            new LanguageTranslator().translateView(obj.getString("bizTitle"), todoHolder.nameView);
            // A missing bizNumber counts as 0, so the count shows 0 in black.
            String num = obj.getString("bizNumber") == null ? "0" : obj.getString("bizNumber");
            todoHolder.numberView.setText(num);
            new LanguageTranslator().translateView( obj.getString("bizDesc"), todoHolder.contentView);
            if ("0".equals(num))
                todoHolder.numberView.setTextColor(Color.parseColor("#000000"));
            else
                todoHolder.numberView.setTextColor(Color.parseColor("#ff0000"));
        } catch (Exception e ) {

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with no parent drops the root's layout parameters, so the RecyclerView's
        // layout manager supplies default ones.
        View view = View.inflate(context, R.layout.list_item_todo, null);
        return new TodoHolder(view);
    }
}
