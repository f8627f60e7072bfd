/*
 * Password-change form that checks the old, new and repeated passwords, then posts oldPass and
 * newPass to changeUserPassUrl with the user's token while a loading dialog shows. When the repeat
 * field loses focus, an inline check writes to validHint and shows a check mark when the new
 * password is strong enough and matches. A new password counts as strong enough when it has at
 * least 6 characters and is not all lowercase letters, all uppercase letters or all digits. The
 * response goes to PasswordChangeCallback along with the dialog and the new password.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoadingDialog;
import com.valnovo.macfamily.util.AppUtil2;
import text.JsonHelper;

import java.util.HashMap;
import java.util.regex.Pattern;

public class PasswordChangeFragment extends CcmFragment {
	private EditText oldPassInput;
	private EditText newPassInput;
	private EditText repeatPassInput;
	private TextView validHint;
	private Drawable checkIcon;
	private Button submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().setTitle("密码修改");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_pass_change, container, false);
		// The check mark needs explicit bounds because setCompoundDrawables, unlike its
		// WithIntrinsicBounds variant, draws nothing without them.
		this.checkIcon = getResources().getDrawable(R.drawable.checkmark);
		this.checkIcon.setBounds(0, 0, this.checkIcon.getMinimumWidth(), this.checkIcon.getMinimumHeight());
		this.oldPassInput = (EditText) mView.findViewById(R.id.userPassOldInput);
		this.newPassInput = (EditText) mView.findViewById(R.id.userPassInput);
		this.repeatPassInput = (EditText) mView.findViewById(R.id.passRepeatInput);
		this.validHint = (TextView) mView.findViewById(R.id.passValid);
		this.submitButton = (Button) mView.findViewById(R.id.submitBtn);
		this.repeatPassInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && !hasFocus) {
					EditText t = (EditText) v;
					String repeatPass = t.getText().toString();
					String newPass = newPassInput.getText().toString();
					// Strength is tested before matching, so a weak password reports weakness even
					// when both entries agree; "abcdef" fails as all lowercase, while "abc123"
					// passes.
					if (newPass.length() >= 6 && !Pattern.matches("^([a-z]+)|([A-Z]+)|(\\d+)$", newPass)) {
						if (!newPass.equals(repeatPass)) {
							validHint.setCompoundDrawables(null, null, null, null);
							validHint.setText("密码不一致");
						} else {
							validHint.setCompoundDrawables(checkIcon, null, null, null);
							validHint.setText(null);
						}
					} else {
						validHint.setCompoundDrawables(null, null, null, null);
						validHint.setText("密码太过简单(建议:包含数字、字母等)");
					}

				}
			}
		});
		this.submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPass = oldPassInput.getText().toString();
				String newPass = newPassInput.getText().toString();
				String repeatPass = repeatPassInput.getText().toString();
				// Checks run in order and show only the first problem: empty old password, empty
				// new password, mismatch, then weakness.
				if (oldPass.length() == 0) {
					JsonHelper.showMessage(new AlertDialog.Builder(getActivity()), "请输入旧密码");
				} else if (newPass.length() == 0) {
					JsonHelper.showMessage(new AlertDialog.Builder(getActivity()), "请输入密码");
				} else if (!newPass.equals(repeatPass)) {
					JsonHelper.showMessage(new AlertDialog.Builder(getActivity()), "密码不一致");
				} else {
					if (newPass.length() >= 6 && !Pattern.matches("^([a-z]+)|([A-Z]+)|(\\d+)$", newPass)) {
						HashMap parameter =
								JsonHelper.mapOf("oldPass", oldPass, "newPass", newPass);
						// The dialog handle goes to PasswordChangeCallback, along with the new
						// password.
						LoadingDialog ld = LoadingDialog.show(PasswordChangeFragment.this.getActivity(), "提交中...");
						HttpJsonAsyncTask.startWithProgress(false, PasswordChangeFragment.this.getActivity(),
								new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
										PasswordChangeFragment.this.getString(R.string.changeUserPassUrl), parameter,
										null, AppUtil2.getToken(PasswordChangeFragment.this.getActivity()),
										new PasswordChangeCallback(PasswordChangeFragment.this, ld,
												newPass)));
					} else {
						JsonHelper.showMessage(new AlertDialog.Builder(getActivity()),
								"密码太过简单(建议:包含数字、字母等)");
					}
				}

			}
		});
		return mView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//noinspection SimplifiableIfStatement
		if (item.getItemId() == android.R.id.home) {
			getActivity().finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
