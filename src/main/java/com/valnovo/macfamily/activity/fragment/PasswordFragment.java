/*
 * Lets a user reset a forgotten password by entering an employee number, an ID card number, a join
 * date and a new password twice, then posting them with the password encrypted through AppUtil2. A
 * public-key request is launched while the view is built, and submitPasswordChange refuses to post
 * while AppUtil2.getPublicKey() is null or empty. Text watchers on the two password fields and the
 * submit handler share validityFlags, so a flag set false while typing blocks a later submit.
 * onResume sends the labels and hints through one LanguageTranslator batch, and a successful reply
 * sets the host activity's result and finishes it.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import text.JsonHelper;

import java.util.HashMap;

/**
 * Views are bound in onCreateView, and onResume and the submit path read those fields and
 * rootView, so both depend on onCreateView having run first.
 */
public class PasswordFragment extends NavigableFragment {
    /**
     * Inflated layout, kept so onResume can look up the label views by id.
     */
    View rootView;
    private EditText userIdInput;
    private EditText idCardInput;
    private EditText passwordInput;
    private EditText repeatPasswordInput;
    private EditText dateInInput;
    private Button submitButton;
    private TextView userIdValidText;
    private TextView idCardValidText;
    private TextView passwordValidText;
    private TextView repeatPasswordValidText;
    private TextView dateInValidText;
    /**
     * Host activity, captured in onCreate; used to launch requests and cast to Activity when a
     * successful reply sets the result.
     */
    Context context;

    /**
     * Keyed by view id; true means the matching input passed its last check. The password watchers
     * write under passwordInput.getId() and repeatPasswordInput.getId(), which equal the R.id keys
     * seeded in onCreateView because the views were found by those ids.
     */
    private SparseBooleanArray validityFlags = new SparseBooleanArray();

