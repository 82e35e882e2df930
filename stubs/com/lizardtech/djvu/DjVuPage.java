// Stand-in for JavaDjVu that hands the decoding on to djvulibre-bin.
package com.lizardtech.djvu;

import java.awt.Dimension;

public class DjVuPage {
    /** The document's file and this page's 1-based number in it. */
    public final String path;
    public final int number;
    private final Dimension info;

    DjVuPage(String path, int number, Dimension info) {
        this.path = path;
        this.number = number;
        this.info = info;
    }

    public Dimension getInfo() {
        return info;
    }
}
