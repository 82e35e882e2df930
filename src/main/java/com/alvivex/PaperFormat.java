/*
 * Immutable target width and height in pixels, handed to DjVuBook.open when a book is opened.
 */
package com.alvivex;

/**
 * A target page size in pixels.
 */
public class PaperFormat {
    private final int width;
    private final int height;

    public PaperFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
