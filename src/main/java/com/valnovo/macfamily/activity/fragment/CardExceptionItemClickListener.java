package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valnovo.macfamily.activity.CardExceptionApplyBActivity;
import com.valnovo.macfamily.bean.CardExceptionNew;

class CardExceptionItemClickListener implements AdapterView.OnItemClickListener {
    final CardExceptionListFragment owner;

    CardExceptionItemClickListener(CardExceptionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Intent intent = new Intent(owner.getActivity(),
            CardExceptionApplyBActivity.class);
        CardExceptionNew exceptionItem = owner.exceptionList.get(position - 1);
        intent.putExtra("formCode", exceptionItem.getFormCode());
        intent.putExtra("batchFormCode", exceptionItem.getBatchFormCode());
        intent.putExtra("empNo", exceptionItem.getEmpNo());
        intent.putExtra("type", "edit");
        owner.startActivityForResult(intent, 1);
    }
}
