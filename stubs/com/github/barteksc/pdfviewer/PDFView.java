// Stand-in for the PDF view of android-pdf-viewer (com.github.barteksc.pdfviewer). The served
// fork (com.github.mhiew 3.2.0-beta.3) needs native pdfium built for Android (libandroid,
// liblog, libjnigraphics), which does not load on this host; so this plain view with the members
// the code calls: it keeps the document it is given and the page it was sent to, and draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

public class PDFView extends RelativeLayout {
    private Object document;
    private int currentPage;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    /** Unknown here: the pages are not read. */
    public int getPageCount() {
        return 0;
    }

    public void jumpTo(int page) {
        currentPage = page;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public class Configurator {
        private final Object source;

        private Configurator(Object source) {
            this.source = source;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            return this;
        }

        /**
         * Unlike the library, this only stores the source and sets the page to 0: nothing is
         * opened or rendered, and the ignored fit and page-error settings never act.
         */
        public void load() {
            document = source;
            currentPage = 0;
        }
    }
}
