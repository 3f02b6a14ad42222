package fendaRia.v3.maxtopup;

/**
 * The report of the reseller named by KEY_subUserName, shown by ReportThisMonthActivity.
 */
public class ReportResellerActivity extends ReportThisMonthActivity {
}
