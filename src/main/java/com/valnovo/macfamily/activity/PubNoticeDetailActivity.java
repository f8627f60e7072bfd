/*
 * Opens one notice as an HtmlDocFragment, passing on the id, title, source, date, URL, type, image
 * URL and open type from the launching intent.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.HtmlDocFragment;

public class PubNoticeDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
	    Intent intent = getIntent();
	    // A missing id becomes 0 and is boxed into a Long, so the fragment never receives null
	    // here.
	    Long pub_id = intent.getLongExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", 0);
	    String pub_title = intent.getStringExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title");
	    String pub_source = intent.getStringExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source");
	    String pub_date = intent.getStringExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date");
	    String pub_url = intent.getStringExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url");
	    String pub_type = intent.getStringExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.type");
	    String pub_img_url = intent.getStringExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url");
        // A missing open type defaults to 0, the same as a missing id.
        int openType = getIntent().getIntExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.open_type", 0);
	    // The argument order differs from the read order: open type comes before the image URL and
	    // the type comes last.
	    return HtmlDocFragment.newInstance(pub_id, pub_title, pub_source, pub_date, pub_url, openType, pub_img_url, pub_type);
    }

	/**
	 * The empty body skips the superclass call, so the default saving of view and fragment state
	 * does not run.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}
}
