/*
 * load first checks the shared running flag and announces the file. In file mode it may then skip
 * a file that already exists. Otherwise it tries download up to retryCount times, sending the
 * bytes or the written path and then ON_COMPLETED. download streams the response into memory and
 * reports each change in whole percent through sendProgress. If every try fails, the last
 * IOException goes out with ON_ERROR, and with breakIfError the shared flag is cleared so later
 * loads return at once.
 */
package welrarix.casesimulatorultimate.insp.fileloader.core;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import welrarix.casesimulatorultimate.insp.fileloader.core.DownloadResultReceiver.ReceiveCode;
import welrarix.casesimulatorultimate.insp.fileloader.exception.BadResponseException;

/**
 * Loads one file over HTTP and reports to a ResultReceiver, under the codes of ReceiveCode:
 * ON_START, ON_PROGRESS (percent of this file), then the file (RECEIVED_FILE_SOURCE with its
 * bytes, or RECEIVED_FILE once written into the target folder) and ON_COMPLETED; or ON_ERROR when
 * the last try failed. Every bundle carries the file's name ("file_name").
 */
public final class FileLoadRequest {
    /** Cleared when the screen that asked for the files leaves: loads not begun are dropped. */
    public static volatile boolean running;

    /** Tries per file. */
    public int retryCount = 1;
    public int threadCount = 1;
    /** A file already in the target folder counts as loaded. */
    public boolean skipIfExist;
    /** A file that fails stops the loads after it. */
    public boolean breakIfError;

    /**
     * Loads url; with asSource the bytes go to the receiver, else into a file of the url's name in
     * the folder targetPath.
     */
    public void load(String targetPath, String url, ResultReceiver receiver, boolean asSource) {
        // A dropped load sends nothing to the receiver, not even ON_START.
        if (!running) {
            return;
        }
        // Example: a URL ending in "/models/ak_47.obj" gives "ak_47.obj". A URL without "/" is
        // used whole.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        Bundle named = new Bundle();
        named.putString("file_name", fileName);
        receiver.send(ReceiveCode.ON_START.ordinal(), named);
        File target = new File(targetPath, fileName);
        // The skip applies only in file mode. In source mode the bytes are always downloaded.
        if (!asSource && skipIfExist && target.exists()) {
            receiver.send(ReceiveCode.ON_COMPLETED.ordinal(), named);
            return;
        }
        IOException error = null;
        // Math.max means a retryCount of 0 or less still gets one try. The running check stops
        // further tries once the flag is cleared.
        for (int attempt = 0; attempt < Math.max(1, retryCount) && running; attempt++) {
            try {
                byte[] bytes = download(url, fileName, receiver);
                Bundle data = new Bundle(named);
                if (asSource) {
                    data.putByteArray("bytes", bytes);
                    receiver.send(ReceiveCode.RECEIVED_FILE_SOURCE.ordinal(), data);
                } else {
                    // A failed write is caught like a failed download and counts as a used try.
                    try (FileOutputStream out = new FileOutputStream(target)) {
                        out.write(bytes);
                    }
                    data.putString("file", target.getPath());
                    receiver.send(ReceiveCode.RECEIVED_FILE.ordinal(), data);
                }
                receiver.send(ReceiveCode.ON_COMPLETED.ordinal(), named);
                return;
            } catch (IOException e) {
                error = e;
            }
        }
        // error is null only when the flag was cleared before the first try, so such a load ends
        // without ON_ERROR.
        if (error == null) {
            return;
        }
        Bundle data = new Bundle(named);
        data.putSerializable("throwable", error);
        receiver.send(ReceiveCode.ON_ERROR.ordinal(), data);
        if (breakIfError) {
            // This clears the static flag, so loads queued by any request are dropped, not just
            // this one's.
            running = false;
        }
    }

    private static byte[] download(String url, String fileName, ResultReceiver receiver) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The connect and read timeouts are 15 seconds each. The read timeout covers each wait for
        // data, not the whole transfer.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Any status but 200 fails the try, including 204 and 206.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new BadResponseException("HTTP " + code + " for " + url);
            }
            // This is -1 when the server sends no length.
            long length = connection.getContentLengthLong();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    // Example: with a length of 200000 and 50000 bytes read, the result is 25,
                    // sent once. With no known length, every chunk gives 0, so a single 0 is sent.
                    int percent = length > 0 ? (int) (out.size() * 100L / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        sendProgress(receiver, fileName, percent);
                    }
                }
            }
            // This guarantees a final 100, for example when the length was unknown and only 0 had
            // been sent.
            if (lastPercent != 100) {
                sendProgress(receiver, fileName, 100);
            }
            // The whole file is held in memory, then copied into a new array.
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static void sendProgress(ResultReceiver receiver, String fileName, int percent) {
        Bundle data = new Bundle();
        data.putString("file_name", fileName);
        data.putInt("progress", percent);
        receiver.send(ReceiveCode.ON_PROGRESS.ordinal(), data);
    }
}
