package veldatia.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs stubs/backend.py on a free port for a test class, points the app at it through the
 * veldatia.server setting, and waits for Volley's answers on the main looper.
 */
public final class TestSupport {

    private static Process backend;
    private static int port;

    private static void startBackend() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        backend = new ProcessBuilder("python3", "stubs/backend.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                System.setProperty("veldatia.server", "http://127.0.0.1:" + port);
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        fail("backend did not start");
    }

    private static void stopBackend() {
        System.clearProperty("veldatia.server");
        backend.destroy();
    }

    /** The stand-in around a test class, as its {@code @ClassRule}. */
    public static ExternalResource backend() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                startBackend();
            }

            @Override
            protected void after() {
                stopBackend();
            }
        };
    }

    /** A session as OtpValidation stores it, for a user that the stand-in made. */
    public static String logIn(String phone) throws Exception {
        String userId = post("loginSignup", new JSONObject().put("phone", phone)).getJSONObject("message").getString("id");
        RuntimeEnvironment.getApplication().getSharedPreferences("Veldatia", 0).edit()
                .putBoolean("is_user_login", true).putString("id", userId).commit();
        return userId;
    }

    /** Presses OK on the alert that is showing. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the stand-in directly, for a test's own setup. */
    public static JSONObject post(String endpoint, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds. The clock moves
     * on with it, so that delayed messages of other loopers (Picasso's) are handed on too.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The next activity that the given activity started, past the system's permission dialog. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Starts the activity that the given activity asked for, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    /** The row view at the position, after a layout pass. */
    public static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 720, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
