/*
 * Shows a list of service links from ServiceLinkLab and marks the ones already chosen. newInstance
 * stores a JSON array of earlier selections in the arguments, and onCreate reads it back.
 * onCreateView then binds the full list to the list view, flags the matching links and refreshes
 * the adapter.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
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
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.adapter.ServiceLinkAdapter;
import com.valnovo.macfamily.bean.ServiceLink;
import com.valnovo.macfamily.bean.ServiceLinkLab;

import java.util.ArrayList;
import java.util.List;

public class ServiceLinkFragment extends BaseFragment {

	private ListView linkListView;

	private List<ServiceLink> links;
	private String selectedJson;

	/**
	 * Create the fragment through this method: onCreate reads the argument bundle with no null
	 * check, so a fragment built with the bare constructor fails there.
	 */
	public static ServiceLinkFragment newInstance(String selectedJson) {
		Bundle args = new Bundle();
		args.putString("com.valnovo.fujinfamily.activity.ServiceLinkFragment.selected_json", selectedJson);
		ServiceLinkFragment fragment = new ServiceLinkFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		activity.setTitle("添加常用服务");
		setHasOptionsMenu(true);
		selectedJson = getArguments().getString("com.valnovo.fujinfamily.activity.ServiceLinkFragment.selected_json");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_link, container, false);

		links = new ArrayList<ServiceLink>();
		ServiceLinkLab serviceLinkLab = new ServiceLinkLab();
		links.addAll(serviceLinkLab.getLinks());
		linkListView = (ListView) view.findViewById(R.id.listview);
		// The adapter holds this same list, so setting selected on its items below changes the
		// rows once the adapter is notified.
		linkListView.setAdapter(new ServiceLinkAdapter(getActivity(), links));
		if (selectedJson != null) {
			// Expects objects each carrying a "flag" string, e.g. [{"flag":"x"}] marks the link
			// whose getFlag() is "x". The adapter is notified afterwards because it was attached
			// before any flag was set.
			JSONArray selected = JSON.parseArray(selectedJson);
			if (selected != null) {
				for (ServiceLink link : links) {
					for (JSONObject o : (Iterable<JSONObject>) (Iterable) selected) {
						if (o.getString("flag").equals(link.getFlag())) {
							link.setSelected(true);
							break;
						}
					}
				}
			}
			((BaseAdapter) linkListView.getAdapter()).notifyDataSetChanged();
		}
		return view;
	}

}
