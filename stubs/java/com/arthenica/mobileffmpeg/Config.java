// A small stand-in for the outside mobile-ffmpeg library (FFmpeg built into the app), written from its callers: it runs Debian's ffmpeg.
package com.arthenica.mobileffmpeg;

/**
 * Return codes handed to ExecuteCallback; any other code is a failure.
 */
public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;

    public static final int RETURN_CODE_CANCEL = 255;
}
