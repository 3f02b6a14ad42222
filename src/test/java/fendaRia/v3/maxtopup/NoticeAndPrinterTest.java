/*
 * Covers two flows after the demo user signs in: the notice notification and the printer chooser.
 * The first test takes the single notification posted at sign-in, opens the notice list from its
 * saved intent, pages through 12 notices, opens and closes the newest, then checks both the local
 * SbsDatabase row and a reloaded list for the read state. The second pairs a shadow printer whose
 * socket writes into a pipe, chooses it through the toolbar's Printer item, then prints a recharge
 * history entry and reads the receipt back from the pipe.
 */
package fendaRia.v3.maxtopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.recharge.ui.SbsDatabase;

@RunWith(RobolectricTestRunner.class)
public class NoticeAndPrinterTest extends AppDriver {

    /**
     * Idles the looper before looking up row 0 so the list has bound its rows after any scroll or
     * reload; an off-screen row has no holder and would give null.
     */
    private static String statusOfFirst(AllNoticeActivity notices) {
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void theSignInNotificationOpensTheNoticesAndOpeningOneMarksItRead() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Notice 12", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The notification's number field is expected to be 12, matching the newest notice named
        // in its title.
        assertEquals(12, posted.get(0).number);
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent, so the test
        // can check it and launch with it without firing it.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(AllNoticeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(home.getIntent().getStringExtra("KEY_userKey"), open.getStringExtra("KEY_userKey"));

        AllNoticeActivity notices = launch(AllNoticeActivity.class, open);
        // Same paging as HistoriesTest: a first page of 10, then 2 more once row 9 is in view.
        waitFor(() -> notices.items.size() == 10 && notices.items.get(9) != null);
        ((RecyclerView) notices.findViewById(R.id.recycler_view)).scrollToPosition(9);
        waitFor(() -> notices.items.size() == 12 && notices.items.get(11) != null);
        ((RecyclerView) notices.findViewById(R.id.recycler_view)).scrollToPosition(0);
        assertEquals("Unread", statusOfFirst(notices));

        RecyclerView list = notices.findViewById(R.id.recycler_view);
        // The click goes to layout1 inside the row, the view the test expects to open the details.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout1).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(texts(details.getWindow().getDecorView()).contains("Subject: Notice 12"));
        // Closing the dialog is the step after which the notice is expected to be stored as read.
        details.findViewById(R.id.btn_close).performClick();
        // Reads the notices through SbsDatabase.getNotices; the cursor is closed once both columns
        // of its first row are checked.
        Cursor stored = new SbsDatabase(home).getNotices();
        stored.moveToFirst();
        // the newest by number, though "9" sorts above "12" as text
        assertEquals("12", stored.getString(stored.getColumnIndexOrThrow("NOTICE_ID")));
        assertEquals("1", stored.getString(stored.getColumnIndexOrThrow("NOTICE_STATUS")));
        stored.close();
        // Closing the details is expected to start a new notice list, which follow builds; its
        // first row must now show Read.
        AllNoticeActivity reopened = follow(notices);
        waitFor(() -> reopened.items.size() == 10 && reopened.items.get(9) != null);
        assertEquals("Read", statusOfFirst(reopened));
    }

    @Test
    public void aChosenPrinterReceivesTheReceipt() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        BluetoothSocket socket = pairPrinter();
        // A 1 << 16 = 65536-byte pipe buffer holds the whole receipt, since nothing reads the pipe
        // until printing is done and a writer filling a piped buffer blocks.
        PipedInputStream received = new PipedInputStream(1 << 16);
        // The shadow socket's output goes into the pipe, so every byte the app sends to the
        // printer can be read back below.
        shadowOf(socket).setOutputStream(new PipedOutputStream(received));

        Menu menu = ((Toolbar) home.findViewById(R.id.tool_bar)).getMenu();
        assertEquals("Printer", menu.getItem(0).getTitle().toString());
        // Runs the toolbar's first item, checked just above to be Printer, which should open the
        // chooser.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        PrinterActivity chooser = follow(home);
        RecyclerView devices = chooser.findViewById(R.id.recycler_view);
        // Idle so the device list binds its rows; row 0 is the one bonded device that pairPrinter
        // set up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Receipt Printer", ((TextView) devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_device_name)).getText().toString());
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Confirming in the dialog is what should save the choice into MyPref and mark the row
        // Set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = home.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals("Receipt Printer", prefs.getString("printer_name", ""));
        // printer_id holds String.valueOf of the bonded device, the same value HistoriesTest
        // writes by hand.
        assertEquals(String.valueOf(BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next()), prefs.getString("printer_id", ""));
        assertEquals("Set", ((TextView) devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_set)).getText().toString());

        // A new home screen from the same intent, so the history opened next starts after the
        // printer was saved.
        home = launch(SecondActivity.class, home.getIntent());
        ((GridView) home.findViewById(R.id.gridView_history)).performItemClick(null, 0, 0);
        HistoryFlexiActivity history = follow(home);
        // The wait also needs the socket connected, so it covers the screen's printer connection
        // as well as its first page.
        waitFor(() -> history.items.size() == 10 && history.items.get(9) != null && socket.isConnected());
        // Position 5 is refer ID 1009, the complete recharge of 400, whose number, amount and
        // refer ID the receipt must carry.
        RechargeHistoryTest.act(history.findViewById(R.id.recycler_view), 5, "Print");
        // available counts only the bytes already written; the reads below do not wait, so the
        // receipt must be complete once act returns.
        byte[] bytes = new byte[received.available()];
        received.read(bytes);
        // Decoded as UTF-8; the checked parts are digits and plain ASCII text.
        String receipt = new String(bytes, StandardCharsets.UTF_8);
        assertTrue(receipt.contains("01711000009"));
        assertTrue(receipt.contains("Amount: 400"));
        assertTrue(receipt.contains("Refer ID: 1009"));
    }
}
