package fendaRia.v3.maxtopup;

/**
 * The total report: ReportThisMonthActivity shows whichever report KEY_REPORT_TYPE and
 * KEY_REPORT_OPTION name.
 */
public class ReportTotalActivity extends ReportThisMonthActivity {
}
