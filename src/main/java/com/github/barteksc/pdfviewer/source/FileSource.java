/*
 * Opens a PDF file through PdfiumCore, handing it a read-only descriptor for the file and the
 * given password.
 */
package com.github.barteksc.pdfviewer.source;

import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class FileSource {

    private File file;

    public FileSource(File file) {
        this.file = file;
    }

    public com.shockwave.pdfium.PdfDocument openDocument(PdfiumCore pdfiumCore, String password) throws IOException {
        // ParcelFileDescriptor.open throws FileNotFoundException, an IOException, when the file
        // can't be opened.
        return pdfiumCore.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), password);
    }
}
