/*
 * Exercises the recharge history screen against the demo user's recharges: paging and filters, the
 * per-entry actions Cancel, Resend and Send, and the checks and pricing in the send dialogs.
 * openHistory opens it from the first grid cell and waits for a full page; act taps a row and
 * picks a named item from the action list the tap opens; status finds an entry by refer ID and
 * reads the status its row shows. Positions given to act count from the newest entry, so position
 * n is refer ID 1014 minus n: 3 is 1011 and 5 is 1009.
 */
package fendaRia.v3.maxtopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.recharge.ui.HistoryItem;

/**
 * The demo user's recharges in stubs/data/recharges.tsv, newest first: 1014 (cancelled), 1013
 * (failed mobile banking), 1012 (cancelled, a service no longer offered), 1011 (failed, a type no
 * longer offered), 1010 (processing), 1009 (complete) ... 1008 (country -2, rated by the number's
 * prefix)
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeHistoryTest extends AppDriver {

    /**
     * Tapping cell 0 of the history grid opens this screen, as DashboardTest checks.
     */
    private static HistoryFlexiActivity openHistory(SecondActivity home) throws Exception {
        ((GridView) home.findViewById(R.id.gridView_history)).performItemClick(null, 0, 0);
        HistoryFlexiActivity history = follow(home);
        // Waits for at least 10 entries with the last one present, which fits a fresh first page
        // as well as a list that has already loaded more.
        waitFor(() -> history.items.size() >= 10 && history.items.get(history.items.size() - 1) != null);
        return history;
    }

    /**
     * Taps the entry and picks the action from its menu.
     */
    static void act(RecyclerView list, int position, String action) {
        // Scroll and idle first, because a holder exists only for a row that is laid out; an
        // off-screen position would give null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tap is expected to show an AlertDialog with a plain item list; clickOnItem runs its
        // item listener as a real tap would.
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(actions).getItems();
        for (int i = 0; i < items.length; i++) {
            // Matches the exact item text, and the first match wins.
            if (items[i].equals(action)) {
                shadowOf(actions).clickOnItem(i);
                return;
            }
        }
        // A missing action fails with its name rather than with a later null or wrong dialog.
        throw new AssertionError(action + " is not offered");
    }

    private static String status(HistoryFlexiActivity history, String referId) {
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Null slots are skipped, so entries still loading are passed over instead of failing the
        // lookup.
        for (int i = 0; i < history.items.size(); i++) {
            HistoryItem item = history.items.get(i);
            if (item != null && item.getReferId().equals(referId)) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                // Reads the label as drawn, so the check covers the wording shown, such as Failed
                // or Process.
                return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_status)).getText().toString();
            }
        }
        throw new AssertionError(referId + " not listed");
    }

    @Test
    public void pagesLoadAsTheListScrollsAndFiltersNarrowIt() throws Exception {
        HistoryFlexiActivity history = openHistory(signIn("demo", "demo123"));
        // Right after opening, only the first page of 10 is loaded.
        assertEquals(10, history.items.size());
        RecyclerView list = history.findViewById(R.id.recycler_view);
        list.scrollToPosition(9);
        // Row 9 in view loads the rest; the demo user has 14 entries, so the second page brings 4.
        waitFor(() -> history.items.size() == 14 && history.items.get(13) != null);
        // the demo user's own entries only, newest first
        for (int i = 0; i < 14; i++) {
            // Newest first: index 0 must be 1014 and index 13 must be 1001.
            assertEquals(String.valueOf(1014 - i), history.items.get(i).getReferId());
        }

        // Copying the screen's own intent keeps the user key; the number filter must leave that
        // number's 2 entries.
        Intent byNumber = new Intent(history.getIntent()).putExtra("KEY_number", "01711000001");
        HistoryFlexiActivity filtered = launch(HistoryFlexiActivity.class, byNumber);
        waitFor(() -> filtered.items.size() == 2 && filtered.items.get(1) != null);
        // A service filter of 2 on the same intent must leave 3 entries.
        Intent byService = new Intent(history.getIntent()).putExtra("KEY_service", "2");
        HistoryFlexiActivity intl = launch(HistoryFlexiActivity.class, byService);
        waitFor(() -> intl.items.size() == 3 && intl.items.get(2) != null);
    }

    @Test
    public void resendAndCancelChangeTheEntryOnTheServer() throws Exception {
        HistoryFlexiActivity history = openHistory(signIn("demo", "demo123"));
        // Position 3 is 1011, shown as Failed before it is cancelled.
        assertEquals("Failed", status(history, "1011"));
        act(history.findViewById(R.id.recycler_view), 3, "Cancel");
        // Cancelling is expected to restart the history screen, which follow picks up, and to
        // toast its result.
        HistoryFlexiActivity reloaded = follow(history);
        assertEquals("Request cancelled.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> reloaded.items.size() >= 10 && reloaded.items.get(reloaded.items.size() - 1) != null);
        assertEquals("Cancel", status(reloaded, "1011"));

        // Position 4 is 1010, shown as Process until it is resent; after the reload it must show
        // PENDING.
        assertEquals("Process", status(reloaded, "1010"));
        act(reloaded.findViewById(R.id.recycler_view), 4, "Resend");
        HistoryFlexiActivity again = follow(reloaded);
        waitFor(() -> again.items.size() >= 10 && again.items.get(again.items.size() - 1) != null);
        assertEquals("PENDING", status(again, "1010"));
    }

    @Test
    public void sendAgainStoresANewRequest() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        HistoryFlexiActivity history = openHistory(home);
        // Position 5 is 1009, a complete prepaid recharge of 400; Send opens a recharge dialog
        // filled from it.
        act(history.findViewById(R.id.recycler_view), 5, "Send");
        AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup types = recharge.findViewById(R.id.radioGroupType);
        // Two type buttons, with the entry's Prepaid type already checked.
        assertEquals(2, types.getChildCount());
        assertEquals("Prepaid", ((RadioButton) recharge.findViewById(types.getCheckedRadioButtonId())).getText().toString());
        assertEquals("400", ((EditText) recharge.findViewById(R.id.input_amount)).getText().toString());
        ((EditText) recharge.findViewById(R.id.input_number)).setText("01799999999");
        ((EditText) recharge.findViewById(R.id.input_amount)).setText("250");
        recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        // For an amount of 250 the confirm dialog must show 245 BDT, which is 98 percent of 250.
        assertEquals("245 BDT", ((TextView) confirm.findViewById(R.id.text_cost)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Confirming is expected to return to the home screen, so follow is called on the history
        // screen that started it.
        SecondActivity back = follow(history);
        assertEquals("Request accepted.", ShadowToast.getTextOfLatestToast());

        HistoryFlexiActivity reloaded = openHistory(back);
        HistoryItem newest = reloaded.items.get(0);
        assertEquals("01799999999", newest.getNumber());
        assertEquals("250", newest.getAmount());
        assertEquals(0, newest.getStatusCode());
        assertEquals("127.0.0.1", newest.getIp());
    }

    @Test
    public void sendRatesByPrefixAndRefusesATypeOrServiceNoLongerOffered() throws Exception {
        HistoryFlexiActivity history = openHistory(signIn("demo", "demo123"));
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Position 6 is 1008, whose cost comes from the number's prefix because its country is -2;
        // submitting it unchanged must show 59.4 BDT.
        act(list, 6, "Send");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("59.4 BDT", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_cost)).getText().toString());

        // Position 3 is 1011, whose type is no longer offered, so no type is checked and submit
        // must refuse and keep the dialog open.
        act(list, 3, "Send");
        AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
        recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please Select Type.", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isShowing());

        // Position 2 is 1012, whose service is no longer offered, so submit must end with the
        // Service Not Available toast.
        act(list, 2, "Send");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Service Not Available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountsOutOfTheServiceLimitsAreRefusedInTheDialog() throws Exception {
        HistoryFlexiActivity history = openHistory(signIn("demo", "demo123"));
        act(history.findViewById(R.id.recycler_view), 5, "Send");
        AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
        EditText amount = recharge.findViewById(R.id.input_amount);
        // 5000 is over this service's limit of 1000, so the amount field gets the limit error and
        // the dialog stays open.
        amount.setText("5000");
        recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Maximum Amount 1000", ((com.google.android.material.textfield.TextInputLayout)
                recharge.findViewById(R.id.input_layout_amount)).getError().toString());
        assertTrue(recharge.isShowing());
        // An empty amount gets the general amount error instead of the limit message.
        amount.setText("");
        recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(history.getString(R.string.err_msg_amount), ((com.google.android.material.textfield.TextInputLayout)
                recharge.findViewById(R.id.input_layout_amount)).getError().toString());
        ((EditText) recharge.findViewById(R.id.input_number)).setText("1234");
        recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Minimum 9 digit", ((com.google.android.material.textfield.TextInputLayout)
                recharge.findViewById(R.id.input_layout_number)).getError().toString());
    }

    @Test
    public void aMobileBankingEntryOpensTheBankingScreen() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        HistoryFlexiActivity history = openHistory(home);
        // Position 1 is 1013, a mobile banking entry; Send opens a separate banking screen instead
        // of the dialog, filled with its amount and number.
        act(history.findViewById(R.id.recycler_view), 1, "Send");
        NewRequestMBankingActivity0 banking = follow(history);
        assertEquals("Mobile Banking", ((TextView) banking.findViewById(R.id.tv_service)).getText().toString());
        EditText amount = banking.findViewById(R.id.input_amount);
        assertEquals("500", amount.getText().toString());
        assertEquals("01711000013", ((EditText) banking.findViewById(R.id.input_number)).getText().toString());

        // Zero is refused with the same general amount error as an empty amount.
        amount.setText("0");
        banking.findViewById(R.id.btn_send).performClick();
        assertEquals(banking.getString(R.string.err_msg_amount), ((com.google.android.material.textfield.TextInputLayout)
                banking.findViewById(R.id.input_layout_amount)).getError().toString());

        // 750 is accepted and the app returns home; the reloaded history must show it as the
        // newest entry, with user level 6.
        amount.setText("750");
        banking.findViewById(R.id.btn_send).performClick();
        SecondActivity back = follow(banking);
        assertEquals("Request accepted.", ShadowToast.getTextOfLatestToast());
        HistoryFlexiActivity reloaded = openHistory(back);
        assertEquals("750", reloaded.items.get(0).getAmount());
        assertEquals("6", reloaded.items.get(0).getUserLevel());
    }
}
