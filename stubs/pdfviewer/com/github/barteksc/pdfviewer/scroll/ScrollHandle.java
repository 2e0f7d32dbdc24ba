/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which the registry does not serve:
   the scroll handle type taken by PDFView.Configurator.scrollHandle (the app passes none). */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
