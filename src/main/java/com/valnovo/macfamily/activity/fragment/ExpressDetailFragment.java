/*
 * Shows the details of one parcel record. newInstance packs either a JSON-serialized ExpressInfo
 * or a parcel number into the arguments; onCreate parses the JSON when present, and onCreateView
 * binds the views either straight from that object or, when only the number is known, after a GET
 * request whose reply is bound through a Handler. Both binding paths show empty text for null
 * fields, hide the sender block without a sender name, and format dates with Chinese year, month
 * and day units. With neither argument the views keep their layout contents.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.ExpressInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExpressDetailFragment extends BaseFragment {
	/**
	 * Set in onCreate from the arguments, or later by the request callback when only a number was
	 * supplied.
	 */
	private ExpressInfo expressInfo;
	private String expressNo;
	private TextView expressNoView;
	private TextView createDateView;
	private TextView receiveAddressView;
	private TextView expressTypeView;
	private TextView companyView;
	private TextView numView;
	private TextView weightView;
	private TextView senderNameView;
	private TextView senderTelView;
	private TextView senderCompanyView;
	private TextView receiverNameView;
	private TextView receiverDeptView;
	private TextView receiverTelView;
	private TextView signerStateView;
	private TextView signerTimeView;
	private TextView signerNameView;
	private TextView weightLabelView;
	private LinearLayout senderContainer;

	/**
	 * Bound to the looper of the thread that constructs the fragment; the request callback posts
	 * view updates to it.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getActivity().setTitle("快遞詳情");

		// getArguments() is only filled when the fragment is built through newInstance; without
		// arguments the getString calls would fail.
		Bundle arguments = getArguments();
		String expressInfoStr = arguments.getString("com.valnovo.fujinfamily.activity.fragment.ExpressDetailFragment.express_info");
		expressNo = arguments.getString("com.valnovo.fujinfamily.activity.fragment.ExpressDetailFragment.express_no");
		
		// When serialized info is supplied it takes precedence: onCreateView then binds it and
		// never requests by number.
		if(expressInfoStr != null) {
			expressInfo = JSON.parseObject(expressInfoStr, ExpressInfo.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_express_detail, container, false);
		// The pattern writes a four-digit year, two-digit month and two-digit day, each followed
		// by its Chinese unit character.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		expressNoView = (TextView) view.findViewById(R.id.express_no);
		createDateView = (TextView) view.findViewById(R.id.create_date);
		receiveAddressView = (TextView) view.findViewById(R.id.recive_address);
		expressTypeView = (TextView) view.findViewById(R.id.express_type);
		companyView = (TextView) view.findViewById(R.id.express_company);
		numView = (TextView) view.findViewById(R.id.num);
		weightView = (TextView) view.findViewById(R.id.weight);
		senderNameView = (TextView) view.findViewById(R.id.send_name);
		senderTelView = (TextView) view.findViewById(R.id.sender_tel);
		senderCompanyView = (TextView) view.findViewById(R.id.sender_company);
		receiverNameView = (TextView) view.findViewById(R.id.reciver_name);
		receiverDeptView = (TextView) view.findViewById(R.id.reciver_dept);
		receiverTelView = (TextView) view.findViewById(R.id.reciver_tel);
		signerStateView = (TextView) view.findViewById(R.id.signer_state);
		signerTimeView = (TextView) view.findViewById(R.id.signer_time);
		signerNameView = (TextView) view.findViewById(R.id.signer_name);
		weightLabelView = (TextView) view.findViewById(R.id.weight_label);
		senderContainer = (LinearLayout)view.findViewById(R.id.send_container);

		// Direct path: the record came with the arguments, so no network request is made.
		if (expressInfo != null) {
			expressNoView.setText(expressInfo.getExpressOrderNo() != null ? expressInfo.getExpressOrderNo() : "");
			createDateView.setText(expressInfo.getCreateDate() != null ? dateFormat.format(expressInfo.getCreateDate()) : "");
			receiveAddressView.setText(expressInfo.getTakenAddress() != null ? expressInfo.getTakenAddress() : "");
			expressTypeView.setText(expressInfo.getExpressTypeDesc() != null ? expressInfo.getExpressTypeDesc() : "");
			
			companyView.setText(expressInfo.getExpressCompanyName() != null ? expressInfo.getExpressCompanyName() : "");
			// Appending through a StringBuilder turns the piece count into text whatever its type;
			// a null count shows as an empty string.
			numView.setText(new StringBuilder("").append(expressInfo.getPieceNumber() != null ? expressInfo.getPieceNumber() : "").toString());
			weightView.setText(new StringBuilder("").append(expressInfo.getWeight() != null ? expressInfo.getWeight() : "").toString());
			// The sender block is visible only for a non-empty sender name; telephone and place
			// still fall back to empty text on their own.
			if(expressInfo.getSenderName() != null && !"".equals(expressInfo.getSenderName())) {
				senderContainer.setVisibility(View.VISIBLE);
				senderNameView.setText(expressInfo.getSenderName() != null ? expressInfo.getSenderName() : "");
				senderTelView.setText(expressInfo.getSenderTel() != null ? expressInfo.getSenderTel() : "");
				senderCompanyView.setText(expressInfo.getSendPlace() != null ? expressInfo.getSendPlace() : "");
			}else {
				senderContainer.setVisibility(View.GONE);
			}
			
			receiverNameView.setText(expressInfo.getReceiverName() != null ? expressInfo.getReceiverName() : "");
			receiverDeptView.setText(expressInfo.getReceiverDept() != null ? expressInfo.getReceiverDept() : "");
			receiverTelView.setText(expressInfo.getReceiverTel() != null ? expressInfo.getReceiverTel() : "");
	
			// Only an isEnable value of exactly "Y" reads as signed; any other value, including
			// null, shows as not signed.
			signerStateView.setText("Y".equals(expressInfo.getIsEnable()) ? "已簽收" : "未簽收");
			signerTimeView.setText(expressInfo.getSignDate() != null ? dateFormat.format(expressInfo.getSignDate()) : "");
			signerNameView.setText(expressInfo.getSigner() != null ? expressInfo.getSigner() : "");
			
		}else {
			// With neither info nor number nothing is requested and the views stay as inflated.
			if (expressNo != null) {
				final String url = Urls.queryExpressDetail.getValue();

				String token = AppUtil2.getToken(getActivity());
				RequestType method = RequestType.GET;
				HttpJsonAsyncOptions options;
				Map<String, Object> params = new HashMap<String, Object>();
				// The parcel number travels as the "condition" query parameter of a GET request
				// carrying the user's token.
				params.put("condition", expressNo);
				options = new HttpJsonAsyncOptions(true, "數據加載中...", true, method, url, params, null, token, null, new HttpJsonOptionsCallback() {
					@Override
					public void callback(boolean result, String retStr, HttpJsonAsyncOptions options) {
						if (result) {
							JSONObject dataJo = JSON.parseObject(retStr);
							// The "expressInfo" member is read as a string and parsed again into
							// the bean; a missing or blank member ends the callback silently,
							// leaving the views empty.
							retStr = dataJo.getString("expressInfo");
							
							if (retStr == null || retStr.trim().length() <= 0)
								return;
							
							// The field is reassigned here, and the posted runnable reads this
							// field rather than a local copy.
							expressInfo = JSON.parseObject(retStr, ExpressInfo.class);
							
							if (expressInfo != null) {
								// Posting to the handler moves the view updates onto the handler's
								// thread, whatever thread delivers the callback.
								handler.post(new Runnable() {
									@Override
									public void run() {
										// This binding mirrors the direct path above field by
										// field; a change to one must be repeated in the other.
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

										expressNoView.setText(expressInfo.getExpressOrderNo() != null ? expressInfo.getExpressOrderNo() : "");
										createDateView.setText(expressInfo.getCreateDate() != null ? dateFormat.format(expressInfo.getCreateDate()) : "");
										receiveAddressView.setText(expressInfo.getTakenAddress() != null ? expressInfo.getTakenAddress() : "");
										expressTypeView.setText(expressInfo.getExpressTypeDesc() != null ? expressInfo.getExpressTypeDesc() : "");
										
										companyView.setText(expressInfo.getExpressCompanyName() != null ? expressInfo.getExpressCompanyName() : "");
										numView.setText(new StringBuilder("").append(expressInfo.getPieceNumber() != null ? expressInfo.getPieceNumber() : "").toString());
										weightView.setText(new StringBuilder("").append(expressInfo.getWeight() != null ? expressInfo.getWeight() : "").toString());
										if(expressInfo.getSenderName() != null && !"".equals(expressInfo.getSenderName())) {
											senderContainer.setVisibility(View.VISIBLE);
											senderNameView.setText(expressInfo.getSenderName() != null ? expressInfo.getSenderName() : "");
											senderTelView.setText(expressInfo.getSenderTel() != null ? expressInfo.getSenderTel() : "");
											senderCompanyView.setText(expressInfo.getSendPlace() != null ? expressInfo.getSendPlace() : "");
										}else {
											senderContainer.setVisibility(View.GONE);
										}
										
										receiverNameView.setText(expressInfo.getReceiverName() != null ? expressInfo.getReceiverName() : "");
										receiverDeptView.setText(expressInfo.getReceiverDept() != null ? expressInfo.getReceiverDept() : "");
										receiverTelView.setText(expressInfo.getReceiverTel() != null ? expressInfo.getReceiverTel() : "");

										signerStateView.setText("Y".equals(expressInfo.getIsEnable()) ? "已簽收" : "未簽收");
										signerTimeView.setText(expressInfo.getSignDate() != null ? dateFormat.format(expressInfo.getSignDate()) : "");
										signerNameView.setText(expressInfo.getSigner() != null ? expressInfo.getSigner() : "");
									}
								});
							}
						}
					}
				});
				// The request runs asynchronously, so the view is returned at once and filled when
				// the reply arrives.
				HttpJsonTask.launch(getActivity(), options);
			}
		}
		
		return view;
	}

	/**
	 * Either value may be null; onCreate prefers the info, and the number is only used when no
	 * info was given.
	 */
	public static ExpressDetailFragment newInstance(String expressInfo, String expressNo) {
		Bundle bundle = new Bundle();
		bundle.putString("com.valnovo.fujinfamily.activity.fragment.ExpressDetailFragment.express_info", expressInfo);
		bundle.putString("com.valnovo.fujinfamily.activity.fragment.ExpressDetailFragment.express_no", expressNo);
		ExpressDetailFragment fragment = new ExpressDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
}