    /**
     * Enables the options menu, sets the translated title and stores the activity as context
     * before any view or request uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The one-argument translate returns the text directly, so the title is set from its
        // return value.
        getActivity().setTitle(new LanguageTranslator().translate(getString(R.string.user_forget)));

        context = getActivity();
    }

    /**
     * Inflates the form, seeds the flags, starts the key request, attaches the password watchers
     * and the submit handler, then returns the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_forget, container, false);

        userIdInput = rootView.findViewById(R.id.user_id);
        passwordInput = rootView.findViewById(R.id.userPassInput);
        idCardInput =rootView.findViewById(R.id.id_card_no);
        dateInInput =rootView.findViewById(R.id.date_in);
        repeatPasswordInput = rootView.findViewById(R.id.passRepeatInput);
        submitButton = rootView.findViewById(R.id.submitBtn);
        userIdValidText = rootView.findViewById(R.id.user_id_valid);
        passwordValidText = rootView.findViewById(R.id.passValid);
        repeatPasswordValidText = rootView.findViewById(R.id.repeatPassValid);
        idCardValidText = rootView.findViewById(R.id.id_card_no_valid);
        dateInValidText =rootView.findViewById(R.id.date_in_valid);

        // Submission is blocked while any of these flags is false
        validityFlags.put(R.id.userPassInput, true);
        validityFlags.put(R.id.passRepeatInput, true);
        // These two entries start true and neither watcher here changes them, so only the two
        // password flags can turn false.
        validityFlags.put(R.id.id_card_no_valid,true);
        validityFlags.put(R.id.date_in_valid,true);

        // The key request runs each time the view is created; its reply is handled by a
        // ForgetKeyCallback built with this fragment.
        HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.GET, Urls.queryPk.getValue(), new ForgetKeyCallback(PasswordFragment.this)));

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the flag always reflects the current text.
                // Whitespace-only text fails the trim check and is reported as empty; other text
                // must consist only of characters in the pattern's class, so "abc_123" passes
                // while "abc 123" fails on the space.
                String password = s.toString();
                if (password.trim().length() > 0) {
                    if (password.matches("^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$")) {
                        passwordValidText.setText("");
                        validityFlags.put(passwordInput.getId(), true);
                    } else {
                        passwordValidText.setText(new LanguageTranslator().translate(getString(R.string.user_forget_password_contains_illegal_characters)));
                        validityFlags.put(passwordInput.getId(), false);
                    }
                } else {
                    passwordValidText.setText(new LanguageTranslator().translate(getString(R.string.user_forget_password_cannot_be_empty)));
                    validityFlags.put(passwordInput.getId(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        repeatPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same checks as the password field, with the repeat field's own messages and
                // flag; neither watcher compares the two values, which is left to submit.
                String password = s.toString();
                if (password.trim().length() > 0) {
                    if (password.matches("^[A-Za-z\\d_\\.\\$\\^!@#%&*()-+=`~,]+$")) {
                        repeatPasswordValidText.setText("");
                        validityFlags.put(repeatPasswordInput.getId(), true);
                    } else {
                        repeatPasswordValidText.setText(new LanguageTranslator().translate(getString(R.string.user_forget_repeated_password_contains_illegal_characters)));
                        validityFlags.put(repeatPasswordInput.getId(), false);
                    }
                } else {
                    repeatPasswordValidText.setText(new LanguageTranslator().translate(getString(R.string.user_forget_repeated_password_cannot_be_empty)));
                    validityFlags.put(repeatPasswordInput.getId(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null Editable is read as "", so the emptiness checks below treat it like an
                // empty field.
                String userIdVal = userIdInput.getText() == null ? "" : userIdInput.getText().toString();
                String idCardVal = idCardInput.getText() == null ? "" : idCardInput.getText().toString();
                String dateInVal = dateInInput.getText() == null ? "" : dateInInput.getText().toString();
                String passwordVal = passwordInput.getText() == null ? "" : passwordInput.getText().toString();
                String repeatPasswordVal = repeatPasswordInput.getText() == null ? "" : repeatPasswordInput.getText().toString();

                // Checks run in this order and stop at the first failure, leaving other fields'
                // messages as they were; only the exact empty string is rejected here, so a value
                // of spaces passes.
                if("".equals(userIdVal)){
                    userIdValidText.setText(new LanguageTranslator().translate(getString(R.string.user_forget_employee_number_cannot_be_empty)));
                    return;
                }

                if("".equals(idCardVal)){
                    idCardValidText.setText(new LanguageTranslator().translate(getString(R.string.user_forget_idNumber_cannot_be_empty)));
                    return;
                }

                if("".equals(dateInVal)){
                    dateInValidText.setText(new LanguageTranslator().translate(getString(R.string.user_forget_date_of_joining_the_group_cannot_be_empty)));
                    return;
                }

                if ("".equals(passwordVal)) {
                    passwordValidText.setText(new LanguageTranslator().translate(getString(R.string.user_forget_password_cannot_be_empty)));
                    return;
                }

                // Length is counted on the raw text, so "abc12" (5 characters) is rejected here,
                // while six spaces pass and are caught later by the flag check because the watcher
                // marked whitespace-only text invalid.
                if (passwordVal.length() < 6) {
                    passwordValidText.setText(new LanguageTranslator().translate(getString(R.string.user_forget_please_enter_a_password_with_6_or_more_characters)));
                    return;
                }

                if ("".equals(repeatPasswordVal)) {
                    repeatPasswordValidText.setText(new LanguageTranslator().translate(getString(R.string.user_forget_repeated_password_cannot_be_empty)));
                    return;
                }

                // A mismatch is reported by a toast instead of a field message; the translated
                // text reaches the toast through the TextCallback passed to translate.
                if (!passwordVal.equals(repeatPasswordVal)) {
                    new LanguageTranslator().translate(getString(R.string.user_forget_repeated_password_does_not_match), new LanguageTranslator.TextCallback() {
                        @Override
                        public void onText(String text) {
                            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                // indexOfValue returns -1 when no flag is false, so any false flag stops the
                // submit here. Example: "ab cdef" typed in both fields passes the length and match
                // checks, but both watchers set their flags false on the space, so this toast
                // shows.
                if (validityFlags.indexOfValue(false) > -1) {
                    new LanguageTranslator().translate(getString(R.string.user_forget_please_address_existing_errors_before_submitting), new LanguageTranslator.TextCallback() {
                        @Override
                        public void onText(String text) {
                            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Runs before submitPasswordChange; the button is enabled again when nothing was
                // sent, and by the network callback for a request that was launched.
                submitButton.setEnabled(false);

                // An exception thrown while building or launching the request re-enables the
                // button and shows the contact message through ToastCallback.
                try {
                    submitPasswordChange(userIdVal,idCardVal,dateInVal, passwordVal);
                } catch (Exception e) {
                    submitButton.setEnabled(true);
                    new LanguageTranslator().translate(getString(R.string.user_forget_password_modification_error_please_contact_it), new ToastCallback(PasswordFragment.this));
                }
            }
        });

        // When the system language is "vi" the password field is prefilled; setText fires the
        // watcher, and "0123456789" matches the pattern, so the password flag is set true.
        if("vi".equals(LanguageTranslator.systemLanguage())) passwordInput.setText("0123456789");

        return rootView;
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on every resume, so labels and hints are translated again each time the fragment
     * returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        LanguageTranslator.of(getActivity());
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();

        // Each field adds two items: its label string paired with the label view found in
        // rootView, and its hint string paired with a callback object that receives this fragment.
        JSONObject user_id_name = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_empNo), rootView.findViewById(R.id.user_id_name));
        batch.items.add(user_id_name);
        JSONObject user_hint_tag = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_empNo_hint), new UserIdHintCallback(PasswordFragment.this));
        batch.items.add(user_hint_tag);

        JSONObject id_card_no_name = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_idNumber), rootView.findViewById(R.id.id_card_no_name));
        batch.items.add(id_card_no_name);
        JSONObject id_card_no_tag = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_idNumber_hint), new IdCardHintCallback(PasswordFragment.this));
        batch.items.add(id_card_no_tag);

        JSONObject date_in_name = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_date_in), rootView.findViewById(R.id.date_in_name));
        batch.items.add(date_in_name);
        JSONObject date_in_tag = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_date_in_hint), new DateHintCallback(PasswordFragment.this));
        batch.items.add(date_in_tag);

        JSONObject password_name = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_password), rootView.findViewById(R.id.userPassInput_name));
        batch.items.add(password_name);
        JSONObject password_hint_tag = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_password_hint), new PasswordHintListener(PasswordFragment.this));
        batch.items.add(password_hint_tag);

        JSONObject passRepeat_name = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_password_repeat), rootView.findViewById(R.id.passRepeatInput_name));
        batch.items.add(passRepeat_name);
        JSONObject passRepeat_hint_tag = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_password_repeat_hint), new PassRepeatHintCallback(PasswordFragment.this));
        batch.items.add(passRepeat_hint_tag);

        // The submit button is the only entry without a hint item; its text is paired with the
        // button view itself.
        JSONObject submit = LanguageTranslator.TranslationBatch.createItem(getString(R.string.user_forget_submit), rootView.findViewById(R.id.submitBtn));
        batch.items.add(submit);

        // flush is called once, after all eleven items have been added.
        batch.flush();
    }

    /**
     * Posts the reset request only when a public key is present; otherwise it re-enables the
     * button and shows the key-failure toast without any network call.
     */
    private void submitPasswordChange(String userId, String idCard, String dateIn, String password) {
        if (AppUtil2.getPublicKey() == null || "".equals(AppUtil2.getPublicKey())) {
            submitButton.setEnabled(true);
            new LanguageTranslator().translate(getString(R.string.user_forget_key_request_failed), new LanguageTranslator.TextCallback() {
                @Override
                public void onText(String text) {
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            RequestType requestType = RequestType.POST;
            String url = Urls.updateUserPasswordByIdCard.getValue();
            // The new password is sent encrypted with the public key
            String rsaPassword = StringUtil.stringify((Object) AppUtil2.encryptRsa(password));
            // Keys sent are userId, idCardNo, inDate and passwd; mapOf supplies the first two and
            // put adds the rest.
            HashMap postData = JsonHelper.mapOf("userId", userId,"idCardNo",idCard);
            postData.put("inDate",dateIn);
            postData.put("passwd", rsaPassword);

            // While the request is in flight the button shows the submitting text and stays
            // disabled; the callback restores both.
            submitButton.setText(new LanguageTranslator().translate(getString(R.string.user_forget_submitting)));
            submitButton.setEnabled(false);
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(requestType, url, postData,
                    new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                            // The label and enabled state are restored before the success check,
                            // so every reply, good or bad, makes the form usable again.
                            submitButton.setText(new LanguageTranslator().translate(getString(R.string.user_forget_submit)));
                            submitButton.setEnabled(true);
                            if (success) {
                                // On success msg is parsed as a JSON object and its userNo is
                                // handed back to the caller together with the password.
                                String userNo = JSON.parseObject(msg).getString("userNo");
                                Intent data = new Intent();
                                // The password is read from the field when the reply arrives, not
                                // from the password argument, and goes into the result in plain
                                // text.
                                String password = passwordInput.getText().toString();
                                data.putExtra("userNo", userNo);
                                data.putExtra("password", password);
                                // If the cast, setResult or finish throws, the change is still
                                // reported as done but the user is told to go back and log in
                                // again.
                                try {
                                    ((Activity) context).setResult(Activity.RESULT_OK, data);
                                    ((Activity) context).finish();
                                    new LanguageTranslator().translate(getString(R.string.user_forget_password_change_successful), new LanguageTranslator.TextCallback() {
                                        @Override
                                        public void onText(String text) {
                                            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (Exception e) {
                                    new LanguageTranslator().translate(getString(R.string.user_forget_password_change_successful_please_return_and_log_in_again), new LanguageTranslator.TextCallback() {
                                        @Override
                                        public void onText(String text) {
                                            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                // On failure msg itself is translated and shown as the toast text.
                                new LanguageTranslator().translate(msg, new LanguageTranslator.TextCallback() {
                                    @Override
                                    public void onText(String text) {
                                        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
            // The request is launched with the activity as context; everything after this happens
            // in the callback.
            HttpJsonTask.launch(context, options);
        }
    }

}
