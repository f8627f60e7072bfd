/*
 * Sets up the app once per process. In onCreate, every process initialises the third-party SDKs,
 * installs the crash handler and records its own PID. Only the process whose name equals the
 * package name also kills the PIDs recorded earlier, starts the connection and message services,
 * clears the stored session id and prepares the download manager. Activities register with and
 * deregister from two stacks held here. exitApp uses the base stack to finish every screen before
 * killing its own process.
 */
package com.valnovo.macfamily;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.os.RemoteException;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.download.core.DownloadManagerPro;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragmentActivity;
import com.valnovo.macfamily.ccm.activity.courseware.DownloadFragment;
import com.valnovo.macfamily.ccm.core.init.CcmInitializer;
import com.valnovo.macfamily.server.ConnectService;
import com.valnovo.macfamily.server.MsgService;
import com.valnovo.macfamily.server.msg.MessageAidlInterface;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.SystemUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Stack;
import com.valnovo.macfamily.util.OldProcessInfoUtil;

public class CrashApplication extends Application {

	/**
	 * Assigned in onCreate, so getAppContext returns null if it is called before the application
	 * has been created.
	 */
	private static Context appContext;
    private CrashHandler crashHandler;
	/**
	 * Created only in the main-process branch of onCreate; in any other process it stays null.
	 */
	private Stack<BaseActivity> baseActivityStack;
	/**
	 * Created in onCreate in every process, after the crash handler is installed.
	 */
	private Stack<CcmFragmentActivity> ccmActivityStack;
    private MessageAidlInterface messageService;
    public DownloadManagerPro downloadManager;
    /**
     * Set when ConnectService is started and cleared by exitApp, so addBaseActivity starts the
     * service only when this flag says it is not running.
     */
    private boolean serviceStarted = false;
	
    public static Context getAppContext() {
        return CrashApplication.appContext;
    }
    
	public void addCcmActivity(CcmFragmentActivity activity){
		ccmActivityStack.add(activity);
	}

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    public void removeCcmActivity(CcmFragmentActivity activity){
		ccmActivityStack.remove(activity);
	}
	
	public Stack<BaseActivity> getBaseActivityStack() {
		return baseActivityStack;
	}

	/**
	 * Copies the stack into an array sized at call time, so callers get a snapshot that later add
	 * or remove calls do not change.
	 */
	public CcmFragmentActivity[] getCcmActivities(){
		CcmFragmentActivity[] activities = new CcmFragmentActivity[ccmActivityStack.size()];
		ccmActivityStack.copyInto(activities);
		return activities;
	}

	public Stack<CcmFragmentActivity> getCcmActivityStack() {
		return ccmActivityStack;
	}

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    /**
     * Creates the manager on first use from the application context. In the main process, onCreate
     * normally creates and initialises it first, so later calls get that same instance.
     */
    public DownloadManagerPro getDownloadManager(){
        if(downloadManager == null){
            downloadManager = new DownloadManagerPro(this.getApplicationContext());
        }
        return downloadManager;
    }
    
