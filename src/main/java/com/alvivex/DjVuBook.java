/*
 * Wraps a DjVu document opened from a file and renders its pages as AWT images sized from a target
 * size and a scale. Requests enter through getPageImage, which derives a target height and sends
 * the request to single-page or double-page rendering. Both paths compute a width that keeps the
 * page's aspect ratio. They then pass a clip rectangle and an output size to a DjVuFilter, whose
 * image producer the default toolkit turns into an Image. The double-page flag and the target
 * dimensions are read on each request, so the setters affect later calls.
 */
package com.alvivex;

import com.alvivex.io.NullPrintStream;
import com.lizardtech.djvu.DjVuOptions;
import com.lizardtech.djvu.DjVuPage;
import com.lizardtech.djvu.Document;
import com.lizardtech.djvubean.DjVuFilter;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Optional;

/**
 * This is a wrapper of DjVu library for easier use. It opens a file with the given parameters and can get pages by number.
 */
public class DjVuBook {
    private final Document document;
    private boolean doublePage;
    private int targetWidth;
    private int targetHeight;

    static {
        // Library output is discarded from class load onward, and err shares the same stream
        // object, until one of the static setters replaces a stream.
        DjVuOptions.out = new PrintStream(new NullPrintStream());
        DjVuOptions.err = DjVuOptions.out;
    }

    /**
     * The library streams are static, so this changes output for every instance.
     */
    public static void setDjVuOutStream(PrintStream outStream) {
        DjVuOptions.out = outStream;
    }

    public static void setDjVuErrStream(PrintStream errStream) {
        DjVuOptions.err = errStream;
    }

    public static DjVuBook open(File file, PaperFormat desiredFormat, boolean isDoublePage) throws IOException {
        int width = desiredFormat.getWidth();
        int height = desiredFormat.getHeight();
        return open(file, width, height, isDoublePage);
    }

    public static DjVuBook open(File file, int desiredWidth, int desiredHeight, boolean isDoublePage) throws IOException {
        return new DjVuBook(file, desiredWidth, desiredHeight, isDoublePage);
    }

    private DjVuBook(File file, int desiredWidth, int desiredHeight, boolean doublePage) throws IOException {
        document = new Document(file.toURI().toURL());
        document.setAsync(false);
        this.doublePage = doublePage;
        targetHeight = desiredHeight;
        targetWidth = desiredWidth;

    }

    public Image getPageImage(int pageNumber, boolean split, double scale) {
        return Optional.ofNullable(document)
                .map(doc -> getPageImageInternal(pageNumber, split, scale))
                .orElse(null);
    }

    private Image getPageImageInternal(int pageNumber, boolean split, double scale) {
        // Split mode bases the height on twice the target width. For example, targetHeight 800,
        // scale 1.0 and no split give 800 × 1.4 = 1120.0, while split with targetWidth 600 gives
        // 1680.0.
        final double desiredHeight = (split ? targetWidth * 2 : targetHeight) * scale * 1.4;
        try {
            return doublePage ?
                    getDoublePageImage(pageNumber, desiredHeight) :
                    getSinglePage(pageNumber, desiredHeight);
        } catch (IOException e) {
            // The method falls through to return null, so callers see null both when the document
            // is absent and when a page fails to load.
            e.printStackTrace();
        }

        return null;
    }

    private Image getSinglePage(int pageNumber, double desiredHeight) throws IOException {
        // Page numbers are 1-based in single mode, hence the minus one.
        DjVuPage djVuPage = document.getPage(pageNumber - 1, 1, false);
        int width = calculateDesiredWidth(djVuPage, desiredHeight);
        Rectangle rect = new Rectangle(0, 0, width, (int) desiredHeight);
        Dimension dim = createDimension(desiredHeight, width);
        return createImage(djVuPage, rect, dim);
    }

    private Image getDoublePageImage(int pageNumber, double desiredHeight) throws IOException {
        // Each physical page holds two logical pages: even numbers take the left half and odd
        // numbers the right. For example, pages 4 and 5 both map to index 2, with no 1-based
        // shift.
        boolean isLeft = pageNumber % 2 == 0;
        pageNumber = pageNumber / 2;
        DjVuPage djVuPage = document.getPage(pageNumber, 1, false);

        int width = calculateDesiredWidth(djVuPage, desiredHeight);
        // For width 1000, the left half is clipped at x 0 and the right half at x 500, each 500
        // wide. The output Dimension below still uses the full width.
        Rectangle rect = isLeft ?
                new Rectangle(0, 0, width / 2, (int) desiredHeight) :
                new Rectangle(width / 2, 0, width / 2, (int) desiredHeight);

        Dimension dim = createDimension(desiredHeight, width);
        return createImage(djVuPage, rect, dim);
    }

    private Image createImage(DjVuPage djVuPage, Rectangle rect, Dimension dim) {
        return Toolkit.getDefaultToolkit().createImage(new DjVuFilter(rect, dim, djVuPage, false).getImageProducer());
    }

    private int calculateDesiredWidth(DjVuPage djVuPage, double desiredHeight) {
        int pageWidth = djVuPage.getInfo().width;
        int pageHeight = djVuPage.getInfo().height;
        // Keeps the aspect ratio: a 1200×1600 page at height 1120 gives width 840.
        return (int) (pageWidth * desiredHeight / pageHeight);
    }

    private Dimension createDimension(double desiredHeight, int desiredWidth) {
        return new Dimension(desiredWidth, (int) desiredHeight);
    }

    public int getTotalPages() {
        // Double-page mode reports two logical pages per physical page, matching the halving in
        // getDoublePageImage.
        return Optional.ofNullable(document)
                .map(doc -> doc.size() * (doublePage ? 2 : 1))
                .orElse(0);
    }

    public void setDoublePage(boolean doublePage) {
        this.doublePage = doublePage;

    }

    public void setTargetDimensions(int width, int height) {
            targetWidth = width;
            targetHeight = height;

    }
}
