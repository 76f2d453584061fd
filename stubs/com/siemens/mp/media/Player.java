/*
 * Stand-in for the phone's sound output, a device. It keeps a tune's state and prints one line when
 * the tune starts, stops or is closed, naming it by the MIDI file's track name.
 */
package com.siemens.mp.media;

public class Player {
    private final String name;
    private int loopCount = 1;
    private boolean started;

    Player(byte[] data, String type) throws MediaException {
        if (data.length < 4 || data[0] != 'M' || data[1] != 'T' || data[2] != 'h' || data[3] != 'd') {
            throw new MediaException("not a MIDI file: " + type);
        }
        name = trackName(data);
    }

    /** The text of the first track name meta event (FF 03 length text), or "tune". */
    private static String trackName(byte[] data) {
        for (int i = 0; i + 3 < data.length; i++) {
            int length = data[i + 2] & 0xff;
            if ((data[i] & 0xff) == 0xff && data[i + 1] == 3 && i + 3 + length <= data.length) {
                return new String(data, i + 3, length);
            }
        }
        return "tune";
    }

    public void setLoopCount(int count) {
        loopCount = count;
    }

    public void start() throws MediaException {
        if (!started) {
            started = true;
            System.out.println("Player: " + name + " started, " + loopCount + " loop(s)");
        }
    }

    public void close() {
        started = false;
        System.out.println("Player: " + name + " closed");
    }

    public void stop() throws MediaException {
        if (started) {
            started = false;
            System.out.println("Player: " + name + " stopped");
        }
    }
}
