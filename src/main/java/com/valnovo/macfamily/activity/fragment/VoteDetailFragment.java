package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.VoteItemActivity;
import com.valnovo.macfamily.activity.VoteResultReportActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.util.DirUtils;
import com.valnovo.macfamily.view.CustomDialog;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class VoteDetailFragment extends NavigableFragment {

	private PaperHead paper;
	private TextView titleView;
	private TextView targetView;
	private TextView paperClassView;
	private TextView attendanceView;
	private TextView ownerDeptView;
	private TextView startDateView;
	private TextView endDateView;
	private TextView statusView;
	private Button joinButton;
	private Button resultButton;
	private View alreadyAnsweredView;
	private String joinedFlag;

	public VoteDetailFragment() {
		super();
		this.paper = new PaperHead();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				getActivity().setResult(Activity.RESULT_OK);
				joinButton.setVisibility(View.GONE);
				alreadyAnsweredView.setVisibility(View.VISIBLE);
				paper.setAttendance(paper.getAttendance() != null ? String
						.valueOf(Integer.parseInt(paper.getAttendance()) + 1)
						: "1");
				attendanceView.setText("已参与人数: "
						+ paper.getAttendance() + "人");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
        getActivity().setTitle("投票");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_vote_detail, container,
				false);
		Bundle args = getActivity().getIntent().getExtras();
		if (args != null) {
			paper = JSON.parseObject(
					args.getString("com.valnovo.fujinfamily.activity.PaperDetailFragment.detail"),
					PaperHead.class);
			joinedFlag = args
					.getString("com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined");
		}
		titleView = (TextView) v.findViewById(R.id.paperTitle);
		targetView = (TextView) v.findViewById(R.id.target);
		paperClassView = (TextView) v.findViewById(R.id.paperClass);
		attendanceView = (TextView) v.findViewById(R.id.paperAttendance);
		ownerDeptView = (TextView) v.findViewById(R.id.ownerDept);
		startDateView = (TextView) v.findViewById(R.id.detailStartDate);
		endDateView = (TextView) v.findViewById(R.id.detailEndDate);
		statusView = (TextView) v.findViewById(R.id.status);
		alreadyAnsweredView = v.findViewById(R.id.alreadyAnswer);
		joinButton = (Button) v.findViewById(R.id.btnStart);
		resultButton = (Button) v.findViewById(R.id.watchVoteResult);
		String isRealName = "Y".equals(paper.getIsRealName()) ? "[实名投票]" : "[匿名投票]";
		titleView.setText(paper.getPaperTitle());
		targetView.setText(paper.getTarget());
		paperClassView.setText("投票类型： " + paper.getValueDesc() + isRealName);
		attendanceView.setText(JsonHelper.startBuilder("已参与人数: ").append(paper.getAttendance() == null ?
				0 : paper.getAttendance()).append("人").toString());
		ownerDeptView.setText(JsonHelper.startBuilder("发起部门: ").append(paper.getOwnerDept())
				.append("-").append(paper.getDeptdesc()).toString());

		int stateInt = Integer.parseInt(paper.getStatus());
		String statusStr = "";
		switch (stateInt) {
		case 0:
			statusStr = "未开始";
			break;
		case 1:
			statusStr = "进行中";
			break;
		case 2:
			statusStr = "已结束";
			break;
		}
		statusView.setText("状态: " + statusStr);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		startDateView.setText(paper.getStartDate() == null ? "" : sdf.format(paper
				.getStartDate()));
		endDateView.setText(paper.getEndDate() != null ? sdf.format(paper.getEndDate()) : "");
		if ("Y".equals(joinedFlag)) {
			joinButton.setVisibility(View.GONE);
			alreadyAnsweredView.setVisibility(View.VISIBLE);
		} else {
			if ("2".equals(paper.getStatus())) {
				joinButton.setVisibility(View.GONE);
				alreadyAnsweredView.setVisibility(View.VISIBLE);
			} else if ("1".equals(paper.getStatus())) {
				joinButton.setVisibility(View.VISIBLE);
				alreadyAnsweredView.setVisibility(View.GONE);
			} else {
				joinButton.setEnabled(false);
				joinButton.setBackgroundColor(Color.GRAY);
				alreadyAnsweredView.setVisibility(View.GONE);
			}
		}
		joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = Environment.getRootDirectory().getAbsolutePath()
						+ Environment.getDataDirectory().getAbsolutePath()
						+ "/" + paper.getPaperNo() + ".txt";
				if (DirUtils.exists(path)) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							getActivity());
					builder.setTitle("提示").setMessage("是否保留上次选择？")
							.setNegativeButton("保留",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													getActivity(),
													VoteItemActivity.class);
											intent.putExtra(
													"com.valnovo.macfamily.activity.PaperQuestionFragment.paperNo",
													paper.getPaperNo());
											intent.putExtra(
													"com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined",
													"N");
											intent.putExtra(
													"com.valnovo.macfamily.activity.PaperQuestionFragment.isKeep",
													"Y");
											intent.putExtra(
													"com.valnovo.macfamily.activity.PaperQuestionFragment.isRealName",
													paper.getIsRealName());
											startActivityForResult(intent, 0);
											dialog.dismiss();
										}
									})
							.setPositiveButton("放弃",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													getActivity(),
													VoteItemActivity.class);
											intent.putExtra(
													"com.valnovo.macfamily.activity.PaperQuestionFragment.paperNo",
													paper.getPaperNo());
											intent.putExtra(
													"com.valnovo.macfamily.activity.PaperQuestionFragment.isRealName",
													paper.getIsRealName());
											intent.putExtra(
													"com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined",
													"N");
											intent.putExtra(
													"com.valnovo.macfamily.activity.PaperQuestionFragment.isKeep",
													"N");
											startActivityForResult(intent, 0);
											dialog.dismiss();
										}
									}).create().show();
				} else {
					Intent intent = new Intent(getActivity(),
							VoteItemActivity.class);
					intent.putExtra(
							"com.valnovo.macfamily.activity.PaperQuestionFragment.paperNo",
							paper.getPaperNo());
					intent.putExtra(
							"com.valnovo.macfamily.activity.PaperQuestionFragment.isRealName",
							paper.getIsRealName());
					intent.putExtra(
							"com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined",
							"N");
					intent.putExtra(
							"com.valnovo.macfamily.activity.PaperQuestionFragment.isKeep",
							"N");
					startActivityForResult(intent, 0);
				}
			}
		});
		resultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						VoteResultReportActivity.class);
				intent.putExtra(
						"com.valnovo.fujinfamily.activity.PaperDetailFragment.detail",
						JSON.toJSONString(paper));
				startActivity(intent);
			}
		});
		return v;
	}
}
