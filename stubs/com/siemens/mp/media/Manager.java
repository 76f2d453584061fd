/*
 * Stand-in for the phone maker's sound API (no registry serves it). The sound output is a device:
 * the players made here read their tune and print what the phone would play.
 */
package com.siemens.mp.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Manager {
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IOException("no tune to read");
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        for (int n; (n = stream.read(buffer)) > 0;) {
            data.write(buffer, 0, n);
        }
        stream.close();
        return new Player(data.toByteArray(), type);
    }
}
