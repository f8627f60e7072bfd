/*
 * Shows one labelled field that switches between a display state and an edit state. initView reads
 * a label and two hints from styled attributes and inflates a three-row layout. It forwards
 * action-button taps, edit-box taps, text changes and taps on a second edit box to one OnCallback.
 * buttonText records the mode: changeButtonText switches between setEdit (which sets "取消") and
 * cancelEdit (which sets "修改"). setcantEdit and cancelTiJiaoEdit set the same strings but also
 * disable the action button.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import shared.util.strings.intents.UrlIntentHelper;

import com.valnovo.macfamily.R;

public class ChangeInfoView extends LinearLayout{

	private LinearLayout oneLine,twoLine,threeLine;
	private TextView verifyText;
	private ImageView actionButton,errorIcon;
	private TextView nameText,detailText,mainText,modifyText;
	private EditText editText,goneEditText;
	private Context context;
	/**
	 * "修改" marks the display state and "取消" the editing state. changeButtonText compares against
	 * exactly these strings and does nothing for any other value.
	 */
	private String buttonText = "修改";
    private OnCallback callback;
	private String nameLabel,verifyHint,mainHint;

	public ChangeInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView(attrs);
	}

	public ChangeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		initView(attrs);
	}
	
	public interface OnCallback {
		abstract void onUpdateClickListener(ChangeInfoView view);
		abstract void onTextChangedListener(ChangeInfoView view,CharSequence s);
		abstract void onEditTextClickListener(ChangeInfoView view);
		abstract void onEditTextGoneClickListener(ChangeInfoView view);
	}
	
	private void initView(AttributeSet attrs) {
		// Position 0 is the label, 1 the main hint and 2 the verify hint. All three are copied out
		// before recycle releases the array.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeInfoView);
		nameLabel = a.getString(0);
		verifyHint = a.getString(2);
		mainHint = a.getString(1);
		a.recycle();
		
		// Inflated without attaching to this view, then added explicitly, so it becomes this
		// layout's only child.
		View view = LayoutInflater.from(context).inflate(R.layout.view_changeinfoss, this, false);
		oneLine = (LinearLayout) view.findViewById(R.id.oneline);
		twoLine = (LinearLayout) view.findViewById(R.id.twoline);
		threeLine = (LinearLayout) view.findViewById(R.id.threeline);
		
		verifyText = (TextView) view.findViewById(R.id.yanzheng);
		actionButton = (ImageView) view.findViewById(R.id.quxiaoButton);

		nameText = (TextView) view.findViewById(R.id.nametext);
		detailText = (TextView) view.findViewById(R.id.namedetailtext);
		mainText = (TextView) view.findViewById(R.id.zhutext);

		editText = (EditText) view.findViewById(R.id.newedit);
		goneEditText=(EditText)view.findViewById(R.id.neweditgone);
		modifyText = (TextView) view.findViewById(R.id.xiugaiwei);
		errorIcon = (ImageView) view.findViewById(R.id.cuo);
		addView(view);
		nameText.setText(nameLabel);
		mainText.setText(mainHint);

		actionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback!=null) {
					callback.onUpdateClickListener(ChangeInfoView.this);
				}
				
			}
		});
		
		editText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null or empty verify hint hides the verify row. Otherwise the hint is shown
				// again on each tap of the edit box.
				if (verifyHint==null || "".equals(verifyHint)) {
					verifyText.setVisibility(View.GONE);
				} else {
					verifyText.setText(verifyHint);
					verifyText.setVisibility(View.VISIBLE);
				}
				if (callback!=null) {
					callback.onEditTextClickListener(ChangeInfoView.this);
				}
			}
		 });
		 // Fires for every change to the main edit box, including text set through setEdittwo.
		 editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (callback!=null) {
					callback.onTextChangedListener(ChangeInfoView.this,s);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		 goneEditText.setOnClickListener( new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(callback!=null){
				callback.onEditTextGoneClickListener(ChangeInfoView.this);
			}
			
		}
	});
		 
	}
	  
	public void setOnCallbackListener(OnCallback callback){
		this.callback=callback;
	}
	public void changeButtonText() {
		if ("修改".equals(buttonText)) {
			setEdit();
			actionButton.setImageResource(R.drawable.lowjian1);
		} else if ("取消".equals(buttonText)) {
			cancelEdit();
			actionButton.setImageResource(R.drawable.upjian1);
		}
	}
	
	public String getButtonText() {
		return buttonText;
	}

	public String getTextone(){
		return nameText.getText().toString();
	}
	
	public String getTexttwo() {
		return detailText.getText().toString();
	}
	
	public void setTexttwo(String texttwo) {
		// A null value shows "暫無" instead of clearing the text.
		detailText.setText(texttwo==null ? "暫無" :texttwo);
	}
	
	public String getEditGone(){
		return goneEditText.getText().toString();
	}
	
	public void setEditGone(String editgone) {
		goneEditText.setText(editgone==null ? "" :editgone);
	}
	
	public String getEdittwo(){
		return editText.getText().toString();
	}
	
	public void setEdittwo(String edittwo) {
		editText.setText(edittwo==null ? "" :edittwo);
	}
	
	public EditText getEditText() {
		return editText;
	} 
	
	public TextView getYanTextView() {
		return verifyText;
	}
	
	public void setCuoVisible() {
		errorIcon.setVisibility(View.VISIBLE);
	}
	
	public void setCuoGone() {
		errorIcon.setVisibility(View.GONE);
	}
	
	public void setEdit() {
		buttonText = "取消";
		oneLine.setVisibility(View.VISIBLE);
		twoLine.setVisibility(View.VISIBLE);
		editText.requestFocus();
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus right-aligns the text. Gaining focus right-aligns it only when
				// getValue returns non-null and the trimmed text is non-empty, and left-aligns it
				// otherwise.
				if (!hasFocus) {
					editText.setGravity(Gravity.RIGHT);
				} else if (UrlIntentHelper.getValue(editText)!=null && !"".equals(editText.getText().toString().trim())) {
					editText.setGravity(Gravity.RIGHT);
				}  else {
					editText.setGravity(Gravity.LEFT);
				}
			}
		});
		
		// These labels must match exactly, including the trailing colon and the space in "学 历:".
		// When one matches, the second edit box takes the place of the main one.
		if("身份证结束日期:".equals(nameLabel) | "户口类型:".equals(nameLabel)|"民族:".equals(nameLabel)|"婚否:".equals(nameLabel)
				|"毕业日期:".equals(nameLabel)|"学 历:".equals(nameLabel)|"教育形式:".equals(nameLabel)){
			editText.setVisibility(View.GONE);
			goneEditText.setVisibility(View.VISIBLE);
		}
		
		
		// The third row appears only when a main hint was given in the attributes.
		if (mainHint != null) {
			threeLine.setVisibility(View.VISIBLE);
		} else {
			threeLine.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the field as read-only. The action button is disabled, and whichever edit box the
	 * label selects is greyed out and disabled.
	 */
	public void setcantEdit() {
		buttonText = "取消";
		actionButton.setEnabled(false);
		oneLine.setVisibility(View.VISIBLE);
		if (editText.getText().toString()!=null) {
			twoLine.setVisibility(View.VISIBLE);
			modifyText.setTextColor(ContextCompat.getColor(context, R.color.grey_6));
			if("身份证结束日期:".equals(nameLabel)|"毕业日期:".equals(nameLabel) |"户口类型:".equals(nameLabel)|"民族:".equals(nameLabel)
					|"学 历:".equals(nameLabel)
					|"婚否:".equals(nameLabel)|"教育形式:".equals(nameLabel)){
				editText.setVisibility(View.GONE);
				goneEditText.setVisibility(View.VISIBLE);
				goneEditText.setTextColor(ContextCompat.getColor(context, R.color.grey_6));
				goneEditText.setEnabled(false);
			}else{
			editText.setVisibility(View.VISIBLE);
			goneEditText.setVisibility(View.GONE);
			editText.setTextColor(ContextCompat.getColor(context, R.color.grey_6));
			editText.setEnabled(false);
			}
		} else {
			twoLine.setVisibility(View.GONE);
		} 
		if (mainHint != null) {
			threeLine.setVisibility(View.VISIBLE);
		} else {
			threeLine.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the second row only. The editor contents, the visibility of the two edit boxes and
	 * their enabled state are left as they were.
	 */
	public void cancelEdit() {
		buttonText="修改";
		oneLine.setVisibility(View.VISIBLE);
		twoLine.setVisibility(View.GONE);
	}
	
	/**
	 * Like cancelEdit, but also disables the action button, so taps no longer reach
	 * onUpdateClickListener.
	 */
	public void cancelTiJiaoEdit() {
		buttonText="修改";
		actionButton.setEnabled(false);
		oneLine.setVisibility(View.VISIBLE);
		twoLine.setVisibility(View.GONE);
	}
	
	

}
