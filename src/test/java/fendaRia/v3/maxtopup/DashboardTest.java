/*
 * Signs in as different stub users and checks the home screen's two grids: which history and
 * report labels each account sees, that each history label starts its own screen carrying the
 * user's key, and that with no active network a tap on either grid only raises a toast. Each test
 * builds its home screen through AppDriver.signIn, so it runs against the stub server started
 * before it. Grid contents are read from each GridView's adapter, not from drawn cells.
 */
package fendaRia.v3.maxtopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.recharge.ui.LabelItem;
import app.recharge.ui.TitleItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppDriver {

    /**
     * Reads the history grid's labels from its adapter, casting each item to TitleItem, so the
     * result reflects the adapter's data whether or not cells have been laid out; any other item
     * type in that adapter fails the cast.
     */
    private static List<String> historyLabels(SecondActivity home) {
        ListAdapter adapter = ((GridView) home.findViewById(R.id.gridView_history)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(((TitleItem) adapter.getItem(i)).getName());
        }
        return labels;
    }

    /**
     * Same walk as historyLabels for the report grid, whose items are LabelItem and expose
     * getLabel instead of getName.
     */
    private static List<String> reportLabels(SecondActivity home) {
        ListAdapter adapter = ((GridView) home.findViewById(R.id.gridView_report)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(((LabelItem) adapter.getItem(i)).getLabel());
        }
        return labels;
    }

    @Test
    public void eachHistoryLabelOpensItsScreen() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        // Screens in the order the grid lists its labels, so click i in the loop below must start
        // screens.get(i); this list and the label list must keep the same length and order.
        List<Class<?>> screens = Arrays.asList(HistoryFlexiActivity.class, HistorySMSActivity.class, HistoryCardActivity.class,
                HistoryBillActivity.class, HistoryReceiveActivity.class, HistoryPaymentActivity.class, HistoryBalanceCardActivity.class);
        assertEquals(Arrays.asList("History", "SMS", "Prepaid", "BillPay", "Receive", "Payment", "Balance Card"), historyLabels(home));
        GridView grid = home.findViewById(R.id.gridView_history);
        for (int i = 0; i < screens.size(); i++) {
            // A null view, with the position also passed as the id, is enough to fire the grid's
            // item-click listener without any cell being drawn.
            grid.performItemClick(null, i, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // The user key from the sign-in intent must be passed on to every history screen.
            assertEquals(home.getIntent().getStringExtra("KEY_userKey"), started.getStringExtra("KEY_userKey"));
            // Exactly one start per click; a leftover queued intent would also shift every later
            // click onto the wrong expected screen.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void labelsFollowLevelAndParent() throws Exception {
        // Labels depend on the account: rs1 loses Payment and gets six reports, while other keeps
        // Payment, loses Balance Card and gets seven reports.
        SecondActivity reseller = signIn("rs1", "rs1pass");
        assertEquals(Arrays.asList("History", "SMS", "Prepaid", "BillPay", "Receive", "Balance Card"), historyLabels(reseller));
        assertEquals(Arrays.asList("Daily Report", "This Month", "Last Month", "3 Month", "6 Month", "Total Report"), reportLabels(reseller));

        SecondActivity topLevel = signIn("other", "other123");
        assertEquals(Arrays.asList("History", "SMS", "Prepaid", "BillPay", "Receive", "Payment"), historyLabels(topLevel));
        assertEquals(7, reportLabels(topLevel).size());
    }

    @Test
    public void offlineAMenuShowsTheToast() throws Exception {
        SecondActivity online = signIn("demo", "demo123");
        ConnectivityManager connectivity = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A fresh home screen from the same sign-in intent, built after the active network was
        // cleared, so it runs offline from the start.
        SecondActivity home = launch(SecondActivity.class, online.getIntent());
        ((GridView) home.findViewById(R.id.gridView_history)).performItemClick(null, 0, 0);
        ((GridView) home.findViewById(R.id.gridView_report)).performItemClick(null, 0, 0);
        // One tap per grid, so two toasts with the same text and no screen started.
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
