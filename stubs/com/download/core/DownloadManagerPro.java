// Stand-in for the download manager library (com.download.core.DownloadManagerPro): keeps its
// tasks in SQLite and downloads each over HTTP, resuming with a Range request, into a temporary
// chunk file that is moved to <folder>/<name>.<type> when done.
// States: -1 error, 1 ready, 2 downloading, 3 paused, 4 finishing, 5 completed.
package com.download.core;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.download.database.ChunksDataSource;
import com.download.database.DatabaseHelper;
import com.download.database.TasksDataSource;
import com.download.database.elements.Chunk;
import com.download.database.elements.Task;
import com.download.notification.DownloadNotification;
import com.download.report.ReportStructure;
import com.download.report.listener.CustomDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManagerPro {
    static final int ERROR = -1, READY = 1, DOWNLOADING = 2, PAUSED = 3, FINISHING = 4, COMPLETED = 5;
    static final long PROGRESS_INTERVAL = 500;

    final DatabaseHelper dbHelper;
    final TasksDataSource tasksDataSource;
    final ChunksDataSource chunksDataSource;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Map<Long, CustomDownloadListener> listeners = new ConcurrentHashMap<>();
    final Map<Integer, Download> running = new ConcurrentHashMap<>();
    final Map<Integer, Long> speeds = new ConcurrentHashMap<>();
    Context context;
    String folder;
    DownloadNotification notification;

    public DownloadManagerPro(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dbHelper = new DatabaseHelper(this.context);
        tasksDataSource = new TasksDataSource(dbHelper.getWritableDatabase());
        chunksDataSource = new ChunksDataSource(dbHelper.getWritableDatabase());
        folder = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Files go to the folder of that name on external storage. Each download takes one chunk, so
     * maxChunks only bounds it.
     */
    public void init(Context context, String sdCardFolderAddress, int maxChunks) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        folder = new File(Environment.getExternalStorageDirectory(), sdCardFolderAddress).getAbsolutePath();
    }

    /** Shows each download's state as a notification that opens this activity. */
    public void setNotificationClickActivity(Class<?> cls) {
        notification = new DownloadNotification(context, tasksDataSource, chunksDataSource);
        notification.setNotificationClickActivity(cls);
    }

    /**
     * Adds a task for the file at url, named saveName plus the url's extension. Unless overwrite,
     * a name already taken in the folder gets a number. Returns the task id.
     */
    public long addTask(String saveName, String url, boolean overwrite, boolean priority, long fileInfoId, String coursewareNo)
            throws IOException {
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        Task task = new Task();
        task.url = url;
        String path = url.replaceAll("[?#].*$", "");
        String last = path.substring(path.lastIndexOf('/') + 1);
        task.type = last.contains(".") ? last.substring(last.lastIndexOf('.') + 1) : "";
        task.saveAddress = folder;
        task.name = saveName;
        for (int n = 1; !overwrite && new File(task.filePath()).exists(); n++) task.name = saveName + "(" + n + ")";
        task.state = READY;
        task.priority = priority;
        task.fileInfoId = fileInfoId;
        task.coursewareNo = coursewareNo;
        tasksDataSource.insert(task);
        Chunk chunk = new Chunk();
        chunk.taskId = task.id;
        chunk.begin = 0;
        chunk.end = -1;
        chunksDataSource.insert(chunk);
        return task.id;
    }

    /** Starts or resumes the task's download on its own thread. */
    public void startDownload(long id) throws IOException {
        Task task = tasksDataSource.getTaskInfo((int) id);
        if (task == null) throw new IOException("no download task " + id);
        if (task.state == COMPLETED || running.containsKey(task.id)) return;
        Download download = new Download(task);
        running.put(task.id, download);
        new Thread(download, "download-" + task.id).start();
    }

    public void pauseDownload(long id) {
        Download download = running.get((int) id);
        if (download != null) {
            download.paused = true;
        } else {
            Task task = tasksDataSource.getTaskInfo((int) id);
            if (task != null && task.state != COMPLETED && task.state != PAUSED) setState(task, PAUSED);
        }
    }

    /** Pauses what is running and marks every unfinished task paused. */
    public void pauseAllDownload() {
        for (Download download : running.values()) download.paused = true;
        for (Task task : tasksDataSource.getTasksInState(null)) {
            if (task.state == DOWNLOADING || task.state == FINISHING) setState(task, PAUSED);
        }
    }

    /** Removes the task, and its file too when deleteTaskFile. */
    public boolean delete(long id, boolean deleteTaskFile) {
        Download download = running.remove((int) id);
        if (download != null) download.paused = true;
        Task task = tasksDataSource.getTaskInfo((int) id);
        if (task == null) return false;
        for (Chunk chunk : chunksDataSource.chunksRelatedTask(task.id)) chunk.file(task).delete();
        if (deleteTaskFile) new File(task.filePath()).delete();
        chunksDataSource.delete(task.id);
        tasksDataSource.delete(task.id);
        listeners.remove(id);
        speeds.remove(task.id);
        return true;
    }

    /** Tasks in that state; a value that is no state (such as 7) lists every task. */
    public List<ReportStructure> downloadTasksInSameState(int state) {
        List<ReportStructure> reports = new ArrayList<>();
        for (Task task : tasksDataSource.getTasksInState(state >= ERROR && state <= COMPLETED ? state : null)) {
            reports.add(report(task));
        }
        return reports;
    }

    /** The report of the newest task for this file, or null. */
    public ReportStructure getReportByFileInfoId(Long fileInfoId) {
        if (fileInfoId == null) return null;
        Task task = tasksDataSource.getTaskByFileInfoId(fileInfoId);
        return task == null ? null : report(task);
    }

    public boolean isCustomListenerExist(long id) {
        return listeners.containsKey(id);
    }

    public void setCustomDownloadListener(long id, CustomDownloadListener listener) {
        listeners.put(id, listener);
    }

    /** Drops every listener, e.g. when their views go away. */
    public void clearCustmDownloadListener() {
        listeners.clear();
    }

    /** Pauses all downloads and clears their notifications. */
    public void destroy(Context context) {
        pauseAllDownload();
        if (notification != null) notification.clearAllNotification();
    }

    ReportStructure report(Task task) {
        ReportStructure report = new ReportStructure().setObjectValues(task, chunksDataSource.chunksRelatedTask(task.id));
        Long speed = speeds.get(task.id);
        if (speed != null && task.state == DOWNLOADING) report.setDownloadSizeBySed(speed);
        return report;
    }

    void setState(Task task, int state) {
        task.state = state;
        tasksDataSource.update(task);
    }

    void post(long id, ListenerCall call) {
        mainHandler.post(() -> {
            CustomDownloadListener listener = listeners.get(id);
            if (listener != null) call.run(listener);
        });
    }

    interface ListenerCall {
        void run(CustomDownloadListener listener);
    }

    /** One running download of a task. */
    class Download implements Runnable {
        final Task task;
        volatile boolean paused;

        Download(Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            long id = task.id;
            try {
                List<Chunk> chunks = chunksDataSource.chunksRelatedTask(task.id);
                Chunk chunk = chunks.get(0);
                File part = chunk.file(task);
                File dir = part.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                long have = part.length();
                // Unlike the library, this stub passes the task's url through the app's own
                // Backend.url before connecting, so the file is fetched from whatever address that
                // method returns, not from the stored url as given.
                HttpURLConnection connection = (HttpURLConnection) new URL(com.valnovo.macfamily.util.Backend.url(task.url)).openConnection();
                if (have > 0) connection.setRequestProperty("Range", "bytes=" + have + "-");
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + task.url);
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) have = 0;
                long length = connection.getContentLengthLong();
                if (length >= 0) {
                    task.size = have + length;
                    chunk.end = task.size - 1;
                    chunksDataSource.update(chunk);
                }
                setState(task, DOWNLOADING);
                post(id, CustomDownloadListener::OnDownloadStarted);
                long done = have, lastTime = System.currentTimeMillis(), lastBytes = done;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, append)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (paused) {
                            out.close();
                            pause();
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - lastTime >= PROGRESS_INTERVAL) {
                            speeds.put(task.id, (done - lastBytes) * 1000 / (now - lastTime));
                            lastTime = now;
                            lastBytes = done;
                            final double percent = task.size > 0 ? done * 100d / task.size : 0;
                            final long downloaded = done;
                            post(id, l -> l.onDownloadProcess(percent, downloaded));
                            if (notification != null) notification.showProgressNotification(id);
                        }
                    }
                }
                if (paused) {
                    pause();
                    return;
                }
                if (task.size <= 0) task.size = done;
                setState(task, FINISHING);
                post(id, CustomDownloadListener::OnDownloadFinished);
                if (notification != null) notification.showFinishedNotification(id);
                File target = new File(task.filePath());
                if (target.exists()) target.delete();
                if (!part.renameTo(target)) throw new IOException("cannot move " + part + " to " + target);
                setState(task, COMPLETED);
                running.remove(task.id);
                speeds.remove(task.id);
                post(id, CustomDownloadListener::OnDownloadCompleted);
                if (notification != null) notification.showCompeletedNotification(id);
            } catch (IOException e) {
                running.remove(task.id);
                speeds.remove(task.id);
                if (paused) {
                    pause();
                    return;
                }
                setState(task, ERROR);
                post(id, CustomDownloadListener::connectionLost);
                if (notification != null) notification.showErrorNotification(id);
            }
        }

        void pause() {
            running.remove(task.id);
            speeds.remove(task.id);
            if (tasksDataSource.getTaskInfo(task.id) == null) return;
            setState(task, PAUSED);
            post(task.id, CustomDownloadListener::OnDownloadPaused);
            if (notification != null) notification.showPauseNotification(task.id);
        }
    }
}
