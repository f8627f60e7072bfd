/*
 * Hosts the dating section: a header with back, title and messages controls, and a row of five
 * tabs that swap child fragments inside one container. switchFragment keeps each tab's fragment
 * under a tag equal to its index, so a tab's fragment is created once and afterwards only hidden
 * and shown. updateTabs recolours the tab icons and labels to match the selected tab. Tabs 1 and 4
 * and the messages screen are blocked when the stored marital status is "1". checkMemberState runs
 * a session check with WaitNumLoader when the view is built and again after the messages screen
 * returns RESULT_OK.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMineFragment;
import com.valnovo.macfamily.activity.DatingMsgActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.view.BadgeView;

public class DatingMemberMainFragment extends BaseFragment {

    private ImageView backButton;
    private TextView titleText;
    private TextView msgButton;
    private LinearLayout tabLayout;
    /**
     * The child fragment on screen now. switchFragment hides it before adding or showing another,
     * then replaces it with the new one.
     */
    private Fragment currentFragment;
    BadgeView msgBadge;
    BadgeView findBadge;

    public void checkMemberState() {
        SessionUtil.checkSession(getActivity(), new WaitNumLoader(this));
    }

    /**
     * The tag is the position as a string, so a later call for the same position finds the
     * existing fragment and only toggles visibility, keeping its state. Creating position 0 is the
     * only path that does not hide currentFragment, which lets the first call run while
     * currentFragment is still null.
     */
    public void switchFragment(int position){
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment newFragment = fragmentManager.findFragmentByTag(String.valueOf(position));
            if (newFragment == null){
                if (position == 0){
                    newFragment = new EncounterFragment();
                }else if (1 == position){
                    newFragment = new DatingHandInHandFragment();
                    fragmentTransaction.hide(currentFragment);
                }
                else if (2 == position){
                    newFragment = new DatingSearchFragment();
                    fragmentTransaction.hide(currentFragment);
                }else if (3 == position){
                    newFragment = new DatingFindMainFragment();
                    fragmentTransaction.hide(currentFragment);
                }else if (4 == position){
                    newFragment = new DatingMineFragment();
                    fragmentTransaction.hide(currentFragment);
                }
                fragmentTransaction.add(R.id.dating_child_fragment, newFragment, String.valueOf(position)).commit();
            }else {
                // Tapping the tab that is already shown hides and then shows the same fragment in
                // one transaction.
                fragmentTransaction.hide(currentFragment).show(newFragment).commit();
            }
            currentFragment = newFragment;
    }

    /**
     * Each tab child is a LinearLayout. Its first child is an ImageView, either directly or
     * wrapped in a FrameLayout, and its second child is the TextView label. The selected index
     * turns blue and every other tab turns grey_8.
     */
    public void updateTabs(int index){
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) tabLayout.getChildAt(i);
            ImageView imageView;
            try {
                // A wrapped icon makes this cast throw ClassCastException, and the catch then
                // unwraps the FrameLayout to reach the ImageView.
                imageView = (ImageView) child.getChildAt(0);
            }catch (ClassCastException e){
                FrameLayout frameLayout = (FrameLayout)child.getChildAt(0);
                imageView = (ImageView) frameLayout.getChildAt(0);
            }
            TextView textView = (TextView) child.getChildAt(1);
            // The title depends only on index, so it is written once per tab, each time with the
            // same result.
            if (index == 0){
                titleText.setText("");
            }else if (index == 1){
                titleText.setText("");
            }else if (index == 2){
                titleText.setText("");
            }else if (index == 3){
                titleText.setText("");
            }else if (index == 4){
                titleText.setText("");
            }
            if (i == index){
                imageView.setColorFilter(getResources().getColor(R.color.blue));
                textView.setTextColor(getResources().getColor(R.color.blue));
            }else {
                imageView.setColorFilter(getResources().getColor(R.color.grey_8));
                textView.setTextColor(getResources().getColor(R.color.grey_8));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result triggers a new member check, and the request code is not
        // examined. That covers both the messages screen and child fragments that start
        // activities.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        checkMemberState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dating_member_main, container, false);
        backButton = (ImageView)rootView.findViewById(R.id.dating_back);
        titleText = (TextView)rootView.findViewById(R.id.dating_title);
        msgButton = (TextView)rootView.findViewById(R.id.dating_msg);

        // The messages badge is created in code and attached to the messages button. The find
        // badge comes from the layout and starts invisible.
        msgBadge = new BadgeView(getActivity());
        msgBadge.setTargetView(rootView.findViewById(R.id.dating_msg));

        findBadge = (BadgeView)rootView.findViewById(R.id.num_find);
        findBadge.setVisibility(View.INVISIBLE);

        msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A marital status of "1" shows a warning dialog in place of the messages screen.
                // Its button only closes the dialog.
                if (!"1".equals(UserUtil.getMaritalStatus(getActivity()))) {
                    Intent intent = new Intent(getActivity(), DatingMsgActivity.class);
                    startActivityForResult(intent, 1);
                }else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setMessage("已婚人士勿入！")
                            .setPositiveButton("", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        tabLayout = (LinearLayout) rootView.findViewById(R.id.dating_tabs);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // A final copy of the loop index lets each listener remember its own tab.
            final int finalI = i;
            View child = tabLayout.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tabs 0, 2 and 3 always open. Tabs 1 and 4 open only when the marital status
                    // is not "1"; otherwise the same warning dialog appears and the current tab
                    // stays selected.
                    if (finalI != 1 && finalI != 4){
                        switchFragment(finalI);
                        updateTabs(finalI);
                    }else {
                        if (!"1".equals(UserUtil.getMaritalStatus(getActivity()))) {
                            switchFragment(finalI);
                            updateTabs(finalI);
                        }else {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("")
                                    .setMessage("已婚人士勿入！")
                                    .setPositiveButton("", new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        }
                    }
                }
            });
        }

        // Tab 0 must be shown first so that currentFragment is set before any later switch tries
        // to hide it.
        switchFragment(0);
        updateTabs(0);
        checkMemberState();
        return rootView;
    }

    // shows the badge when count is positive; the number itself only when showCount is set
    void setBadgeItem(int count, BadgeView badge, boolean showCount) {
        if (count > 0) {
            if (showCount) {
                badge.setBadgeCount(count);
            } else {
                badge.setBadgeCount(0);
            }
            // A positive count always makes the badge visible, even when showCount is false and 0
            // is passed as the number.
            badge.setVisibility(View.VISIBLE);
        } else {
            // A zero or negative count uses GONE, whereas the find badge starts as INVISIBLE in
            // onCreateView.
            badge.setVisibility(View.GONE);
        }
    }
}
