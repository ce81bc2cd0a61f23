// A small stand-in for the outside mobile-ffmpeg library (FFmpeg built into the app), written from its callers: it runs Debian's ffmpeg.
package com.arthenica.mobileffmpeg;

/**
 * Told, on a worker thread, how an asynchronous execution ended.
 */
public interface ExecuteCallback {

    void apply(long executionId, int returnCode);
}
