/*
 * Builds and posts the status notification for one download task. Each show method loads the task
 * and its chunks from the two data sources and wraps them in a ReportStructure for the name,
 * percent and sizes. It then fills a RemoteViews layout and posts it under the task id, so a later
 * call for the same task replaces the earlier notification. Taps and buttons send a
 * NOTIFICATION_CLICKED broadcast carrying the task id and a status code (2 progress, 3 pause, 4
 * finished, 5 completed, -1 error). The error, pause and progress views also open the activity
 * given to setNotificationClickActivity.
 */
package com.download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.RemoteViews;

import com.download.database.ChunksDataSource;
import com.download.database.TasksDataSource;
import com.download.database.elements.Chunk;
import com.download.database.elements.Task;
import com.download.report.ReportStructure;
import com.example.downloadmanager_lib.R;

import java.math.BigDecimal;
import java.util.List;

public class DownloadNotification {
	public final static String TAG = "com.downlolad.notification.NotificationUtils";
	private Context  context;
	private TasksDataSource  tasksDataSource;
	private ChunksDataSource  chunksDataSource;
	private NotificationManager  manager;
	/**
	 * Explicit activity intent built by setNotificationClickActivity. It stays null until that
	 * call and is read by the error, pause and progress methods as their tap target.
	 */
	private Intent  intent;
	
