/*
 * Opens each non-recharge history from the demo user's dashboard by its grid position (1 SMS
 * through 6 Balance Card, in the order DashboardTest checks) and compares rows and detail dialogs
 * with the stub data. openAndScroll drives the paging: it waits for the first page of 10, scrolls
 * to its end to load the remaining 2, then returns to the top so row 0 is entry 12, the newest.
 * The balance card test first pairs a shadow printer and writes it into the app's preferences so
 * the screen has a printer to connect to.
 */
package fendaRia.v3.maxtopup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Each history lists the demo user's 12 entries of its kind in stubs/data (10 a page), never the
 * "other" user's entry (its values end in 99).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoriesTest extends AppDriver {

    /**
     * Opens the history from the dashboard, scrolls to load the second page and returns the
     * texts of its first row.
     */
    private static HistoryActivity<?> openAndScroll(int position) throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        ((GridView) home.findViewById(R.id.gridView_history)).performItemClick(null, position, position);
        // follow casts to whatever class the grid started, so any history screen fits the wildcard
        // type.
        HistoryActivity<?> history = follow(home);
        // A size of 10 alone is not enough; the last slot must also be non-null before the first
        // page counts as loaded.
        waitFor(() -> history.items.size() == 10 && history.items.get(9) != null);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Bringing the tenth row into view is what asks for the second page; size 12 with index 11
        // non-null means its 2 entries have arrived.
        list.scrollToPosition(9);
        waitFor(() -> history.items.size() == 12 && history.items.get(11) != null);
        // Scroll back and idle the looper so the attached rows are the top ones, which the loop
        // checks and firstRow later reads.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently attached to the list are checked; each row's texts are joined
            // into one string, so a 99 anywhere in a row fails the test.
            assertFalse(texts(list.getChildAt(i)).toString().contains("99"));
        }
        return history;
    }

    private static View firstRow(HistoryActivity<?> history) {
        // The holder for position 0 exists only while that row is laid out, which openAndScroll
        // leaves it.
        return ((RecyclerView) history.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
    }

    private static List<String> detailsOfFirstRow(HistoryActivity<?> history) {
        // Tapping a row is expected to open a details dialog; its decor view holds every text the
        // dialog shows.
        firstRow(history).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void smsHistory() throws Exception {
        HistoryActivity<?> history = openAndScroll(1);
        assertTrue(texts(firstRow(history)).contains("Message number 12"));
        List<String> details = detailsOfFirstRow(history);
        // containsAll checks membership only, so the order of fields in the dialog does not
        // matter.
        assertTrue(details.containsAll(List.of("01715000012", "Message number 12", "0.50", "Complete", "10.1.0.12")));
    }

    @Test
    public void prepaidCardHistory() throws Exception {
        HistoryActivity<?> history = openAndScroll(2);
        assertTrue(texts(firstRow(history)).containsAll(List.of("Airtel", "50", "49.00", "2012")));
        assertTrue(detailsOfFirstRow(history).containsAll(List.of("Airtel", "2012", "700000012", "50", "2030-12-31", "10.2.0.12", "Dial *123*PIN#")));
    }

    @Test
    public void billPaymentHistory() throws Exception {
        HistoryActivity<?> history = openAndScroll(3);
        assertTrue(texts(firstRow(history)).containsAll(List.of("Water Bill", "312", "315.00", "BT3012", "Complete")));
        assertTrue(detailsOfFirstRow(history).containsAll(List.of("Water Bill", "Dhaka", "N/A", "AC00012", "312", "315.00", "BT3012", "Complete", "10.3.0.12")));
    }

    @Test
    public void receivedPayments() throws Exception {
        HistoryActivity<?> history = openAndScroll(4);
        assertTrue(texts(firstRow(history)).containsAll(List.of("dealer", "1012.00", "5012.00", "Note 12")));
    }

    @Test
    public void paymentsMade() throws Exception {
        HistoryActivity<?> history = openAndScroll(5);
        assertTrue(texts(firstRow(history)).containsAll(List.of("rs2", "112.00", "3988.00", "Paid 12")));
    }

    @Test
    public void balanceCardHistory() throws Exception {
        // Pair first, then store the name and the device's string form under the keys the app
        // reads, so the screen finds a chosen printer when it opens.
        BluetoothSocket printer = pairPrinter();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("printer_name", "Receipt Printer")
                .putString("printer_id", String.valueOf(BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next())).commit();
        HistoryActivity<?> history = openAndScroll(6);
        assertTrue(texts(firstRow(history)).containsAll(List.of("01716000012", "100", "98.00", "4012", "Not used")));
        assertTrue(detailsOfFirstRow(history).containsAll(List.of("01716000012", "100", "4012", "* * * * *")));
        // the screen's printer connection ends with the screen
        waitFor(printer::isConnected);
        // recreate runs the old instance's teardown and builds a new one; idling the looper lets
        // the teardown finish before the socket is checked.
        history.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(printer.isConnected());
    }
}
