/*
 * Helpers shared by the Robolectric tests. The two wait methods alternate between running the main
 * looper and short real sleeps, since replies from background threads are only handled once the
 * looper runs. imageFile writes solid-colour PNGs for activities to load from disk, and
 * startAdServer writes ads JSON to a temporary file that AdServer reads once.
 */
package photo.maker.frames.skull;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** Shared helpers: waiting on the main looper, test images and the ad server stand-in. */
public final class TestSupport {

    /** The port that pom.xml's ADS_BASE_URL names. */
    public static final int AD_PORT = 18765;

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is checked only after the condition, so one final idle always runs, and a
        // condition that holds at the deadline still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleeping 20 ms lets background threads, such as network callbacks, post their
                // work before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a short while, for things that must not happen. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // do-while runs at least once, so idleFor(0) still drains the looper once, which the tests
        // use straight after clicks.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** A PNG file of the given size in one colour. */
    public static File imageFile(File dir, String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel reads back as the exact colour the pixel assertions
            // compare against.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static int red() {
        // Its three channels differ, so a greyscale result can never equal it.
        return Color.rgb(200, 40, 40);
    }

    /** Starts the ad server stand-in with the given ads JSON. */
    public static AdServer startAdServer(String adsJson) throws IOException {
        File file = File.createTempFile("ads", ".json");
        Files.write(file.toPath(), adsJson.getBytes(StandardCharsets.UTF_8));
        // The server reads its ads once, when it starts.
        try {
            return new AdServer(AD_PORT, file.toPath());
        } finally {
            // The temporary file is removed whether the constructor returns or throws.
            Files.delete(file.toPath());
        }
    }
}
