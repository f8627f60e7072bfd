/*
 * Wires the image flow's clicks and the entry button, adds the article list fragment once, and
 * sends a POST to queryContributeInfo with the user's token. The three collections and
 * updateImageFlow are package-visible, and the response callback receives this screen, so loaded
 * data reaches the flow through them.
 */
package com.valnovo.macfamily.main.employeService.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.bean.ContributeInfo;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.main.employeService.fragment.ContributeIndexTextListFragment;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.ImageFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Articles index: a flow of the pictured articles over the list of all articles; "我要投稿" opens the
 * subjects.
 */
public class ContributeIndexActivity extends BaseActivity {

  List<ContributeInfo> contributeInfos = new ArrayList<>();
  Map<String, ContributeUserInfo> userContributeMap = new HashMap<>();
  List<ImageFlow.ImageFlowItem> imageFlowItems = new ArrayList<>();
  private ImageFlow imageFlow;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.es_contribute_index);
    imageFlow = (ImageFlow) findViewById(R.id.image_flow);
    imageFlow.setOnItemClickListeners(new ContributeIndexItemClickCallback(this));
    findViewById(R.id.entry).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(ContributeIndexActivity.this, ContributeActivity.class));
      }
    });
    // Runs only when the container is empty. After recreation the fragment manager restores the
    // old list, and adding again would stack a second one.
    if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
      // A null type lists the articles of every type.
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fragmentContainer, ContributeIndexTextListFragment.newInstance(null)).commit();
    }
    // Unlike the fragment, the request is sent on every creation, including recreation after a
    // configuration change.
    HttpJsonTask.launch(this, new HttpJsonAsyncOptions(RequestType.POST, Urls.queryContributeInfo.getValue(),
        AppUtil2.getToken(this), new ContributeIndexLoadCallback(this)));
  }

  /**
   * Hands the current imageFlowItems to the view; call it after that list changes.
   */
  void updateImageFlow() {
    imageFlow.setImages(imageFlowItems);
  }

}
