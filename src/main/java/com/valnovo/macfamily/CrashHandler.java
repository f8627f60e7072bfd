/*
 * Makes itself the thread default uncaught-exception handler. It uploads a crash log, then hands
 * the exception to the handler that was the default before it.
 */
package com.valnovo.macfamily;

import android.util.Log;

import com.valnovo.macfamily.util.SystemUtil;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	private CrashApplication application;
	
	private CrashHandler(){
		
	}
	
	/**
	 * A handler is created and made default only when the application holds none yet. A null
	 * application logs an error and returns null.
	 */
	public static CrashHandler install(CrashApplication application){
		if (application == null) {
			Log.e("E路同行异常", "context不能为空");
			return null;
		}
		
		if(application.getCrashHandler() == null){
			CrashHandler handler = new CrashHandler();
			handler.application = application;
			handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		
		return application.getCrashHandler();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex == null) {
			return;
		} else {
			// The upload happens only when a previous handler exists to forward to; with none, the
			// exception goes no further here.
			if (defaultHandler != null) {
				SystemUtil.uploadCrashLog(application,ex);
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
