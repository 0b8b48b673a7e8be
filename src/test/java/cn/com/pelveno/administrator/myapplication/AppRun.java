package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as Android would, on the backend stand-in: shared by the tests and the start. */
public final class AppRun {

    private static StubBackend sBackend;

    private AppRun() {
    }

    /** The stand-in on the sample data, started once per JVM before the app's classes load. */
    public static synchronized StubBackend backend() throws IOException {
        if (sBackend == null) {
            // The host plays a device: Retrofit hands answers to the main thread on Android's VM.
            System.setProperty("java.vm.name", "Dalvik");
            sBackend = StubBackend.start(new File("stubs/backend-data"), new File("target/stub-backend-requests.log"));
        }
        return sBackend;
    }

    /** Lets the main looper run until the condition holds (network answers arrive on other threads). */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
