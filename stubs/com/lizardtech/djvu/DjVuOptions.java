// Stand-in for JavaDjVu that hands the decoding on to djvulibre-bin.
package com.lizardtech.djvu;

import java.io.IOException;
import java.io.PrintStream;

public class DjVuOptions {
    public static PrintStream out = System.out;
    public static PrintStream err = System.err;

    /** Runs a tool, reporting it on out and its error text on err, and returns its output. */
    public static String run(String... command) throws IOException {
        out.println("Running " + String.join(" ", command));
        Process process = new ProcessBuilder(command).start();
        String output = new String(process.getInputStream().readAllBytes());
        String error = new String(process.getErrorStream().readAllBytes());
        err.print(error);
        if (process.onExit().join().exitValue() == 0) {
            return output;
        }
        throw new IOException(command[0] + " failed: " + error.trim());
    }
}
