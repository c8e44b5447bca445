/* Stand-in for com.github.barteksc:android-pdf-viewer, whose native renderer can't run here: it counts the pages with Apache PDFBox and draws no page content. */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    /**
     * Only WIDTH here; the library also has HEIGHT and BOTH.
     */
    WIDTH
}
