/*
 * Shows a flat list of Menu entries in a RecyclerView. Level-2 entries become plain text headers,
 * and every other level becomes an icon-and-title grid cell. Grid cells load their icon from the
 * base download URL plus the menu's image path, and their titles pass through LanguageTranslator.
 * The shared editMode flag switches cells between navigating and selecting: outside edit mode a
 * tap opens the menu through MenuNavigator, and inside it a check button appears and an optional
 * SelectInterceptor decides whether a menu may be selected. setEdit rebinds every row so a new
 * flag value shows at once.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Menu;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.MenuNavigator;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so a null list passed to the constructor still gives an item count
     * of zero.
     */
    private List<Menu> menus = new ArrayList<>();
    private boolean editMode;
    private MenuNavigator menuClickHandler;
    private Context context;
    private LayoutInflater inflater;

    private SelectInterceptor selectListener;

    public MenuAdapter(Context context, List<Menu> menus, boolean isEdit, int menuPosition) {
        this.context = context;
        if (menus != null)
            this.menus = menus;
        editMode = isEdit;
        // menuPosition is passed to MenuNavigator as given; the adapter does not read it again.
        menuClickHandler = new MenuNavigator(context, menuPosition);
        inflater = LayoutInflater.from(context);
    }

    public void setEdit(boolean edit) {
        editMode = edit;
        notifyDataSetChanged();
    }

    public void setSelectListener(SelectInterceptor selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the text header for level 2, and any other level gives type 1, the grid cell;
        // onCreateViewHolder and onBindViewHolder rely on the same 0/1 split.
        return menus.get(position).getLevel() == 2 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            new LanguageTranslator().translateView(menus.get(position).getMenuName(), textViewHolder.textView);
        } else {
            GridViewHolder viewHolder = (GridViewHolder) holder;
            final Menu menu = menus.get(position);
            String url = Urls.base.getBaseDownloadUrl() + menu.getImgUrl();
            ImageView icon = viewHolder.icon;
            // An exception while starting the Glide request is printed, and the rest of the cell
            // is still bound; a load that fails later shows ic_launcher.
            try {
                com.bumptech.glide.RequestBuilder<Drawable> req = com.bumptech.glide.Glide.with(context)
                        .load(url);
                req.apply((new com.bumptech.glide.request.RequestOptions().apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.ic_launcher))));
                req.into(icon);
            } catch (Exception e) {
                e.printStackTrace();;
            }
            TextView title = viewHolder.title;
            new LanguageTranslator().translateView(menu.getMenuName(), title);
            ImageView checkBtn = viewHolder.checkButton;
            LinearLayout container = viewHolder.container;
            // Visibility is set in both branches because a recycled holder may still carry the
            // state of an earlier row.
            if (editMode)
                checkBtn.setVisibility(View.VISIBLE);
            else
                checkBtn.setVisibility(View.GONE);
            container.setOnClickListener(new View.OnClickListener() {//条目点击事件
                @Override
                public void onClick(View v) {
                    // Taps on the cell are ignored while editing, so a cell navigates only when
                    // edit mode is off.
                    if (!editMode) {
                        menuClickHandler.openMenu(menu);
                    }
                }
            });
            // xuanze is shown for a selected menu and dialog_add_button for an unselected one.
            viewHolder.checkButton.setImageResource(menu.isSelect() ? R.drawable.xuanze : R.drawable.dialog_add_button);
            viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Menu selectedMenu = menus.get(position);
                    // Selection only goes one way here: a menu that is already selected is left
                    // alone. With no listener set, or when canSelect returns false, nothing
                    // changes.
                    if (!selectedMenu.isSelect()) {
                        if (selectListener != null && selectListener.canSelect(selectedMenu)) {
                            selectedMenu.setSelect(true);
                            // Rebinding all rows redraws the check icon from the new select flag.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    //onBindViewHolder之前被调用，主要是创建viewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == 0 ? new TextViewHolder(inflater.inflate(R.layout.layout_function_text, parent, false)) : new GridViewHolder(inflater.inflate(R.layout.layout_grid_item, parent, false));
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon, checkButton;
        private TextView title;
        private LinearLayout container;

        public GridViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.text);
            checkButton = itemView.findViewById(R.id.btn);
            container = itemView.findViewById(R.id.layout);
        }

    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Asked before a menu is marked selected; returning false leaves the menu unselected.
     */
    public interface SelectInterceptor {
        boolean canSelect(Menu menu);
    }
}
