/*
 * Dialog button listener that starts an e-book download. It holds the target file, the BkEbook and
 * goodsName fixed at construction, and whichever button is pressed, passes them to
 * LibraryAllElebookFragment.downloadEbook.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

import com.valnovo.macfamily.bean.librarybean.BkEbook;

import java.io.File;

class EbookDialogClickListener implements DialogInterface.OnClickListener {

    final LibraryAllElebookFragment fragment;

    final File file;

    final BkEbook ebook;

    final String goodsName;

    EbookDialogClickListener(LibraryAllElebookFragment fragment,
                             File file,
                             BkEbook ebook,
                             String goodsName) {
        this.fragment = fragment;
        this.file = file;
        this.ebook = ebook;
        this.goodsName = goodsName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.downloadEbook(file, ebook, goodsName);
    }
}
