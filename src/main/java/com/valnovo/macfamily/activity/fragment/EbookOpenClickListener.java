/*
 * Dialog button listener that, when clicked, passes the file, ebook and title captured at
 * construction to the fragment's downloadEbook; the clicked button index is ignored.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

import com.valnovo.macfamily.bean.librarybean.BkEbook;

import java.io.File;

class EbookOpenClickListener implements DialogInterface.OnClickListener {
    final DownAndOpenFragment fragment;
    final BkEbook ebook;
    final File file;
    final String title;

    /**
     * Nothing is downloaded here; the values are only held until the click.
     */
    EbookOpenClickListener(DownAndOpenFragment ebookdownloadfragment, File file, final BkEbook ebook, final String title) {
        this.fragment = ebookdownloadfragment;
        this.file = file;
        this.ebook = ebook;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialogi, int i) {
        this.fragment.downloadEbook(
                this.file, this.ebook,
                this.title);
    }
}
