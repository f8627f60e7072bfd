/*
 * Shows the full catalogue of service links in a list and pre-marks the ones already chosen. The
 * JSON array of current selections arrives through the arguments set by newInstance and is read in
 * onCreate. onCreateView then matches it against the catalogue by the flag field and tells the
 * adapter to redraw. The selection state is stored on the ServiceLink objects, and the adapter
 * sees it because it shares the same list.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.ServiceLinkAdapter;
import com.valnovo.macfamily.bean.ServiceLink;
import com.valnovo.macfamily.bean.ServiceLinkLab;

import java.util.ArrayList;
import java.util.List;

public class AddServiceLinkFragment extends NavigableFragment {
    /**
     * Argument key for the JSON array of chosen links; newInstance writes it and onCreate reads
     * it, so both must use this constant.
     */
    private static final String SELECTED_JSON = "com.valnovo.fujinfamily.activity.ServiceLinkFragment.selected_json";

    private List<ServiceLink> links;
    private ListView linkList;
    private String selectedJson;

    public AddServiceLinkFragment() {

    }

    public static AddServiceLinkFragment newInstance(String selectedJson) {
        AddServiceLinkFragment fragment = new AddServiceLinkFragment();
        Bundle args = new Bundle();
        args.putString(SELECTED_JSON, selectedJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("添加常用服务");
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        // The fragment must be built through newInstance, because getArguments is null otherwise.
        // A null value here means nothing is pre-selected.
        selectedJson = args.getString(SELECTED_JSON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_link, container, false);
        links = new ArrayList<>();
        ServiceLinkLab lab = new ServiceLinkLab();
        links.addAll(lab.getLinks());
        linkList = (ListView) view.findViewById(R.id.listview);
        linkList.setAdapter(new ServiceLinkAdapter(getActivity(), links));

        // The selection is applied after the adapter is set, so notifyDataSetChanged is what makes
        // the marks visible.
        if (selectedJson != null) {
            JSONArray sc = JSON.parseArray(selectedJson);

            if (sc != null) {
                for (ServiceLink l : links) {

                    // A catalogue entry is marked when any selected object has an equal flag, and
                    // the break stops at the first match. For example, a selection of
                    // [{"flag":"a"}] marks only the links whose flag is "a".
                    for (JSONObject i : (Iterable<JSONObject>) (Iterable) sc) {
                        if (i.getString("flag").equals(l.getFlag())) {
                            l.setSelected(true);
                            break;
                        }
                    }
                }
            }

            ((BaseAdapter) linkList.getAdapter()).notifyDataSetChanged();
        }

        return view;
    }
}
