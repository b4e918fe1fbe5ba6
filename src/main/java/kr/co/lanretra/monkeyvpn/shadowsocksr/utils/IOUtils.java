package kr.co.lanretra.monkeyvpn.shadowsocksr.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers (Kotlin-style object: use IOUtils.INSTANCE).
 */
public final class IOUtils {

    public static final IOUtils INSTANCE = new IOUtils();

    private IOUtils() {
    }

    /**
     * Copies the input to its end into the output. Neither stream is closed.
     */
    public void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
