/*
 * JUnit tests for DjVuBook on a two-page sample. They check page counts, image sizes derived from
 * target height and scale, which half of a spread each double page shows, null for unreadable
 * pages, mode and size changes, and where messages go.
 */
package com.alvivex;

import org.junit.Test;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import static org.junit.Assert.*;

/** book#%.djvu: a 40x20 spread with a black left half, then a 20x40 page with a black top half. */
public class DjVuBookTest {
    // The name's '#' and '%' must not be read as a URL's fragment and escape.
    private static final File BOOK = new File("src/test/resources/book#%.djvu");

    @Test
    public void opensAndCountsPages() throws IOException {
        // Double-page mode doubles the count from 2 to 4, and a missing file fails with
        // IOException.
        assertEquals(2, DjVuBook.open(BOOK, 50, 120, false).getTotalPages());
        assertEquals(4, DjVuBook.open(BOOK, 50, 120, true).getTotalPages());
        assertThrows(IOException.class, () -> DjVuBook.open(new File("missing.djvu"), 50, 120, false));
    }

    @Test
    public void singlePageImageIsSizedFromTargetAndScale() throws Exception {
        DjVuBook book = DjVuBook.open(BOOK, new PaperFormat(50, 120), false);
        // The 40x20 spread is 120 times 1.4 = 168 high and, by its 2:1 aspect, 336 wide; x=10 lies
        // in the black left half, x=326 in the right.
        PixelGrabber spread = grab(book.getPageImage(1, false, 1.0), 336, 168);
        assertTrue(isBlack(spread, 10, 84));
        assertFalse(isBlack(spread, 326, 84));
        // Split: 50 * 2 * 0.5 * 1.4 high, not 120 * 0.5 * 1.4.
        PixelGrabber page = grab(book.getPageImage(2, true, 0.5), 35, 70);
        // 35 wide follows from the 20x40 page's 1:2 aspect; y=5 is in the black top half, y=65
        // below it.
        assertTrue(isBlack(page, 17, 5));
        assertFalse(isBlack(page, 17, 65));
    }

    @Test
    public void doublePageImageIsHalfOfSpread() throws Exception {
        DjVuBook book = DjVuBook.open(BOOK, 50, 120, true);
        // Index 0 is the left 168 columns of the 336x168 spread, so its centre is black; index 1
        // is the right half.
        assertTrue(isBlack(grab(book.getPageImage(0, false, 1.0), 168, 168), 84, 84));
        assertFalse(isBlack(grab(book.getPageImage(1, false, 1.0), 168, 168), 84, 84));
    }

    @Test
    public void unreadablePageGivesNull() throws IOException {
        DjVuBook book = DjVuBook.open(BOOK, 50, 120, false);
        // Pages are numbered from 1 here, so 0 and 3 fall outside the two pages and give null
        // instead of throwing.
        assertNull(book.getPageImage(0, false, 1.0));
        assertNull(book.getPageImage(3, false, 1.0));
    }

    @Test
    public void modeAndTargetSizeChangeOnOpenBook() throws Exception {
        DjVuBook book = DjVuBook.open(BOOK, 50, 120, false);
        book.setDoublePage(true);
        book.setTargetDimensions(50, 60);
        assertEquals(4, book.getTotalPages());
        // 60 times 1.4 gives 84 high, and half the 168-wide spread gives 84 wide, so both new
        // settings apply.
        grab(book.getPageImage(0, false, 1.0), 84, 84);
    }

    @Test
    public void libraryMessagesGoToTheSetStreams() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        DjVuBook.setDjVuOutStream(new PrintStream(out));
        DjVuBook.setDjVuErrStream(new PrintStream(err));
        DjVuBook.open(BOOK, 50, 120, false).getPageImage(3, false, 1.0);
        // The djvused command line is reported on the out stream, and the lookup of page 3 puts
        // the tool's not-found text on the err stream.
        assertTrue(out.toString().contains("djvused"));
        assertTrue(err.toString().contains("page \"3\" not found"));
    }

    private static PixelGrabber grab(Image image, int width, int height) throws InterruptedException {
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
        grabber.grabPixels();
        assertEquals(width, grabber.getWidth());
        assertEquals(height, grabber.getHeight());
        return grabber;
    }

    private static boolean isBlack(PixelGrabber image, int x, int y) {
        // Reads the blue byte of the pixel at row y, column x; below 128 counts as black.
        return (((int[]) image.getPixels())[y * image.getWidth() + x] & 0xff) < 128;
    }
}
