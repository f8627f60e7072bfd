/*
 * The constructor ignores its context; getMimeType prefixes the dot the table lookup takes, so
 * "pdf" is looked up as ".pdf".
 */
package com.valnovo.macfamily.util;

import android.content.Context;

/**
 * The MIME type of a file extension given without its dot ("pdf"), from the MimeTypes table.
 */
public class MimeTypeHelper {

    public MimeTypeHelper(Context context) {
    }

    public String getMimeType(String fileType) {
        return MimeTypes.getMimeType("." + fileType);
    }
}
