package org.videolan.libvlc;

/**
 * Stand-in for the VLC engine's LibVlcException: thrown when the engine cannot start.
 */
public class LibVlcException extends Exception {
}
