/*
 * Settings screen with three switches (message service, images, gesture password), a cache size
 * label with a clear action, app sharing, a version check with APK download, and links to the
 * notice, email, proxy and about pages. Each switch gets its stored value before its listener is
 * attached. A FileDownloader worker is started in onCreate, has its queue cleared in onDestroyView
 * and is quit in onDestroy. downloadApk hands work to that worker, so it relies on onCreate having
 * run. Cache measuring and clearing both cover the internal cache dir, the external cache dir and
 * a ccfAtt folder at the external storage root.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.AboutActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewActivity;
import com.valnovo.macfamily.activity.NoticeSettingActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppVersionUtil;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.server.MsgService;
import com.valnovo.macfamily.util.ErrorReporter;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.view.CustomMask;
import com.valnovo.macfamily.view.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class SettingFragment extends BaseFragment{
    /**
     * Request code for the gesture-password screen opened when the user turns the gesture switch
     * off; onActivityResult matches it.
     */
    private static final int REQUEST_SETTING_ACTION = 1;

	private SwitchButton messageSwitch;
	private SwitchButton imageSwitch;
	private SwitchButton gestureSwitch;
	private RelativeLayout shareItem;
	private View cacheItem;
	private TextView cacheText;
	private View aboutItem;
    private View refreshItem;
    private TextView versionText;
	private View noticeItem,emailItem,proxyItem;

    /**
     * Background downloader that lives from onCreate to onDestroy and runs the APK download queued
     * by downloadApk.
     */
    FileDownloader workerThread;
	public SettingFragment() {
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result turns gesture protection off. On any other result the switch
        // stays on, because the listener already reset it to checked.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_SETTING_ACTION) {
            UserUtil.setGestureEnabled(getActivity(), false);
            gestureSwitch.setChecked(false);
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().setTitle("设置");

        // The Handler is created on the calling thread, the main thread in onCreate, and is passed
        // to the worker at construction.
        workerThread = new FileDownloader(new Handler());
        workerThread.start();
        workerThread.getLooper();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting_new, container, false);
		Activity activity = getActivity();


        noticeItem = view.findViewById(R.id.noticess_setting);

        emailItem = view.findViewById(R.id.youjian_setting);
        proxyItem = view.findViewById(R.id.mydaili_setting);

		messageSwitch = (SwitchButton) view.findViewById(R.id.itemNotice);
		imageSwitch = (SwitchButton) view.findViewById(R.id.itemImage);
		cacheItem = view.findViewById(R.id.itemCache);
		aboutItem = view.findViewById(R.id.itemAbout);
		shareItem = (RelativeLayout) view.findViewById(R.id.itemFenXiang);
		cacheText = (TextView) view.findViewById(R.id.txtCache);

        // Read from a shared preferences file with MODE_MULTI_PROCESS; message_ref defaults to
        // true when no value has been stored.
        SharedPreferences preferences = activity.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS);
        boolean enableMessage = preferences.getBoolean("com.valnovo.macfamily.util.AppConfig.message_ref", true);

        messageSwitch.setChecked(enableMessage);
        imageSwitch.setChecked(UserUtil.isImageEnabled(activity));
        // The size is measured once here; after a clear, the cache dialog recomputes it through
        // the same method.
        cacheText.setText(getCacheSizeText());
        
        refreshItem = view.findViewById(R.id.itemRefresh);
        refreshItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The installed versionCode goes to VersionCheckCallback, which gets the server
				// reply for the versionFlag query sent below.
				int versionCode = AppVersionUtil.getVersionCode(getActivity());
				
		        HashMap<String, Object> params = new HashMap<String, Object>();
		        params.put("versionFlag", Urls.base.getVersionFlag());
		        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "检测更新",
						true, RequestType.GET, Urls.queryVersion.getValue(), params,
						new VersionCheckCallback(SettingFragment.this, versionCode));
		        HttpRequestUtil.asyncRequest(getActivity(), options );
			}
		}); 
        
        String versionName = AppVersionUtil.getVersionName(getActivity());
        versionText =  (TextView) view.findViewById(R.id.txtRefresh);
        versionText.setText("当前版本 " +  versionName);

        gestureSwitch = (SwitchButton) view.findViewById(R.id.itemGesture);

        messageSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // Starts or stops MsgService first, then saves the new choice so the stored value
                // matches the running state.
                if (!isChecked) {
                    MsgService.stopMsgService(getActivity());
                } else {
                    MsgService.startMsgService(getActivity());
                }
                UserUtil.setMessageEnabled(getActivity(), isChecked);
            }
        });

        imageSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                UserUtil.setImageEnabled(getActivity(), isChecked);
            }
        });

        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share image must be a file on external storage, so sharing is refused when
                // that storage is not mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(getActivity(), "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
                    return;
                }

                File f = new File(Environment.getExternalStorageDirectory() + "/mac_ic_launcher.png");
                // The launcher icon is copied to the storage root only when no file with that name
                // exists, so later shares reuse it. If the copy fails partway, the partial file is
                // still closed and used.
                if (!f.exists()) {
                    InputStream in = getResources().openRawResource(R.drawable.ic_launcher);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    FileOutputStream out = null;

                    try {
                        out = new FileOutputStream(f);
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    } catch (IOException e) {
                        Log.e("SettingFragment", "logo Copy错误", e);
                    }
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch(IOException e) {
                            Log.e("SettingFragment", "关闭文件流失败", e);
                        }
                    }
                }
                ShareSDK.initSDK(getActivity());
                OnekeyShare oks = new OnekeyShare();
                oks.setText(getString(R.string.shareMsg));
                oks.setTitle(getString(R.string.app_name));
                oks.setImagePath(f.getAbsolutePath());
                // ShareSDK is initialised on every tap before the share sheet is built; the text,
                // title and image path all come from resources or the copied file.
                oks.setShareContentCustomizeCallback(new ShareCustomizer(SettingFragment.this));
                oks.show(getActivity());
            }
        });

        noticeItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoticeSettingActivity.class);
                // The notice and email rows open the same activity and differ only in the type
                // extra: "B" here, "A" for email.
                intent.putExtra("NoticeSettingActivity_TYPE", "B");
                startActivity(intent);
            }
        });

        emailItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoticeSettingActivity.class);
                intent.putExtra("NoticeSettingActivity_TYPE", "A");
                startActivity(intent);
            }
        });

        proxyItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                StringBuilder sb = new StringBuilder();
                sb.append(Urls.base.getValue());
                // The proxy page URL is the server base URL followed by this fixed relative path,
                // shown in WebPageActivity.
                sb.append("main/proxySetting/myProxyList.jsp");

                intent.putExtra("url", sb.toString());
                startActivity(intent);
            }
        });
        cacheItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Measures all three cache locations when the row is tapped; the total is kept for
                // the confirmation toast.
                final File internalCacheDir = getActivity().getCacheDir();
                long tDirSize = 0;
                final File tempFile;
                File tFile = null;
                if (internalCacheDir != null
                        && internalCacheDir.exists()) {
                    tDirSize += directorySize(internalCacheDir);
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File cDirTmp = Environment.getExternalStorageDirectory();
                    File eCacheDir = getActivity().getExternalCacheDir();
                    if (cDirTmp != null) {
                        tFile = new File(cDirTmp.getPath()+File.separator+"ccfAtt"+File.separator);
                        if (tFile.exists()){
                            tDirSize += directorySize(tFile);
                        }
                    }
                    if (eCacheDir != null
                            && eCacheDir.exists()) {
                        tDirSize += directorySize(eCacheDir);
                    }
                    // Set to null when external storage is unmounted; clearDirectory ignores a
                    // null argument, so the confirm handler needs no extra check.
                    tempFile = eCacheDir;
                }else{
                    tempFile = null;
                }
                final File fileTemp = tFile;
                final long tLongTemp = tDirSize;

                Dialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle( "温馨提示")
                        .setMessage("确定清空缓存?")
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearDirectory(internalCacheDir);
                                clearDirectory(fileTemp);
                                clearDirectory(tempFile);
                                // Reports the size measured when the dialog opened, not after
                                // deletion. cacheText is then re-measured so the label shows what
                                // is left, since empty directories remain.
                                String delSize = ErrorReporter.formatFileSize(tLongTemp);

                                Toast.makeText(getActivity(), "成功释放"+delSize+"缓存", Toast.LENGTH_SHORT).show();
                                cacheText.setText(getCacheSizeText());
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("取消",  new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();

            }
        });

        aboutItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });

        // The stored value is applied before the listener is attached, so this initial setChecked
        // reaches no listener.
        gestureSwitch.setChecked(UserUtil.isGestureEnabled(getActivity()));
        gestureSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // Acts only when the switch differs from the stored flag. Turning it off:
                // isChecked is false and stored is true, so the password screen opens and the
                // switch is set back to true. If that causes another callback, true equals stored
                // true and nothing happens. On RESULT_OK the flag is cleared first, so the later
                // setChecked(false) also matches.
                if (isChecked != UserUtil.isGestureEnabled(getActivity())) {
                    if (isChecked) {
                        UserUtil.setGestureEnabled(getActivity(), isChecked);
                    } else {
                        Intent intent = new Intent(getActivity(), GesturePointPasswordNewActivity.class);
                        startActivityForResult(intent, REQUEST_SETTING_ACTION);
                        gestureSwitch.setChecked(!isChecked);
                    }
                }

            }
        });

        return view;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Quitting here ends the worker started in onCreate; a call to downloadApk after this
        // point has no running worker.
        workerThread.quit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears pending work when the views go away, while the worker thread itself stays alive
        // until onDestroy.
        workerThread.clearQueue();
    }

    /**
     * Deletes files recursively but keeps every directory, including the one passed in. A null,
     * missing or non-directory argument does nothing, and an unreadable directory (listFiles null)
     * is skipped.
     */
    private void clearDirectory(File file) {
		if(file != null && file.exists() && file.isDirectory()){
			File[] childFiles = file.listFiles();
			if (childFiles == null) {
				return;
			}
			for (File childFile : childFiles) {
				if (childFile.isFile()) {
					childFile.delete();
				}else if(childFile.isDirectory()){
					clearDirectory(childFile);
				}
			}
		}
	}
    
    /**
     * Sums file lengths recursively, in bytes. listFiles returns null for a non-directory or
     * unreadable path, which counts as empty.
     */
    public static long directorySize(File file)
    {
    	long size = 0;
        File[] flist = file.listFiles();
        if (flist == null) {
            return size;
        }
        for(int i=0;i<flist.length; i++){
            if(flist[i].isDirectory()){
                size += directorySize(flist[i]);
            }
            else{
                size += flist[i].length();
            }
        }
        return size;
    }
    
    /**
     * Same three locations as the cache-clearing handler; keep the two in step so the label
     * matches what a clear removes. The result is passed through ErrorReporter.formatFileSize.
     */
    private String getCacheSizeText(){
    	long cacheSize = 0;
		File internalCacheDir = getActivity().getCacheDir();
    	if(internalCacheDir != null && internalCacheDir.exists()){
    		cacheSize += directorySize(internalCacheDir);
    	}
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    		File cDirTmp = Environment.getExternalStorageDirectory();
    		File externalCacheDir = getActivity().getExternalCacheDir();
    		if (cDirTmp != null) {
    			File tFile = new File(cDirTmp.getPath()+File.separator+"ccfAtt"+File.separator);
    			if (tFile.exists()){
    				cacheSize += directorySize(tFile);
    			}
        	}
    		if (externalCacheDir != null && externalCacheDir.exists()) {
    			cacheSize += directorySize(externalCacheDir);
            }
    	}
    	return ErrorReporter.formatFileSize(cacheSize);
    }

    /**
     * Package-private entry point for starting the APK download. With external storage mounted,
     * the file goes to the storage root. Otherwise it goes to the private "apk" directory, which
     * is emptied first.
     */
    void downloadApk(String fileName) {
        String dirPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory());
            dirPath = sb.append(File.separator).toString();
        } else {
            // 无外部存储时下载到应用私有目录，并先清掉旧文件
            File apkDir = getActivity().getDir("apk", Context.MODE_PRIVATE);
            dirPath = apkDir.getAbsolutePath() + File.separator;
            File[] oldFiles = apkDir.listFiles();
            if (oldFiles != null && oldFiles.length > 0) {
                for (File oldFile : oldFiles) {
                    oldFile.delete();
                }
            }
        }
        File apkFile = new File(dirPath + fileName);
        // Refuses a name that resolves outside dirPath. For example, "../x.apk" under .../app_apk/
        // becomes .../x.apk, so the method logs and returns before any mask or download starts.
        if (!isInsideDirectory(new File(dirPath), apkFile)) {
            Log.e("SettingFragment", "安装包文件名无效: " + fileName);
            return;
        }
        CustomMask mask = null;
        // A failure to show the progress mask is only logged; the download still goes ahead, and
        // ApkDownloadCallback receives a null mask.
        try {
            mask = CustomMask.mask(getActivity(), "程序下载中...");
            mask.setCanceledOnTouchOutside(false);
            mask.setCancelable(false);
        } catch (Exception e) {
            Log.e("SettingFragment", "创建mask失败", e);
        }
        // The file name is appended to the update base URL, so the local file and the remote path
        // share the same name.
        String downloadUrl = Urls.base.getUpdateDownloadUrl() + fileName;
        workerThread.download(apkFile.getAbsolutePath(), downloadUrl, new ApkDownloadCallback(this, mask));
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * check.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/apk2/f from matching the
            // directory /data/apk.
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // Any path that cannot be resolved counts as outside, so downloadApk rejects it.
            return false;
        }
    }
}
