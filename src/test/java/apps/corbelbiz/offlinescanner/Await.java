/*
 * Checks the condition up to 200 times, 50 ms apart. Between checks it idles the main looper so
 * that replies queued there get delivered. On timeout it simply returns, so the caller's own
 * assertion is what fails.
 */
package apps.corbelbiz.offlinescanner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper, where Volley hands in its replies, until the condition holds (10 s at most). */
final class Await {
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // The sleep gives Volley's network thread time to finish; idle then runs whatever it
            // posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
