/*
 * Shows a list of Menu items as grid cells and turns taps into navigation. The constructor builds
 * one MenuNavigator for the given source and wraps it in the imageConfig listener. Each bound cell
 * hands its menu to a MenuClickListener. The editMode flag, set at construction and by setEdit,
 * decides whether each cell's remove button shows; a tap on that button goes to MenuRemoveListener
 * with the cell's current position. moveItem swaps two entries for drag reordering, so the
 * caller's own list changes order in place.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Menu;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.MenuNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The grid of the user's own menus (home page and "my apps"). A tap opens the menu; in edit mode
 * each cell shows a remove button instead, and cells can be dragged into a new order.
 */
public class MenuGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterMarkerInterface {

    /**
     * Starts empty so that a null list in the constructor still gives zero cells; otherwise it is
     * the caller's own list, and swaps made here change that list.
     */
    List<Menu> menus = new ArrayList<>();
    boolean editMode;
    /**
     * Listener that opens a menu through the MenuNavigator built in the constructor.
     */
    OnMenuClickListener imageConfig;
    /**
     * Set only by setMenuDeselectCallback, and null until it is called.
     */
    OnMenuClickListener menuClickListener;
    private Context context;
    private LayoutInflater inflater;

    public MenuGridAdapter(Context context, List<Menu> menus, boolean isEdit, int source) {
        this.context = context;
        if (menus != null)
            this.menus = menus;
        editMode = isEdit;
        // Declared final so the anonymous listener below can capture it; one navigator serves
        // every cell.
        final MenuNavigator navigator = new MenuNavigator(context, source);
        imageConfig = new OnMenuClickListener() {
            @Override
            public void onMenuClick(Menu menu) {
                navigator.openMenu(menu);
            }
        };
        inflater = LayoutInflater.from(context);
    }

    public void setEdit(boolean edit) {
        editMode = edit;
        // A full refresh, because every bound cell must show or hide its remove button.
        notifyDataSetChanged();
    }

    /**
     * Called with each menu removed from the grid.
     */
    public void setMenuDeselectCallback(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void moveItem(RecyclerView.ViewHolder source, int fromPosition, int toPosition) {
        // A negative position, such as RecyclerView.NO_POSITION (-1) from a holder that is
        // leaving, ends the move without touching the list.
        if (fromPosition < 0 || toPosition < 0) {
            return;
        }
        // Swaps rather than shifts: dragging one step at a time, from 0 to 1 and then from 1 to 2,
        // carries the item along while the others keep their order.
        Collections.swap(menus, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(inflater.inflate(R.layout.layout_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GridViewHolder viewHolder = (GridViewHolder) holder;
        Menu menu = menus.get(position);
        try {
            // The menu's image path is appended to the base download URL; the launcher icon shows
            // while loading and also stands in on error.
            Glide.with(context).load(Urls.base.getBaseDownloadUrl() + menu.getImgUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher))
                    .into(viewHolder.icon);
        } catch (Exception e) {
            // A failed load request is only logged, and the cell still gets its title and buttons.
            e.printStackTrace();
        }
        new LanguageTranslator().translateView(menu.getMenuName(), viewHolder.title);
        viewHolder.checkButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        viewHolder.checkButton.setImageResource(R.drawable.menu_remove);
        viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than capturing the bound position,
                // because removals or moves shift cells after binding; NO_POSITION means the cell
                // is going away, so the tap is ignored.
                int current = viewHolder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    new MenuRemoveListener(MenuGridAdapter.this, current).onClick(v);
                }
            }
        });
        // The container tap is tied to the menu captured at bind time, unlike the remove button,
        // which looks its position up on click.
        viewHolder.container.setOnClickListener(new MenuClickListener(this, menu));
    }

    private static class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon, checkButton;
        private TextView title;
        private LinearLayout container;

        GridViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.text);
            checkButton = itemView.findViewById(R.id.btn);
            container = itemView.findViewById(R.id.layout);
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(Menu menu);
    }
}
