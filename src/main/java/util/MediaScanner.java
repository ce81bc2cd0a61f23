package util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Asks the media scanner to index a new file, so it shows up in the gallery. The scan starts in
 * the constructor and the connection is closed once the file is scanned.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private final File file;

    public MediaScanner(Context context, File file) {
        this.file = file;
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
