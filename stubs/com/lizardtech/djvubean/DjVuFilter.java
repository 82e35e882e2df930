// Stand-in for JavaDjVu that hands the decoding on to djvulibre-bin.
package com.lizardtech.djvubean;

import com.lizardtech.djvu.DjVuOptions;
import com.lizardtech.djvu.DjVuPage;

import javax.imageio.ImageIO;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class DjVuFilter {
    private final Rectangle segment;
    private final Dimension size;
    private final DjVuPage page;

    public DjVuFilter(Rectangle segment, Dimension size, DjVuPage page, boolean unused) {
        this.segment = segment;
        this.size = size;
        this.page = page;
    }

    /** Renders the page scaled to size and cut to segment. */
    public ImageProducer getImageProducer() {
        try {
            Path tiff = Files.createTempFile("djvu", ".tif");
            try {
                // ddjvu writes TIFF only to a file and measures y from the bottom.
                int y = size.height - segment.y - segment.height;
                DjVuOptions.run("ddjvu", "-format=tiff", "-aspect=no", "-page=" + page.number,
                        "-size=" + size.width + "x" + size.height,
                        "-segment=" + segment.width + "x" + segment.height + "+" + segment.x + "+" + y,
                        page.path, tiff.toString());
                return ImageIO.read(tiff.toFile()).getSource();
            } finally {
                Files.delete(tiff);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
