package com.valnovo.macfamily.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.adapter.HeaderOperationAdapter;
import com.valnovo.macfamily.model.OperationEntity;

import java.util.List;

/**
 * Inflates a header layout and binds its views to this object with ButterKnife. It then passes the
 * OperationEntity list to dealWithTheView and finally attaches the header to the ListView.
 */
public class HeaderOperationView extends AbsHeaderView<List<OperationEntity>>{

	public HeaderOperationView(Activity activity) {
		super(activity);
	}
	private void dealWithTheView(List<OperationEntity> mData){			
		// Only lists of two to six items go further; null, shorter or longer lists leave the
		// header as it was inflated.
		if(mData==null||mData.size()<2||mData.size()>6){
			return;
		}
		
		//如果是双数
		if(mData.size()%2==0){
			HeaderOperationAdapter adapter = new HeaderOperationAdapter(activity,mData);
			throw null;
		}
	}

	@Override
	protected void getView(List<OperationEntity> mData, ListView listView) {
		View mheaderview = inflater.inflate(R.layout.header_operation_layout,listView,false);
		ButterKnife.bind(this, mheaderview);
		dealWithTheView(mData);
		listView.addHeaderView(mheaderview);
	}

}
