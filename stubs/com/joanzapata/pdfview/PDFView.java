// Stand-in for android-pdfview (com.joanzapata.pdfview.PDFView): a plain view that renders no
// pages. load() reads the file and counts its page objects; each page shown (the default page
// once loaded, then jumpTo) is reported, 1-based, with the count to the page listener.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    File file;
    int currentPage;
    int pageCount;
    OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** 0-based. */
    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the page (1-based, kept within the document) and reports it to the page listener. */
    public void jumpTo(int page) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount) - 1);
        invalidate();
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage + 1, pageCount);
    }

    /** Page objects in the file; 0 when it can't be read. */
    static int countPages(File file) {
        try {
            Matcher m = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
            int count = 0;
            while (m.find()) count++;
            return count;
        } catch (IOException e) {
            return 0;
        }
    }

    public class Configurator {
        final File file;
        int defaultPage = 1;
        OnPageChangeListener onPageChangeListener;

        Configurator(File file) {
            this.file = file;
        }

        /** 1-based. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            PDFView.this.onPageChangeListener = onPageChangeListener;
            pageCount = countPages(file);
            currentPage = 0;
            new Handler(Looper.getMainLooper()).post(() -> jumpTo(defaultPage));
        }
    }
}
