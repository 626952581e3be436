package br.com.obrovio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The host's part in tests: the stub API server on loopback (started from its data folder, as
 * the README starts it) and letting background work reach the main looper.
 */
public final class TestHost {
    public static final int PORT = 18080;
    private static Process server;

    private TestHost() {
    }

    /** Copies the sample data to a temporary folder that a test may change, and serves it. */
    public static Path startServer() throws Exception {
        Path data = Files.createTempDirectory("api-data");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/data"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(Paths.get("stubs/data").relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        stopServer();
        server = new ProcessBuilder("java", "stubs/server/ApiServer.java", data.toString(), String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long end = System.currentTimeMillis() + 30000;
        while (!listening()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("API stub did not start");
            Thread.sleep(100);
        }
        return data;
    }

    public static void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
        while (listening()) Thread.sleep(50);
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper, with short sleeps for background threads, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
