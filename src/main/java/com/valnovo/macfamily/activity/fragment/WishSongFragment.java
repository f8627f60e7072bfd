/*
 * Collects a song request with a greeting for one or more colleagues or departments, then posts it
 * to the server. Targets are picked in PersonSearchActivity; each pick comes back through
 * onActivityResult and lands in one of two lists drawn by EmployeeAdapter. The greeting is either
 * typed text or a voice clip. A voice clip is recorded while the button is held, capped by the
 * recordTimer runnable, converted to MP3 on a background thread in finishRecording, and can be
 * replayed before it is sent. On submit, text goes straight to submitRequest, while a voice clip
 * is first sent by uploadVoice, whose success callback calls submitRequest with the server's path;
 * a successful post clears everything through resetForm.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PersonSearchActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.RequestSong;
import com.valnovo.macfamily.bean.RequestSongTarget;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileUploadOptions;
import com.valnovo.macfamily.util.FileUploadTask2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pocketdigi.utils.FLameUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class WishSongFragment extends NavigableFragment {

    private EditText telephoneInput;
    private EditText mobilePhoneInput;
    private TextView submitButton;
    private EditText singerInput;
    private EditText songNameInput;
	private ListViewForScrollView personTargetList;
	/**
	 * Chosen employees when targets are people; onActivityResult caps the list at maxTargetCount
	 * and keeps employee numbers from repeating.
	 */
	private List<Employee> personTargets;
	private ListView deptTargetList;
	/**
	 * Chosen targets when targets are departments; each entry is an Employee, and its department
	 * number is both what gets sent and what duplicates are checked on.
	 */
	private List<Employee> deptTargets;
    private CustomerDaterPickerDialog datePickerDialog;
    TextView playDateView;
    Employee currentEmployee;
    private RequestSong requestSong;
    private String validationMessage;
    private RadioButton personalRadio;
    private RadioButton sectionRadio;
    private LinearLayout personalLayout;
    private LinearLayout sectionLayout;
    private ImageView voiceModeButton;
    private ImageView keyboardModeButton;
    private EditText wishesInput;
    private Button voiceButton;
    private TextView personSearchView;
    private TextView sectionSearchView;
    /**
     * Either "1" for people or "2" for departments; it decides which list onActivityResult fills,
     * which list submitRequest sends and how EmployeeAdapter draws rows.
     */
    private String targetType;
    /**
     * Either "A" for a typed greeting or "B" for a voice greeting; the submit button and
     * submitRequest branch on it.
     */
    private String wishType;
    /**
     * Upper bound on either target list, set to 5 in onCreate, so a sixth pick is refused with a
     * toast.
     */
    private int maxTargetCount;
    private File voiceFile;
    boolean recording; // 记录是否正在录音
    short[] audioBuffer;
    AudioRecord audioRecord;// 录音器
    private String rawPath; // 生成PCM文件的路径
    private String mp3Path; // 生成MP3文件的路径
    /**
     * Empty until a recording succeeds, then the local MP3 path, and after a successful upload the
     * path returned by the server; submitRequest sends it as the greeting in voice mode.
     */
    private String voicePath;
    private Thread mp3Converter; // 语音格式转换线程
    private long recordStartTime; // 录音启动时间
    /**
     * Only recordTimer writes a nonzero value here; onCreate, the delete button and resetForm set
     * it back to 0.
     */
    private int recordSeconds; // 录音时间s
    private Handler handler;// 定时器
    private WebView voiceGifView;
    private ImageView deleteVoiceButton;
    private LinearLayout changeImageLayout;
    private MediaPlayer mediaPlayer;
    /**
     * True while the clip is playing; taps on the play area toggle on it and the completion
     * listener clears it.
     */
    private boolean playing;
    private LinearLayout voicePlayLayout;
    private LinearLayout wishButtonLayout;
    private LinearLayout wishVoiceButtonLayout;

    public WishSongFragment() {
        // Required empty public constructor
    }


    /**
     * Receives the pick from PersonSearchActivity; request code 0 matches the
     * startActivityForResult calls of both search views, and the employee arrives as JSON under
     * the SelectionSongFragment.Employee extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed search changes nothing.
        if (resultCode != Activity.RESULT_OK)
            return;
        else {
            if (requestCode == 0 && data != null) {
            	Employee employee = JSON.parseObject(data.getStringExtra("SelectionSongFragment.Employee"), Employee.class);
            	// The list that gets the pick follows targetType when the result arrives, not when
            	// the search was opened.
            	if ("1".equals(targetType)) {
            		EmployeeAdapter adapter = (EmployeeAdapter) personTargetList.getAdapter();
            		// The cap check comes first: with 5 entries already present, the pick is
            		// refused and the method returns before the list is redrawn.
            		if (personTargets.size() == maxTargetCount) {
            			Toast.makeText(getActivity(), "祝福人員已達上限", Toast.LENGTH_SHORT).show();
            			return;
            		} else {
            			// People are matched by employee number; a match only shows a toast, so
            			// the list is left unchanged.
            			if (personTargets.size() > 0) {
            				boolean exist = false;
                			for (Employee e : personTargets) {
                				if (e.getEmpNo().equals(employee.getEmpNo())) {
                					Toast.makeText(getActivity(), "該員工已存在祝福列表中", Toast.LENGTH_SHORT).show();
                					exist = true;
                				}
                			}
                			if (!exist) {
                				personTargets.add(employee);
                			}
            			} else {
            				personTargets.add(employee);
            			}
            		}
                	// Redraws the list both after an add and after a rejected duplicate.
                	adapter.notifyDataSetChanged();
                } else if ("2".equals(targetType)) {
                	EmployeeAdapter adapter = (EmployeeAdapter) deptTargetList.getAdapter();
                	// Same cap as for people, shared through maxTargetCount.
                	if (deptTargets.size() == maxTargetCount) {
            			Toast.makeText(getActivity(), "祝福部門已達上限", Toast.LENGTH_SHORT).show();
            			return;
            		} else {
            			if (deptTargets.size() > 0) {
            				boolean exist = false;
                			for (Employee e : deptTargets) {
                				// Departments are matched by department number, so two employees
                				// from one department count as the same target.
                				if (e.getDeptNo().equals(employee.getDeptNo())) {
                					Toast.makeText(getActivity(), "該部門已存在祝福列表中", Toast.LENGTH_SHORT).show();
                					exist = true;
                				}
                			}
                			if (!exist) {
                				deptTargets.add(employee);
                			}
            			} else {
            				deptTargets.add(employee);
            			}
            		}
                	adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sets the defaults the rest of the fragment relies on: person targets, a text greeting, a cap
     * of 5 and no recording in progress.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("溫馨點歌");
        personTargets = new ArrayList<>();
        deptTargets = new ArrayList<>();
        currentEmployee = new Employee();
        targetType = "1";
        wishType = "A";
        maxTargetCount = 5;
        voicePath = "";
        playing = false;
        recording = false;
        recordStartTime = 0L; // 录音启动时间
        recordSeconds = 0; // 录音时间s
        handler = new Handler();
        // Fixed file names on external storage, so each new recording overwrites the previous raw
        // and MP3 files.
        rawPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ccifamily" + ".raw"; // 生成PCM文件的路径
        mp3Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ccifamily" + ".mp3"; // 生成MP3文件的路径
        // One player is reused across plays; the play handler resets it before every
        // setDataSource.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_selection_song, container, false);
        personalRadio = (RadioButton) view.findViewById(R.id.radio_button_personal);
        sectionRadio = (RadioButton) view.findViewById(R.id.radio_button_section);
        personalLayout = (LinearLayout) view.findViewById(R.id.layout_personal);
        sectionLayout = (LinearLayout) view.findViewById(R.id.layout_section);
        voiceModeButton = (ImageView) view.findViewById(R.id.wishes_button_voice);
        keyboardModeButton = (ImageView) view.findViewById(R.id.wishes_button_keyboard);
        wishesInput = (EditText) view.findViewById(R.id.wishes_edit_keyboard);
        voiceButton = (Button) view.findViewById(R.id.wishes_voice);
        personSearchView = (TextView) view.findViewById(R.id.person_search);
        sectionSearchView = (TextView) view.findViewById(R.id.section_search);
        playDateView = (TextView) view.findViewById(R.id.date_picker);
        telephoneInput = (EditText) view.findViewById(R.id.telePhone);
        mobilePhoneInput = (EditText) view.findViewById(R.id.mobile_phone);
        submitButton = (TextView) view.findViewById(R.id.submit_btn);
        singerInput = (EditText) view.findViewById(R.id.submit_singer);
        songNameInput = (EditText) view.findViewById(R.id.submit_song_name);
        voiceGifView = view.findViewById(R.id.voice_gif);
        changeImageLayout = view.findViewById(R.id.change_img);
        deleteVoiceButton = view.findViewById(R.id.delete_voice);
        voicePlayLayout = view.findViewById(R.id.voice_play_layout);
        wishButtonLayout = view.findViewById(R.id.wish_btn_layout);
        wishVoiceButtonLayout = view.findViewById(R.id.wish_voice_btn_layout);
        personTargetList = view.findViewById(R.id.target_list);
        // Each adapter wraps the live list, so adding to or removing from personTargets or
        // deptTargets shows up once notifyDataSetChanged is called.
        personTargetList.setAdapter(new EmployeeAdapter(personTargets));
        deptTargetList = view.findViewById(R.id.target_dept_list);
        deptTargetList.setAdapter(new EmployeeAdapter(deptTargets));
        // Opens the search with the current targetType under the PersonSerchFragment.target_type
        // extra; the result returns with request code 0.
        personSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PersonSearchActivity.class);
				intent.putExtra("PersonSerchFragment.target_type", targetType);
				startActivityForResult(intent, 0);
			}
		});
        // Identical to the person search; the only thing that tells the two apart is the
        // targetType set by the radio buttons.
        sectionSearchView.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				Intent intent = new Intent(getActivity(), PersonSearchActivity.class);
 				intent.putExtra("PersonSerchFragment.target_type", targetType);
 				startActivityForResult(intent, 0);
 			}
 		});
        // Switches to voice mode; from then on, submission needs a recording of at least one
        // second.
        voiceModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wishButtonLayout.setVisibility(View.GONE);
                wishVoiceButtonLayout.setVisibility(View.VISIBLE);
                wishType = "B";
            }
        });
        // Switches back to text mode; a recorded clip is kept, but submission ignores it while
        // wishType is A.
        keyboardModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wishVoiceButtonLayout.setVisibility(View.GONE);
                wishButtonLayout.setVisibility(View.VISIBLE);
                wishType = "A";
            }
        });
        // The two radio buttons are unchecked by hand, so each click clears the other and swaps
        // the visible target panel; neither list is cleared, and only the one matching targetType
        // is sent.
        personalRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionRadio.setChecked(false);
                targetType = "1";
                sectionLayout.setVisibility(View.GONE);
                personalLayout.setVisibility(View.VISIBLE);
            }
        });
        sectionRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalRadio.setChecked(false);
                targetType = "2";
                personalLayout.setVisibility(View.GONE);
                sectionLayout.setVisibility(View.VISIBLE);
            }
        });
        playDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the picker needs a live activity.
                if (getActivity() != null) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int monthOfYear = calendar.get(Calendar.MONTH);
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    // The dialog is built once with a fixed initial date and then moved to today
                    // on every opening, so it always starts at the current day.
                    if (datePickerDialog == null) {
                        datePickerDialog = new CustomerDaterPickerDialog(getActivity(),
                                new DatePickedListener2(WishSongFragment.this, calendar), 1970, 0, 1);
                    }
                    datePickerDialog.getDatePicker().updateDate(year, monthOfYear, dayOfMonth);
                    datePickerDialog.show();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Submission goes ahead only when AppUtil2.isAccountEnabled returns false; a true
            	// result shows the no-permission toast instead.
            	boolean accountEnabled = AppUtil2.isAccountEnabled(getActivity());
            	if (!accountEnabled) {
            		// A text greeting posts directly; a voice greeting must pass the one-second
            		// check and then goes through uploadVoice, which calls submitRequest itself on
            		// success.
            		if ("A".equals(wishType)) {
            			submitRequest();
            		} else if ("B".equals(wishType)) {
            			if (recordSeconds < 1) {
                            Toast.makeText(getActivity(), "語音祝福不能為空！", Toast.LENGTH_SHORT).show();
                        } else {
                            uploadVoice();
                        }
            		}
            	} else {
            		Toast.makeText(getActivity(), "離職員工無此權限！", Toast.LENGTH_SHORT).show();
            	}
            }
        });
        // The play indicator is a small WebView page that shows a still image when idle and an
        // animated one while playing.
        String gifHtml = "<html>" +
                "<body>" +
                "<div align = center>" +
                "<IMG src = 'file:///android_asset/voice_stop.png' height = '18' width = '18'/>" +
                "</div>"+
                "</body>" +
                "</html>";
        voiceGifView.loadDataWithBaseURL(null, gifHtml, "text/html", "UTF-8", null);
        changeImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the play area toggles playback, using the playing flag.
                if(!playing){
                    try{
                        playing = true;
                        String gifHtml1 = "<html>" +
                                "<body>" +
                                "<div align = center>" +
                                "<IMG src = 'file:///android_asset/voice_play.gif' height = '18' width = '18'/>" +
                                "</div>"+
                                "</body>" +
                                "</html>";
                        voiceGifView.loadDataWithBaseURL(null, gifHtml1, "text/html", "UTF-8", null);
                        // Resetting returns the reused player to its idle state so that a new data
                        // source can be set.
                        mediaPlayer.reset();
                        if(mp3Path != ""){
                            // Waits for the MP3 conversion thread so playback never starts on a
                            // half-written file; this join runs on the UI thread.
                            if (mp3Converter != null) mp3Converter.join();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(mp3Path);
                            // prepare is synchronous, so start is reached only after the file has
                            // loaded; any failure here lands in the catch below.
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        }else{
                            Toast.makeText(getActivity(), "語音文件無效，請重新錄製！", Toast.LENGTH_SHORT).show();
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            String gifHtml2 = "<html>" +
                                    "<body>" +
                                    "<div align = center>" +
                                    "<IMG src = 'file:///android_asset/voice_stop.png' height = '18' width = '18'/>" +
                                    "</div>"+
                                    "</body>" +
                                    "</html>";
                            voiceGifView.loadDataWithBaseURL(null, gifHtml2, "text/html", "UTF-8", null);
                        }}
                    catch (Exception e)
                    {e.printStackTrace();}
                }else{
                    // A second tap stops playback and restores the still image.
                    playing = false;
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    String gifHtml3 = "<html>" +
                            "<body>" +
                            "<div align = center>" +
                            "<IMG src = 'file:///android_asset/voice_stop.png' height = '18' width = '18'/>" +
                            "</div>"+
                            "</body>" +
                            "</html>";
                    voiceGifView.loadDataWithBaseURL(null, gifHtml3, "text/html", "UTF-8", null);
                }
            }
        });
        // Playing to the end puts the player and the indicator back into the same idle state as a
        // manual stop.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                mediaPlayer.stop();
                mediaPlayer.reset();
                String gifHtml4 = "<html>" +
                        "<body>" +
                        "<div align = center>" +
                        "<IMG src = 'file:///android_asset/voice_stop.png' height = '18' width = '18'/>" +
                        "</div>"+
                        "</body>" +
                        "</html>";
                voiceGifView.loadDataWithBaseURL(null, gifHtml4, "text/html", "UTF-8", null);
            }
        });
        // A recording lasts as long as the button is held down.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 按下开始录音
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    voiceButton.setText("鬆開 結束");
                    voiceButton.setBackgroundColor(getResources().getColor(R.color.grey_6));
                    // 记录当前录音时间
                    recordStartTime = System.currentTimeMillis();
                    // 开始录音
                    recording = true;
                    // Starts capture, then starts a separate thread that is handed this fragment
                    // and the raw file; the first timer tick comes one second later.
                    audioRecord.startRecording();
                    new Thread(new AudioRecordWriter(WishSongFragment.this, new File(rawPath))).start();//开启线程
                    // 定时更新录音时长
                    handler.postDelayed(recordTimer, 1000);
                }
                // 放开停止录音
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    voiceButton.setText("按住 說話 (30S 以內)");
                    voiceButton.setBackgroundColor(getResources().getColor(R.color.white));
                    // The flag guards against finishing twice: when recordTimer has already
                    // stopped at the cap, it has cleared the flag, so releasing the button only
                    // restores the label.
                    if (recording){
                        // 计算录音时间
                        long recordTime = (System.currentTimeMillis() - recordStartTime) / 1000;
                        // 停止录音
                        recording = false;
                        finishRecording();
                    }
                }
                // Returning false leaves the event unconsumed, so the Button's own touch handling
                // still runs.
                return false;
            }
        });
        deleteVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting only clears the path and length and shows the record button again; the
                // files on storage stay until the next recording overwrites them.
                voicePlayLayout.setVisibility(View.GONE);
                wishVoiceButtonLayout.setVisibility(View.VISIBLE);
                voiceButton.setBackground(getResources().
                        getDrawable(R.drawable.background_field_container));
                voicePath = "";
                recordSeconds = 0;
            }
        });
        // The recorder is built once per view at 44100 Hz, mono, 16-bit PCM, with the smallest
        // buffer the device allows; audioBuffer gets that same length.
        int recordBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioBuffer = new short[recordBufferSize];
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recordBufferSize);

        AppUtil2.getToken(getActivity());
        // Fetches employee information from Urls.queryEmpInfo with a token-bearing GET;
        // WishSongEmployeeCallback, which is given this fragment, handles the reply.
        String url = Urls.queryEmpInfo.getValue();
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.useGet();
        builder.setUrl(url);
        String token = AppUtil2.getToken(getActivity());
        builder.setToken(token);
        builder.setMaskMessage("用戶信息加載中");
        builder.enableErrorAlert();
        builder.setCallback(new WishSongEmployeeCallback(this));
        builder.execute();
        return view;
    }

    @Override
    public void onDestroy() {
        // Frees the native recorder and empties the WebView; audioRecord is null after this.
        super.onDestroy();
        audioRecord.release();
        audioRecord = null;

        // Loading a blank page and then stopping leaves nothing running in the WebView when its
        // reference is dropped.
        voiceGifView.loadUrl("about:blank");
        voiceGifView.stopLoading();
        voiceGifView = null;
    }

    /**
     * Copies the phone numbers of currentEmployee into the two inputs, showing empty text where a
     * value is missing.
     */
    public void fillContactFields(){
        String telephone = currentEmployee.getTelephone() != null ? currentEmployee.getTelephone() : "";
        String mobilePhone = currentEmployee.getMobilePhone() != null ? currentEmployee.getMobilePhone() : "";
        telephoneInput.setText(telephone);
        mobilePhoneInput.setText(mobilePhone);
    }
    // 定时器(录音倒计时)
    Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            try {
                // Whole seconds elapsed since the press; this local shadows the field, which is
                // written explicitly below.
                int recordSeconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
                // Stops once 30 whole seconds have passed; ticks come about once a second, so a
                // clip runs to a little over 30 seconds.
                if(recordSeconds>29){
                    // Clearing the flag before finishing tells the touch handler not to finish
                    // again on release.
                    recording = false;
                    WishSongFragment.this.recordSeconds = recordSeconds;
                    Toast.makeText(getActivity(), "錄音時間超過30S，已停止錄音！", Toast.LENGTH_SHORT).show();
                    finishRecording();
                } else {
                    // Reschedules itself; finishRecording removes any pending tick.
                    handler.postDelayed(this, 1000);
                    WishSongFragment.this.recordSeconds = recordSeconds;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    // 录制结束后结果处理
    public void finishRecording(){
        // Called both on button release and at the timer cap; capture stops first, and then the
        // pending tick is dropped.
        audioRecord.stop();
        handler.removeCallbacks(recordTimer); // 停止定时器
        // The length comes from the recordSeconds field, which only the timer updates; a press
        // released before the first one-second tick leaves it as it was, which is 0 after
        // onCreate, delete or resetForm, so the clip is rejected.
        if (recordSeconds < 1) {
            Toast.makeText(getActivity(), "錄音時間太短，請重新錄音！", Toast.LENGTH_SHORT).show();
            voiceButton.setBackground(getResources().
                    getDrawable(R.drawable.background_field_container));
        } else {
            // 语音格式转换
            File file = new File(rawPath);
            if (file.exists()) {
                // The conversion runs on its own thread, so voicePath and voiceFile are set and
                // the play layout is shown before it finishes. Playing and uploading wait for the
                // thread to end first, so they never read the MP3 while it is still being written.
                mp3Converter = new Thread(){
                    @Override
                    public void run() {
                        // The 44100 here is the same rate the recorder captures at in
                        // onCreateView.
                        FLameUtils lameUtils = new FLameUtils(1, 44100, 96);
                        lameUtils.raw2mp3(rawPath, mp3Path);
                    }
                };
                mp3Converter.start();
            }
            // The greeting now points at the local MP3; uploadVoice later replaces it with the
            // server's path.
            voicePath = mp3Path;
            voiceFile = new File(voicePath);
            Toast.makeText(getActivity(), "錄音成功，點擊按鈕試聽錄音！", Toast.LENGTH_SHORT).show();
            wishVoiceButtonLayout.setVisibility(View.GONE);
            voicePlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a RequestSong from the form, validates it and posts it as JSON; it is called directly
     * in text mode and from the upload callback in voice mode.
     */
    public void submitRequest(){
    	String url = Urls.submitRequestSong.getValue();
    	String token = AppUtil2.getToken(getActivity());
    	Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    	String wishes = "";
    	// Each failing check below overwrites validationMessage, so only the last failure is
    	// shown: with an empty song name and no targets, the toast reports the empty target list.
    	validationMessage = "";
    	RequestSong song = new RequestSong();
        String telephone = telephoneInput.getText().toString();
        String mobilePhone = mobilePhoneInput.getText().toString();
        String playDate = playDateView.getText()!=null? playDateView.getText().toString() : "";
        String singer = singerInput.getText()!=null? singerInput.getText().toString() : "";
        String songName = songNameInput.getText()!=null? songNameInput.getText().toString() : "";
        if("A".equals(wishType)){
            wishes = wishesInput.getText()!=null? wishesInput.getText().toString() : "";
        }else if("B".equals(wishType)){
            // In voice mode the greeting is the voice path, and the clip length is sent as a
            // string, so 12 seconds becomes "12".
            if(voicePath!=""){
                wishes = voicePath;
                song.setWishLength(recordSeconds+"");
            }else{
                validationMessage = "請您點擊錄製語音祝福";
            }
        }
        // A greeting, song or singer that holds only whitespace counts as empty, but the play date
        // is compared untrimmed.
        if("".equals(wishes.trim())) {
        	validationMessage = "祝福語不能為空";
        }
        if ("".equals(songName.trim())) {
        	validationMessage = "歌曲名稱不能為空";
        }
        if ("".equals(singer.trim())) {
        	validationMessage = "歌曲歌手不能為空";
        }
        if ("".equals(playDate)) {
        	validationMessage = "播出時間不能為空";
        }
        List<RequestSongTarget> targetList = new ArrayList<>();
        // Only the list matching targetType is sent; people contribute employee numbers and
        // departments contribute department numbers, each wrapped in a RequestSongTarget.
        if ("1".equals(targetType)) {
        	if (personTargets.size() == 0) {
        		validationMessage = "祝福對象不能為空";
        	}
        	for (Employee target : personTargets) {
        		RequestSongTarget rsTarget = new RequestSongTarget();
        		rsTarget.setTargetNo(target.getEmpNo());
        		targetList.add(rsTarget);
        	}
        } else if ("2".equals(targetType)) {
        	if (deptTargets.size() == 0) {
        		validationMessage = "祝福對象不能為空";
        	}
        	for (Employee target : deptTargets) {
        		RequestSongTarget rsTarget = new RequestSongTarget();
        		rsTarget.setTargetNo(target.getDeptNo());
        		targetList.add(rsTarget);
        	}
        }
        // The play date text is parsed as yyyy-MM-dd; text that does not parse only prints the
        // stack trace, and setPlayDate is skipped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        song.setRequestTelephone(telephone);
        song.setRequestMobilePhone(mobilePhone);
        try {
			song.setPlayDate(sdf.parse(playDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        song.setSinger(singer);
        song.setSongName(songName);
        song.setWishType(wishType);
        song.setTargetType(targetType);
        song.setWishes(wishes);
        song.setTargetList(targetList);
        // The request is stored in the field even when validation fails below.
        requestSong = song;
        // An empty message means every check passed.
        if (validationMessage != null && validationMessage != "") {
        	Toast.makeText(getActivity(), validationMessage, Toast.LENGTH_SHORT).show();
        } else {
        	JSONObject object = new JSONObject();
        	// Gson renders the request as JSON with dates as yyyy-MM-dd'T'HH:mm:ss, and fastjson
        	// parses that text again so it can be nested under the requestSong key.
        	object.put("requestSong", JSON.parse(gson.toJsonTree(requestSong).getAsJsonObject().toString()));
        	HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在提交點歌申請", 
        			true, RequestType.POST, url, null, object, 
        			token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
    			@Override
    			public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
    				// Only a successful post clears the form; after a failure everything entered
    				// stays in place.
    				if (success) {
    					resetForm();
    					Toast.makeText(getActivity(), "點歌申請成功！ 請在審核通過后進行查看！", Toast.LENGTH_SHORT).show();
    				} else {
    					Toast.makeText(getActivity(), "點歌申請失敗！", Toast.LENGTH_SHORT).show();
    				}
    			}
    		});
        	HttpJsonTask.launch(getActivity(), options);
        }
    }


    /**
     * Uploads the recorded MP3 file and, on success, submits the request with the path the server
     * returns.
     */
    public void uploadVoice(){
        String url = Urls.voiceUpload.getValue();
        String token = AppUtil2.getToken(getActivity());
        try {
            // Waits for the conversion thread so the uploaded file is complete; an interrupt only
            // prints the trace, and the upload goes ahead.
            if (mp3Converter != null) mp3Converter.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        FileUploadOptions fileUploadOptions = new FileUploadOptions(url, voiceFile, token, new FileUploadOptions.UploadCallback(){
            @Override
            public void onResult(boolean success, String result, FileUploadOptions options) {
                // The response is read as JSON with a voicePath entry, and that path replaces the
                // local one before submitRequest reads it; a failed upload shows nothing here and
                // submits nothing.
                if(success){
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    JSONObject resultJson = JSON.parseObject(result);
                    String serverVoicePath = resultJson.getString("voicePath");
                    voicePath = serverVoicePath;
                    submitRequest();
                }
            }}
        );
        FileUploadTask2.startUpload(getActivity(), fileUploadOptions);
    }

    /**
     * Brings the form back to the state onCreate sets up, after a successful submission.
     */
    public void resetForm(){
    	personSearchView.setText("");
    	// Clearing the backing lists and notifying both adapters empties the two target views.
    	personTargets.clear();
    	EmployeeAdapter adapter = (EmployeeAdapter) personTargetList.getAdapter();
    	adapter.notifyDataSetChanged();
    	deptTargets.clear();
    	EmployeeAdapter adapter2 = (EmployeeAdapter) deptTargetList.getAdapter();
    	adapter2.notifyDataSetChanged();
        playDateView.setText("");
        songNameInput.setText("");
        singerInput.setText("");
        wishesInput.setText("");
        voicePlayLayout.setVisibility(View.GONE);
        // Ends in text mode with the record button hidden, which matches wishType A.
        wishVoiceButtonLayout.setVisibility(View.GONE);
        wishButtonLayout.setVisibility(View.VISIBLE);
        wishType = "A";
        voiceButton.setBackground(getResources().
                getDrawable(R.drawable.background_field_container));
        voicePath = "";
        playing = false;
        recording = false;
        recordStartTime = 0L; // 录音启动时间
        recordSeconds = 0; // 录音时间s
        // Replaces the timer handler and the player with new instances and recomputes the same
        // fixed file paths.
        handler = new Handler();
        rawPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ccifamily" + ".raw"; // 生成PCM文件的路径
        mp3Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ccifamily" + ".mp3"; // 生成MP3文件的路径
        mediaPlayer = new MediaPlayer();
    }
    /**
     * Draws each chosen target with a remove button; one instance backs each of the two target
     * lists.
     */
    class EmployeeAdapter extends ArrayAdapter<Employee> {

		public EmployeeAdapter(List<Employee> datas) {
			// Resource id 0 is passed because getView inflates its own row layout.
			super(getActivity(), 0, datas);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and ViewHolder caches their child views.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_person_search_layout,
						parent,false);
			}
			Employee employee = getItem(position);
			String empNo = employee.getEmpNo() + "—";
			String empName = employee.getEmpName() + "—";
			String deptNo = employee.getDeptNo() + "—";
			String deptDesc = employee.getDeptDesc();
			ViewHolder holder = ViewHolder.get(convertView);
			TextView textViewEmpNo = (TextView) holder.findView(R.id.search_empNo);
			TextView textViewEmpName = (TextView) holder.findView(R.id.search_empName);
			TextView textViewDeptNo = (TextView) holder.findView(R.id.search_deptNo);
			TextView textViewDeptDesc = (TextView) holder.findView(R.id.search_deptDesc);
			ImageView closeBtn = (ImageView) holder.findView(R.id.close_btn);
			// The remove handler is bound again on every call, so it captures this row's position
			// and removes from the list that matches the current targetType.
			if ("1".equals(targetType)) {
				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EmployeeAdapter adapter = (EmployeeAdapter) personTargetList.getAdapter();
						personTargets.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
			} else if ("2".equals(targetType)) {
				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EmployeeAdapter adapter = (EmployeeAdapter) deptTargetList.getAdapter();
						deptTargets.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
			}
			// A dash separator is appended to the number, name and department number, so an
			// employee number E1 shows as "E1—"; the description has none.
			textViewEmpNo.setText(empNo);
			textViewEmpName.setText(empName);
			textViewDeptNo.setText(deptNo);
			textViewDeptDesc.setText(deptDesc);
			closeBtn.setVisibility(View.VISIBLE);
			// People rows show the number and name and hide the department number, while
			// department rows show only the department number; the description stays visible in
			// both.
			if ("1".equals(targetType)) {
				textViewEmpNo.setVisibility(View.VISIBLE);
				textViewEmpName.setVisibility(View.VISIBLE);
				textViewDeptNo.setVisibility(View.GONE);
			} else if ("2".equals(targetType)) {
				textViewEmpNo.setVisibility(View.GONE);
				textViewEmpName.setVisibility(View.GONE);
				textViewDeptNo.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
    }
}
