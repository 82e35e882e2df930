/*
 * Output stream whose write ignores every byte, dropping all output.
 */
package com.alvivex.io;

import java.io.OutputStream;

/**
 * An output stream that discards everything written to it.
 */
public class NullPrintStream extends OutputStream {
    @Override
    public void write(int b) {
    }
}
