/*
 * Shows one contribution theme: its description, its date range and which kinds of entry it
 * accepts, read from a ContributeInfo Parcelable in the fragment arguments. Tapping the entry
 * button does nothing but show a toast once the theme's end date has passed. Otherwise it starts
 * IwantContributeActivity for the theme's type; for type "C" it first asks the user to pick text
 * or picture in a dialog. A RESULT_OK reply to that request opens ContributeMineActivity and
 * closes this screen.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.main.employeService.activity.ContributeMineActivity;
import com.valnovo.macfamily.main.employeService.activity.IwantContributeActivity;
import com.valnovo.macfamily.main.employeService.bean.ContributeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 投稿对应 图文（文体不同）。
 */

public class ContributeThemeFragment extends BaseContextFragment {

    /**
     * Created on the first "C" click and reused for later clicks.
     */
    private AlertDialog typeDialog;
    public ContributeInfo contributeInfo;

    public ContributeThemeFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.es_contribute_theme_activity, container, false);
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // The arguments bundle must exist and hold the Parcelable under this key, because
        // initListeners reads its fields.
        contributeInfo = args.getParcelable("ContributeThemeFragment.subjectInfo");
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        String desc = contributeInfo.getSubjectDesc();
        Date stareTime = contributeInfo.getStartDate();
        Date endTime = contributeInfo.getEndDate();
        String type = contributeInfo.getContributeType();
        // Dates only, without a time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The time line reads "start 至 end", and either side is empty when its date is null.
        View root = getRootView();
        ((TextView) root.findViewById(R.id.theme_desc)).setText(desc);
        ((TextView) root.findViewById(R.id.theme_time)).setText((stareTime == null ? "" : sdf.format(stareTime))
                + " 至 " + (endTime == null ? "" : sdf.format(endTime)));
        // "C" lets the user pick either form (see onClick).
        ((TextView) root.findViewById(R.id.theme_type)).setText("A".equals(type) ? "文字类" : "B".equals(type) ? "图片类" : "文字类、图片类");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 1 is the request code that startContribute uses.
        if (requestCode == 1) {
            Intent intent = new Intent(getActivity(), ContributeMineActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @OnClick(R.id.entry)
    void onClick(View view) {
        // Compares milliseconds; one millisecond past the end date is enough for the toast. The
        // end date must not be null here, since it is read without a check.
        long now = new Date().getTime();
        Long endTime = contributeInfo.getEndDate().getTime();
        if (now > endTime) {
            Toast.makeText(getActivity(), "此主题投稿已截止", Toast.LENGTH_SHORT).show();
            return;
        }
        // The type must not be null for this String switch; values other than "A", "B" and "C" do
        // nothing.
        switch (contributeInfo.getContributeType()) {
            case "A":
            case "B":
                startContribute(contributeInfo.getContributeType());
                break;
            case "C": {
                if (typeDialog == null) {
                    String[] types;
                    types = new String[]{"文字类", "图片类"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, types);
                    // Taps on a list item go to ThemeDialogListener, which gets this fragment.
                    builder.setAdapter(adapter, new ThemeDialogListener(ContributeThemeFragment.this));
                    typeDialog = builder.create();
                }
                typeDialog.show();
                break;
            }
        }
    }

    /**
     * Passes the chosen type and the theme id as extras, and starts for result with code 1 so
     * onActivityResult can act on the reply.
     */
    final void startContribute(String type) {
        Intent intent = new Intent(getActivity(), IwantContributeActivity.class);
        intent.putExtra("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.types", type);
        intent.putExtra("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.contributeId", contributeInfo.getContributeInfoId());
        startActivityForResult(intent, 1);
    }
}
