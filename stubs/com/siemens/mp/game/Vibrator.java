/*
 * Stand-in for the phone's vibra motor, a device: it prints one line each time it is triggered.
 */
package com.siemens.mp.game;

public class Vibrator {
    public static void triggerVibrator(int duration) {
        System.out.println("Vibrator: on for " + duration + " ms");
    }
}
