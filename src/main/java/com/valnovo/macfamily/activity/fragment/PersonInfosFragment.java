/*
 * Menu page for editing personal information. Four rows open the base, telephone, marriage and
 * contact info screens, all with request code 1, and each click also sets the host activity's
 * result to OK at once. When any of those screens returns RESULT_OK, the host activity is finished
 * 50 ms later, so a successful edit closes the whole flow.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PersonBaseInfosActivity;
import com.valnovo.macfamily.activity.PersonContactInfosActivity;
import com.valnovo.macfamily.activity.PersonMarrayInfosActivity;
import com.valnovo.macfamily.activity.PersonTelephoneInfosActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;

/**
 * 员工个人信息编辑Fragment 页面。
 */
public class PersonInfosFragment extends NavigableFragment {

    /**
     * Four clickable rows, one for each info screen, in the order base, telephone, marriage,
     * contact.
     */
    private LinearLayout infoOneLayout, infoTwoLayout, infoThreeLayout, infoFourLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return early, so super.onActivityResult is not reached for them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1: {
                // Finishing is posted 50 ms later instead of done inline; getActivity is checked
                // again because the fragment may be detached by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        getActivity().finish();
                    }
                }, 50);
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("个人信息修改");
        // This page contributes no options menu to the host.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_infos, container, false);

        infoOneLayout = view.findViewById(R.id.detail_infoone);
        infoTwoLayout = view.findViewById(R.id.detail_infotwo);
        infoThreeLayout = view.findViewById(R.id.detail_infothree);
        infoFourLayout = view.findViewById(R.id.detail_infofour);

        infoOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonBaseInfosActivity.class);
                startActivityForResult(intent, 1);
                // The OK result is set before the child screen returns, so the caller of the host
                // sees OK even if the user backs out of the child.
                getActivity().setResult(Activity.RESULT_OK);
            }
        });

        infoTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonTelephoneInfosActivity.class);
                startActivityForResult(intent, 1);
                getActivity().setResult(Activity.RESULT_OK);
            }
        });

        infoThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonMarrayInfosActivity.class);
                startActivityForResult(intent, 1);
                getActivity().setResult(Activity.RESULT_OK);
            }
        });

        infoFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonContactInfosActivity.class);
                startActivityForResult(intent, 1);
                getActivity().setResult(Activity.RESULT_OK);
            }
        });

        return view;
    }

}
