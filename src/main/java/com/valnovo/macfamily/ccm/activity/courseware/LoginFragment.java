/*
 * Runs the login screen. On creation it finishes the other tracked activities, then fetches a
 * public key from the server, and the login button is enabled only once a non-empty key arrives;
 * failed requests are retried. attemptLogin checks the fields, encrypts the password through
 * AppUtil2.encryptRsa and posts it with device details. On success it stores a password hash
 * locally, remembers the user number in prefs, saves the returned token and opens CcmMainActivity.
 * The register and forgot-password screens return credentials to onActivityResult, which fills the
 * fields and logs in with autoRegist set, so an unknown user gets registered.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.CcmMainActivity;
import com.valnovo.macfamily.ccm.activity.PasswordForgetActivity;
import com.valnovo.macfamily.ccm.activity.RegistActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.CcmFragmentActivity;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.LoginInfo;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.http.LoginDbHelper;
import com.valnovo.macfamily.util.AppUtil2;

import text.JsonHelper;

import java.util.HashMap;
import java.util.Locale;
import com.valnovo.macfamily.util.AppVersionUtil;
import com.valnovo.macfamily.util.StringUtil;

public class LoginFragment extends CcmFragment {
 
	private EditText userNoInput;
    private EditText passInput;
    private Button loginButton;
    private View registButton;
    private View forgetPassButton;
    private SharedPreferences prefs;
    
	/**
	 * Counts the delayed key re-requests after transport failures; only the give-up branch in
	 * requestPublicKey resets it to 0, and a successful key fetch leaves it unchanged.
	 */
	private int retryCount = 0;
	
	/**
	 * Request code 0 comes from the register button and 1 from the forgot-password button; any
	 * result other than RESULT_OK is ignored, so returned credentials are only used when the child
	 * screen confirms.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode != Activity.RESULT_OK) {
			return;
		}
		// Both branches upper-case the user number with the Chinese locale, matching the focus
		// listener and attemptLogin, then log in with autoRegist true so a "user does not exist"
		// reply triggers registration.
		if (requestCode == 1) {
			String userNo = data.getStringExtra("com.valnovo.macfamily.ccm.activity.PasswordForgetFragment.user_no");
			String userPass = data.getStringExtra("com.valnovo.macfamily.ccm.activity.PasswordForgetFragment.user_pass");
			if (userNo != null) {
				userNoInput.setText(userNo.toUpperCase(Locale.CHINESE));
				passInput.setText(userPass);
				
				attemptLogin(true);
			}
		}
		else if (requestCode == 0) {
			String userNo = data.getStringExtra("com.valnovo.macfamily.ccm.activity.RegistFragment.user_no");
			String userPass = data.getStringExtra("com.valnovo.macfamily.ccm.activity.RegistFragment.user_pass");
			if (userNo != null) {
				userNoInput.setText(userNo.toUpperCase(Locale.CHINESE));
				passInput.setText(userPass);
				
				attemptLogin(true);
			}
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        
        // Each activity in the array from getCcmActivities other than the host is finished,
        // leaving this login screen on top.
        CcmFragmentActivity[] activities = ((CrashApplication)getActivity().getApplicationContext()).getCcmActivities();
        for (Activity activity : activities) {
			if(activity != getActivity()) {
				activity.finish();
			}
		}
        
        getActivity().getIntent().getExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_login, container, false);

        userNoInput = (EditText) v.findViewById(R.id.userNoInput);
        passInput = (EditText) v.findViewById(R.id.userPassInput);
        loginButton = (Button) v.findViewById(R.id.loginButton);
        registButton = v.findViewById(R.id.registBtn);
        forgetPassButton = v.findViewById(R.id.forgetPassBtn);
        
        // Stays disabled until requestPublicKey's callback receives a non-empty key.
        loginButton.setEnabled(false);
        userNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Upper-cases the user number when the field loses focus, so what is shown matches
				// what attemptLogin sends.
				if(!hasFocus) {
					EditText view = (EditText)v;
					view.setText(JsonHelper.textOf(view).toUpperCase(Locale.CHINESE));
				}
				
			}
        });
        
        passInput.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// With an empty or blank password the key is ignored; every path returns false, so
				// the EditText still handles the key normally.
				if(passInput.getText() == null || passInput.getText().toString().trim().length() == 0) {
					return false;
				}
				
				// Only ACTION_DOWN triggers a login, so a single Enter press does not fire twice
				// on key down and key up.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					attemptLogin(false);
				}
				return false;
			}
		});
        
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin(false);
            }
        });
        
        registButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent intent = new Intent(getActivity(), RegistActivity.class);
        		startActivityForResult(intent, 0);
        	}
        });
        
        forgetPassButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent intent = new Intent(getActivity(), PasswordForgetActivity.class);
        		// Request code 1 selects the forgot-password branch of onActivityResult, which
        		// reads back the user number and password from its extras.
        		intent.putExtra("com.valnovo.macfamily.ccm.activity.PasswordForgetFragment.user_no", userNoInput.getText().toString());
        		startActivityForResult(intent, 1);
        	}
        });

        // The key is requested every time the view is created, so a new login view always starts
        // with the button disabled.
        requestPublicKey();
        
        return v;
    }
    
    /**
     * Sends a GET to the queryPK URL and reads "pubKey" from the JSON reply. A successful reply
     * with a missing or empty key greys out the button and is not retried; only a failed request
     * schedules a retry.
     */
    private void requestPublicKey() {
	    HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, getString(R.string.queryPK), null, null, new HttpJsonAsyncOptions.HttpJsonOptionsCallback(){

			@Override
			public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
				if (success) {
					JSONObject jsonObject = JSON.parseObject(result);
					String publicKey = jsonObject != null ? jsonObject.getString("pubKey") : null;
					
					if (publicKey == null || publicKey.length() <=0) {
						loginButton.setEnabled(false);
						loginButton.setBackgroundColor(Color.LTGRAY);
						
						Toast.makeText(getActivity(),
		                        "获得密钥异常，请退出系统重新登录",
		                        Toast.LENGTH_SHORT).show();
						
					}
					else {
						loginButton.setEnabled(true);
						
						// The key is loaded before any login can be sent through the button,
						// because attemptLogin encrypts the password with AppUtil2.encryptRsa.
						AppUtil2.loadPublicKey(publicKey);
						// Restores the user number saved by the last successful login and moves
						// focus to the password; without history, focus goes to the user number
						// field.
						String lastUserNo = prefs.getString("userNoLoginHis", null);
				        if (lastUserNo != null) {
				        	userNoInput.setText(lastUserNo);
				        	passInput.requestFocus();
				        }
				        else {
				        	userNoInput.requestFocus();
				        }
	
						Toast.makeText(getActivity(),
		                        "获得密钥成功，请输入用户名密码",
		                        Toast.LENGTH_SHORT).show();
					}
				}
				else {
					loginButton.setEnabled(false);
					loginButton.setBackgroundColor(Color.LTGRAY);
					
					Toast.makeText(getActivity(),
	                        "获取密钥请求失败，系统重新请求中",
	                        Toast.LENGTH_SHORT).show();
					
					// retry up to five times, three seconds apart
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Trace: after the first failure retryCount goes from 0 to 1, and so
							// on up to 5 after the fifth retry; if that retry also fails, run sees
							// 5, resets the count to 0 and shows the give-up toast without
							// requesting again.
							if (retryCount < 5) {
								requestPublicKey();
								retryCount++;
							}
							else {
								retryCount = 0;
								Toast.makeText(getActivity(),
				                        "获取密钥请求失败，请退出系统重新登录",
				                        Toast.LENGTH_SHORT).show();
							}
						}
					}, 3000);
				}
			}
    	});
	    
		HttpJsonAsyncTask.start(getActivity(), httpJsonAsyncOptions);
    }
    
    /**
     * autoRegist is true only when called from onActivityResult; the button and the Enter key pass
     * false.
     */
    public void attemptLogin(final boolean autoRegist) {
		// The upper-cased value is written back into the field before validation, so the field
		// shows exactly what is sent.
		String userNo = userNoInput.getText() == null ? null : JsonHelper.textOf(userNoInput).toUpperCase(Locale.CHINESE);
        userNoInput.setText(userNo);
		
		String password = passInput.getText() == null ? null : JsonHelper.textOf(passInput);
		
		// The user number is checked before the password, so only one toast appears per attempt.
		if (userNo == null || userNo.trim().length() == 0) {
            Toast.makeText(getActivity(),
                           "请输入用户名",
                           Toast.LENGTH_SHORT).show();
            return;
        }
		
		if (password == null || password.trim().length() == 0) {
            Toast.makeText(getActivity(),
                           "请输入密码",
                           Toast.LENGTH_SHORT).show();
            return;
        }

		HashMap<String, Object> params = JsonHelper.mapOf("userNo", userNo);
		params.put("password", StringUtil.stringify((Object) AppUtil2.encryptRsa(password)));
		params.put("sysNo", "ccm");
		params.put("appName", getString(R.string.app_name));
		params.put("appVersion", AppVersionUtil.getVersionName(getActivity()));
		TelephonyManager telephonyManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Built as "android-" plus the OS release, for example "android-9".
		params.put("clientOs", JsonHelper.builderOf("android-").append(Build.VERSION.RELEASE).toString());
		params.put("clientName", Build.MANUFACTURER + "-" + Build.MODEL);
		params.put("clientImeiNo", telephonyManager.getDeviceId());
		
		WifiManager wifiManager = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
		// Sent as null when the Wi-Fi service or its connection info is unavailable.
		params.put("clientMacAddress", wifiInfo == null ? null : wifiInfo.getMacAddress());
		// Final copies let the anonymous callback capture the validated values.
		final String password_ = password;
		final String userNo_ = userNo;
		HttpJsonAsyncOptions loginOptions = new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST, getString(R.string.loginSingleUrl), params, null, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
        	@Override
			public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
		        if (success) {
		        	JSONObject jsonObject = JSON.parseObject(result);
			        // getBooleanValue yields false when "loginSuccess" is absent, so a reply
			        // without that key is handled as a failed login.
			        boolean loginSuccess = jsonObject.getBooleanValue("loginSuccess");
				        if(loginSuccess) {
				        	LoginDbHelper dbHelper = new LoginDbHelper(getActivity());
				        	LoginInfo login = dbHelper.findByUserNo(userNo_);
				        	LoginInfo login2 = new LoginInfo();
				        	login2.setUserNo(userNo_);
				        	login2.setPassword(LoginDbHelper.hashPassword(password_));
				        	// Inserts a new login_info row for a first-time user and otherwise
				        	// updates the stored hash; only the output of hashPassword is stored,
				        	// never the typed password.
				        	if (login == null) {
					        	ContentValues values = new ContentValues();
					        	values.put("user_no", login2.getUserNo());
					        	values.put("password", login2.getPassword());
					        	dbHelper.getWritableDatabase().insert("login_info", null, values);
				        	}
				        	else {
				        		dbHelper.updatePassword(login2);
				        	}
				        	
				        	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				        	imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
				        	
				        	// commit writes synchronously; requestPublicKey reads this entry to
				        	// prefill the user number on the next visit.
				        	prefs.edit().putString("userNoLoginHis", userNo_).commit();
				        	
				        	String token = jsonObject.getString("token");
				        	AppUtil2.saveToken(getActivity() , token);
				        	
				    	    Toast.makeText(getActivity(),
	                                "登录成功",
	                                Toast.LENGTH_SHORT).show();
				    	    // Qualified with LoginFragment.this so the anonymous callback calls
				    	    // the fragment's private startActivity(String), which also finishes
				    	    // the host.
				    	    LoginFragment.this.startActivity(userNo_);
				        	getActivity().setResult(Activity.RESULT_OK);
				    	}
				    	else {
				    		String loginErrorMsg = jsonObject.getString("loginErrorMsg");
				    		// A missing message becomes "未知错误" (unknown error); the text is
				    		// trimmed before the "用户不存在" (user does not exist) check below.
				    		loginErrorMsg = loginErrorMsg == null ? "未知错误" : loginErrorMsg.trim();
				    		// unknown user: register automatically, then log in again
				    		if (autoRegist && loginErrorMsg.indexOf("用户不存在") > -1) {
				    			// Builds {"registUserInfo": {"userNo", "userPassword", "empNo"}}
				    			// and sends it as a JSON body rather than form params;
				    			// RegistCallback handles the reply.
				    			JSONObject p2 = new JSONObject();
				    			JSONObject registToonline = new JSONObject();
				    			p2.put("registUserInfo", registToonline);
				    			registToonline.put("userNo", userNo_.trim());
				    			registToonline.put("userPassword", password_);
				    			registToonline.put("empNo", userNo_);
				    			HttpJsonAsyncTask.startWithProgress(false, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST, getString(R.string.registSubmitUrl), null, p2.toJSONString(), 
				    					new RegistCallback(LoginFragment.this)));
				    		}
				    		else
					    	    Toast.makeText(getActivity(),
		                                loginErrorMsg,
		                                Toast.LENGTH_SHORT).show();
				    	}
			    }
			    else
			    	
			    {
			    	// Reached when the request itself fails, not when the server rejects the
			    	// credentials.
			    	Toast.makeText(getActivity(),
                            "登录失败",
                            Toast.LENGTH_SHORT).show();
			    }
			}
		});
        
        HttpJsonAsyncTask.startWithProgress(true, getActivity(), loginOptions);
    }

    /**
     * Passes the user number to CcmMainActivity and finishes the host, so pressing back does not
     * return to the login screen.
     */
    private void startActivity(String userNo) {
	    Intent intent = new Intent(getActivity(), CcmMainActivity.class);
	    intent.putExtra("userNo", userNo);
	    startActivity(intent);
	    getActivity().finish();
    }
    
}
