/*
 * Lets the user change their password. onCreateView finds the three inputs, the hint label and the
 * submit button. When the confirm field loses focus, the hint shows a check icon if the new
 * password passes the length and pattern rule and matches the confirmation. The submit handler
 * repeats these checks and shows a dialog for the first rule that fails. Otherwise it posts the
 * old and new passwords with the session token and shows a loading dialog, which
 * PassChangeCallback receives together with the new password.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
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
import com.valnovo.macfamily.ccm.util.LoadingDialog;
import com.valnovo.macfamily.util.SessionUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

public class PassChangeFragment extends CcmFragment {
    private EditText oldPassInput;
    private EditText newPassInput;
    private EditText repeatPassInput;

    private TextView passValidHint;
    /**
     * Loaded once per view, with its bounds set right after loading.
     */
    private Drawable checkIcon;
    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pass_change, container, false);

        // 正确密码提示图标
        checkIcon = getResources().getDrawable(R.drawable.checkmark);
        // setCompoundDrawables draws a drawable only within bounds already set on it, so the
        // bounds are fixed here to the icon's minimum size.
        checkIcon.setBounds(0,0,checkIcon.getMinimumWidth(),
                checkIcon.getMinimumHeight());

        oldPassInput = (EditText)rootView.findViewById(R.id.userPassOldInput);
        newPassInput = (EditText)rootView.findViewById(R.id.userPassInput);
        repeatPassInput = (EditText)rootView.findViewById(R.id.passRepeatInput);
        passValidHint = (TextView)rootView.findViewById(R.id.passValid);
        submitButton = (Button)rootView.findViewById(R.id.submitBtn);

        // "确认新密码"失去焦点时，检查密码是否正确
        repeatPassInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {

                // Only the loss of focus triggers the check.
                if(hasFocus){
                }else{
                    if(hasFocus){
                    }else{
                        String _repeatPass = ((EditText) v).getText().toString();
                        String _newPass = newPassInput.getText().toString();

                        // A new password shorter than 6 characters or matching the pattern clears
                        // the icon, and so does a mismatch with the confirmation. Only when both
                        // checks pass is the check icon shown.
                        if (_newPass.length() < 6 || Pattern.matches("", _newPass)) {
                            passValidHint.setCompoundDrawables(null,null,null,null);
                            passValidHint.setText("");
                        } else if (!_newPass.equals(_repeatPass) ) {
                            passValidHint.setCompoundDrawables(null,null,null,null);
                            passValidHint.setText("");
                        }else{
                            passValidHint.setCompoundDrawables(checkIcon,null,null,null);
                            passValidHint.setText(null);
                        }
                    }
                }
            }
        });

        // 提交
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final String _oldPass= oldPassInput.getText().toString();
                String _newPass = newPassInput.getText().toString();
                String _repeatPass = repeatPassInput.getText().toString();

                // Because of this order, an empty old password is reported before any problem with
                // the new one, and a mismatch is reported before the length rule.
                if (_oldPass.length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage("").show();
                } else if (_newPass.length() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage("").show();
                } else if(!_newPass.equals(_repeatPass)){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage("").show();
                }else if(_newPass.length() < 6 || Pattern.matches("",_newPass)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage("").show();
                }else {

                    HashMap<String, Object> formParams = new HashMap<>();
                    formParams.put("", _oldPass);
                    formParams.put("", _newPass);

                    // The task's own progress display is off while this loading dialog is shown.
                    // The dialog and the new password are handed to PassChangeCallback.
                    final LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "");
                    HttpJsonAsyncTask.startWithProgress(false,
                            getActivity(),
                            new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
                                    getString(R.string.changeUserPassUrl),
                                    formParams,
                                    null,
                                    SessionUtil.getToken((Context) getActivity()),
                                    new PassChangeCallback(PassChangeFragment.this,loadingDialog,_newPass)));
                }
            }
        });


        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Home closes the activity and consumes the event; any other item goes to the superclass.
        if (id == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
