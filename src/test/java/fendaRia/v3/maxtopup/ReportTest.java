/*
 * Drives the report screens end to end under Robolectric against StubServer and its data. Each
 * test signs in, opens a report from the home screen's report grid by position, and compares the
 * four totals on screen with hand sums of the completed recharges. openReport, follow and waitFor
 * carry control from one activity to the next, and every read first polls until the screen has
 * text. The tests also cover the date picker, the reseller chooser, a reseller that belongs to
 * someone else, and what a timed-out or blocked session leads to.
 */
package fendaRia.v3.maxtopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Sums worked out by hand from stubs/data/recharges.tsv (completed entries only).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AppDriver {

    /**
     * Clicks the grid item with no view, passing the position also as the item id, then follows
     * the activity that click starts.
     */
    private static Activity openReport(SecondActivity home, int position) throws Exception {
        ((GridView) home.findViewById(R.id.gridView_report)).performItemClick(null, position, position);
        Activity report = follow(home);
        // Polls until the header has text, so callers read the totals only after the screen has
        // been filled.
        waitFor(() -> text(report, R.id.tv_header).length() > 0);
        return report;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Total usage, total cost, commission and profit as the screen shows them.
     */
    private static void assertTotals(Activity report, double usage, double cost, double commission, double profit) {
        // Each figure is parsed from the screen's text and compared within 0.001. An empty or
        // non-numeric field throws NumberFormatException, so a total of 0 must still be shown as a
        // number.
        assertEquals(usage, Double.parseDouble(text(report, R.id.tv_total_amount)), 0.001);
        assertEquals(cost, Double.parseDouble(text(report, R.id.tv_total_cost)), 0.001);
        assertEquals(commission, Double.parseDouble(text(report, R.id.tv_total_comm)), 0.001);
        assertEquals(profit, Double.parseDouble(text(report, R.id.tv_profit)), 0.001);
    }

    @Test
    public void dailyReportAndAPickedDate() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        Activity daily = openReport(home, 0);
        // The header is today's date in yyyy-MM-dd form, as LocalDate.toString gives it. In the
        // totals below, usage 220 = 100 + 70 + 50, so usage takes in the reseller's 70, while cost
        // 147.5 = 98 + 49.50 holds only the user's own costs. Profit 3.2 = 2 + 1 - 0.50 + 0.70.
        assertEquals(LocalDate.now() + " - Usage", text(daily, R.id.tv_header));
        // today: Flexiload 100 (cost 98, commission 2) and reseller 70; Intl Topup 50 (49.50, 1,
        // charge 0.50) and no reseller figures; 0.70 commission on the reseller's recharge; the
        // profit is the commissions less the charges, plus that commission
        assertTotals(daily, 220, 147.5, 0.7, 3.2);
        // The Intl Topup row must still appear in the totals table although its reseller figures
        // are empty.
        assertTrue(texts(daily.findViewById(R.id.table_total_report)).contains("Intl Topup"));

        EditText date = daily.findViewById(R.id.et_date);
        // Focusing the date field is expected to open a DatePickerDialog, which is then taken as
        // the latest dialog shown.
        date.requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Day 1 of last month, or day 2 when today is the 1st, is the day StubServer.resolveDate
        // puts rows dated one month back on. So the picked day has entries and is never today.
        LocalDate lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1);
        // DatePicker months are zero-based, hence the minus one.
        picker.updateDate(lastMonth.getYear(), lastMonth.getMonthValue() - 1, lastMonth.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-looper tasks, so the date-set callback has written the field
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lastMonth.toString(), date.getText().toString());

        ((ViewGroup) date.getParent()).getChildAt(1).performClick();
        // The click on the date field's sibling view is expected to start a new report activity
        // for the picked date, which is followed from the daily screen.
        Activity picked = follow(daily);
        waitFor(() -> text(picked, R.id.tv_header).length() > 0);
        assertEquals(lastMonth + " - Usage", text(picked, R.id.tv_header));
        assertTotals(picked, 470, 373.2, 0.9, 7.7);
    }

    @Test
    public void monthReports() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        // Grid position 1 is expected to be the this-month report.
        Activity thisMonth = openReport(home, 1);
        assertEquals("This Month Report", text(thisMonth, R.id.tv_header));
        // a reseller's Mobile Banking this month leaves the user's own figures of it empty
        assertTotals(thisMonth, 350, 343.5, 1.1, 7.6);
        ((ReportThisMonthActivity) thisMonth).generateDailyReport(thisMonth.findViewById(R.id.tv_header));
        Activity again = follow(thisMonth);
        waitFor(() -> text(again, R.id.tv_header).length() > 0);
        assertEquals("This Month Report", text(again, R.id.tv_header));
        assertTotals(again, 350, 343.5, 1.1, 7.6);
        assertTotals(openReport(home, 2), 380, 373.2, 0.9, 7.7);
        assertTotals(openReport(home, 3), 880, 863.7, 2.0, 18.3);
        assertTotals(openReport(home, 4), 940, 923.1, 2.0, 18.9);
    }

    @Test
    public void totalReport() throws Exception {
        // Position 5 must open ReportTotalActivity itself, not just any screen with the right
        // header.
        Activity total = openReport(signIn("demo", "demo123"), 5);
        assertTrue(total instanceof ReportTotalActivity);
        assertEquals("Total Report", text(total, R.id.tv_header));
        assertTotals(total, 1340, 1315.1, 2.0, 26.9);
    }

    @Test
    public void resellerReportIsTheChosenResellers() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        ((GridView) home.findViewById(R.id.gridView_report)).performItemClick(null, 6, 6);
        // Position 6 opens a dialog rather than a screen. The wait also checks for the spinner,
        // since a dialog without it would be some other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.spinnerRsList) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner resellers = dialog.findViewById(R.id.spinnerRsList);
        // StubServer's /rsListReport lists the users whose parent is demo's id, in the order of
        // the users table. Two are expected, with rs1 first.
        assertEquals(2, resellers.getCount());
        assertEquals("rs1", resellers.getItemAtPosition(0));
        resellers.setSelection(0);
        ((Button) dialog.findViewById(R.id.btn_sumbit)).performClick();
        // The reseller report is started by the home screen, not by the dialog, so it is followed
        // from home.
        Activity report = follow(home);
        assertTrue(report instanceof ReportResellerActivity);
        waitFor(() -> text(report, R.id.tv_total_amount).length() > 0);
        // rs1's own recharges: 70 and 90; it has no resellers of its own
        assertTotals(report, 160, 156.8, 0, 3.2);

        // Asks for a report on "other", who is not demo's reseller. StubServer.report answers
        // success 0 with "Not your reseller.", so the screen is expected to fill its header but
        // leave the totals table with no rows.
        Intent notMine = new Intent(home, ReportResellerActivity.class).putExtra("KEY_userKey", home.getIntent().getStringExtra("KEY_userKey"))
                .putExtra("KEY_subUserName", "other").putExtra("KEY_REPORT_TYPE", "Reseller Report").putExtra("KEY_REPORT_OPTION", "0");
        Activity refused = launch(ReportResellerActivity.class, notMine);
        waitFor(() -> text(refused, R.id.tv_header).length() > 0);
        assertEquals(0, ((ViewGroup) refused.findViewById(R.id.table_total_report)).getChildCount());

        // "other" has no resellers, so /rsListReport answers success 0. The app is expected to
        // show its own "No Reseller. " toast instead of the dialog.
        GridView others = signIn("other", "other123").findViewById(R.id.gridView_report);
        others.performItemClick(null, 6, 6);
        waitFor(() -> "No Reseller. ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRejectedSessionLandsOnTheSignInInAClearedTask() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        // "expired" is never a key StubServer.login hands out, so every request with it gets
        // success 2. Both screens must turn that into the sign-in screen and the " Time Out. "
        // toast.
        Intent expired = new Intent(home, ReportThisMonthActivity.class).putExtra("KEY_userKey", "expired")
                .putExtra("KEY_REPORT_TYPE", "This Month Report").putExtra("KEY_REPORT_OPTION", "1");
        assertLandsOnSignIn(launch(ReportThisMonthActivity.class, expired), " Time Out. ");
        Intent expiredHistory = new Intent(home, HistorySMSActivity.class).putExtra("KEY_userKey", "expired");
        assertLandsOnSignIn(launch(HistorySMSActivity.class, expiredHistory), " Time Out. ");

        // The blocked user can sign in, but every later request gets success 3 from StubServer.
        SecondActivity blocked = signIn("blocked", "blocked123");
        ((GridView) blocked.findViewById(R.id.gridView_report)).performItemClick(null, 0, 0);
        assertLandsOnSignIn(follow(blocked), " Ops! Your IP was blocked! ");
        ((GridView) blocked.findViewById(R.id.gridView_report)).performItemClick(null, 6, 6);
        // This request is made from the home screen itself, so home starts the sign-in screen and
        // is checked in place of a followed activity.
        waitFor(() -> shadowOf(blocked).peekNextStartedActivity() != null);
        assertLandsOnSignIn(blocked, " Ops! Your IP was blocked! ");
    }

    private static void assertLandsOnSignIn(Activity screen, String toast) throws Exception {
        // Waits for the next started activity, then takes it. getNextStartedActivity removes it
        // from the queue, so a second call would see the one after.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FakeActivity.class.getName(), next.getComponent().getClassName());
        // This is exact equality, so the intent must carry these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
