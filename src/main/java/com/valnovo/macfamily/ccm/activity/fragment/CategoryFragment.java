/*
 * Lists courseware categories fetched from the server and opens the course list for the tapped
 * one. onCreateView first installs an empty adapter, so the empty view shows. It then starts a GET
 * carrying the session token, and on success swaps in a new CoursewareClassAdapter built from the
 * parsed JSON array. The click listener reads the category back from whichever adapter is current
 * at the time of the tap.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.CoursewareListActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.CoursewareClass;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends CcmFragment {

    /**
     * Kept as a field so the click listener and the response callback can reach the list after
     * onCreateView has returned.
     */
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, container, false);

        listView = (ListView) view.findViewById(R.id.categoryListView);
        listView.setEmptyView(view.findViewById(R.id.myEmpty));
        // Starting with an empty list makes the empty view show until the server response replaces
        // this adapter.
        listView.setAdapter(new CoursewareClassAdapter(new ArrayList<CoursewareClass>()));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list has no header, so the position indexes the adapter's own list directly;
                // reading it through getAdapter follows the adapter that the callback swapped in.
                CoursewareClass cls = ((CoursewareClassAdapter) listView.getAdapter()).getItems().get(position);
                if(cls != null) {

                    Intent intent = new Intent(getActivity(), CoursewareListActivity.class);
                    // The class number and name travel to CoursewareListActivity under these two
                    // extra keys, which that screen must read with the same strings.
                    intent.putExtra("com.valnovo.macfamily.ccm.activity.CoursewareListFragment.class_no", cls.getClassNo());
                    intent.putExtra("com.valnovo.macfamily.ccm.activity.CoursewareListFragment.class_name", cls.getClassName());
                    startActivity(intent);

                }

            }
        });

        // load category list from server
        HttpJsonAsyncTask.startWithProgress(true, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET,
                getString(R.string.coursewareClassUrl),
                null,
                null,
                SessionUtil.getSessionToken((Context) getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback(){

                    public void callback(boolean success, String json, HttpJsonAsyncOptions options){

                        // A failed request, or a response that arrives after the fragment has
                        // detached, is dropped, because the new adapter needs getActivity() as its
                        // context.
                        if(success && getActivity() != null) {
                        JSONArray coursewareClassArray = JSON.parseArray(json);
                        // The parsed array is serialized back to text and parsed again into
                        // CoursewareClass objects, mapping fields by fastjson's bean rules.
                        List<CoursewareClass> coursewareClassList = JSON.parseArray(JSON.toJSONString(coursewareClassArray), CoursewareClass.class);
                        listView.setAdapter(new CoursewareClassAdapter(coursewareClassList));
                        }

                    }
                }
        ));

        return view;
    }

    /**
     * Inner class, so it uses the fragment's activity for context and inflation. It passes
     * resource 0 because getView inflates its own row layout, and it keeps its own reference to
     * the list so the click listener can look items up.
     */
    public class CoursewareClassAdapter extends ArrayAdapter<CoursewareClass> {
        private List<CoursewareClass> items;

        public CoursewareClassAdapter(List<CoursewareClass> items){
            super(getActivity(), 0, items);
            this.items = items;
        }
        public List<CoursewareClass> getItems(){
            return this.items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //create view
            if(convertView == null)
                convertView = getActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.list_item_courseware_class, parent, false);
            //set data
            CoursewareClass entry = getItem(position);

            TextView classNameTextView = (TextView) convertView.findViewById(R.id.classNameTextView);
            // A null entry or null class name shows an empty row label instead of failing.
            classNameTextView.setText(entry !=null && entry.getClassName() != null ? entry.getClassName() : "");

            return convertView;
        }
    }

}
