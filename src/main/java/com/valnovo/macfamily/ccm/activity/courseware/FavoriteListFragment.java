/*
 * Lists the user's favourite courses by name and lets several rows be checked at once. The view
 * starts with an empty adapter. Long-pressing a row enters a multi-choice action mode handled by
 * FavoriteActionModeCallback, which gets this fragment and, through the adapter's getItems, the
 * list backing the rows.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite courses. Checked rows are removed through FavoriteActionModeCallback, whose
 * reply is the first page of the favourites left.
 */
public class FavoriteListFragment extends CcmFragment {
    ListView listView;
    /**
     * Paging state starting at page 1 with 15 rows per page; total is left at 0 here.
     */
    int page = 1;
    int pageSize = 15;
    int total;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        listView = (ListView) view.findViewById(R.id.favorite_list);
        listView.setEmptyView(view.findViewById(R.id.favorite_empty));
        // ArrayAdapter keeps the given list as its backing store, so the list returned by getItems
        // is the one shown, and changes to it appear after notifyDataSetChanged.
        listView.setAdapter(new FavoriteAdapter(getActivity(), new ArrayList<CoursewareInfo>()));
        // Multiple-modal choice: a long press starts an action mode in which rows can be checked,
        // reported to FavoriteActionModeCallback.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new FavoriteActionModeCallback(this));
        return view;
    }

    class FavoriteAdapter extends ArrayAdapter<CoursewareInfo> {
        private final List<CoursewareInfo> items;

        FavoriteAdapter(Context context, List<CoursewareInfo> items) {
            super(context, android.R.layout.simple_list_item_activated_1, items);
            this.items = items;
        }

        List<CoursewareInfo> getItems() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base row is the activated list item, a single TextView, whose text is replaced
            // by the course name instead of the item's toString.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setText(getItem(position).getCoursewareName());
            return view;
        }
    }
}
