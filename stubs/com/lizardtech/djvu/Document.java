// Stand-in for JavaDjVu that hands the decoding on to djvulibre-bin.
package com.lizardtech.djvu;

import java.awt.Dimension;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

public class Document {
    private final String path;
    private final int size;

    public Document(URL url) throws IOException {
        path = URI.create(url.toString()).getPath();
        size = Integer.parseInt(DjVuOptions.run("djvused", "-e", "n", path).trim());
    }

    /** The stand-in always works synchronously. */
    public void setAsync(boolean async) {
    }

    public int size() {
        return size;
    }

    /** Fails when the 0-based index is out of range. */
    public DjVuPage getPage(int index, int priority, boolean dataWait) throws IOException {
        // djvused prints "width=W height=H".
        String[] fields = DjVuOptions.run("djvused", "-e", "select " + (index + 1) + "; size", path)
                .trim().split("[ =]");
        Dimension info = new Dimension(Integer.parseInt(fields[1]), Integer.parseInt(fields[3]));
        return new DjVuPage(path, index + 1, info);
    }
}