	public DownloadNotification(final Context context,  TasksDataSource  tasksDataSource, ChunksDataSource chunksDataSource){
		this.context = context;
		this.tasksDataSource = tasksDataSource;
		this.chunksDataSource = chunksDataSource;
		// Fetched once here; getNotificationManager only fetches it again if this field is null.
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	/*
	 * 定義GB,MB,KB
	 */
	public static String getFormatSize(double size) {
		// Divides by 1024 step by step and formats the first unit whose value is below 1024. Below
		// 1 KB it keeps 3 decimals (512 gives "0.500KB"), whole KB use none (204800 gives
		// "200KB"), and MB, GB and TB use 2 (1536000 is 1500 KB, then 1.46484375 MB, so "1.46MB").
		// Going through Double.toString rounds the printed decimal value rather than the raw
		// binary double.
		double kiloByte = size/1024;
		if(kiloByte < 1) {
			return new BigDecimal(Double.toString(kiloByte)).setScale(3, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		
		double megaByte = kiloByte/1024;
		if(megaByte < 1) {
			return new BigDecimal(Double.toString(kiloByte)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		
		double gigaByte = megaByte/1024;
		if(gigaByte < 1) {
			return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		
		double teraBytes = gigaByte/1024;
		if(teraBytes < 1) {
			return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
	
		return new BigDecimal(Double.toString(teraBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
		
	}
	
	/**
	 * Cancels every notification this app has posted through the NotificationManager, not only
	 * those built here.
	 */
	public void clearAllNotification(){
		manager.cancelAll();
	}
	
	public Intent getNotificationClickActivity(){
		return this.intent;
	}
	
	/**
	 * Returns the shared manager and fills it from the given context only when the field is null.
	 */
	public NotificationManager getNotificationManager(Context context) {
		if(manager == null) {
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return manager;
	}
	
	/*
	 * 下載完成Noticication
	 */
	public Notification   showCompeletedNotification(long  id){
		// Without a context nothing can be built, so the method logs and returns null without
		// posting.
		if(context == null){
			Log.e(TAG, "showCompeleteNotification - NotificationUtils沒有初始化");
			return null;
		}
		
		// The long id is narrowed to int for the lookup. task.id then keys the chunk query and the
		// PendingIntent request code, while (int)id stays the notification id.
		Task  task = tasksDataSource.getTaskInfo((int)id);
		List<Chunk>  chunkList = chunksDataSource.chunksRelatedTask(task.id);
		ReportStructure   reportStructure = new ReportStructure();
		// ReportStructure derives the display name, percent and byte counts from the task and its
		// chunk list.
		reportStructure.setObjectValues(task, chunkList);
		
		RemoteViews  notification_completed = new RemoteViews(context.getPackageName(), R.layout.notification_complete);
		notification_completed.setImageViewResource(R.id.notification_logo, R.drawable.ic_launcher);
		notification_completed.setTextViewText(R.id.notification_titile,reportStructure.getName());
		// The progress bar runs from 0 to 100, and the cast truncates the percent, so 99.7 shows
		// as 99.
		notification_completed.setProgressBar(R.id.notification_progress, 100, (int)reportStructure.getPercent(), false);
		notification_completed.setTextViewText(R.id.notification_downloadsize, "下載完成");
		 
		// Ongoing with auto-cancel; getNotification is the builder's older build call.
		Notification  notification = new Notification.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker(reportStructure.getName() + " - 下載完成")
		.setWhen(System.currentTimeMillis())
		.setContent(notification_completed)
		.setOngoing(true)
		.setAutoCancel(true)
		.getNotification();
		
		// The action passed to the constructor is replaced by setAction, so receivers must match
		// NOTIFICATION_CLICKED. Status 5 marks the completed state.
		Intent completed_intent = new Intent("notification");
		completed_intent.setAction("NOTIFICATION_CLICKED");
    	completed_intent.putExtra("NotificationClickBroadcast.TASK_ID", task.id);
    	completed_intent.putExtra("NotificationClickBroadcast.DOWNLOAD_STATUS", 5);
		// With request code task.id and FLAG_UPDATE_CURRENT, a matching PendingIntent for this
		// task is reused and its extras are replaced with these. FLAG_IMMUTABLE keeps holders from
		// altering the intent.
		notification.contentIntent = PendingIntent.getBroadcast(context, task.id, completed_intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Every show method posts under (int)id, so moving between states swaps the task's single
		// notification instead of adding a new one.
		if(manager != null)
			manager.notify((int)id, notification);
		else
			Log.e(TAG, "showCompeleteNotification - NotificationManager沒有初始化");
		
		return  notification;
	}
	
	/*
	 * 錯誤Noticication
	 */
	public Notification showErrorNotification(long id) {
		if(context == null){
			Log.e(TAG, "showErrorNotification - NotificationUtils沒有初始化");
			return null;
		}
		
		Task  task = tasksDataSource.getTaskInfo((int)id);
		List<Chunk>  chunkList = chunksDataSource.chunksRelatedTask(task.id);
		ReportStructure   reportStructure = new ReportStructure();
		reportStructure.setObjectValues(task, chunkList);
   				
		// Reuses the progress layout so the download button stays visible, and marks the message
		// red.
		RemoteViews error_notification = new RemoteViews(context.getPackageName(), R.layout.notification_progress);
		error_notification.setImageViewResource(R.id.notification_logo, R.drawable.ic_launcher);
		error_notification.setTextViewText(R.id.notification_titile,reportStructure.getName());
		error_notification.setProgressBar(R.id.notification_progress, 100, (int)reportStructure.getPercent(), false);
		error_notification.setTextViewText(R.id.notification_downloadsize, "網絡連接不穩定,已暫停下載");
		error_notification.setTextColor(R.id.notification_downloadsize, Color.RED);
		error_notification.setImageViewResource(R.id.notification_download_btn,R.drawable.notification_download);
		
		// As in the other methods, setAction overrides the constructor's action. Status -1 tells
		// the receiver this press came from the error view.
		Intent  errorDownload_intent = new Intent("button"+R.id.notification_download_btn);
		errorDownload_intent.setAction("NOTIFICATION_CLICKED");
		errorDownload_intent.putExtra("NotificationClickBroadcast.TASK_ID",task.id);
		errorDownload_intent.putExtra("NotificationClickBroadcast.DOWNLOAD_STATUS", -1);
		
		PendingIntent  downloadPntent = PendingIntent.getBroadcast(context,task.id,errorDownload_intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Only the button sends the broadcast; tapping the notification body opens the activity
		// set below.
		error_notification.setOnClickPendingIntent(R.id.notification_download_btn, downloadPntent);
		
		Notification notification = new Notification.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker(reportStructure.getName() + " - 網絡連接不穩定,已暫停下載")
		.setWhen(System.currentTimeMillis())
		.setContent(error_notification)
		.setAutoCancel(true).getNotification();
				
		Intent inten2 = getNotificationClickActivity();
		// The activity intent comes from the intent field, so setNotificationClickActivity must
		// have run first to give a target.
		notification.contentIntent = PendingIntent.getActivity(context,task.id, inten2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if(manager != null)
			manager.notify((int)id, notification);
		else
			Log.e(TAG, "showErrorNotification - NotificationManager沒有初始化");
		
		return notification;
	}
	
	/*
	 * Finished
	 */
	public Notification  showFinishedNotification(long  id){
		if(context == null){
			Log.e(TAG, "showCompeleteNotification - NotificationUtils沒有初始化");
			return null;
		}
		
		Task  task = tasksDataSource.getTaskInfo((int)id);
		List<Chunk>  chunkList = chunksDataSource.chunksRelatedTask(task.id);
		ReportStructure   reportStructure = new ReportStructure();
		reportStructure.setObjectValues(task, chunkList);
		
		RemoteViews  notification_completed = new RemoteViews(context.getPackageName(), R.layout.notification_complete);
		notification_completed.setImageViewResource(R.id.notification_logo, R.drawable.ic_launcher);
		notification_completed.setTextViewText(R.id.notification_titile,reportStructure.getName());
		notification_completed.setProgressBar(R.id.notification_progress, 100, (int)reportStructure.getPercent(), false);
		// Uses the completed layout and shows a wait message instead of a size.
		notification_completed.setTextViewText(R.id.notification_downloadsize, "請稍等");
		
		Notification  notification = new Notification.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker(reportStructure.getName() + " - 數據整理")
		.setWhen(System.currentTimeMillis())
		.setContent(notification_completed)
		.setOngoing(true)
		.setAutoCancel(true)
		.getNotification();
		
		Intent completed_intent = new Intent("notification");
		completed_intent.setAction("NOTIFICATION_CLICKED");
    	completed_intent.putExtra("NotificationClickBroadcast.TASK_ID", task.id);
    	// Status 4 separates this finished state from the completed state, which sends 5.
    	completed_intent.putExtra("NotificationClickBroadcast.DOWNLOAD_STATUS", 4);
		notification.contentIntent = PendingIntent.getBroadcast(context, task.id, completed_intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if(manager != null)
			manager.notify((int)id, notification);
		else
			Log.e(TAG, "showCompeleteNotification - NotificationManager沒有初始化");
		
		return  notification;
	}
	
   	/*
   	 * 暫停Noticication
   	 */
   	public Notification  showPauseNotification(long  id){
   		if(context == null){
			Log.e(TAG, "showPauseNotification - NotificationUtils沒有初始化");
			return null;
		}
   		
   		Task  task = tasksDataSource.getTaskInfo((int)id);
		List<Chunk>  chunkList = chunksDataSource.chunksRelatedTask(task.id);
		ReportStructure   reportStructure = new ReportStructure();
		reportStructure.setObjectValues(task, chunkList);
   		
   		RemoteViews pause_notification = new RemoteViews(context.getPackageName(), R.layout.notification_progress);
   		pause_notification.setImageViewResource(R.id.notification_logo, R.drawable.ic_launcher);
   		pause_notification.setTextViewText(R.id.notification_titile,reportStructure.getName());
   		pause_notification.setProgressBar(R.id.notification_progress, 100, (int)reportStructure.getPercent(), false);
   		pause_notification.setTextViewText(R.id.notification_downloadsize, "暫停下載");
   		// The download icon on the button offers to resume the paused task.
   		pause_notification.setImageViewResource(R.id.notification_download_btn,R.drawable.notification_download);
   		
		Intent pause_intent = new Intent("button"+R.id.notification_download_btn);
		pause_intent.setAction("NOTIFICATION_CLICKED");
		pause_intent.putExtra("NotificationClickBroadcast.TASK_ID",task.id);
		// Status 3 tells the receiver the button was pressed on a paused task.
		pause_intent.putExtra("NotificationClickBroadcast.DOWNLOAD_STATUS", 3);
		PendingIntent  downloadPntent = PendingIntent.getBroadcast(context,task.id,pause_intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		pause_notification.setOnClickPendingIntent(R.id.notification_download_btn, downloadPntent);
		
		Notification notification = new Notification.Builder(context)
   			.setSmallIcon(R.drawable.ic_launcher)
   			.setTicker(reportStructure.getName() + " - 暫停下載")
   			.setWhen(System.currentTimeMillis())
   			.setContent(pause_notification)
   			.setAutoCancel(true).getNotification();
   		
   		Intent inten2 = getNotificationClickActivity();
   		notification.contentIntent = PendingIntent.getActivity(context,task.id, inten2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
   		if(manager != null)
			manager.notify((int)id, notification);
		else
			Log.e(TAG, "showPauseNotification - NotificationManager沒有初始化");
		
   		return notification;
   	}
   	
   	/*
   	 * 下載Noticication (準確要叫做進度)
   	 */
   	public Notification  showProgressNotification(long  id){
   		if(context == null){
			Log.e(TAG, "showProgressNotification - NotificationUtils沒有初始化");
			return null;
		}
   		
   		Task  task = tasksDataSource.getTaskInfo((int)id);
		List<Chunk>  chunkList = chunksDataSource.chunksRelatedTask(task.id);
		ReportStructure   reportStructure = new ReportStructure();
		reportStructure.setObjectValues(task, chunkList);
   		
   		RemoteViews download_notification = new RemoteViews(context.getPackageName(), R.layout.notification_progress);
   		download_notification.setImageViewResource(R.id.notification_logo, R.drawable.ic_launcher);
   		download_notification.setTextViewText(R.id.notification_titile,reportStructure.getName());
   		download_notification.setProgressBar(R.id.notification_progress, 100, (int)reportStructure.getPercent(), false);
   		// Shows downloaded over total through getFormatSize, for example "200KB/1.46MB".
   		download_notification.setTextViewText(R.id.notification_downloadsize, getFormatSize(reportStructure.getDownloadLength())+"/"+getFormatSize(reportStructure.getFileSize()));
   		// The pause icon here pairs with status 2 below, so a press during progress asks to pause.
   		download_notification.setImageViewResource(R.id.notification_download_btn,R.drawable.notification_pause);
   		
		Intent pause_intent = new Intent("button"+R.id.notification_download_btn);
		pause_intent.setAction("NOTIFICATION_CLICKED");
		pause_intent.putExtra("NotificationClickBroadcast.TASK_ID",task.id);
		pause_intent.putExtra("NotificationClickBroadcast.DOWNLOAD_STATUS", 2);
		PendingIntent  pausePntent = PendingIntent.getBroadcast(context,task.id,pause_intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		download_notification.setOnClickPendingIntent(R.id.notification_download_btn, pausePntent);
		   		
   		Notification notification =new Notification.Builder(context)
   			.setSmallIcon(R.drawable.ic_launcher)
   			.setTicker(reportStructure.getName() + " - 下載中")
   			.setWhen(System.currentTimeMillis())
   			.setContent(download_notification).setOngoing(false)
   			.setAutoCancel(true)
   			.getNotification();
   		
   		Intent inten2 = getNotificationClickActivity();
   		// Unlike the error and pause views, this uses request code 0 for every task with
   		// FLAG_CANCEL_CURRENT. Any matching activity PendingIntent is cancelled and a new one is
   		// made on each progress update.
   		notification.contentIntent = PendingIntent.getActivity(context, 0, inten2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if(manager != null)
			manager.notify((int)id, notification);
		else
			Log.e(TAG, "showProgressNotification - NotificationManager沒有初始化");
		
		return notification;
   	}
   	
   	/**
   	 * Builds the explicit intent from the stored context. The error, pause and progress methods
   	 * read it when they post.
   	 */
   	public void setNotificationClickActivity(Class<?> cls) {
   		this.intent = new Intent(context, cls);
   	}
   	
}
