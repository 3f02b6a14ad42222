package fendaRia.v3.maxtopup;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Runs the app as its launcher starts it, against a fresh stub server for each test.
 */
public abstract class AppDriver {

    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        // Each test gets its own stub built from stubs/data, so one test's changes on the server
        // are not seen by the next.
        stub = new StubServer(StubServer.PORT, Paths.get("stubs", "data"));
    }

    @After
    public void stopStub() {
        // The stub is stopped after every test so that the next test's stub can bind the same
        // fixed StubServer.PORT.
        stub.stop();
    }

    /**
     * Runs the main looper until the condition holds, while the stub answers on its own threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fifteen seconds for the whole wait. On timeout the test fails instead of hanging.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            // Idling runs whatever is queued on the main looper, including work the stub's replies
            // post there. The condition is checked only after that, so it sees the results of that
            // work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep gives the stub's own threads time to answer before the looper is
            // idled again.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Starts the activity that the given one started last, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the first non-null result is
        // kept in a one-element array. A lambda cannot assign a local variable.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The class comes from the started intent. If the caller's T does not match, the unchecked
        // cast fails with ClassCastException where the result is assigned.
        Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * Pairs a receipt printer, "Receipt Printer", and returns the socket that the app's printing
     * connects.
     */
    public static BluetoothSocket pairPrinter() throws Exception {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt Printer");
        // The adapter is enabled and the printer bonded, so the app's list of paired devices holds
        // exactly this one printer.
        shadowOf(bluetooth).setBondedDevices(Set.of(printer));
        return printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Signs in through the launcher's own fields and button and returns the home screen.
     */
    public static SecondActivity signIn(String userName, String password) throws Exception {
        // Sign-in starts from the launcher activity, the same way the app is opened.
        FakeActivity start = Robolectric.buildActivity(FakeActivity.class).setup().get();
        submitSignIn(start, userName, password);
        return follow(start);
    }

    public static void submitSignIn(Activity start, String userName, String password) {
        ((EditText) start.findViewById(R.id.et_user_name)).setText(userName);
        ((EditText) start.findViewById(R.id.et_password)).setText(password);
        start.findViewById(R.id.btn_sign_in).performClick();
    }

    /**
     * The texts the view tree shows, in order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown drops hidden views and views under hidden parents, so only text a user could see
        // is collected. The walk is depth-first, in child order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
