package dradavel.Health_Tips_in_Hindi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import healthapi.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the stand-in server of stubs/server on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTest {

    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        System.setProperty(AppController.API_URL_PROPERTY, "http://127.0.0.1:" + server.http.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.http.stop(0);
        System.clearProperty(AppController.API_URL_PROPERTY);
    }

    /** Volley answers on the main looper, which Robolectric keeps paused: run it until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
