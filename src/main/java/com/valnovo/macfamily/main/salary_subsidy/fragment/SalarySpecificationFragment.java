/*
 * Shows the salary notice page for the current employee in a WebView. When the agree button is
 * tapped, it posts isAgree=Y to the update endpoint with the session token and leaves the reply to
 * an AgreeCallback that holds this fragment.
 */
package com.valnovo.macfamily.main.salary_subsidy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class SalarySpecificationFragment extends BaseFragment {
    private TextView agreeButton;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("须知说明");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_salary_specification, container, false);
        webView = (WebView) view.findViewById(R.id.specification_html);
        agreeButton = ((TextView) view.findViewById(R.id.specification_agree));
        String empCode = UserUtil.getEmpCode(getActivity());
        // The page address is the xinzi_url string resource followed directly by the employee code
        // and .html, so any separator must already be part of the resource value.
        String url = getActivity().getResources().getString(R.string.xinzi_url) + empCode + ".html";
        webView.loadUrl(url);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh raw HashMap is built on each tap, holding only the isAgree flag.
                HashMap params = new HashMap();
                params.put("isAgree", "Y");
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false,
                        null,
                        true,
                        RequestType.POST,
                        Urls.updateIsAgreeEsalary.getValue(),
                        params,
                        null,
                        SessionUtil.getToken((Context) getActivity()),
                        new AgreeCallback(SalarySpecificationFragment.this));
                // Each tap sends its own request.
                HttpRequestUtil.request(getActivity(),options);
            }
        });
        return view;
    }
}
