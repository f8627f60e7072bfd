/*
 * Lists every download task held by the application's DownloadManagerPro, with unfinished tasks
 * before finished ones. Tapping a task starts it, pauses it or opens its file, and a contextual
 * action mode lets the user bulk-select and delete tasks. onCreateView loads and sorts the tasks
 * into downloadTasks and wraps that same list in a DownloadAdapter, so the click handlers and the
 * adapter change one shared list. The adapter registers one progress listener per unfinished task
 * with the manager and writes updates only into the row whose tag matches that task's id. When a
 * task completes, the whole list is rebuilt; free and total storage are shown in spaceText and
 * refreshed on pause and completion events.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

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

import com.valnovo.macfamily.util.SystemUtil;

import com.download.core.DownloadManagerPro;
import com.download.report.ReportStructure;
import com.download.report.listener.CustomDownloadListener;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.PDFViewActivity;
import com.valnovo.macfamily.ccm.activity.VideoPlayActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.util.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends CcmFragment {
    /**
     * The same list object the adapter holds; it is replaced wholesale when a download completes,
     * and the click handlers read it through this field at click time.
     */
    private List<ReportStructure> downloadTasks;
    private TextView spaceText;
    private ListView listView;
    private DownloadManagerPro downloadManager;
    /**
     * Menu of the current multi-select action mode, assigned in onCreateActionMode and read by the
     * row checkbox listeners to retitle the select-all item; it stays null until the action mode
     * has started once.
     */
    private Menu optionMenu;
    private CrashApplication app;

    public DownloadFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onOptionsItemSelected receives the home button press.
        setHasOptionsMenu(true);
        getActivity().setTitle("我的下载");

        app = (CrashApplication) getActivity().getApplication();
        // The manager comes from the application object rather than being created here, so the
        // list shows the tasks the manager already tracks.
        downloadManager = app.getDownloadManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_download, container, false);
        listView = (ListView) rootView.findViewById(R.id.download);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header views, so the header count is subtracted to
                // index downloadTasks; with no headers the two indexes are equal.
                ReportStructure downloadTask = downloadTasks.get(position - listView.getHeaderViewsCount());
                if (downloadTask == null) {
                    Toast.makeText(DownloadFragment.this.getActivity(), "未获取到文件信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                // States follow the labels getView gives them: -1 (error), 3 (paused), 1 (ready)
                // and 0 start a download; 4 and 2 pause it; 5, labelled completed, opens the saved
                // file.
                switch (downloadTask.getState()) {
                    case -1:
                    case 3:
                    case 1:
                    case 0:
                        try {
                            // 判断网络情况
                            if (SystemUtil.isNetworkConnected(getActivity())) {
                                downloadManager.startDownload(downloadTask.getId());
                                // The local copy is set to 2, which getView labels as downloading,
                                // so the row refreshes at once without waiting for a manager
                                // callback.
                                downloadTasks.get(position - listView.getHeaderViewsCount()).setState(2);
                                ((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
                            } else {
                                Toast.makeText(DownloadFragment.this.getActivity(), "网络连接不存在", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                    case 2:
                        downloadManager.pauseDownload(downloadTask.getId());
                        // The local copy is set to 3, labelled paused, for the same immediate
                        // refresh; the listener's OnDownloadPaused later clears the speed text as
                        // well.
                        downloadTasks.get(position - listView.getHeaderViewsCount()).setState(3);
                        ((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
                        break;
                    case 5:
                        // Only mp4 and pdf are opened, and the type is compared exactly, so any
                        // other string, including a different letter case, ends in the file-type
                        // error toast.
                        String resourceType = downloadTask.getType();
                        if ("mp4".equals(resourceType)) {
                            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                            // Each extra key must match character for character the key the
                            // receiving activity reads back, or the value is not found there.
                            intent.putExtra("com.jit.video.VideoPlayActivity.media_url", downloadTask.getSaveAddress());
                            intent.putExtra("com.jit.video.VideoPlayActivity.media_title", downloadTask.getName());
                            intent.putExtra("com.jit.video.VideoPlayActvitiy.media_coursewareno",
                                    downloadTask.getCoursewareNo());
                            intent.putExtra("com.jit.video.VideoPlayActivity.media_fileinfo_id",
                                    downloadTask.getFileinfoId());
                            startActivity(intent);
                        } else if ("pdf".equals(resourceType)) {
                            Intent intent = new Intent(getActivity(), PDFViewActivity.class);
                            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_fileinfo_id",
                                    downloadTask.getFileinfoId());
                            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDFViewActivity",
                                    downloadTask.getName());
                            // The file name is the task name plus its type as an extension; for
                            // example, name lesson1 with type pdf gives lesson1.pdf.
                            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_filename",
                                    downloadTask.getName().concat("." + downloadTask.getType()));
                            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_coursewareno",
                                    downloadTask.getCoursewareNo());
                            startActivity(intent);
                        } else {
                            Toast.makeText(DownloadFragment.this.getActivity(), "文件类别错误", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        // In multiple-modal choice mode a long press starts the action mode handled by the
        // listener below, while a plain tap still goes to the item click listener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                // The menu is kept so the row checkbox listeners can retitle the select-all item
                // while the mode is live. Switching the adapter to multi-selection and refreshing
                // then makes every row show its checkbox.
                optionMenu = menu;
                inflater.inflate(R.menu.fragment_download, optionMenu);
                ((DownloadAdapter) listView.getAdapter()).setMode(DownloadAdapter.MODE_MULTISELECTION);
                ((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.check_all:
                        List<ReportStructure> items = ((DownloadAdapter) listView.getAdapter()).getItems();
                        // The item's current title doubles as the toggle state. If it reads
                        // cancel-select-all, every task is unchecked and the title goes back to
                        // select-all; otherwise every task is checked. The row checkbox listeners
                        // keep the title in step through allChecked.
                        if ("取消全选".equals(item.getTitle())) {
                            for (ReportStructure reportStructure : items) {
                                reportStructure.setCheck(false);
                            }
                            ((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
                            item.setTitle("全选");
                        } else {
                            for (ReportStructure reportStructure : items) {
                                reportStructure.setCheck(true);
                            }
                            ((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
                            item.setTitle("取消全选");
                        }
                        return true;
                    case R.id.delete_download:
                        // The loop runs over a copy, so checked tasks can be removed from
                        // downloadTasks inside it without a ConcurrentModificationException; the
                        // adapter sees the removals because it holds that same list.
                        ArrayList<ReportStructure> temp = new ArrayList<ReportStructure>();
                        temp.addAll(downloadTasks);
                        for (ReportStructure list : temp) {
                            if (list.isCheck()) {
                                // Each checked task is deleted from the manager before it leaves
                                // the list, so the manager and the displayed list stay in step.
                                downloadManager.delete(list.getId(), true);
                                downloadTasks.remove(list);
                            }
                        }
                        ((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
                        return true;
                    default:
                }
                // Unknown items return false so the framework treats them as unhandled.
                return false;
            }

            // Back in normal mode, getView clears each task's check flag as its row is drawn, so
            // ending the action mode discards the selection.
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                ((DownloadAdapter) listView.getAdapter()).setMode(DownloadAdapter.MODE_NORMAL);
                ((DownloadAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });

        // The empty-state label is built in code, added to the list's parent and registered as the
        // list's empty view, so it replaces the list whenever the adapter has no items.
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(android.R.color.black);
        emptyView.setTextSize(20);
        emptyView.setText("暂无下载记录");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setBackgroundColor(getResources().getColor(android.R.color.white));

        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

        spaceText = (TextView) rootView.findViewById(R.id.sys_space_size);
        // Runs before the tasks are loaded; it only needs spaceText, which is assigned just above.
        updateSpaceText();

        //将不同状态的下载任务分别显示
        downloadTasks = ((CrashApplication) getActivity().getApplication()).getDownloadManager().downloadTasksInSameState(7);
        // Sorting returns a new list, so downloadTasks is repointed to the sorted copy before the
        // adapter is built on it.
        downloadTasks = sortByState(downloadTasks);
        listView.setAdapter(new DownloadAdapter(getActivity(), downloadTasks));

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the whole hosting activity rather than popping this fragment.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads block size, total blocks and available blocks of /mnt/sdcard with StatFs and
     * multiplies them as longs, so large volumes do not overflow int. For example, 4096-byte
     * blocks with 1000 available blocks give 4,096,000 bytes, which Formatter then renders in the
     * platform's units.
     */
    public void updateSpaceText() {
        StatFs statFs = new StatFs("/mnt/sdcard");
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        String total = Formatter.formatFileSize(getActivity(), blockSize * blockCount);

        statFs = new StatFs("/mnt/sdcard");
        blockSize = statFs.getBlockSize();
        long blockAvailable = statFs.getAvailableBlocks();
        String avaliable = Formatter.formatFileSize(getActivity(), blockAvailable * blockSize);
        spaceText.setText("可用:" + avaliable + "/" + "共" + total);
    }

    /**
     * A stable partition: tasks not in state 5 come first, then state-5 tasks, each group keeping
     * its input order. itemNo is numbered from 0 separately within each group, so getView draws a
     * section header exactly on each group's first row. For example, states [5, 2, 5, 3] become
     * order 2, 3, 5, 5 with itemNo 0, 1, 0, 1. A null input returns null, and an empty input
     * returns an empty list.
     */
    public List<ReportStructure> sortByState(List<ReportStructure> tasks) {
        List<ReportStructure> list = null;
        if (tasks == null) {
            return list;
        }

        list = new ArrayList<ReportStructure>();

        //未下载完成的排在前面
        int i = 0;
        for (ReportStructure task : tasks) {
            if (task.getState() != 5) {
                task.setItemNo(i);
                list.add(task);
                i++;
            }
        }

        //已完成的排在后面
        int j = 0;
        for (ReportStructure task : tasks) {
            if (task.getState() == 5) {
                task.setItemNo(j);
                list.add(task);
                j++;
            }
        }
        return list;
    }

    /**
     * Renders one row per task, attaches live progress listeners, and uses mode to decide whether
     * checkboxes show. items is the list passed in, which is the fragment's downloadTasks.
     */
    public class DownloadAdapter extends ArrayAdapter<ReportStructure> {

        public static final int MODE_NORMAL = 1;
        public static final int MODE_MULTISELECTION = 2;
        private List<ReportStructure> items = null;
        /**
         * lastTime and lastBytes are the speed baseline; they live on the adapter, so every
         * listener this adapter registers reads and writes the same pair.
         */
        private long lastTime;
        private int lastBytes;
        /**
         * Starts at 0, which matches neither constant, so until setMode is called getView neither
         * hides the checkbox nor clears the check flags.
         */
        private int mode = 0;

        public DownloadAdapter(Context context, List<ReportStructure> items) {
            // Resource id 0 is passed because getView inflates its own layout and never uses
            // ArrayAdapter's default row view.
            super(context, 0, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            CheckBox checkBox;
            TextView tv_download_title;
            TextView tv_download_state;
            TextView tv_download_size;
            TextView tv_download_head;
            TextView tv_download_size_sed;
            ProgressBar pb_download_progress;

            // Recycled rows are reused as they are, so every widget below is reset explicitly for
            // the current task.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.list_item_download, parent, false);
            }

            ViewHolder holder = ViewHolder.get(view);
            tv_download_head = (TextView) holder.findView(R.id.head);
            checkBox = (CheckBox) holder.findView(R.id.item_checked);
            tv_download_title = (TextView) holder.findView(R.id.download_title);
            tv_download_state = (TextView) holder.findView(R.id.download_state);
            tv_download_size_sed = (TextView) holder.findView(R.id.download_size_sed);

            final ReportStructure task = getItem(position);
            if (task == null) {
                Toast.makeText(getActivity(), "未發現數據(position:" + position + ")", Toast.LENGTH_SHORT).show();
                return view;
            }

            int state = task.getState();
            long itemNo = task.getItemNo();
            // Headers appear only where sortByState set itemNo to 0: the first unfinished row gets
            // the not-downloaded header and the first state-5 row gets the downloaded header.
            if (itemNo == 0 && state != 5) {
                tv_download_head.setVisibility(View.VISIBLE);
                tv_download_head.setText("未下载");
            } else if (itemNo == 0 && state == 5) {
                tv_download_head.setVisibility(View.VISIBLE);
                tv_download_head.setText("已下载");
            } else {
                tv_download_head.setVisibility(View.GONE);
            }

            tv_download_size = (TextView) holder.findView(R.id.download_size);
            pb_download_progress = (ProgressBar) holder.findView(R.id.download_progress);
            long downloadLength = task.getDownloadLength();
            long fileSize = task.getFileSize();

            pb_download_progress.setMax(100);
            pb_download_progress.setProgress((int) task.getPercent());
            tv_download_size.setText(SystemUtil.formatFileSize((double) downloadLength) + "/"
                    + SystemUtil.formatFileSize((double) fileSize));

            // The listener is replaced before setChecked below, so a recycled checkbox reports to
            // this row's task rather than the previous one. It writes the check flag back into the
            // task and retitles the select-all item.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    task.setCheck(isChecked);
                    if (allChecked()) {
                        optionMenu.findItem(R.id.check_all).setTitle("取消全选");
                    } else {
                        optionMenu.findItem(R.id.check_all).setTitle("全选");
                    }
                }
            });

            // Restoring the checkbox from the task's own flag keeps the selection correct when
            // rows are recycled during scrolling.
            if (task.isCheck()) {
                checkBox.setChecked(true);
            } else if (!task.isCheck()) {
                checkBox.setChecked(false);
            }

            // In normal mode the flag is cleared on the task itself, not just on the widget, which
            // is how leaving the action mode wipes the selection.
            if (MODE_NORMAL == mode) {
                task.setCheck(false);
                checkBox.setChecked(false);
                checkBox.setVisibility(View.GONE);
            } else if (MODE_MULTISELECTION == mode) {
                checkBox.setVisibility(View.VISIBLE);
            }

            final DownloadManagerPro downloadManager1 = ((CrashApplication) getActivity().getApplication()).getDownloadManager();
            long id = task.getId();
            // The tag records which task id this row view currently shows; listeners check it
            // through showsTask before writing, because a recycled view may now display another
            // task.
            tv_download_state.setTag(String.valueOf(id));

            // At most one listener is registered per task id, and none for tasks already in state
            // 5. The listener captures this row's widgets, so it relies on the tag check to skip
            // its updates once the view shows another task.
            if (!downloadManager1.isCustomListenerExist(id)
                    && task.getState() != 5) {

                final TextView finalTv_download_size_sed = tv_download_size_sed;
                final TextView finalTv_download_state = tv_download_state;
                final ProgressBar finalPb_download_progress = pb_download_progress;
                final TextView finalTv_download_size = tv_download_size;

                downloadManager1.setCustomDownloadListener(id, new CustomDownloadListener() {
                    // True when the listener is created and again after each pause, so the next
                    // progress event only records the speed baseline instead of computing a rate.
                    boolean afterPauseFlag = true;

                    @Override
                    public void connectionLost() {
                        if (showsTask(finalTv_download_state, task)) {
                            finalTv_download_state.setText("下载异常");
                        }
                    }

                    @Override
                    public void onDownloadProcess(double percent,
                                                  long downloadedLength) {
                        if (!showsTask(finalTv_download_state, task)) {
                            return;
                        }
                        finalPb_download_progress.setProgress((int) percent);
                        finalTv_download_size.setText(SystemUtil.formatFileSize(
                                (double) downloadedLength) + "/"
                                + SystemUtil.formatFileSize((double) task.getFileSize()));

                        if (afterPauseFlag) {
                            lastTime = System
                                    .currentTimeMillis();
                            lastBytes = (int) downloadedLength;
                            afterPauseFlag = false;
                        } else {
                            // Speed is the bytes gained since the baseline divided by the elapsed
                            // milliseconds, scaled to per second; for example, 500,000 more bytes
                            // after 2,000 ms gives 250,000 bytes/s. The baseline is not moved
                            // afterwards, so this is the average since the last start or pause.
                            double downloadSizeBySed = (downloadedLength - lastBytes) * 1000L / (System
                                    .currentTimeMillis() - lastTime);
                            finalTv_download_size_sed.setText(SystemUtil.formatFileSize(downloadSizeBySed) + "/s");
                        }
                    }

                    @Override
                    public void OnDownloadPaused() {
                        afterPauseFlag = true;
                        if (showsTask(finalTv_download_state, task)) {
                            finalTv_download_state.setText("暂停");
                            finalTv_download_size_sed.setText("");
                        }
                        // The storage text refreshes even if the row now shows another task,
                        // because spaceText is not tied to any row.
                        updateSpaceText();
                    }

                    @Override
                    public void OnDownloadFinished() {
                        if (showsTask(finalTv_download_state, task)) {
                            finalTv_download_state.setText("请稍等");
                        }
                    }

                    @Override
                    public void OnDownloadStarted() {
                    }

                    @Override
                    public void OnDownloadCompleted() {
                        if (showsTask(finalTv_download_state, task)) {
                            finalTv_download_state.setText("已完成");
                        }
                        // On completion the tasks are reloaded from the manager, resorted and
                        // given a fresh adapter, which moves the task into the finished group and
                        // rebuilds every row. downloadTasks is repointed so the click handlers see
                        // the new list.
                        downloadTasks = downloadManager1.downloadTasksInSameState(7);
                        downloadTasks = sortByState(downloadTasks);
                        listView.setAdapter(new DownloadAdapter(getActivity(), downloadTasks));
                        updateSpaceText();
                    }
                });
            }

            // State 0 and any value not listed here have no case, so no label text is set for
            // them.
            switch (task.getState()) {
                case 1:
                    tv_download_state.setText("准备完成");
                    break;
                case 2:
                    tv_download_state.setText("下载中");
                    break;
                case 5:
                    tv_download_state.setText("已完成");
                    break;
                case -1:
                    tv_download_state.setText("下载异常");
                    break;
                case 3:
                    tv_download_state.setText("暂停");
                    break;
                case 4:
                    tv_download_state.setText("请稍等");
                    break;
            }
            String downloadTitle = task.getName();
            if (downloadTitle != null) {
                tv_download_title.setText(downloadTitle);
            } else {
                Toast.makeText(getActivity(), "标题未找到(position:" + position + ")", Toast.LENGTH_SHORT).show();
            }
            // The speed stored on the task is shown only when it is nonzero; otherwise the field
            // is cleared so the row does not show a stale speed.
            long downloadSizeBySed = task.getDownloadSizeBySed();
            if (downloadSizeBySed != 0) {
                tv_download_size_sed.setText(SystemUtil.formatFileSize((double) downloadSizeBySed) + "/s");
            } else {
                tv_download_size_sed.setText("");
            }
            return view;
        }

        /**
         * Returns true when no item is unchecked, which includes an empty list.
         */
        public boolean allChecked() {
            boolean b = true;
            for (ReportStructure item : items) {
                if (!item.isCheck()) {
                    b = false;
                    break;
                }
            }
            return b;
        }

        public List<ReportStructure> getItems() {
            return items;
        }

        /**
         * Tags store the id as a string, so the id is converted before comparing; a view whose tag
         * is null or holds another id fails the check.
         */
        private boolean showsTask(View v, ReportStructure task) {
            return String.valueOf(task.getId()).equals(v.getTag());
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }
}
