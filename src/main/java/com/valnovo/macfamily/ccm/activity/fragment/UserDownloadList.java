/*
 * Shows the user's download tasks in a list, with unfinished tasks first and finished ones after,
 * each group numbered from zero so that its first row shows a section header. Tapping a row
 * starts, pauses or opens its task depending on the task's numeric state. A long press enters a
 * multi-choice action mode that deletes checked tasks or toggles check-all. The adapter registers
 * one progress listener per unfinished task with the application's shared download manager. On
 * completion a listener reloads and re-sorts the list and installs a fresh adapter, and free
 * storage is refreshed on pause and completion.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.download.core.DownloadManagerPro;
import com.download.report.ReportStructure;
import com.download.report.listener.CustomDownloadListener;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.PDFViewActivity;
import com.valnovo.macfamily.ccm.activity.VideoPlayActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.util.ViewHolder;
import outlined.helper.common.util.AndroidHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserDownloadList extends CcmFragment {

	private ListView listView;
	/**
	 * Taken from the application in onCreate, so it is ready before onCreateView and every click
	 * handler or listener uses it.
	 */
	private DownloadManagerPro downloadManager;
	private CrashApplication app;
	/**
	 * The same list object is handed to the adapter, so removing from it here also removes the row
	 * from the adapter; it is replaced wholesale when a download completes.
	 */
	private List<ReportStructure> tasks;
	private TextView spaceSizeView;

	/**
	 * Set only when the action mode is created; checkbox listeners read it to retitle the
	 * check-all item.
	 */
	private Menu actionMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onOptionsItemSelected receives the home button.
		setHasOptionsMenu(true);
		getActivity().setTitle("我的下载");
		this.app = (CrashApplication) getActivity().getApplication();
		downloadManager = app.getDownloadManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_user_download, container, false);
		listView = (ListView) root.findViewById(R.id.download);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting header rows turns the list position into an index into tasks.
				ReportStructure item = tasks.get(position - listView.getHeaderViewsCount());
				if (item == null) {
					Toast.makeText(getActivity(), "未获取到文件信息", Toast.LENGTH_SHORT).show();
					return;
				}
				// States -1, 0, 1 and 3 start or resume, 2 and 4 pause, and 5 (shown as completed
				// by the adapter) opens the file; any other state is ignored.
				switch (item.getState()) {
				case -1:
				case 0:
				case 1:
				case 3:
					try {
						if (!(SystemUtil.isNetworkConnected(getActivity()))) {
							Toast.makeText(getActivity(), "网络连接不存在", Toast.LENGTH_SHORT).show();
						} else {
							downloadManager.startDownload(item.getId());
							// The local state is set to 2 at once so the row reads as downloading
							// without waiting for the manager to report back.
							tasks.get(position - listView.getHeaderViewsCount()).setState(2);
							((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case 2:
				case 4:
					downloadManager.pauseDownload(item.getId());
					// State 3 is shown as paused by the adapter, so the label flips immediately
					// after the pause call.
					tasks.get(position - listView.getHeaderViewsCount()).setState(3);
					((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();

					break;
				case 5:
					// 根据文件类型开始学习
					String type = item.getType();
					// The comparison is case-sensitive, so a type of "MP4" falls through to the
					// error toast.
					if ("mp4".equals(type)) {
						Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
						intent.putExtra("com.jit.video.VideoPlayActivity.media_url", item.getSaveAddress());
						intent.putExtra("com.jit.video.VideoPlayActivity.media_title", item.getName());
						intent.putExtra("com.jit.video.VideoPlayActvitiy.media_coursewareno",item.getCoursewareNo());
						intent.putExtra("com.jit.video.VideoPlayActivity.media_fileinfo_id", item.getFileinfoId());
						UserDownloadList.this.startActivity(intent);
					} else if ("pdf".equals(type)) {
						Intent intent = new Intent(getActivity(), PDFViewActivity.class);
						intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_fileinfo_id", item.getFileinfoId());
						intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDFViewActivity", item.getName());
						// The file name is the task name plus a dot and its type, for example
						// "lesson" and "pdf" give "lesson.pdf".
						intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_filename",
								item.getName().concat(AndroidHelper.newBuilder(".").append(item.getType()).toString()));
						intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_coursewareno",
								item.getCoursewareNo());
						UserDownloadList.this.startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "文件类别错误", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}

		});

		// Modal multiple choice makes a long press start the action mode handled by the listener
		// below.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				switch (item.getItemId()) {
				case R.id.delete_download:
					// Iterating a copy lets checked items be removed from tasks inside the loop
					// without a ConcurrentModificationException.
					ArrayList<ReportStructure> temp = new ArrayList<ReportStructure>();
					temp.addAll(tasks);
					for (ReportStructure fileInfo : temp) {
						if (fileInfo.isCheck()) {
							downloadManager.delete(fileInfo.getId(), true);
							tasks.remove(fileInfo);
						}
					}
					((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
					return true;
				case R.id.check_all:
					List<ReportStructure> lst = ((DownloadAdapter) listView.getAdapter()).getItems();
					// The menu item's current title is the only record of the toggle state; the
					// checkbox listeners keep it in step when rows are checked one by one.
					if ("取消全选".equals(item.getTitle())) {
						for ( ReportStructure info : lst) {
							info.setCheck(false);
						}
						((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
						item.setTitle("全选");
					} else {
						for (ReportStructure info : lst) {
							info.setCheck(true);
						}
						((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
						item.setTitle("取消全选");
					}
					return true;
				default:
					break;
				}
				return false;
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {// 第一次创建ActionMode
				MenuInflater inflater = mode.getMenuInflater();
				actionMenu = menu;
				inflater.inflate(R.menu.fragment_download, menu);
				((DownloadAdapter) listView.getAdapter()).setActionMode(2);
				((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {// 退出ActionMode时恢复普通模式
				((DownloadAdapter) listView.getAdapter()).setActionMode(1);
				((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
			}

			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false tells the framework the menu was not changed.
				return false;
			}
		});
		TextView emptyView = new TextView(getActivity());
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setTextColor(getResources().getColor(android.R.color.black));
		emptyView.setTextSize(20);
		emptyView.setText("暂无下载记录");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setBackgroundColor(getResources().getColor(android.R.color.white));
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
		spaceSizeView = (TextView) root.findViewById(R.id.sys_space_size);
		updateSpaceSize();
		tasks = ((CrashApplication) getActivity().getApplication()).getDownloadManager()
				.downloadTasksInSameState(7);
		// Sorting must happen before the adapter is built, because getView reads the item numbers
		// that sortTasks assigns.
		tasks = sortTasks(tasks);
		listView.setAdapter(new DownloadAdapter(getActivity(), tasks));
		return root;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up button closes the whole host activity rather than popping this fragment.
			getActivity().finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Binds one row per task, shows progress, state and speed, and attaches the per-task download
	 * listeners.
	 */
	public class DownloadAdapter extends ArrayAdapter<ReportStructure> {
		// 下载速度的上次采样时间和已下载字节数
		private long lastSampleTime;
		private int lastSampleBytes;
		/**
		 * Starts at 0, which neither branch in getView handles, so checkbox visibility follows the
		 * layout until an action mode sets 1 or 2.
		 */
		private int actionMode = 0x0;// 标记当前ListView是普通模式(1)还是多选模式(2)
		private List<ReportStructure> items = null;

		public DownloadAdapter(Context context, List<ReportStructure> objects) {
			super(context, 0, objects);
			items = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_download, parent, false);
			}
			final ViewHolder vh = ViewHolder.get(convertView);
			TextView head = (TextView) vh.findView(R.id.head);
			final CheckBox checkBox = (CheckBox) vh.findView(R.id.item_checked);
			TextView title = (TextView) vh.findView(R.id.download_title);
			TextView state = (TextView) vh.findView(R.id.download_state);
			final TextView sedState = (TextView) vh.findView(R.id.download_size_sed);
			final ReportStructure item = getItem(position);
			if (item == null) {
				Toast.makeText(getActivity(), "未發現數據(position:" + position + ")", Toast.LENGTH_SHORT).show();
				return convertView;
			}
			int itemState = item.getState();
			long n = item.getItemNo();

			// Because each group is numbered from zero, the row numbered 0 opens its group with an
			// "unfinished" or "finished" header, depending on state 5.
			if (n == 0 && itemState != 5) {
				head.setVisibility(View.VISIBLE);
				head.setText("未下载");
			} else if(n == 0 && itemState == 5) {
				head.setVisibility(View.VISIBLE);
				head.setText("已下载");
			} else {
				head.setVisibility(View.GONE);
			}
			TextView size = (TextView) vh.findView(R.id.download_size);
			ProgressBar progress = (ProgressBar) vh.findView(R.id.download_progress);
			long completeSize = item.getDownloadLength();
			long totalSize = item.getFileSize();
			progress.setMax(100);
			// The percent is truncated to an int, so 99.9 shows as 99 on a 0 to 100 bar.
			progress.setProgress((int) item.getPercent());
			size.setText(SystemUtil.formatFileSize((double) completeSize) + "/"
					+ SystemUtil.formatFileSize((double) totalSize));
			// The listener is replaced on every bind so a recycled checkbox updates the item it
			// now shows. It is set before setChecked, so programmatic changes also write to the
			// current item.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					item.setCheck(isChecked);
					if (isAllChecked()) {
						actionMenu.findItem(R.id.check_all).setTitle("取消全选");
					} else {
						actionMenu.findItem(R.id.check_all).setTitle("全选");
					}
				}
			});
			if (item.isCheck()) {
				checkBox.setChecked(true);
			} else if (!item.isCheck()) {
				checkBox.setChecked(false);
			}
			// Forcing the flag off in mode 1 is what clears the selection after the action mode
			// closes.
			if (actionMode == 1) {// 如果处于非多选模式则保持选中状态为unchecked并隐藏checkBox
				item.setCheck(false);
				checkBox.setChecked(false);
				checkBox.setVisibility(View.GONE);

			} else if (actionMode == 2) {// 选中多选模式下则显示checkBox
				checkBox.setVisibility(View.VISIBLE);
			}
			final DownloadManagerPro manager = ((CrashApplication) getActivity().getApplication()).getDownloadManager();
			// The tag marks which task the row currently shows. If a recycled row is retagged "8",
			// a listener for task 3 sees the mismatch and leaves it alone.
			state.setTag(String.valueOf(item.getId()));
			// A listener is registered once per task id and never for completed tasks. It writes
			// to the views of the row that first registered it only while that row shows the task.
			if (!(manager.isCustomListenerExist(item.getId())) && item.getState() != 5) {
				manager.setCustomDownloadListener(item.getId(), new CustomDownloadListener() {
					// Reset on pause, so the speed after a resume is measured from a fresh first
					// sample.
					boolean firsetSample = true;

					@Override
					public void OnDownloadFinished() {
						if (showsTask(state, item)) {
							state.setText("请稍等");
						}
					}

					@Override
					public void OnDownloadPaused() {
						firsetSample = true;
						if (showsTask(state, item)) {
							state.setText("暂停");
							sedState.setText("");
						}
						updateSpaceSize();
					}

					@Override
					public void connectionLost() {
						if (showsTask(state, item)) {
							state.setText("下载异常");
						}
					}

					@Override
					public void onDownloadProcess(double percent, long downloadedLength) {
						if (!showsTask(state, item)) {
							return;
						}
						progress.setProgress((int) percent);
						size.setText(SystemUtil.formatFileSize((double) downloadedLength) + "/"
								+ SystemUtil.formatFileSize((double) item.getFileSize()));
						if (firsetSample) {
							lastSampleTime = System.currentTimeMillis();
							lastSampleBytes = (int) downloadedLength;
							firsetSample = false;
						} else {
							long nowTime = System.currentTimeMillis();
							long passedMilliSecond = nowTime - lastSampleTime;
							// The start sample is never moved forward, so this is the average
							// since the first callback. For example, 500000 more bytes after 2000
							// ms gives 250000 bytes per second; the integer division happens
							// before the cast.
							double speed = (double) ((downloadedLength - lastSampleBytes) * 1000 / passedMilliSecond);
							sedState.setText(SystemUtil.formatFileSize(speed) + "/s");
						}
					}

					@Override
					public void OnDownloadStarted() {
					}

					@Override
					public void OnDownloadCompleted() {
						if (showsTask(state, item)) {
							state.setText("已完成");
						}
						// Reloading and re-sorting moves the finished task into the completed
						// group. The new adapter starts in mode 0 and renumbers both groups.
						tasks = manager.downloadTasksInSameState(7);
						tasks = sortTasks(tasks);
						listView.setAdapter(new DownloadAdapter(getActivity(), tasks));
						updateSpaceSize();
					}
				});

			}
			// 更新当前下载状态和标题
			switch (item.getState()) {
			case 5:
				state.setText("已完成");
				break;
			case 2:
				state.setText("下载中");
				break;
			case 3:
				state.setText("暂停");
				break;
			case 4:
				state.setText("请稍等");
				break;
			case 1:
				state.setText("准备完成");
				break;
			case -1:
				state.setText("下载异常");
				break;
			default:
				break;
			}
			String titleStr = item.getName();
			if (titleStr != null) {
				title.setText(titleStr);
			} else {
				Toast.makeText(getActivity(), "标题未找到(position:" + position + ")", Toast.LENGTH_SHORT).show();
			}
			// A nonzero stored speed is shown; zero clears the text so a recycled row does not
			// keep another task's speed.
			long downloadSpeed = item.getDownloadSizeBySed();
			if (downloadSpeed != 0) {
				sedState.setText(SystemUtil.formatFileSize((double) downloadSpeed) + "/s");
			} else {
				sedState.setText("");
			}
			return convertView;
		}

		/**
		 * Returns true for an empty list, since no unchecked item is found.
		 */
		public boolean isAllChecked() {
			for (ReportStructure item : items) {
				if (item.isCheck() == false) {
					return false;
				}
			}
			return true;
		}

		public List<ReportStructure> getItems() {
			return items;
		}

		private boolean showsTask(View v, ReportStructure task) {
			// The id is compared as a string because the tag was stored with String.valueOf.
			return String.valueOf(task.getId()).equals(v.getTag());
		}

		public void setActionMode(int actionMode) {
			this.actionMode = actionMode;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/***
	 * 更新系统空间大小
	 * 
	 */
	public void updateSpaceSize() {
		Context context = getActivity();
		// Sizes come from a fixed storage path. Each product uses longs, so 1000000 blocks of 4096
		// bytes gives 4096000000 bytes without overflow.
		StatFs stat = new StatFs("/mnt/sdcard");
		// 获取SDCard上BLOCK总数
		long totalBlocks = stat.getBlockCount();
		// 获取SDCard上每个block的SIZE
		long blockSize = stat.getBlockSize();
		// 获取可供程序使用的Block的数量
		long availaBlock = stat.getAvailableBlocks();
		long totalSpaceSize = totalBlocks * blockSize;
		String totalSize = Formatter.formatFileSize(context, totalSpaceSize);
		long avalableSpaceSize = availaBlock * blockSize;
		String availableSize = Formatter.formatFileSize(context, avalableSpaceSize);
		spaceSizeView.setText("可用:" + availableSize + "/共" + totalSize);
	}

	/***
	 * 排序：未完成的在前，已完成的在后，并分别编号
	 */
	public List<ReportStructure> sortTasks(List<ReportStructure> lst) {
		// A null input gives null, and the adapter is then built on it.
		if (lst == null)
			return null;
		List<ReportStructure> springer = new ArrayList<ReportStructure>();
		int i = 0;
		int j = 0;
		// Two passes keep the original order inside each group. States 5, 2, 5, 3 come out as 2
		// (number 0), 3 (number 1), 5 (number 0), 5 (number 1).
		for (ReportStructure item : lst) {
			if (item.getState() != 5) {
				item.setItemNo(i);
				springer.add(item);
				i++;
			}
		}
		for (ReportStructure item : lst) {
			if (item.getState() == 5) {
				item.setItemNo(j);
				springer.add(item);
				j++;
			}
		}
		return springer;
	}

}
