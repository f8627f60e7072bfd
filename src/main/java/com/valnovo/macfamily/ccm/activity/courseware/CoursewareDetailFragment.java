/*
 * Shows one courseware's detail screen. loadDetail posts the courseware number to the detail URL,
 * and on the handler it fills the header views, the course-file list, the attachment list and the
 * first comment, and sets the favorite menu title. Course rows open media in VideoPlayActivity or
 * PDFs through openOrDownloadPdf, and each row's download button drives the application's
 * DownloadManagerPro through CoursewareListAdapter. Attachment rows open a file already stored
 * under ccmAtt, with a viewer chosen by its extension. Screens started for a result (0 video, 1
 * PDF, 2 evaluation) return through onActivityResult, and a FileDownloader thread started in
 * onCreate fetches PDFs until teardown cancels it, quits it and empties the PDF folder.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.util.NumberUtil;
import com.valnovo.macfamily.util.SystemUtil;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.download.core.DownloadManagerPro;
import com.download.report.ReportStructure;
import com.download.report.listener.CustomDownloadListener;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.AllCommentActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.ccm.activity.EvolutionActivity;
import com.valnovo.macfamily.ccm.activity.PDFViewActivity;
import com.valnovo.macfamily.ccm.activity.VideoPlayActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.CoursewareGradeLog;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.FileInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.view.CustomMask;
import com.valnovo.macfamily.view.ListViewForScrollView;
import com.google.gson.Gson;

import shared.util.strings.intents.UrlIntentHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CoursewareDetailFragment extends CcmFragment {
	/**
	 * Maps lowercase file extensions to MIME types for office documents and PDF.
	 */
	private static final HashMap<String, String> officeMimeTypes = new HashMap();
	/**
	 * Read by the attachment click handler: the lowercased text after the last dot of the file URL
	 * picks the MIME type for the ACTION_VIEW intent, and an extension with no entry here produces
	 * the unsupported-format toast.
	 */
	private static final HashMap<String,String> fileMimeTypes = new HashMap<>();

	static {
		officeMimeTypes.put("doc", "application/msword");
		officeMimeTypes.put("docx",
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		officeMimeTypes.put("pdf", "application/pdf");
		officeMimeTypes.put("pps", "application/vnd.ms-powerpoint");
		officeMimeTypes.put("ppt", "application/vnd.ms-powerpoint");
		officeMimeTypes.put("pptx",
				"application/vnd.openxmlformats-officedocument.presentationml.presentation");

		/**
		 * 按扩展名选择对应的应用打开附件
		 */
		fileMimeTypes.put("txt", "text/plain");
		fileMimeTypes.put("doc", "application/msword");
		fileMimeTypes.put("docx",
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		fileMimeTypes.put("pdf", "application/pdf");
		fileMimeTypes.put("pps", "application/vnd.ms-powerpoint");
		fileMimeTypes.put("ppt", "application/vnd.ms-powerpoint");
		fileMimeTypes.put("pptx",
				"application/vnd.openxmlformats-officedocument.presentationml.presentation");
		fileMimeTypes.put("xls", "application/vnd.ms-excel");
		fileMimeTypes.put("xlsx",
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		fileMimeTypes.put("tif", "image/tif");
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; loadDetail posts its JSON
	 * parsing and view updates here instead of running them inside the request callback.
	 */
	private Handler handler = new Handler();

	    private ImageView coverImageView;
		private TextView
        titleView;
		private	TextView clickNumView;
		private	TextView integralView;
		private	TextView minStuLengthView;
		private	TextView gradeView;
		private	TextView authorIntroView;
		private	TextView testTypeView;
		private	RatingBar ratingBar;
		private	TextView classNameView;
		private TextView stuLengthView;
		private TextView stuScoreView;
		private TextView sourceView;
		private TextView authorNameView;
		private TextView createDateView;
		private TextView descView;
        private TextView totalTimeView;
		private ListViewForScrollView courseListView;
		private ListViewForScrollView attachListView;
        private ListViewForScrollView evolutionListView;
        private TextView openAllEvolutionView;
        private TextView emptyView;
	    /**
	     * Last courseware parsed by loadDetail; a response without a courseware object leaves it
	     * unchanged, and the video intent title and the score menu check read it.
	     */
	    private CoursewareInfo courseware;
	    /**
	     * Backing list of courseListView; the click handler indexes it by row position, so it is
	     * always replaced together with the adapter.
	     */
	    private List<FileInfo> courseList;
	    private List<FileInfo> attachList;
	    /**
	     * Comments left after dropping those with null or empty content; only the first entry is
	     * shown inline.
	     */
	    private List<CoursewareGradeLog> gradeLogList;
	    /**
	     * Kept from onCreateOptionsMenu so loadDetail can set the favorite title after a response
	     * arrives.
	     */
	    private Menu optionsMenu;
	    /**
	     * Favorite state from the last detail response; onOptionsItemSelected uses it to choose
	     * between the add URL and the cancel URL.
	     */
	    boolean hasFavorite;
	    private TextView totalRateView;
	    private TextView totalTimeLabelView;
	    private TextView totalTimeHintView;

	    /**
	     * Background downloader for PDFs, started in onCreate, canceled in onDestroyView and quit
	     * in onDestroy.
	     */
	    private FileDownloader downloadThread;
	    /**
	     * Target file of the latest openOrDownloadPdf call, inside storage root/bcazj/pdf/.
	     */
	    private File pdfFile;
	String coursewareNo;
	FragmentActivity activity;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled child screen changes nothing; only RESULT_OK leads to a reload or a comment
		// update.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Codes 0 and 1 come from the video and PDF launches; both fetch the detail again and mark
		// the host activity's result as RESULT_OK.
		if (requestCode == 0) {
		    loadDetail();
		    activity.setResult(Activity.RESULT_OK);
        } else if (requestCode == 1) {
            loadDetail();
            activity.setResult(Activity.RESULT_OK);
        } else if (requestCode == 2) {
            // Code 2 comes from the evaluation screen, whose "comments" extra is a JSON array of
            // CoursewareGradeLog; without that extra the current comments stay.
            String comment = data.getStringExtra("comments");
            if(comment != null) {
                gradeLogList = JSON.parseArray(comment, CoursewareGradeLog.class);
                // Iterates a copy so entries can be removed from gradeLogList without its own
                // iterator throwing ConcurrentModificationException.
                ArrayList<CoursewareGradeLog> source = new ArrayList<CoursewareGradeLog>();
                source.addAll(gradeLogList);
                for(CoursewareGradeLog course : source) {
                    if(!(course.getCommentContent() == null || course.getCommentContent().equals(""))) {

                    } else {
                        gradeLogList.remove(course);
                    }
                }
                // Here the show-all link appears with two or more comments, while loadDetail hides
                // it only when there are three or fewer.
                if(gradeLogList.size() > 1) {
                    openAllEvolutionView.setVisibility(View.VISIBLE);
                } else {
                    openAllEvolutionView.setVisibility(View.GONE);
                }

                List<CoursewareGradeLog> evolutions = new ArrayList<CoursewareGradeLog>();
                // The bound is 1 when any comment exists and 0 otherwise, so five comments give a
                // one-row list.
                for(int i=0; i<(gradeLogList.size() >= 1 ? 1 : gradeLogList.size()); i++) {
                    evolutions.add(gradeLogList.get(i));
                }

                evolutionListView.setAdapter(new GradeLogAdapter(activity, evolutions));
            }
        }
	}

	/**
	 * Renders one comment row with avatar, creator and name, score, text and creation time.
	 */
	public class GradeLogAdapter extends ArrayAdapter<CoursewareGradeLog> {
        public GradeLogAdapter(Context context, List<CoursewareGradeLog> gradeLogs) {
            super(context, 0, gradeLogs);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_grade_log, parent, false);
            }
            ViewHolder vh = ViewHolder.get(convertView);
            ImageView userImage = (ImageView) vh.findView(R.id.user_image);
            TextView userNoLog = (TextView) vh.findView(R.id.user_no_log);
            RatingBar rating = (RatingBar) vh.findView(R.id.user_evalution_rating);
            TextView userContent = (TextView) vh.findView(R.id.user_evolution_content);
            TextView date = (TextView) vh.findView(R.id.evolution_date);

            CoursewareGradeLog gradeLog = getItem(position);
            String empSex = gradeLog.getEmpSex();
            // A portrait loads only when its path is non-null; on error the fallback is the female
            // drawable for empSex "0" and the male drawable for any other value.
            if(gradeLog.getPortraitPath() != null) {
                Glide.with(activity)
                        .load(getString(R.string.imgBaseUrl) + gradeLog.getPortraitPath())
                        .apply(new RequestOptions().error("0".equals(empSex) ? R.drawable.user_female_large : R.drawable.user_male_large))
                        .into(userImage);
            }
            // Shows the creator, then "-" and the employee name when one exists; for example,
            // creator "u01" and name "Name" give "u01-Name".
            StringBuilder userInfo = new StringBuilder().append(gradeLog.getCreater());
            if(gradeLog.getEmpName() != null) {
                userInfo.append("-").append(gradeLog.getEmpName());
            }
            userNoLog.setText(userInfo.toString());
            rating.setRating(gradeLog.getScoreNum());
            userContent.setText(gradeLog.getCommentContent());
            date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(gradeLog.getCreateDate()));

            // Return the completed view to render on screen
            return convertView;
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Caches the host activity, which the adapters, dialogs and callbacks use as their context
		// from here on.
		activity = getActivity();
		setHasOptionsMenu(true);
		getActivity().setTitle("详细信息");
		// Reads the key that newInstance writes; this fails if the fragment has no arguments.
		coursewareNo = getArguments().getString("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no");
        // Starts the PDF downloader once per fragment; its Handler is created on the thread that
        // runs onCreate.
        downloadThread = new FileDownloader(new Handler());
        downloadThread.start();
        downloadThread.getLooper();
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater = new MenuInflater(getContext());
        inflater.inflate(R.menu.detail_edit, menu);
        // If the detail response arrives before this runs, loadDetail logs an error and the
        // favorite title is set only on the next load.
        optionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_courseware_detail, container, false);

		coverImageView = (ImageView) view.findViewById(R.id.coverImage);
		titleView = (TextView) view.findViewById(R.id.coursewareTitleTextView);
		clickNumView = (TextView) view.findViewById(R.id.coursewareClickNumTextView);
		integralView = (TextView) view.findViewById(R.id.integralTextView);
		minStuLengthView = (TextView) view.findViewById(R.id.minStuLength);
		gradeView = (TextView) view.findViewById(R.id.coursewareGrade);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		classNameView = (TextView) view.findViewById(R.id.coursewareClassVal);
		stuLengthView = (TextView) view.findViewById(R.id.stuLengthVal);
		stuScoreView = (TextView) view.findViewById(R.id.stuScoreVal);
		sourceView = view.findViewById(R.id.coursewareSourceVal);
		authorNameView = view.findViewById(R.id.authorNameVal);
		createDateView = view.findViewById(R.id.createDateVal);
		descView = view.findViewById(R.id.coursewareDescVal);
		authorIntroView = view.findViewById(R.id.authorIntroVal);
		openAllEvolutionView = view.findViewById(R.id.open_all_evolution);
        totalTimeLabelView = view.findViewById(R.id.course_total_time_label);
        totalTimeView = view.findViewById(R.id.course_total_time);

		courseListView = (ListViewForScrollView) view.findViewById(R.id.coursewareList);
		attachListView = (ListViewForScrollView) view.findViewById(R.id.coursewareAttaches);
		evolutionListView = (ListViewForScrollView) view.findViewById(R.id.course_evolution);

		// Same id as totalTimeLabelView, so both fields refer to one label, and hiding either
		// hides it.
		totalTimeHintView = view.findViewById(R.id.course_total_time_label);
		totalRateView = view.findViewById(R.id.course_total_rate);
		emptyView = view.findViewById(R.id.myEmpty);
		this.testTypeView = view.findViewById(R.id.test_type);
		// Opens the full comment list for this courseware number without expecting a result.
		openAllEvolutionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent allEvolutionIntent = new Intent(getActivity(), AllCommentActivity.class);
                allEvolutionIntent.putExtra("coursewareNo", coursewareNo);
                startActivity(allEvolutionIntent);
            }
        });
		Map params = new HashMap();
		params.put("coursewareNo", coursewareNo);

		// Each list shows its own placeholder while its adapter is empty; myEmpty also receives
		// the no-permission text set in loadDetail.
		courseListView.setEmptyView(view.findViewById(R.id.myEmpty));
		attachListView.setEmptyView(view.findViewById(R.id.myEmpty1));
        evolutionListView.setEmptyView(view.findViewById(R.id.myEmpty2));

		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows count as positions, so they are subtracted before courseList is
				// indexed.
				position -= courseListView.getHeaderViewsCount();
			    final FileInfo fileInfo = courseList.get(position);
				final int selectPosition = position;
                final View cview = view;
			    // A null URL leaves fileName null, so the null check below shows the toast.
			    String fileName = fileInfo.getFileUrl() == null ? null : fileInfo.getFileUrl().substring(fileInfo.getFileUrl().lastIndexOf("/") + 1);
				// Looks up any download record for this file, so a finished download can play from
				// local storage.
				DownloadManagerPro downloadManager = ((CrashApplication) activity.getApplication()).getDownloadManager();
				ReportStructure reportStructure = downloadManager.getReportByFileInfoId(fileInfo.getFileInfoId());
				String sdState = Environment.getExternalStorageState();
				// Checks run in order: storage mounted, URL present, storage again, then a
				// non-blank file name; the first failing check shows its toast and nothing else
				// happens.
				if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(activity, "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
				} else if (fileInfo.getFileUrl() == null) {
					Toast.makeText(activity, "课程地址不存在", Toast.LENGTH_SHORT).show();
				} else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(activity, "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
				} else if (fileName != null && fileName.trim().length() != 0) {
					// Takes the text after the first dot and before any next dot; for example,
					// "course/intro.mp4" gives "mp4".
					String fileSuffix = fileInfo.getFileUrl().split("\\.")[1];
					// mp4, wma and mp3 open in the player, pdf goes to the PDF path, and any other
					// suffix shows the wrong-type toast.
					if("mp4".equals(fileSuffix) || "wma".equals(fileSuffix) || "mp3".equals(fileSuffix)) {
						Intent fileIntent = new Intent(activity, VideoPlayActivity.class);
						// State 5 is the state the adapter labels 下载完成, so the saved local file
						// plays without network; otherwise the file streams from VideoBaseUrl and
						// a connection is required.
						if(reportStructure != null && reportStructure.getState() == 5) {
							fileIntent.putExtra("com.jit.video.VideoPlayActivity.media_url", reportStructure.getSaveAddress());
						} else {
						    if(!SystemUtil.isNetworkConnected(activity)) {
                                Toast.makeText(activity,"网络连接不存在", Toast.LENGTH_SHORT).show();
                                return;
                            }
							fileIntent.putExtra("com.jit.video.VideoPlayActivity.media_url", getString(R.string.VideoBaseUrl) + fileInfo.getFileUrl());
						}
						fileIntent.putExtra("com.jit.video.VideoPlayActivity.media_title", courseware.getCoursewareName());
						fileIntent.putExtra("com.jit.video.VideoPlayActvitiy.media_coursewareno", coursewareNo);
						fileIntent.putExtra("com.jit.video.VideoPlayActivity.media_fileinfo_id", fileInfo.getFileInfoId());
						// With request code 0, onActivityResult reloads the detail when the player
						// returns RESULT_OK.
						startActivityForResult(fileIntent, 0);
					}else if("pdf".equals(fileSuffix)) {
                        // When SystemUtil.isWifiConnected is false a cost warning is shown first; the "继续" button leads
                        // to DeleteFileListener and "取消" only dismisses.
                        if(!SystemUtil.isWifiConnected(activity)) {
                            AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setMessage("当前为3G/4G/E网络,将会产生额外的流量,是否继续操作？")
                                .setNegativeButton("继续", new DeleteFileListener(CoursewareDetailFragment.this, reportStructure, fileInfo, selectPosition, cview))
                                .setPositiveButton("取消", new DismissDialogListener(CoursewareDetailFragment.this)).create();
                            dialog.show();
                        }else {
                            openOrDownloadPdf(fileInfo);
                        }
                    	}
					else{
						Toast.makeText(activity, "文件类别错误", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "课件文件名格式错误", Toast.LENGTH_SHORT).show();
				}
			}
		});

		attachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Attachment rows get no header adjustment, so position indexes attachList
				// directly.
				FileInfo fileInfo = attachList.get(position);
				String sdState = Environment.getExternalStorageState();
				if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(activity, "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
				} else {
					StringBuilder attPath = new StringBuilder();
					UrlIntentHelper.appendStorageRoot(attPath);
					// Attachments are looked up under storage root/ccmAtt/, which is created when
					// missing; this handler only opens files and downloads nothing.
					attPath.append(File.separator).append("ccmAtt").append(File.separator);
					String attPathStr = attPath.toString();
					File destDir = new File(attPathStr);
					if (!destDir.exists()) {
						destDir.mkdir();
					}
					// fileName is the part after the last slash and fileSuffix is the lowercased
					// part after the last dot; for example, "docs/Plan.DOCX" gives "Plan.DOCX" and
					// "docx".
					String fileName = fileInfo.getFileUrl().substring(fileInfo.getFileUrl().lastIndexOf("/") + 1);
					String fileSuffix = fileInfo.getFileUrl().substring(fileInfo.getFileUrl().lastIndexOf(".") + 1).toLowerCase(Locale.CHINA);
					String docMimeType = fileMimeTypes.get(fileSuffix);
					if(docMimeType == null) {
						Toast.makeText(activity, "辅件格式不支持", Toast.LENGTH_SHORT).show();
					} else {
						File destFile = new File(UrlIntentHelper.buildPath(attPathStr, fileName));
						// Opens only an existing file longer than 10 bytes; in any other case the
						// tap does nothing.
						if (destFile.exists() && destFile.length() > 10) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(destFile), docMimeType);
							startActivity(intent);
						}
					}
				}
			}
		});
		// Fetches data only after all views and listeners are bound, because the callback writes
		// into these views.
		loadDetail();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Stops the PDF downloader, then deletes the top-level files in storage root/bcazj/pdf/,
        // the folder openOrDownloadPdf fills, so cached PDFs last only as long as this fragment.
        downloadThread.quit();
        StringBuilder pdfPath = new StringBuilder();
        UrlIntentHelper.appendStorageRoot(pdfPath);
        pdfPath.append(File.separator).append("bcazj").append(File.separator).append("pdf").append(File.separator);
        String pdfPathStr = pdfPath.toString();
        File pdfDir = new File(pdfPathStr);

        if(pdfDir.exists()) {
            File[] pdfFiles = pdfDir.listFiles();
            if(pdfFiles.length > 0) {
                for(File pdfFile : pdfFiles) {
                    boolean result = pdfFile.delete();
                    Log.i(CoursewareDetailFragment.class.getName(), "删除office课件结果：" + result);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the downloader's work when the views are torn down; the thread itself runs until
        // onDestroy.
        downloadThread.cancelAll();
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			activity.finish();
			return true;
		} else if(itemId == R.id.insert_fav) {
			Map params = new HashMap();
			params.put("coursewareNo", coursewareNo);
			// The current state picks the call: an existing favorite is canceled, and otherwise
			// one is added.
			String url = hasFavorite ?
                    getString(R.string.cancelSingleFavUrl) :
                    getString(R.string.addFavUrl);
			HttpJsonAsyncTask.startWithProgress(true, activity, new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST, url, params, null, AppUtil2.getToken(activity), new FavoriteToggleCallback(this)));
			// The title flips at once, before the request finishes; this method does not change
			// hasFavorite.
			if(hasFavorite) {
			    item.setTitle("添加收藏");
			} else {
                item.setTitle("取消收藏");
            }
			return true;
        }else if(itemId == R.id.score){
			// Scoring needs a loaded courseware whose isAllowParticipant is "Y"; before the first
			// load, the null check shows the no-permission toast.
			if (courseware == null || !"Y".equals(courseware.getIsAllowParticipant())) {
				Toast.makeText(activity, "暂无评价权限！", Toast.LENGTH_SHORT).show();
			} else {
				Intent evolutionIntent = new Intent(activity, EvolutionActivity.class);
				evolutionIntent.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.course_no", coursewareNo);
				evolutionIntent.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.image_url", courseware.getCoverImgUrl());
				evolutionIntent.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.title", courseware.getCoursewareName());
				// With request code 2, the evaluation screen returns the updated comment JSON to
				// onActivityResult.
				startActivityForResult(evolutionIntent, 2);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onExit() {
		// Exiting always reports RESULT_OK to the host activity's caller.
		activity.setResult(Activity.RESULT_OK);
	}

	/**
	 * Called from onCreateView and after the video or PDF screen returns; each call starts a new
	 * POST with progress UI and rebuilds every list.
	 */
	public void loadDetail() {
		Map params = new HashMap();
		params.put("coursewareNo", coursewareNo);
		HttpJsonAsyncTask.startWithProgress(true, activity, new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST, getString(R.string.queryDetailUrl), params, null, AppUtil2.getToken(activity), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
			@Override
			public void callback(boolean success, final String result, HttpJsonAsyncOptions options) {
				// Success parses on the handler; failure shows a toast instead.
				if(success) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							JSONObject jsonObject = JSON.parseObject(result);

							// getBooleanValue gives false when "hasFav" is missing.
							hasFavorite = jsonObject.getBooleanValue("hasFav");
							if(optionsMenu != null) {
                                // Treats item 0 of the menu inflated from detail_edit as the
                                // favorite action.
                                MenuItem favAction = optionsMenu.getItem(0);
                                if(hasFavorite) {
                                    favAction.setTitle("取消收藏");
                                } else {
                                    favAction.setTitle("添加收藏");
                                }
                            } else {
								Log.e("DetailFragment", "菜单列表初始化失败");
							}

							// Gson, with this date pattern, parses the three lists, while the
							// courseware object goes through fastjson.
							Gson gson = UrlIntentHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
							JSONObject coursewareObject = jsonObject.getJSONObject("courseware");
							if(coursewareObject != null) {
								// Round-trips the object through a JSON string to bind it to
								// CoursewareInfo.
								courseware = JSON.parseObject(JSON.toJSONString(coursewareObject), CoursewareInfo.class);
								if(courseware != null) {
									if(courseware.getCoverImgUrl() != null) {
										// A cover URL ending in a slash yields an empty name, so
										// nothing loads and the current image stays.
										String coursewareCoverName = courseware.getCoverImgUrl().substring(courseware.getCoverImgUrl().lastIndexOf("/") +1);
										if(coursewareCoverName != null && coursewareCoverName.trim().length() > 0) {
											RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(getString(R.string.imgBaseUrl) + courseware.getCoverImgUrl());
											requestBuilder.apply(new RequestOptions().error(R.drawable.pro_no_img));
											requestBuilder.into(coverImageView);
										}
									}
									titleView.setText(courseware.getCoursewareName());
									clickNumView.setText(getString(R.string.click_detail, courseware.getTotalClickNum()));
									// A null integral shows as 0.
									int integral = courseware.getIntegral() == null ? 0 :  courseware.getIntegral().intValue();
									integralView.setText(getString(R.string.courseware_integral, integral));
									String coursewareGrade = courseware.getCoursewareGrade();
									// Grade codes A and B get labels; any other value is shown as
									// received.
									if("A".equals(coursewareGrade)) {
										coursewareGrade = "群级";
                                    } else if ("B".equals(coursewareGrade)) {
										coursewareGrade = "处级";
									}

									gradeView.setText(coursewareGrade);
                                    String testType = courseware.getTestType();
                                    // Test types 1 and 2 map to labels; any other value, null
                                    // included, shows 暂无.
                                    if ("1".equals(testType)) {
                                        testTypeView.setText("试卷");
                                    } else if ("2".equals(testType)) {
										testTypeView.setText("心得报告");
									} else {
                                        testTypeView.setText("暂无");
                                    }
									// A null minimum shows "0" with no unit; a minimum of 30 shows
									// "30分钟".
									String minStuLength = courseware.getMinStuLength() == null ? "0" : (String.valueOf(courseware.getMinStuLength()) + "分钟");
									minStuLengthView.setText(minStuLength);
									float avgRatingNum = courseware.getAvgGradeNum() == null ? 0 : courseware.getAvgGradeNum().floatValue();
									ratingBar.setRating(avgRatingNum);
									classNameView.setText(courseware.getClassName());
                                    // A null study length shows "0分钟", and a null score shows
                                    // "0.0" because it is formatted as a float.
                                    int stuLength = courseware.getStuLength() == null ? 0 : courseware.getStuLength().intValue();
                                    stuLengthView.setText(String.valueOf(stuLength) + "分钟");

									float stuScore = courseware.getStuScore() == null ? 0 : courseware.getStuScore().floatValue();
									stuScoreView.setText(String.valueOf(stuScore));
									String coursewareSource = courseware.getCoursewareSource();
									// Source codes 1 and 2 get labels; any other value is shown as
									// received.
									if("1".equals(coursewareSource)) {
										coursewareSource = "内部";
									} else if("2".equals(coursewareSource)){
										coursewareSource = "外部";
									}
									sourceView.setText(coursewareSource);
                                    authorNameView.setText(courseware.getAuthorName());
                                    createDateView.setText(DateFormat.format("yyyy-MM-dd", courseware.getCreateDate()));
                                    descView.setText(courseware.getCoursewareDesc());
                                    authorIntroView.setText(courseware.getAuthorIntro());
                                }
							} else {
								// When no courseware object arrives, the text fields are cleared
								// and the total-time label is hidden.
								titleView.setText("");
								clickNumView.setText("");
								integralView.setText("");
								minStuLengthView.setText("");
								gradeView.setText("");
								ratingBar.setRating(0);
								classNameView.setText("");
								stuLengthView.setText("");
                                totalTimeLabelView.setVisibility(View.GONE);
                                totalRateView.setText("");
                                totalTimeHintView.setVisibility(View.GONE);
                                stuScoreView.setText("");
								sourceView.setText("");
								authorNameView.setText("");
								createDateView.setText("");
								descView.setText("");
								authorIntroView.setText("");
							}

							// When "courseware" is missing, the courseware from a previous load is
							// used, or none on the first load, which counts as not allowed.
							boolean allowParticipant = courseware != null && "Y".equals(courseware.getIsAllowParticipant());
							// emptyView is the course list's placeholder, so the no-permission
							// text appears where the empty course list would be.
							if (!allowParticipant) {
								emptyView.setText("暂无权限，无法查看课件信息！");
							}

							JSONArray courseArray = jsonObject.getJSONArray("courseList");
							// Course files are bound only for participants with a non-empty array;
							// the list and its adapter are replaced together so click positions
							// match.
							if(allowParticipant && courseArray != null && !courseArray.isEmpty()) {
                                courseList = gson.fromJson(courseArray.toJSONString(), new FileInfoListType(CoursewareDetailFragment.this).getType());
                                courseListView.setAdapter(new CoursewareListAdapter(courseList));
                                Integer totalRate = 0;
                                long totalTime = 0;
                                for(FileInfo fileInfo : courseList) {
                                    totalTime += fileInfo.getStudyLength();
                                    // totalRate is overwritten on each pass, so it ends as the
                                    // last file's getTotalStudyRate; rates 20 then 50 show "50%",
                                    // and null shows "0%".
                                    totalRate = fileInfo.getTotalStudyRate();
                                }
                                totalRateView.setText(totalRate != null ? totalRate + "%" : "0%");
                                if(totalTime > 0) {
                                    // Example: three files of 60, 120 and 0 give totalTime 180,
                                    // formatted by NumberUtil.formatStudyTime; 0 shows "0秒".
                                    String total = NumberUtil.formatStudyTime(totalTime);
                                    totalTimeView.setText(total);
                                } else {
                                    totalTimeView.setText("0秒");
                                }
                            } else {
								courseList = new ArrayList<FileInfo>();
								courseListView.setAdapter(new CoursewareListAdapter(courseList));
								// INVISIBLE hides the total time but keeps its layout space.
								totalTimeView.setVisibility(View.INVISIBLE);
							}

							JSONArray attachArray = jsonObject.getJSONArray("appendixList");
							// Attachments are parsed only when the user is a participant and
							// the array has items; every other case binds an empty list.
							if(!allowParticipant || attachArray == null || attachArray.isEmpty()) {
								attachList = new ArrayList<FileInfo>();
								attachListView.setAdapter(new AttachAdapter(attachList));
							} else {
                                attachList = gson.fromJson(attachArray.toJSONString(), new FileInfoListToken(CoursewareDetailFragment.this).getType());
								attachListView.setAdapter(new AttachAdapter(attachList));
							}

                            JSONArray gradeLogArray = jsonObject.getJSONArray("coursewareGradeLogs");
                            if(gradeLogArray != null) {
                                // Comments are parsed whether or not the user is a participant; a
                                // missing array keeps the previous list and adapter.
                                gradeLogList = gson.fromJson(gradeLogArray.toJSONString(), new CoursewareGradeLogListType(CoursewareDetailFragment.this).getType());
                                if(gradeLogList != null) {
                                    ArrayList<CoursewareGradeLog> source = new ArrayList<CoursewareGradeLog>();
                                    source.addAll(gradeLogList);
                                    // Drops comments whose content is null or empty, iterating
                                    // over a copy so removal is allowed.
                                    for(CoursewareGradeLog course : source) {
                                        if(!(course.getCommentContent() == null || "".equals(course.getCommentContent()))) {

                                        } else {
                                            gradeLogList.remove(course);
                                        }
                                    }
                                    // More than three comments leave the show-all link as it is;
                                    // three or fewer hide it.
                                    if(gradeLogList.size() > 3) {
                                    } else {
                                        openAllEvolutionView.setVisibility(View.GONE);
                                    }

                                    List<CoursewareGradeLog> evolutions = new ArrayList<CoursewareGradeLog>();
                                    // Only the first remaining comment is shown inline.
                                    for(int i=0; i<(gradeLogList.size() >= 1 ? 1 : gradeLogList.size()); i++) {
                                        evolutions.add(gradeLogList.get(i));
                                    }

                                    evolutionListView.setAdapter(new GradeLogAdapter(activity, evolutions));
                                }
                            }
                        }
					});
				} else {
					// Uses MainActivity.instance as the toast context and runs on the callback's
					// thread rather than through the handler.
					Toast.makeText(MainActivity.instance, "数据加载异常，请重新打开页面再试！", Toast.LENGTH_SHORT).show();
				}
			}
		}));
	}

	/**
	 * Stores the number under the key onCreate reads; a String stored with putSerializable can be
	 * read back there with getString.
	 */
	public static CoursewareDetailFragment newInstance(String coursewareNo) {
		Bundle cardArgs = new Bundle();
		cardArgs.putSerializable("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no", coursewareNo);
		CoursewareDetailFragment fragment = new CoursewareDetailFragment();
		fragment.setArguments(cardArgs);
		return fragment;
	}

	/**
	 * Attachment rows show only the file name; opening is handled by attachListView's click
	 * listener.
	 */
	public class AttachAdapter extends ArrayAdapter<FileInfo> {
		public AttachAdapter(List<FileInfo> attaches) {
			super(activity, 0, attaches);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Check if an existing view is being reused, otherwise inflate the view
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.list_item_courseware_attache, parent, false);
			}
			ViewHolder vh = ViewHolder.get(convertView);
			FileInfo attache = getItem(position);

			TextView attache_name = (TextView) vh.findView(R.id.attacheNameTextView);
			attache_name.setText(attache.getFileName());

			// Return the completed view to render on screen
			return convertView;
		}
	}

	/**
	 * Course rows show study progress and a download control tied to DownloadManagerPro records.
	 */
	public class CoursewareListAdapter extends ArrayAdapter<FileInfo> {
		// Enclosing fragment, used by DownloadClickListener
		final CoursewareDetailFragment fragment = CoursewareDetailFragment.this;

		public CoursewareListAdapter(List<FileInfo> courses) {
			super(activity, 0, courses);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView, so the views captured by
			// this row's listeners belong to it alone and hidden labels need no reset.
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_courseware_list, parent, false);
			final FileInfo course = getItem(position);
			final View download_button_layout = convertView.findViewById(R.id.download_button_layout);
			final TextView download_txt = (TextView) convertView.findViewById(R.id.download_txt);
			final ImageView download_button = (ImageView) convertView.findViewById(R.id.download_button);
			TextView fileNameTextView = (TextView) convertView.findViewById(R.id.fileNameTextView);
			TextView learn_rate = (TextView) convertView.findViewById(R.id.learn_rate);
			TextView learn_hours = (TextView) convertView.findViewById(R.id.learn_hours);

			// A black name marks a file that has a study-log detail id.
			if(course.getUserStuLogDetailId() != null) {
				fileNameTextView.setTextColor(getResources().getColor(R.color.black));
			}
			fileNameTextView.setText(course.getFileName());
			// The progress and time labels are hidden when their value is zero or less.
			if (course.getStudyRate() > 0)
				learn_rate.setText(new StringBuilder().append("学习进度 : ").append(course.getStudyRate()).append("%").toString());
			else
				learn_rate.setVisibility(View.GONE);
			if (course.getStudyLength() > 0)
				learn_hours.setText("学习时长 : " + NumberUtil.formatStudyTime(course.getStudyLength()));
			else
				learn_hours.setVisibility(View.GONE);
			// Caching is allowed only when the flag is non-null and not "N": null disables the
			// button, and "Y" enables it.
			if (course.getIsAllowClientCache() != null && (course.getIsAllowClientCache() ==null || !course.getIsAllowClientCache().equals("N"))) {
				String name = course.getFileUrl();
				final DownloadManagerPro downloadManager = ((CrashApplication) activity.getApplication()).getDownloadManager();
				// The download URL is imgBaseUrl plus the file URL.
				final String url = getString(R.string.imgBaseUrl) + name;
				final ReportStructure reportStructure = downloadManager.getReportByFileInfoId(course.getFileInfoId());
				if(reportStructure != null) {
					// The record state selects icon, enabled state and label: -1 error, 1
					// download, 2 percent, 3 paused, 4 please wait, 5 done; -1, 1 and 3 stay
					// enabled, 2, 4 and 5 are disabled, and any other state keeps the layout
					// defaults.
					switch (reportStructure.getState()) {
						case -1: {
							download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download));
							download_button_layout.setEnabled(true);
							download_txt.setText("下载异常");
							break;
						}
						case 1: {
							download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download));
							download_button_layout.setEnabled(true);
							download_txt.setText("下载");
							break;
						}
						case 2: {
							download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download_red));
							download_button_layout.setEnabled(false);
							// The cast truncates, so a percent of 42.7 is passed as 42.
							UrlIntentHelper.appendPercent(new StringBuilder(), (int) reportStructure.getPercent(), "%", download_txt);
							break;
						}
						case 3: {
							download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download));
							download_button_layout.setEnabled(true);
							download_txt.setText("暂停");
							break;
						}
						case 4: {
							download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download_red));
							download_button_layout.setEnabled(false);
							download_txt.setText("请稍等");
							break;
						}
						case 5: {
							download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download_red));
							download_button_layout.setEnabled(false);
							download_txt.setText("下载完成");
							break;
						}
					}

					final long downloadId = reportStructure.getId();
					// A listener is set only when the manager has none for this download id; an
					// existing listener stays in place.
					if (!downloadManager.isCustomListenerExist(downloadId)) {
						downloadManager.setCustomDownloadListener(downloadId, new CustomDownloadListener() {
							@Override
							public void OnDownloadCompleted() {
								download_txt.setText("下载完成");
							}

							@Override
							public void connectionLost() {
								download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download_red));
								download_button_layout.setEnabled(true);
								download_txt.setText("断开连接");
							}

							@Override
							public void onDownloadProcess(double percent, long downloadTimeLeft) {
								UrlIntentHelper.appendPercent(new StringBuilder(), (int) percent, "%", download_txt);
							}

							@Override
							public void OnDownloadFinished() {
								download_txt.setText("请稍等");
							}

							@Override
							public void OnDownloadPaused() {
								download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download_red));
								download_button_layout.setEnabled(true);
								download_txt.setText("暂停");
							}

							@Override
							public void OnDownloadStarted() {

							}
						});
					}
				} else {
					download_txt.setText("下载");
					download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download));
					download_button_layout.setEnabled(true);
				}
				// Clicks go through DownloadClickListener, which may ask for confirmation before
				// calling startDownload.
				download_button_layout.setOnClickListener(new DownloadClickListener(this, download_button, download_txt,
                        download_button_layout, downloadManager, url, course));
			} else {
				// Rows that may not be cached get the disabled icon and no click listener.
				download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download_dis));
				download_button_layout.setEnabled(false);
				download_txt.setText("禁止下载");
			}
			return convertView;
		}

        /**
         * Locks the button first, then toggles an existing record or creates a new task; the
         * listeners re-enable the button on pause or lost connection.
         */
        public void startDownload(final ImageView download_button, final TextView download_txt,
                                  final View download_button_layout, final DownloadManagerPro downloadManager, String url, FileInfo course) {
			download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download_red));
			download_button_layout.setEnabled(false);
			ReportStructure reportStructure = downloadManager.getReportByFileInfoId(course.getFileInfoId());
			if(reportStructure != null) {
				// Any state other than paused (3) pauses; a paused task resumes
				if (reportStructure.getState() != 3) {
					downloadManager.pauseDownload(reportStructure.getId());
				} else if (reportStructure.getId() != 0) {
					try {
						downloadManager.startDownload((int) reportStructure.getId());
					} catch (IOException e) {e.printStackTrace();}
				}
			} else {
				try {
					// The task name is the file name up to its first dot; for example,
					// "lesson1.part.mp4" gives "lesson1".
					String fileName = course.getFileName().split("\\.")[0];
					// The new task carries the file info id and this courseware number, and is
					// then started by its id narrowed to int.
					long downloadId = downloadManager.addTask(fileName
							, url, false, false, course.getFileInfoId().longValue(), coursewareNo);
					downloadManager.startDownload((int) downloadId);
					if (!downloadManager.isCustomListenerExist(downloadId)) {
						downloadManager.setCustomDownloadListener(downloadId, new CustomDownloadListener() {
							@Override
							public void OnDownloadCompleted() {

								download_txt.setText("下载完成");
							}

							@Override
							public void connectionLost() {
								download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download_red));
								download_button_layout.setEnabled(true);
								download_txt.setText("断开连接");
							}

							@Override
							public void onDownloadProcess(double percent, long downloadTimeLeft) {
								UrlIntentHelper.appendPercent(new StringBuilder(), (int) percent, "%", download_txt);
							}

							@Override
							public void OnDownloadStarted() {

							}

							@Override
							public void OnDownloadFinished() {

								download_txt.setText("请稍等");
							}

							@Override
							public void OnDownloadPaused() {
								download_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.file_download_red));
								download_button_layout.setEnabled(true);
								download_txt.setText("暂停");
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
	}

	/**
	 * Opens a cached PDF in PDFViewActivity, or downloads it first when it is not cached.
	 */
	public void openOrDownloadPdf(FileInfo fileInfo) {
        StringBuilder pdfPath = new StringBuilder();
        UrlIntentHelper.appendStorageRoot(pdfPath);
        pdfPath.append(File.separator).append("bcazj").append(File.separator).append("pdf").append(File.separator);
        String pdfPathStr = pdfPath.toString();
        File pdfDir = new File(pdfPathStr);
        // Creates storage root/bcazj/pdf/ when missing; if creation fails, a toast is shown and
        // nothing else happens.
        if(!pdfDir.exists()) {
            if(!pdfDir.mkdirs()) {
                Toast.makeText(activity, "文件创建失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The cached file is named by getFileName inside the folder that onDestroy empties.
        pdfFile = new File(UrlIntentHelper.newBuilder(pdfPathStr).append(fileInfo.getFileName()).toString());
        if(pdfFile.exists()){
            Intent fileIntent = new Intent(activity, PDFViewActivity.class);
            fileIntent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDFViewActivity", fileInfo.getFileName());
            fileIntent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_filename", fileInfo.getFileName());
            fileIntent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_coursewareno",coursewareNo);
            fileIntent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_fileinfo_id", fileInfo.getFileInfoId());
            // With request code 1, the detail reloads when the viewer returns RESULT_OK.
            startActivityForResult(fileIntent, 1);
        }else {
            if(!SystemUtil.isNetworkConnected(activity)) {
                Toast.makeText(activity,"网络连接不存在", Toast.LENGTH_SHORT).show();
                return;
            }
            String url =getString(R.string.imgBaseUrl)+fileInfo.getFileUrl();
            // A mask covers the screen while the downloader writes to pdfFile's path;
            // PdfDownloadCallback receives this fragment, the mask and the file info.
            CustomMask mask = CustomMask.mask(activity, "文档下载中...");
            downloadThread.download(pdfFile.getAbsolutePath(), url, new PdfDownloadCallback(this, mask, fileInfo));
        }
    }
}
