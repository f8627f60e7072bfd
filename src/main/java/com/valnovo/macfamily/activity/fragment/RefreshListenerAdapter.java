package com.valnovo.macfamily.activity.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListenerAdapter implements SwipeRefreshLayout.OnRefreshListener{
    final TodoFragment owner;

    RefreshListenerAdapter(TodoFragment todoFragment) {
        owner = todoFragment;
    }

    @Override
    public void onRefresh() {
        owner.loadTodoList();
    }


}
