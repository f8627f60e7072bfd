/*
 * Shows courseware categories in a list. onCreateView builds the list with an empty adapter, then
 * starts a GET request whose CourseListCallback later fills that same adapter's backing list and
 * refreshes it. Tapping a row opens CoursewareListActivity with that row's class number and name.
 * The adapter's list instance is state shared by this fragment and the callback, so the callback
 * depends on onCreateView having already set categoryListView.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.CoursewareListActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.CoursewareClass;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.AppUtil2;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends CcmFragment {

	/**
	 * Package-private so CourseListCallback can reach the adapter through it; it is null until
	 * onCreateView runs.
	 */
	ListView categoryListView;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the view for this fragment
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        categoryListView = (ListView)v.findViewById(R.id.categoryListView);
        View emptyView = v.findViewById(R.id.myEmpty);
        // The empty view shows while the adapter has no rows, that is until the request returns
        // classes, or for good if it returns none.
        categoryListView.setEmptyView(emptyView);
        
        // The adapter keeps this list instance, so later clear and addAll calls on getItems()
        // change what the ListView shows once notifyDataSetChanged is called.
        ArrayList<CoursewareClass> listItems = new ArrayList<CoursewareClass>();
        CategoryAdapter categoryAdapter = new CategoryAdapter(listItems);
        categoryListView.setAdapter(categoryAdapter);
        
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ListAdapter tmp = categoryListView.getAdapter();
				CategoryAdapter categoryAdapter = (CategoryAdapter) tmp;
				// Reads the adapter's backing list directly; position matches the list index
				// because no header rows are added to this ListView.
				CoursewareClass cc = categoryAdapter.getItems().get(position);
				if (cc != null) {
				    Intent intent = new Intent(getActivity(), CoursewareListActivity.class);
				    // Both extras use fixed keys, carrying the tapped class's number and name to
				    // CoursewareListActivity.
				    intent.putExtra("com.valnovo.macfamily.ccm.activity.CoursewareListFragment.class_no", cc.getClassNo());
				    intent.putExtra("com.valnovo.macfamily.ccm.activity.CoursewareListFragment.class_name", cc.getClassName());
				    startActivity(intent);
				}
			}
		});
		
    	// The token from AppUtil2 is passed with the request, and the callback gets this fragment
    	// so it can reach categoryListView.
    	HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, getString(R.string.coursewareClassUrl), null, null, AppUtil2.getToken(getActivity()), 
    			new CourseListCallback(this));
    	
    	HttpJsonAsyncTask.startWithProgress(true, getActivity(), httpJsonAsyncOptions);

        return v;
    }
    
    /**
     * Inner class so it can use getActivity() for its context and for the inflater in getView.
     */
    public class CategoryAdapter extends ArrayAdapter<CoursewareClass> {
		private List<CoursewareClass> items;
		public CategoryAdapter(List<CoursewareClass> items) {
			// Resource id 0 works because getView inflates its own row layout and never uses
			// ArrayAdapter's default view.
			super(getActivity(), 0, items);
			this.items = items;
		}
		
		public List<CoursewareClass> getItems() {
			return items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView offers one and inflates only when it does
			// not.
			if(convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_courseware_class, parent, false);
			}
			CoursewareClass item = getItem(position);
	        TextView classNameTextView = (TextView)convertView.findViewById(R.id.classNameTextView);
	        // A null item or a null name shows as an empty row instead of throwing.
	        classNameTextView.setText(item != null && item.getClassName() != null ? item.getClassName() : "");
	        return convertView;
		}
    }

}
