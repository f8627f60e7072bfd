/*
 * Shows the salary notice page for the user's site in a WebView. When the agree button is tapped,
 * it POSTs isAgree=Y to the agreement URL with the user's token. On success, AgreeCallback records
 * the agreement and closes the activity.
 */
package com.valnovo.macfamily.salary.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import text.JsonHelper;

import java.util.HashMap;

public class SalarySpecificationFragment extends NavigableFragment {

    private WebView webView;
    private TextView agreeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("须知说明");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salary_specification, container, false);

        webView = (WebView) view.findViewById(R.id.specification_html);
        agreeButton = (TextView) view.findViewById(R.id.specification_agree);

        String siteNo = AppUtil2.getSiteNo(getActivity());
        // The page URL is the xinzi_url string resource followed by the site number and ".html".
        webView.loadUrl(getActivity().getResources().getString(R.string.xinzi_url) + siteNo + ".html");

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request body is the single pair isAgree=Y built by JsonHelper.mapOf;
                // AgreeCallback handles the reply and holds this fragment to reach its activity.
                RequestType requestType = RequestType.POST;
                String url = Urls.updateIsAgreeEsalary.getValue();
                String token = AppUtil2.getToken(getActivity());
                HashMap params = JsonHelper.mapOf("isAgree", "Y");
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true,
                        requestType, url, params, null, token, new AgreeCallback(SalarySpecificationFragment.this));
                HttpJsonTask.launch(getActivity(), options);
            }
        });

        return view;
    }

}
