/*
 * Lets the user submit a new email address. The previous address is read from the fragment
 * arguments in onCreate, and the submit button's listener checks the input against it. A valid,
 * changed address is sent as a POST request carrying the session token, and the result goes to a
 * callback that holds this fragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import outlined.helper.common.util.AndroidHelper;

import java.util.HashMap;

public class ChangeEmailFragment extends BaseFragment {
	private EditText emailInput;
	View submitButton;
	private String originalEmail;

	public ChangeEmailFragment() {
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("修改邮箱");
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle. A missing key leaves originalEmail null, and then no input matches it
        // in the duplicate check.
        originalEmail = getArguments().getString("com.valnovo.fujinfamily.activity.ChangeEmailFragment.org_email");
    }

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.fragment_change_email, container,
				false);

		emailInput = (EditText) view.findViewById(R.id.inputTelphone);
		submitButton = view.findViewById(R.id.submitButton);
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = AndroidHelper.getText(emailInput);
				if (!email.matches("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$")) {
					Toast.makeText(getActivity(), "邮箱输入格式有误", Toast.LENGTH_SHORT).show();
					return;
				}

				if(email.equals(originalEmail)){
                    Toast.makeText(getActivity(), "新邮箱号与原邮箱一致", Toast.LENGTH_SHORT).show();
                    return;
                }

				String token = SessionUtil.getToken((Context) getActivity());
				// The button is disabled before the asynchronous request starts, so repeated taps
				// cannot send duplicate requests while one is pending.
				submitButton.setEnabled(false);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("email", email);

				HttpRequestUtil.execute(getActivity(), new HttpJsonAsyncOptions(RequestType.POST, Urls.changeUserEmail.getValue()
                        , params, null, token, new ChangeEmailCallback(ChangeEmailFragment.this)));
			}
		});

		return view;
	}

	
}
