/*
 * Shows one survey paper as a list of questions, with a header of respondent-info fields and a
 * footer holding the submit button, and posts the answers to the server. onCreate reads the paper
 * number and flags from the activity's intent extras and stamps the start time. When asked to keep
 * answers, it also reloads a JSON file saved for the paper on external storage. onDestroyView
 * writes the answers held by the two adapters back to that same file, so unsent work survives
 * leaving the screen. The submit button runs a login check to pick the endpoint, then submit()
 * checks that every item is answered and posts both answer lists as one JSON body.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.EmpPropAdapter;
import com.valnovo.macfamily.adapter.PaperQuestionAdapter2;
import com.valnovo.macfamily.bean.AnsEmpInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperAnsBody;
import com.valnovo.macfamily.bean.PaperBody;
import com.valnovo.macfamily.bean.TargetEmpProp;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DeviceIdProvider;
import com.valnovo.macfamily.util.DirUtils;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.ListViewForScrollView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PaperQuestionFragment extends NavigableFragment {
	/**
	 * Starts as "Y", but onCreate replaces it with the intent extra, which is null when the extra
	 * is absent; any value other than "Y" sends even a logged-in user's answers by terminal
	 * number.
	 */
	String isRealName = "Y";

	ListView questionListView;
	ListViewForScrollView empInfoListView;

	/**
	 * ansEmpInfos and paperAnsBodies start with whatever onCreate restored, and submit() replaces
	 * them with the adapters' current answers.
	 */
	List<AnsEmpInfo> ansEmpInfos;
	List<TargetEmpProp> targetEmpProps;
	/**
	 * paperBodies and targetEmpProps are the expected questions and info properties that submit()
	 * counts answers against; submit() turns either one into an empty list if it is still null.
	 */
	List<PaperBody> paperBodies;
	List<PaperAnsBody> paperAnsBodies;
	String paperNo;
	String isJoined;
	TextView empPropView;
	String submitUrl;

	/**
	 * Captured once in onCreate with second precision and sent as the startTime parameter, so it
	 * records when the fragment was created, not when the answers were posted.
	 */
	private String startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		new LanguageTranslator().translateWithCallback("调查问卷", new LanguageTranslator.TextCallback() {
			@Override
			public void onText(String filterText) {
				PaperQuestionFragment.this.getActivity().setTitle(filterText);
			}
		});

		// A missing extras bundle makes getExtras return null and the next line throw; the keys
		// must match the sender's strings exactly, including their differing package prefixes.
		Bundle bundle = this.getActivity().getIntent().getExtras();
		paperNo = bundle.getString("com.valnovo.fujinfamily.activity.PaperQuestionFragment.paperNo");
		isJoined = bundle.getString("com.valnovo.macfamily.activity.PaperDetailFragment.isJoined");

		String isKeep = bundle.getString("com.valnovo.fujinfamily.activity.PaperQuestionFragment.isKeep");
		isRealName = bundle.getString("com.valnovo.fujinfamily.activity.PaperQuestionFragment.isRealName");

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		startTime = df.format(Calendar.getInstance().getTime());

		// Restore answers saved earlier for this paper
		if ("Y".equals(isKeep)) {
			// onDestroyView and writeToSDCardFile build the same storage root + /qss/ + paperNo +
			// .txt path, so all three must stay in step.
			String sdcardFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qss/"
					+ paperNo + ".txt";
			if (DirUtils.exists(sdcardFileName)) {
				String savedJson = null;
				try {
					FileInputStream f = new FileInputStream(sdcardFileName);
					BufferedReader reader;
					reader = new BufferedReader(new InputStreamReader(f));
					StringBuilder sb = new StringBuilder("");
					String content;
					// readLine drops line breaks, which does no harm because the JSON saved by
					// writeToSDCardFile is a single unformatted line.
					while ((content = reader.readLine()) != null) {
						sb.append(content);
					}
					savedJson = sb.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the file could not be read, savedJson stays null and the failure is caught here,
				// leaving the restored lists null.
				try {
					JSONObject jsonObject = JSON.parseObject(savedJson);
					// Each list is replaced only when its key is present; a file may hold only
					// ansEmpInfos when no question had been answered.
					if (jsonObject.getJSONArray("ansEmpInfos") != null)
						ansEmpInfos = JSON.parseArray(jsonObject.getJSONArray("ansEmpInfos").toJSONString(),
								AnsEmpInfo.class);
					if (jsonObject.getJSONArray("paperAnsBodies") != null)
						paperAnsBodies = JSON.parseArray(jsonObject.getJSONArray("paperAnsBodies").toJSONString(),
								PaperAnsBody.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_paper_question, container, false);
		View headView = inflater.inflate(R.layout.fragment_paper_question_head, null);
		View footView = inflater.inflate(R.layout.fragment_paper_question_foot, null);

		empInfoListView = (ListViewForScrollView) headView
				.findViewById(R.id.paperEmpInfo);
		empPropView = (TextView) headView.findViewById(R.id.empProp);
		questionListView = (ListView) view.findViewById(R.id.paperQuestion);
		Button btnPostAnswers = (Button) footView.findViewById(R.id.btnPostAnswers);

		// Because header and footer views are added, any adapter later set on this list is
		// returned wrapped in a HeaderViewListAdapter, which is why onDestroyView and submit()
		// unwrap it.
		questionListView.addHeaderView(headView);
		questionListView.addFooterView(footView);

		new LanguageTranslator().translateView(getString(R.string.research_question),
                (TextView) headView.findViewById(R.id.research_question));
		new LanguageTranslator().translateView("完成", btnPostAnswers);

		AppUtil2.checkLogin(getActivity(), new PaperDataLoader(this));

		// A paper already joined loses its submit button, but its answers are still saved on
		// leaving.
		if("Y".equals(isJoined)){
			btnPostAnswers.setVisibility(View.GONE);
		}
		
		btnPostAnswers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppUtil2.checkLogin(getActivity(), new IntCallback() {

					@Override
					public void onValue(int value) {
						// Only a login result of 1 together with isRealName "Y" selects the
						// user-number endpoint; any other result falls back to the terminal-number
						// endpoint.
						if (value == 1) {
							if("Y".equals(isRealName)){
								submitUrl = Urls.saveAnswersByUserNo.getValue();
							}else{
								submitUrl = Urls.saveAnswersByTerminalNo.getValue();
							}
						} else
							submitUrl = Urls.saveAnswersByTerminalNo.getValue();

						// submit() reads submitUrl, so it relies on this assignment having
						// happened first.
						PaperQuestionFragment.this.submit();
					}
				});
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// If no adapter has been set yet, the lookups give null and the answer arrays stay empty,
		// so nothing is written.
		EmpPropAdapter empPropAdapter = (EmpPropAdapter) empInfoListView.getAdapter();
		PaperQuestionAdapter2 paperQuestionAdapter = null;
		HeaderViewListAdapter questionAdapter = (HeaderViewListAdapter) questionListView.getAdapter();
		if (questionAdapter != null)
			paperQuestionAdapter = (PaperQuestionAdapter2) questionAdapter.getWrappedAdapter();

		JSONArray paperAnsBodies = new JSONArray();
		JSONArray ansEmpInfos = new JSONArray();

		// Round-tripping through a JSON string turns the bean lists into JSONArray values, and the
		// null checks below also cover a null result from that conversion.
		if (null != paperQuestionAdapter)
			paperAnsBodies = JSON.parseArray(JSON.toJSONString(paperQuestionAdapter.getAnswers()));
		if (null != empPropAdapter)
			ansEmpInfos = JSON.parseArray(JSON.toJSONString(empPropAdapter.getAnswers()));

		// Keep the unsent answers on external storage
		if ((paperAnsBodies != null && paperAnsBodies.size() > 0)
				|| (ansEmpInfos != null && ansEmpInfos.size() > 0)) {
			// When both arrays are empty nothing is written, and a file from an earlier visit is
			// left as it was.
			JSONObject jsonObject = new JSONObject();
			// Each kind of answer is saved when it is not empty, so info alone is kept as well.
			if (paperAnsBodies != null && paperAnsBodies.size() > 0) {
				jsonObject.put("paperAnsBodies", paperAnsBodies);
			}
			if (ansEmpInfos != null && ansEmpInfos.size() > 0) {
				jsonObject.put("ansEmpInfos", ansEmpInfos);
			}

			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qss/";
			String fileName = paperNo + ".txt";
			if (!DirUtils.exists(path)) {
				DirUtils.ensureDir(path);
			}

			File file = new File(path + fileName);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			writeToSDCardFile(jsonObject.toJSONString());
		}
	}

	private void writeToSDCardFile(String content) {
		OutputStream os = null;
		try {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qss/";
			String fileName = paperNo + ".txt";
			if (!DirUtils.ensureDir(path))
				return;

			File file = new File(path + fileName);
			// append is false, so each save replaces the whole file; getBytes uses the platform
			// default charset, the same one the InputStreamReader in onCreate reads with.
			os = new FileOutputStream(file, false);
			os.write(content.getBytes());
			os.flush();
		} catch (IOException e) {
			Log.e("FileUtil", "writeToSDCardFile:" + e.getMessage());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void submit() {
		HashMap<String, Object> urlParams = new HashMap<String, Object>();

		urlParams.put("paperNo", paperNo);
		urlParams.put("siteNo", AppUtil2.loadLoginUser(getActivity()).getSiteNo());
		urlParams.put("terminalNo", DeviceIdProvider.getDeviceId(getActivity()));
		urlParams.put("userNo", AppUtil2.getUserNo((Context) getActivity()));
		urlParams.put("startTime", startTime);

		EmpPropAdapter empPropAdapter = (EmpPropAdapter) empInfoListView.getAdapter();
		PaperQuestionAdapter2 paperQuestionAdapter = null;

		HeaderViewListAdapter questionAdapter = (HeaderViewListAdapter) questionListView.getAdapter();
		if (questionAdapter != null)
			paperQuestionAdapter = (PaperQuestionAdapter2) questionAdapter.getWrappedAdapter();

		// Adapter answers replace the restored lists; when an adapter is missing, the lists
		// restored in onCreate are what gets sent.
		if(paperQuestionAdapter!=null)
			this.paperAnsBodies = paperQuestionAdapter.getAnswers();
		if(empPropAdapter!=null)
			this.ansEmpInfos = empPropAdapter.getAnswers();
		if(paperBodies==null)
			paperBodies = new ArrayList<PaperBody>();
		if(paperAnsBodies==null)
			paperAnsBodies = new ArrayList<PaperAnsBody>();
		if(ansEmpInfos==null)
			ansEmpInfos = new ArrayList<AnsEmpInfo>();
		if(targetEmpProps==null)
			targetEmpProps = new ArrayList<TargetEmpProp>();
		
		String msg = "";
		String typeMark = "";
		// typeMark "2" flags an "other" option chosen without its text being filled in; a later
		// "1" from the missing-answer checks overwrites it, so missing answers are reported first.
		for (PaperAnsBody pab : paperAnsBodies) {
			if ("Y".equals(pab.getIsOther()) 	&& !"Y".equals(pab.getIsOtherEdit())) {
				typeMark = "2";
			} 
		}

		List<Long> ansEmpProps = new ArrayList<Long>();
		List<Long> ansQues = new ArrayList<Long>();

		for (AnsEmpInfo ansEmpInfo : ansEmpInfos) {
			ansEmpProps.add(ansEmpInfo.getTargetEmpPropId());
		}
		for (PaperAnsBody pab : paperAnsBodies) {
			ansQues.add(pab.getPaperBodyId());
		}

		// Completeness is judged by count first, and the first unanswered item is searched for
		// only when counts differ. Example: properties with ids 4, 5 and 6 and answers for 4 and 6
		// give counts 3 and 2, and the toast names property 5. Questions are checked only when the
		// info counts match.
		if (targetEmpProps.size() != ansEmpInfos.size()) {
			for (TargetEmpProp targetEmpProp : targetEmpProps) {
				if (!ansEmpProps.contains(targetEmpProp.getTargetEmpPropId())) {
					msg = targetEmpProp.getPropName() + "还未填写！";
					typeMark = "1";
					break;
				}
			}
		} else if (paperBodies.size() != paperAnsBodies.size()) {	
			for (PaperBody paperBody : paperBodies) {
				if (!ansQues.contains(paperBody.getPaperBodyId())) {
					msg = paperBody.getQuestionDesc() + "还未填写！";
					typeMark = "1";
					break;
				}
			}
		} 

		if ("1".equals(typeMark)) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			return ;
		} else if ("2".equals(typeMark)) {
			Toast.makeText(getActivity(), "请将'其它^'对应的内容填写完整!", Toast.LENGTH_SHORT).show();
			return ;
		}

		// Both lists go in the JSON body, even when empty, while paperNo, siteNo, terminalNo,
		// userNo and startTime go in urlParams.
		JSONObject jsonParam = new JSONObject();

		jsonParam.put("paperAnsBodies", JSON.parseArray(JSON.toJSONString(paperAnsBodies)));
        jsonParam.put("ansEmpInfos", JSON.parseArray(JSON.toJSONString(ansEmpInfos)));

		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在提交。。。", true, RequestType.POST, submitUrl, urlParams,
				jsonParam, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

					@Override
					public void callback(boolean success, String result, HttpJsonAsyncOptions options) {

						// Only success is handled. Finishing the activity then also runs
						// onDestroyView, which writes the answers just sent to the saved file.
						if (success) {
							Toast.makeText(getActivity(), "您的问卷已提交，感谢您的参与！", Toast.LENGTH_SHORT).show();
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					}
				});

		HttpJsonTask.launch(getActivity(), options);
	}

}
