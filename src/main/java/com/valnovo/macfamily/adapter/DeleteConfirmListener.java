/*
 * Performs the deletion once the user confirms in a dialog from DeleteClickListener. For an
 * attachment, it removes the captured file at its captured position through the picker adapter.
 * For a certificate record, it posts the record id to the server and leaves the outcome to a
 * DeleteCallback2 built with the adapter and the item.
 */
package com.valnovo.macfamily.adapter;

import android.content.DialogInterface;
import android.widget.Toast;
import com.valnovo.macfamily.bean.CertificateApplyB;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import java.util.HashMap;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    DeleteConfirmListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeleteClickListener clickListener = this.listener;
        // The position was fixed when the tile was last bound, not when the dialog was confirmed.
        clickListener.picker.delete(clickListener.file, clickListener.position);
    }
}

class CertificateDeleteConfirmListener implements DialogInterface.OnClickListener {
	final CertificateDeleteClickListener clickListener;
	
	CertificateDeleteConfirmListener(CertificateDeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void onClick(DialogInterface dialog, int which) {
    	CertificateApplyAdapter adapter = clickListener.adapter;
    	CertificateApplyB item = clickListener.item;
    	Long certificateApplyBId = item.getCertificateApplyBId();
    	// A record without an id only produces a toast asking the user to select data to delete,
    	// and no request is sent.
    	if (certificateApplyBId == null) {
    		Toast.makeText(adapter.getContext(), "请选择删除数据", Toast.LENGTH_SHORT).show();
    	} else {
    		RequestType type = RequestType.POST;
    		String url = Urls.deleteCertificateApplyByBId.getValue();
    		String token = AppUtil2.getToken(adapter.getContext());
    		// The body has the single key certificateApplyBId. It is sent as a POST to
    		// deleteCertificateApplyByBId with the token returned by AppUtil2.
    		HashMap map = new HashMap();
    		map.put("certificateApplyBId", certificateApplyBId);
    		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(type, url, map, null, token, new DeleteCallback2(adapter, item));
    		HttpJsonTask.execute(adapter.getContext(), options);
    	}
	}
}
