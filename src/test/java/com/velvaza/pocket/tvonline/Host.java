/*
 * Prepares Robolectric for the app tests: setUp blocks an ads binding, registers Picasso's
 * provider, copies stubs/server to target/server and makes sure an HTTP server answers there. The
 * other helpers build served addresses, rewrite the config file, step the main looper until a
 * condition holds and start the activities the app asks for.
 */
package com.velvaza.pocket.tvonline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: what the system and the network give the app, under Robolectric. stubs/server
 * is copied to target/server and served there with python3's http.server on casa_url's port.
 */
public final class Host {
    public static final File SERVED = new File("target/server");

    public static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric then refuses binds to this action, so bindService on it returns false.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Robolectric.setupContentProvider(PicassoProvider.class);
        SERVED.mkdirs();
        // REPLACE_EXISTING lets each run overwrite the copies left by the last.
        for (File file : new File("stubs/server").listFiles()) {
            Files.copy(file.toPath(), new File(SERVED, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        int port = Uri.parse(app.getString(R.string.casa_url)).getPort();
        // A server already listening, as from an earlier test in the same JVM, is reused.
        if (!answers(port)) {
            final Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port),
                    "--bind", "127.0.0.1", "--directory", SERVED.getPath()).redirectErrorStream(true)
                    .redirectOutput(new File("target/server.log")).start();
            // The hook kills the server when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Waits up to 100 × 100 ms, about ten seconds, for the port to answer; setUp returns
            // either way.
            for (int i = 0; i < 100 && !answers(port); i++) {
                Thread.sleep(100);
            }
        }
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The address of a file that the stand-in server serves. */
    public static String url(String file) {
        // Keeps casa_url's scheme, host and port and swaps in the file as the path.
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.casa_url)).buildUpon()
                .path(file).build().toString();
    }

    /** Replaces the served config: the marker, then the JSON. */
    public static void serveConfig(String json) throws Exception {
        // Written straight into target/server, so the next request for config.txt gets the new
        // text.
        Files.write(new File(SERVED, "config.txt").toPath(), ("#7SECONDS#" + json).getBytes("UTF-8"));
    }

    /** Runs the main looper and its clock until the condition holds; false after the timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // idleFor moves the looper's clock 10 ms and runs what falls due; the sleep gives
            // background threads, such as downloads, real time.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return true;
    }

    /** The next activity that the app starts, as the system would see it; null if none comes. */
    public static Intent nextStarted(long timeoutMillis) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand its result out; getNextStartedActivity
        // removes the intent it returns, so each is seen once.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMillis);
        return next[0];
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; setup() runs create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
