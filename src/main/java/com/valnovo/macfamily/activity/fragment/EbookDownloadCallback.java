/*
 * Handles the response that gives an ebook's download path, then decides how to open the book. A
 * copy already in the local pdf folder opens in LibPDFViewActivity. Otherwise the download starts
 * at once on Wi-Fi, and on any other network only after the user answers a dialog. Each failure
 * along the way (request failed, null path, no mounted external storage, folder not creatable)
 * ends in a toast and nothing else.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.LibPDFViewActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import text.JsonHelper;

import java.io.File;
import com.valnovo.macfamily.util.SystemUtil;

class EbookDownloadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final DownAndOpenFragment fragment;
	final BkEbook ebook;

	EbookDownloadCallback(DownAndOpenFragment fragment, BkEbook ebook) {
		this.fragment = fragment;
		this.ebook = ebook;
	}

	@Override
	public void callback(boolean success, String resultStr, HttpJsonAsyncOptions options) {

		if (success) {
			JSONObject result = JSON.parseObject(resultStr);
			String downloadPath = result.getString("downloadPath");
			if (downloadPath != null) {
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断外部存储是否可用
					Toast.makeText(fragment.getActivity(), "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
					return;
				}
				StringBuilder builder = new StringBuilder();
				JsonHelper.appendStorageRoot(builder);
				// The folder is the storage root plus bcazj/pdf/, e.g. a root of
				// /storage/emulated/0 gives /storage/emulated/0/bcazj/pdf/. The ebook's link name
				// is appended below as the file name.
				String dirPath = builder.append(File.separator).append("bcazj").append(File.separator).append("pdf")
						.append(File.separator).toString();
				File dir = new File(dirPath);
				if (!dir.exists() && !dir.mkdirs()) {
					Toast.makeText(fragment.getActivity(), "文件创建失败", Toast.LENGTH_SHORT).show();
				} else {
					File pdfFile = new File(JsonHelper.builderOf(dirPath).append(ebook.getLinkName()).toString());
					if (pdfFile.exists()) {
						Intent intent = new Intent(fragment.getActivity(), LibPDFViewActivity.class);
						intent.putExtra("com.valnovo.macfamily.activity.PDF_fileinfo_ebookStr", JSON.toJSONString(ebook));
						fragment.startActivity(intent);
						// After the viewer starts, the hosting activity is finished, so it is not
						// left on the back stack.
						fragment.getActivity().finish();
					} else if (!SystemUtil.isWifiConnected(fragment.getActivity())) {
						// 非WiFi网络下先询问是否继续下载
						new AlertDialog.Builder(fragment.getActivity())
								.setMessage("当前为3G/4G/E网络,将会产生额外的流量,是否继续操作？")
								.setNegativeButton("继续", new EbookOpenClickListener(fragment, pdfFile, ebook, downloadPath))
								.setPositiveButton("取消", new DismissListener(fragment)).create().show();
					} else {
						fragment.downloadEbook(pdfFile, ebook, downloadPath);
					}
				}
			} else {
				Toast.makeText(fragment.getActivity(), "查询下载路径空！", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(fragment.getActivity(), "获取下载路径失败！", Toast.LENGTH_SHORT).show();
		}
	}

}
