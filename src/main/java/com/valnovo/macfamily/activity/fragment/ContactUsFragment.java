/*
 * Shows a fixed contact page inside the navigable fragment base. onCreate sets the activity title,
 * and onCreateView inflates the layout without attaching it, leaving that to the container. No
 * data is loaded and no listeners are set.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;

public class ContactUsFragment extends NavigableFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("联系我们");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consult_tel, container, false);
    }
}
