// A small stand-in for the outside mobile-ffmpeg library (FFmpeg built into the app), written from its callers: it runs Debian's ffmpeg.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs ffmpeg commands. Each execution starts the ffmpeg program on the path with the same
 * arguments, in a worker thread, logs its output and reports its exit code; a program that can't
 * be started reports 1.
 */
public class FFmpeg {

    private static final String TAG = "mobile-ffmpeg";

    private static final AtomicLong executionIds = new AtomicLong(3000);

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = executionIds.incrementAndGet();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.apply(executionId, execute(arguments));
            }
        }, TAG + "-" + executionId);
        worker.setDaemon(true);
        worker.start();
        return executionId;
    }

    private static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        for (String argument : arguments) {
            command.add(argument);
        }
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(true);
            builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
            Process process = builder.start();
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = output.readLine()) != null) {
                Log.d(TAG, line);
            }
            return process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "cannot run ffmpeg", e);
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Config.RETURN_CODE_CANCEL;
        }
    }
}
