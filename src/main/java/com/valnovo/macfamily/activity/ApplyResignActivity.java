/*
 * Shows a menu of resignation-related entries. onCreate inflates the view binding, styles the
 * action bar, loads the logged-in user and wires four buttons. Each button opens a fixed web page
 * in WebPageActivity through openWebPage. Only the resign button varies, choosing between two
 * pages by the user's employee type.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.databinding.ApplyResignCacheBinding;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.AppUtil2;

public class ApplyResignActivity extends AppCompatActivity {
    private ApplyResignCacheBinding binding;

    /**
     * The page address goes in the url extra, and showNav true asks for the navigation bar. The
     * page is started without asking for a result.
     */
    public void openWebPage(String url) {
        Intent webPage = new Intent(this, WebPageActivity.class);
        webPage.putExtra("url", url);
        webPage.putExtra("showNav", true);
        this.startActivity(webPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ApplyResignCacheBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtil2.applyActionBarStatus(this,getSupportActionBar());
        // The loaded user is captured by the resign click listener and read only when that button
        // is tapped.
        LoginUser loginUser = AppUtil2.loadLoginUser(this);

        binding.applyResign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An employee type number of "ED" opens the first page. Any other value, including
                // null, opens the second, because the constant is on the left of equals.
                if("ED".equals(loginUser.getEmpTypeNo()))
                    openWebPage("https://myjob.portal.example/H5page/#/nav/n4/page-dispatchLeave/eltx");
                else
                    openWebPage("https://cdn.portal.example/h5page/singlepage/v3/mceg/talentHire/leaveNotice.html?IsshiLevel=Y");
            }
        });

        // This button and the two below each open one fixed page, whatever the user.
        binding.applyResignHandover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("https://cdn.portal.example/h5page/singlepage/mceg/departureTransfer/main.html");
            }
        });

        binding.applyMineMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("https://hrm.portal.example/bcazj/EHybridAppWeb/index.html#/exitFormTracking");
            }
        });

        binding.applyCertificate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("https://hrm.portal.example/bcazj/EHybridAppWeb/index.html#/separationCertificate");
            }
        });
    }
}
