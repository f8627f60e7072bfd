package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.TodoAdapter;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;

class LinkClickListener implements TodoAdapter.OnItemClickListener {

		final TodoFragment owner;

		LinkClickListener(TodoFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onItemClick(int position) {
			try {
				JSONObject itemObj = owner.todoItems.getJSONObject(position);
				String linkType = itemObj.getString("linkType");
				String linkTo = itemObj.getString("linkTo");
				if ("web".equals(linkType)) {
					Intent intent = new Intent(owner.getActivity(), WebPageActivity.class);
					intent.putExtra("url", linkTo);
					intent.putExtra("showNav", true);
					owner.getActivity().startActivity(intent);
				} else {
					// The class name must be fully qualified. If it can't be loaded, the stack
					// trace is printed and nothing opens.
					Class<?> intentCls = Class.forName(itemObj
							.getString("androidClass"));
					Intent intent = new Intent(owner.getActivity(), intentCls);
					owner.getActivity().startActivity(intent);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		}
	}
