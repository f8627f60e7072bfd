/*
 * Hosts a new PdfShowFragment as the single screen, handed to the SingleFragmentActivity base
 * through createFragment.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PdfShowFragment;

public class PDFShowActivity extends SingleFragmentActivity{
    @Override
    protected Fragment createFragment() {
        return new PdfShowFragment();
    }
}
