/*
 * Copies an input stream into the file at outputPath in 1 KB chunks until read returns -1,
 * replacing any existing file. The output is closed even on failure; the input is left open for
 * its owner.
 */
package com;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamWriter {
    InputStream input;
    String outputPath;

    public StreamWriter(InputStream input, String outputPath) {
        this.input = input;
        this.outputPath = outputPath;
    }

    public final void write() throws IOException {
        OutputStream output = new BufferedOutputStream(new FileOutputStream(new File(outputPath)));
        byte buffer[] = new byte[1024];
        int length;

        try {
            while (true) {
                length = input.read(buffer);
                if (length < 0) break;
                output.write(buffer, 0, length);
            }

            output.flush();
        } finally {
            output.close();
        }
    }
}