    /**
     * With a non-null messageService the login is reported over IPC; otherwise starting MsgService
     * is the fallback. A RemoteException is only printed.
     */
    public void loginMessageService() {
        try {
            if (messageService != null) {
                messageService.onUserLogin();
            } else {
                MsgService.startMsgService(this);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The logout notice goes out before the stop, while the service still runs. The stop runs even
     * with no messageService, but an exception from onUserLogout skips it, since both are in one
     * try.
     */
    public void logoutMessageService() {
        try {
            if(messageService != null){
                messageService.onUserLogout();
            }
            MsgService.stopMsgService(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    @Override
	public void onCreate() {
		super.onCreate();
		try {
            // SDK errors are caught here on their own, so the crash handler and process setup
            // below still run when an SDK fails.
            try {
				CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",true);
                AppUtil2.initReporter(this,"YOUR_WECHAT_APP_ID");

                // Privacy consent is set on both map and location libraries before initialize, and
                // the coordinate type after it.
                SDKInitializer.setAgreePrivacy(getApplicationContext(),true);
                LocationClient.setAgreePrivacy(true);
                SDKInitializer.initialize(this);
                SDKInitializer.setCoordType(CoordType.BD09LL);
            } catch (Exception e) {
                Log.e("CrashApplication", "SDK INIT FAIL", e);
            }

                crashHandler = CrashHandler.install(this);
                ccmActivityStack = new Stack<CcmFragmentActivity>();
	     		appContext=getApplicationContext();
                // The main process is the one named exactly like the package; service processes
                // skip the whole block below.
                String processName = SystemUtil.getProcessName(this);
	     		if(this.getPackageName().equals(processName)){
                    // PIDs of earlier processes recorded at startup are killed here
                    String spRecord = this.getSharedPreferences("OldProcessInfoUtil.preference_name", Context.MODE_MULTI_PROCESS).getString("OldProcessInfoUtil.oldprocesses", null);
                    // The stored value is a comma-separated PID list, e.g. "1203,1250" gives two
                    // entries, each killed below. No stored value gives null, so nothing is
                    // killed.
                    String[] oldPros = null == spRecord ? null : spRecord.split(",");
                    if (null != oldPros && oldPros.length > 0) {
                        // The record is cleared with a synchronous commit before any kill, so the
                        // same PIDs are not read again on a later start.
                        this.getSharedPreferences("OldProcessInfoUtil.preference_name", Context.MODE_MULTI_PROCESS).edit().putString("OldProcessInfoUtil.oldprocesses", null).commit();
                        try {
                            // Integer.valueOf throws on a non-numeric entry, and the catch then
                            // ends the loop, so later entries in the list are not killed.
                            for (String pId : oldPros) {
                                Log.i("CrashApplication", "KILL OLD P->" + pId);
                                Process.killProcess(Integer.valueOf(pId));
                            }
                        } catch (Exception e) {
                            Log.e("CrashApplication", "KILL OLD P FAIL", e);
                        }
                    }


                    baseActivityStack=new Stack<BaseActivity>();
                    // The flag is set right after the start, so a following addBaseActivity does
                    // not start the service a second time.
                    ConnectService.startConnectService(this);
                    serviceStarted=true;
                    MsgService.startMsgService(this);
	                // Removes the saved session id, so each new main process begins without the
	                // previous session.
	                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("HTTP_JSESSIONID", null).commit();
	     		    // The manager may already exist if getDownloadManager ran earlier in this
	     		    // process.
	     		    if(downloadManager == null){
	     		        downloadManager = new DownloadManagerPro(this);
                    }
                    downloadManager.init(this, "ccmAtt", 1);
                    downloadManager.setNotificationClickActivity(DownloadFragment.class);
                    // Any downloads left from an earlier run are paused right after init and stay
                    // paused until resumed.
                    downloadManager.pauseAllDownload();
                    CcmInitializer ccmInitializer = new CcmInitializer(getApplicationContext());
                    ccmInitializer.init();
	        	}
				// Runs in every process after the kill step, so this PID is in the list that the
				// next main-process start kills.
				OldProcessInfoUtil.recordProcess(this, String.valueOf(Process.myPid()));

				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
				builder.detectFileUriExposure();
        }catch (Exception e){
            System.out.println(e);

        }

	}

	/**
	 * 添加Aactivity管理
	 * @param activity
	 */
	public void addBaseActivity(BaseActivity activity){
		// Restarts ConnectService when exitApp has stopped it or no start has happened yet in this
		// process.
		if(!serviceStarted){
			ConnectService.startConnectService(this);
			serviceStarted = true;
		}
		baseActivityStack.add(activity);
	}
	
	/**
	 * Returns a snapshot array sized to the stack when called.
	 */
	public BaseActivity[] getBaseActivities(){
		BaseActivity[] activities = new BaseActivity[baseActivityStack.size()];
		baseActivityStack.copyInto(activities);
		return activities;
	}

    public void removeBaseActivity(BaseActivity activity){
        baseActivityStack.remove(activity);
    }
	
	/**
	 * Order is: stop the connection service, release downloads, finish every registered activity,
	 * clear the stack, then kill this process. Nothing after killProcess runs.
	 */
	public void exitApp(){
		ConnectService.stopConnectService(this);
		serviceStarted=false;
	    downloadManager.destroy(this.getApplicationContext());
		int size=baseActivityStack.size();  
        for(int i=0;i<size;i++){  
            // Null entries are skipped; each non-null activity gets finish() before the stack is
            // cleared.
            if(baseActivityStack.get(i)!=null){  
            	baseActivityStack.get(i).finish();
            }  
        }  
        baseActivityStack.clear();  
		Process.killProcess(Process.myPid()); 
	}
}
