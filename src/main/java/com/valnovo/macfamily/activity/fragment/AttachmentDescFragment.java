/*
 * Shows a fixed page describing the attachments each leave type needs. onCreate sets the activity
 * title and turns on the options menu, and onCreateView inflates the layout without attaching it
 * to the container. It loads no data and sets no listeners.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;

public class AttachmentDescFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("各假别所需附件说明");
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qingjiashuom, container, false);
    }
}
