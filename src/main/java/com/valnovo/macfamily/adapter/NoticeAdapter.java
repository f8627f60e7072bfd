/*
 * Binds a list of Notice rows for a ListView and keeps one BadgeView per inflated row in
 * badgeViews, so a recycled row reuses its badge. The mode field, changed by setMode, shows the
 * check boxes only when it is 2. selectAll and clearEdit set each notice's edit flag (clearEdit
 * also its check flag) and refresh the list. Each check box writes straight into its notice, so
 * callers read the selection from the list returned by getNotices.
 */
package com.valnovo.macfamily.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.view.BadgeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a message list: subject, time and an unread badge. Mode 2 is the edit mode, with a
 * check box on each row bound to the notice's check flag; mode 1 hides the boxes.
 */
public class NoticeAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Notice> notices;
    private int mode = 1;
    /** Each row view's badge, for hiding it once the message is read. */
    private final Map<View, BadgeView> badgeViews = new HashMap<>();

    /**
     * The list is held as given, not copied, so later changes to it show after
     * notifyDataSetChanged.
     */
    public NoticeAdapter(Activity activity, Fragment fragment, List<Notice> notices) {
        this.activity = activity;
        this.notices = notices;
    }

    /**
     * Returns the held list itself, the same object getNoticeList returns.
     */
    public List<Notice> getNotices() {
        return notices;
    }

    public List<Notice> getNoticeList() {
        return notices;
    }

    public Map<View, BadgeView> getBadgeViews() {
        return badgeViews;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /** Puts every row into edit mode. */
    public void selectAll() {
        for (Notice notice : notices) {
            notice.setEdit(true);
        }
        notifyDataSetChanged();
    }

    public void enterEditMode() {
        selectAll();
    }

    /** Leaves edit mode and clears every check. */
    public void clearEdit() {
        for (Notice notice : notices) {
            notice.setEdit(false);
            notice.setCheck(false);
        }
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        clearEdit();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new badge attached to its icon and keyed in
        // badgeViews; a recycled convertView finds its badge in the map below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_notice_item, parent, false);
            BadgeView badge = new BadgeView(activity);
            badge.setTargetView(convertView.findViewById(R.id.notice_item_icon));
            badgeViews.put(convertView, badge);
        }
        final Notice notice = notices.get(position);
        ((TextView) convertView.findViewById(R.id.notice_item_detail)).setText(notice.getDetail());
        ((TextView) convertView.findViewById(R.id.notice_item_title)).setText(notice.getTitle());
        BadgeView badge = badgeViews.get(convertView);
        // Only the exact string "Y" counts as read; null or any other value shows a badge with
        // count 1.
        if ("Y".equals(notice.getIsReaded())) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setBadgeCount(1);
            badge.setVisibility(View.VISIBLE);
        }
        CheckBox checkBox = convertView.findViewById(R.id.notice_item_check);
        // Clearing the listener first stops setChecked on a recycled row from firing the previous
        // notice's listener and writing this notice's state into it.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(notice.isCheck());
        // Visibility follows only the adapter's mode field, not the notice's edit flag.
        checkBox.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notice.setCheck(isChecked);
            }
        });
        return convertView;
    }
}
