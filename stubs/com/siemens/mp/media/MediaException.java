/*
 * Stand-in for the phone maker's sound API (no registry serves it): the error its players raise.
 */
package com.siemens.mp.media;

public class MediaException extends Exception {
    public MediaException(String message) {
        super(message);
    }
}
