// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.PDFView): a plain view that renders
// no pages. load() reads the file, counts its page objects and reports the count to the load
// listener on the main thread.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    File file;
    int pageCount;
    boolean swipeEnabled = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Page objects in the file; 0 when it can't be read. */
    static int countPages(File file) {
        try {
            Matcher m = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
            int count = 0;
            while (m.find()) count++;
            return count;
        } catch (IOException e) {
            // An unreadable file ends as loadComplete(0) here, while AndroidPdfViewer sends a load
            // failure to its error listener instead of calling loadComplete.
            return 0;
        }
    }

    public class Configurator {
        final File file;
        boolean enableSwipe = true;
        OnLoadCompleteListener onLoadCompleteListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            // The flag is only stored; this view handles no touches, unlike AndroidPdfViewer's
            // enableSwipe.
            swipeEnabled = enableSwipe;
            pageCount = countPages(file);
            invalidate();
            final int pages = pageCount;
            if (onLoadCompleteListener != null) {
                new Handler(Looper.getMainLooper()).post(() -> onLoadCompleteListener.loadComplete(pages));
            }
        }
    }
}
