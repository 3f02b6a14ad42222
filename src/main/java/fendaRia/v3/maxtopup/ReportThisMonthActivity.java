/*
 * Fetches a per-service report for the signed-in user from the server's /resReport endpoint and
 * shows it as a table with totals. onCreate reads the session from the MyPref preferences and the
 * user key, report type and report option from the launching intent. It binds the header and total
 * views and calls loadReport once if the device reported a connection. loadReport encrypts the
 * request fields with CryptoHelper and posts them through Volley. Its response callback decrypts
 * the reply, fills parallel per-service arrays, appends table rows and writes the totals, all held
 * by this activity instance; generateDailyReport starts a fresh instance to load again.
 */
package fendaRia.v3.maxtopup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.recharge.ui.SbsDatabase;
import app.recharge.ui.ServerRequest;
import app.recharge.ui.CryptoHelper;
import app.recharge.ui.DashboardMenu;
import app.recharge.ui.NetworkChecker;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every view and running total this screen writes belongs to one instance. loadReport has to run
 * after onCreate has bound headerView and the four total views, because the response callback
 * writes to them directly.
 */
public class ReportThisMonthActivity extends AppCompatActivity {

    /**
     * Session and request values. brand, userName, deviceId and baseUrl come from preferences.
     * userKey, reportType and reportOption come from the intent. partnerCommission comes from the
     * last status-1 reply. encryptedData holds the encoded request body built in loadReport and
     * read later by getParams.
     */
    private String brand, userKey, userName, reportType = "",
            reportOption = "", deviceId, baseUrl,
            partnerCommission = "0.00", encryptedData;

    /**
     * Parallel arrays with one slot per entry of the reply's report array, reallocated on every
     * status-1 response, so index i in each refers to the same service. Figures are kept as
     * strings with commas removed, and profits holds the computed commission minus charge.
     */
    private String[] serviceIds, serviceNames, myUsages, rsUsages, myCosts, rsCosts, myCommissions, rsCommissions,
            myCharges, rsCharges, profits;

    /**
     * Shown before each request and dismissed in the success callback, in its catch block and in
     * the error listener. onCreate makes it non-cancelable.
     */
    private ProgressDialog progressDialog;
    /**
     * userLevel is sent as KEY_USERLEVEL. lockState chooses the toolbar icon: secure when it
     * equals 1 and no_security otherwise. Both are 0 when the preference is absent.
     */
    private int userLevel, lockState;
    private Toolbar toolbar;
    private SbsDatabase dbHelper;
    /**
     * Summed in double arithmetic, so values such as 0.1 + 0.2 carry binary rounding until
     * DecimalFormat rounds them to two places for display.
     */
    private double totalUsage, totalCost, totalProfit;

    /**
     * Sampled once in onCreate. A later change in connectivity neither starts nor cancels a load.
     */
    private Boolean isConnected = false;
    private NetworkChecker networkChecker;

    /**
     * Bound in onCreate. headerView receives reportType, and the other four receive the formatted
     * usage, cost, profit and partner commission.
     */
    private TextView headerView, totalAmountView, totalCostView, profitView, totalCommissionView;
    /**
     * Looked up again inside the response loop. Rows are only appended to it and never removed.
     */
    private TableLayout totalTable;

    /**
     * Rejects null, blank text and the literal word null, so a figure that arrives empty or as
     * null gets no table row and counts as 0 through amountOf.
     */
    private boolean isUsable(String s) {
        return s != null && !s.trim().isEmpty() && s.trim().length() > 0 && !s.equals("null");
    }

    /**
     * A figure that isUsable rejects counts as 0.
     */
    private double amountOf(String s) {
        // Double.parseDouble ignores surrounding whitespace, so " 12.50 " gives 12.5. Text such as
        // "abc" throws NumberFormatException to the caller, and every call in this class sits
        // inside the response try block.
        return isUsable(s) ? Double.parseDouble(s) : 0;
    }

    private void loadReport() {
        // The map is serialised with HashMap.toString, giving text of the form {KEY_OPTION=...,
        // KEY_USERNAME=...} in hash order rather than JSON, and that text is what gets encrypted.
        HashMap<String, String> map = new HashMap<>();
        map.put("KEY_USERNAME", userName);
        map.put("KEY_USERLEVEL", String.valueOf(userLevel));
        // reportOption is whatever KEY_REPORT_OPTION the launching intent carried. A missing extra
        // makes it null, which toString writes as the word null.
        map.put("KEY_OPTION", reportOption);
        // The reseller report is for the reseller that DashboardMenu's dialog chose.
        if (getIntent().hasExtra("KEY_subUserName")) {
            // The entry is added only when the extra is present, so without it the request carries
            // no KEY_SUBUSERNAME at all.
            map.put("KEY_SUBUSERNAME", getIntent().getStringExtra("KEY_subUserName"));
        }

        // Formats totals with exactly two decimals, no grouping and half-even rounding, so 1234.5
        // shows as 1234.50 and 0.125 as 0.12. The decimal separator follows the device's default
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        try {
            CryptoHelper cryptoHelper = new CryptoHelper();
            // encryptedData is assigned here but read only later, when Volley calls getParams to
            // build the POST body. The field is the link between this method and the anonymous
            // request subclass below.
            encryptedData = CryptoHelper.encode(cryptoHelper.encrypt(map.toString()));
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.toString(),
                    Toast.LENGTH_SHORT).show();
        }

        // Because the dialog cannot be cancelled, the screen stays blocked from here until one of
        // the dismiss calls in the callbacks runs.
        progressDialog.show();

        // Volley's StringRequest sends the map from getParams as a form-encoded POST body and
        // delivers the reply on the main thread. That is why both callbacks can touch views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/resReport",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        // The header is set before decryption and the status check, so it shows
                        // reportType for every reply that reaches this callback, including failure
                        // statuses and unreadable bodies.
                        headerView.setText(reportType);

                        try {
                            CryptoHelper cryptoHelper = new CryptoHelper();
                            // The reply body is handed to CryptoHelper.decrypt as it arrived. The
                            // resulting bytes become text with the platform default charset, which
                            // is UTF-8 on Android.
                            byte[] decodedBytes = cryptoHelper.decrypt(response);
                            String decodedString = new String(decodedBytes);

                            JSONObject jsonObject = new JSONObject(decodedString);
                            // getInt throws JSONException if success is missing, which lands in
                            // the catch below. Status 1 renders the report, 0 does nothing
                            // further, and any other value shows a toast and moves to
                            // FakeActivity.
                            int status = jsonObject.getInt("success");

                            if (status == 1) {
                                // pcomm is kept in a field for the profit total and the commission
                                // view after the loop.
                                partnerCommission = jsonObject.getString("pcomm");
                                JSONArray array = jsonObject.getJSONArray("report");
                                // All eleven arrays are sized to the report length. An empty
                                // report array skips the loop, so only pcomm feeds the totals and
                                // no rows are added.
                                serviceIds = new String[array.length()];
                                serviceNames = new String[array.length()];
                                myUsages = new String[array.length()];
                                rsUsages = new String[array.length()];
                                myCosts = new String[array.length()];
                                rsCosts = new String[array.length()];
                                myCommissions = new String[array.length()];
                                rsCommissions = new String[array.length()];
                                myCharges = new String[array.length()];
                                rsCharges = new String[array.length()];
                                profits = new String[array.length()];

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // getString throws JSONException for a missing key, so every
                                    // report entry must carry all ten fields read here.
                                    serviceIds[i] = object.getString("service_id");
                                    serviceNames[i] = object.getString("srv_name");
                                    // Commas are stripped so that Double.parseDouble accepts
                                    // grouped figures, turning "1,234.50" into "1234.50". An empty
                                    // or "null" figure counts as 0; any other non-numeric text
                                    // still throws NumberFormatException, which lands in the catch
                                    // below. Rows already added to the table stay on screen when
                                    // that happens.
                                    myUsages[i] = object.getString("myusage").replaceAll(",", "");
                                    rsUsages[i] = object.getString("rsusage").replaceAll(",", "");
                                    myCosts[i] = object.getString("mycost").replaceAll(",", "");
                                    rsCosts[i] = object.getString("rscost").replaceAll(",", "");
                                    myCommissions[i] = object.getString("mycomi").replaceAll(",", "");
                                    rsCommissions[i] = object.getString("rscomi").replaceAll(",", "");
                                    myCharges[i] = object.getString("mychrg").replaceAll(",", "");
                                    rsCharges[i] = object.getString("rschrg").replaceAll(",", "");
                                    // Each service's profit is commission minus charge, computed
                                    // as doubles and stored back as text via String.valueOf. For
                                    // example, commission "12.5" and charge "2.5" give "10.0", and
                                    // empty figures on both sides give "0.0".
                                    profits[i] = String.valueOf(amountOf(myCommissions[i]) - amountOf(myCharges[i]));

                                    // The running totals are fields and are not reset inside this
                                    // method, so each successful response adds onto whatever they
                                    // already hold. Only the "my" figures are summed; the "rs"
                                    // figures are displayed but never totalled. The profit total
                                    // sums each service's profit, its commission less its charge.
                                    totalUsage += amountOf(myUsages[i]);
                                    totalCost += amountOf(myCosts[i]);
                                    totalProfit += Double.parseDouble(profits[i]);

                                    // The lookup returns the same view on every pass, so all
                                    // services share the one table_total_report layout.
                                    totalTable = findViewById(R.id.table_total_report);

                                    // Header Row
                                    TableRow headerRow = new TableRow(ReportThisMonthActivity.this);
                                    // Each service opens with a header row holding its name, the
                                    // label Amount and an empty third cell. These form the three
                                    // columns that the data rows line up under.
                                    headerRow.setBackgroundColor(getResources().getColor(R.color.service_bg_color));
                                    // These FrameLayout params are replaced by the
                                    // TableLayout.LayoutParams passed to addView below.
                                    headerRow.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                                    TextView service = new TextView(ReportThisMonthActivity.this);
                                    service.setText(serviceNames[i]);
                                    service.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                    service.setTypeface(null, Typeface.BOLD);
                                    service.setPadding(10, 5, 10, 5);
                                    headerRow.addView(service);

                                    TextView amount = new TextView(ReportThisMonthActivity.this);
                                    amount.setText("Amount");
                                    amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                    amount.setTypeface(null, Typeface.BOLD);
                                    amount.setPadding(20, 5, 10, 5);
                                    headerRow.addView(amount);

                                    TextView emptyView = new TextView(ReportThisMonthActivity.this);
                                    emptyView.setText("");
                                    emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                    emptyView.setTypeface(null, Typeface.BOLD);
                                    emptyView.setPadding(20, 5, 10, 5);
                                    headerRow.addView(emptyView);

                                    totalTable.addView(headerRow, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

                                    // Data Rows
                                    if (isUsable(myUsages[i])) {
                                        TableRow row = new TableRow(ReportThisMonthActivity.this);
                                        row.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                        row.setBackgroundColor(Color.WHITE);

                                        TextView column1 = new TextView(ReportThisMonthActivity.this);
                                        column1.setText("My. Usage");
                                        column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column1.setPadding(10, 5, 10, 5);
                                        row.addView(column1);

                                        TextView column2 = new TextView(ReportThisMonthActivity.this);
                                        // Only a literal .0000 is shortened: "150.0000" shows as
                                        // "150.00", while "150.5000" and "150.00" appear
                                        // unchanged.
                                        column2.setText(String.valueOf(myUsages[i].replace(".0000", ".00")));
                                        column2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column2.setPadding(10, 5, 10, 5);
                                        column2.setGravity(Gravity.RIGHT);
                                        row.addView(column2);

                                        // The empty third cell keeps the row at three columns,
                                        // matching the header.
                                        TextView column3 = new TextView(ReportThisMonthActivity.this);
                                        row.addView(column3);
                                        row.setBackgroundColor(Color.WHITE);

                                        totalTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                                    }

                                    // For Rs. figures the second cell is left empty and the value
                                    // goes to the third, under the header's blank column.
                                    if (isUsable(rsUsages[i])) {
                                        TableRow row = new TableRow(ReportThisMonthActivity.this);
                                        row.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                        row.setBackgroundColor(Color.WHITE);

                                        TextView column1 = new TextView(ReportThisMonthActivity.this);
                                        column1.setText("Rs. Usage");
                                        column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column1.setPadding(10, 5, 10, 5);
                                        row.addView(column1);

                                        TextView column2 = new TextView(ReportThisMonthActivity.this);
                                        row.addView(column2);

                                        TextView column3 = new TextView(ReportThisMonthActivity.this);
                                        column3.setText(String.valueOf(rsUsages[i].replace(".0000", ".00")));
                                        column3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column3.setPadding(10, 5, 10, 5);
                                        column3.setGravity(Gravity.RIGHT);
                                        row.addView(column3);
                                        // This later call overrides the white set when the row was
                                        // created, so every Rs. row ends on odd_row_color.
                                        row.setBackgroundColor(getResources().getColor(R.color.odd_row_color));

                                        totalTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                                    }

                                    // Cost rows follow the same placement as usage rows, with the
                                    // My. value in column two and the Rs. value in column three.
                                    if (isUsable(myCosts[i])) {
                                        TableRow row = new TableRow(ReportThisMonthActivity.this);
                                        row.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                        row.setBackgroundColor(Color.WHITE);

                                        TextView column1 = new TextView(ReportThisMonthActivity.this);
                                        column1.setText("My. Cost");
                                        column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column1.setPadding(10, 5, 10, 5);
                                        row.addView(column1);

                                        TextView column2 = new TextView(ReportThisMonthActivity.this);
                                        column2.setText(String.valueOf(myCosts[i].replace(".0000", ".00")));
                                        column2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column2.setPadding(10, 5, 10, 5);
                                        column2.setGravity(Gravity.RIGHT);
                                        row.addView(column2);

                                        TextView column3 = new TextView(ReportThisMonthActivity.this);
                                        row.addView(column3);
                                        row.setBackgroundColor(Color.WHITE);

                                        totalTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                                    }

                                    if (isUsable(rsCosts[i])) {
                                        TableRow row = new TableRow(ReportThisMonthActivity.this);
                                        row.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                        row.setBackgroundColor(Color.WHITE);

                                        TextView column1 = new TextView(ReportThisMonthActivity.this);
                                        column1.setText("Rs. Cost");
                                        column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column1.setPadding(10, 5, 10, 5);
                                        row.addView(column1);

                                        TextView column2 = new TextView(ReportThisMonthActivity.this);
                                        row.addView(column2);

                                        TextView column3 = new TextView(ReportThisMonthActivity.this);
                                        column3.setText(String.valueOf(rsCosts[i].replace(".0000", ".00")));
                                        column3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column3.setPadding(10, 5, 10, 5);
                                        column3.setGravity(Gravity.RIGHT);
                                        row.addView(column3);
                                        row.setBackgroundColor(getResources().getColor(R.color.odd_row_color));

                                        totalTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                                    }

                                    // A commission row appears whenever the text is usable, even
                                    // when it is "0.00", because isUsable checks only the text and
                                    // not the amount.
                                    if (isUsable(myCommissions[i])) {
                                        TableRow row = new TableRow(ReportThisMonthActivity.this);
                                        row.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                        row.setBackgroundColor(Color.WHITE);

                                        TextView column1 = new TextView(ReportThisMonthActivity.this);
                                        column1.setText("My. Commi");
                                        column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column1.setPadding(10, 5, 10, 5);
                                        row.addView(column1);

                                        TextView column2 = new TextView(ReportThisMonthActivity.this);
                                        column2.setText(String.valueOf(myCommissions[i].replace(".0000", ".00")));
                                        column2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column2.setPadding(10, 5, 10, 5);
                                        column2.setGravity(Gravity.RIGHT);
                                        row.addView(column2);

                                        TextView column3 = new TextView(ReportThisMonthActivity.this);
                                        row.addView(column3);
                                        row.setBackgroundColor(Color.WHITE);

                                        totalTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                                    }

                                    if (isUsable(rsCommissions[i])) {
                                        TableRow row = new TableRow(ReportThisMonthActivity.this);
                                        row.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                        row.setBackgroundColor(Color.WHITE);

                                        TextView column1 = new TextView(ReportThisMonthActivity.this);
                                        column1.setText("Rs. Commi");
                                        column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column1.setPadding(10, 5, 10, 5);
                                        row.addView(column1);

                                        TextView column2 = new TextView(ReportThisMonthActivity.this);
                                        row.addView(column2);

                                        TextView column3 = new TextView(ReportThisMonthActivity.this);
                                        column3.setText(String.valueOf(rsCommissions[i].replace(".0000", ".00")));
                                        column3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column3.setPadding(10, 5, 10, 5);
                                        column3.setGravity(Gravity.RIGHT);
                                        row.addView(column3);
                                        row.setBackgroundColor(getResources().getColor(R.color.odd_row_color));

                                        totalTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                                    }

                                    // The charge shown here is the same value subtracted from the
                                    // commission to build profits[i] above.
                                    if (isUsable(myCharges[i])) {
                                        TableRow row = new TableRow(ReportThisMonthActivity.this);
                                        row.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                        row.setBackgroundColor(Color.WHITE);

                                        TextView column1 = new TextView(ReportThisMonthActivity.this);
                                        column1.setText("My. Charge");
                                        column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column1.setPadding(10, 5, 10, 5);
                                        row.addView(column1);

                                        TextView column2 = new TextView(ReportThisMonthActivity.this);
                                        column2.setText(String.valueOf(myCharges[i].replace(".0000", ".00")));
                                        column2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column2.setPadding(10, 5, 10, 5);
                                        column2.setGravity(Gravity.RIGHT);
                                        row.addView(column2);

                                        TextView column3 = new TextView(ReportThisMonthActivity.this);
                                        row.addView(column3);
                                        row.setBackgroundColor(Color.WHITE);

                                        totalTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                                    }

                                    if (isUsable(rsCharges[i])) {
                                        TableRow row = new TableRow(ReportThisMonthActivity.this);
                                        row.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                        row.setBackgroundColor(Color.WHITE);

                                        TextView column1 = new TextView(ReportThisMonthActivity.this);
                                        column1.setText("Rs. Charge");
                                        column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column1.setPadding(10, 5, 10, 5);
                                        row.addView(column1);

                                        TextView column2 = new TextView(ReportThisMonthActivity.this);
                                        row.addView(column2);

                                        TextView column3 = new TextView(ReportThisMonthActivity.this);
                                        column3.setText(String.valueOf(rsCharges[i].replace(".0000", ".00")));
                                        column3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column3.setPadding(10, 5, 10, 5);
                                        column3.setGravity(Gravity.RIGHT);
                                        row.addView(column3);
                                        row.setBackgroundColor(getResources().getColor(R.color.odd_row_color));

                                        totalTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                                    }

                                    // profits[i] always comes from String.valueOf(double), which
                                    // is never null, blank or the word null, so this row is added
                                    // for every service.
                                    if (isUsable(profits[i])) {
                                        TableRow row = new TableRow(ReportThisMonthActivity.this);
                                        row.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                        row.setBackgroundColor(Color.WHITE);

                                        TextView column1 = new TextView(ReportThisMonthActivity.this);
                                        column1.setText("My. Profit");
                                        column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column1.setPadding(10, 5, 10, 5);
                                        row.addView(column1);

                                        TextView column2 = new TextView(ReportThisMonthActivity.this);
                                        // The profit is shown in Java's double text, such as
                                        // "10.0", or "1.0E7" for ten million, rather than in the
                                        // two-decimal format used for the totals.
                                        column2.setText(String.valueOf(profits[i].replace(".0000", ".00")));
                                        column2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                        column2.setPadding(10, 5, 10, 5);
                                        column2.setGravity(Gravity.RIGHT);
                                        row.addView(column2);

                                        TextView column3 = new TextView(ReportThisMonthActivity.this);
                                        row.addView(column3);
                                        row.setBackgroundColor(Color.WHITE);

                                        totalTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                                    }
                                }

                                // The partner commission is added once, after the loop, so the
                                // profit view shows the per-service profits plus pcomm. The
                                // commission view shows pcomm alone. For example, service
                                // profits 10 and 5 with pcomm "3" display 18.00 as profit and
                                // 3.00 as commission.
                                totalProfit += amountOf(partnerCommission);
                                // Totals are written once, after all rows. A failure partway
                                // through the loop leaves the previous total texts in place.
                                totalAmountView.setText(decimalFormat.format(totalUsage));
                                totalCostView.setText(decimalFormat.format(totalCost));
                                totalCommissionView.setText(decimalFormat.format(amountOf(partnerCommission)));
                                profitView.setText(decimalFormat.format(totalProfit));

                            } else if (status != 0) {
                                // Statuses 2, 3 and any other non-zero value all show a toast and
                                // start FakeActivity. NEW_TASK together with CLEAR_TASK removes
                                // every activity already in the task, including this one, so Back
                                // does not return here.
                                if (status == 2) {
                                    Toast.makeText(getApplicationContext(), " Time Out. ", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(ReportThisMonthActivity.this, FakeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } else if (status == 3) {
                                    // Only status 3 has its own message. Status 2 and every
                                    // remaining code share the Time Out text.
                                    Toast.makeText(getApplicationContext(), " Ops! Your IP was blocked! ", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(ReportThisMonthActivity.this, FakeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getApplicationContext(), " Time Out. ", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(ReportThisMonthActivity.this, FakeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception ex) {
                            // Decryption failures, a JSONException for a missing key and a
                            // NumberFormatException from a figure all end here. The exception text
                            // is shown as a toast and printed to standard output.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), ex.toString(),
                                    Toast.LENGTH_SHORT).show();
                            System.out.println("Exception :------->:: " + ex.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection failures, timeouts left after the retry and HTTP error statuses
                // arrive here as a VolleyError. The screen keeps whatever it showed before.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The outer POST fields: userKey and deviceId go as separate form fields beside
                // KEY_DATA, outside the encrypted map built at the top of this method.
                HashMap<String, String> map = new HashMap<>();
                map.put("KEY_USERKEY", userKey);
                map.put("KEY_DEVICE", deviceId);
                map.put("KEY_DATA", encryptedData);
                return map;
            }
        };
        // A new queue is created for every call and passed to ServerRequest.stopWhenDone before
        // the request is added to it.
        RequestQueue requestQueue = Volley.newRequestQueue(ReportThisMonthActivity.this);
        ServerRequest.stopWhenDone(requestQueue);
        // The timeout is 120000 ms, with one retry and the default backoff multiplier of 1. The
        // first attempt waits 120 s and the retry 240 s, so an unresponsive server can hold the
        // non-cancelable dialog for about six minutes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since it supplies the tab host,
        // toolbar, table and total views.
        setContentView(R.layout.activity_report_monthly);

        dbHelper = new SbsDatabase(this);

        // Built before loadReport can run, because loadReport shows it straight away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        networkChecker = new NetworkChecker(getApplicationContext());
        // Connectivity is checked only here. The result decides at the end of onCreate whether
        // loadReport runs at all.
        isConnected = networkChecker.isConnected();

        TabHost tabHost = findViewById(R.id.tabHost);
        // setup() must be called before addTab on a TabHost found in a layout rather than hosted
        // by a TabActivity.
        tabHost.setup();

        // Two tabs are added: tab1 labelled Months Report and tab2 labelled Reports. Each tab's
        // tag and label are the same string.
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("Months Report");
        tabSpec1.setContent(R.id.tab1);
        tabSpec1.setIndicator("Months Report");
        tabHost.addTab(tabSpec1);

        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Reports");
        tabSpec2.setContent(R.id.tab2);
        tabSpec2.setIndicator("Reports");
        tabHost.addTab(tabSpec2);

        SharedPreferences sharedPreferences = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Every session value comes from the private MyPref preferences. Missing keys give null
        // strings or 0, so a missing KEY_url would make the request URL the text null/resReport.
        brand = sharedPreferences.getString("KEY_brand", null);
        userName = sharedPreferences.getString("KEY_userName", null);
        userLevel = sharedPreferences.getInt("KEY_type", 0);
        deviceId = sharedPreferences.getString("KEY_deviceId", null);
        baseUrl = sharedPreferences.getString("KEY_url", null);
        lockState = sharedPreferences.getInt("KEY_lock", 0);

        Intent intent = getIntent();
        // userKey comes from the intent, not preferences, and is passed on to SecondActivity,
        // DashboardMenu and the relaunch in generateDailyReport. getStringExtra returns null for a
        // missing extra, replacing the "" defaults of reportType and reportOption.
        userKey = intent.getStringExtra("KEY_userKey");
        reportType = intent.getStringExtra("KEY_REPORT_TYPE");
        reportOption = intent.getStringExtra("KEY_REPORT_OPTION");

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(brand);
        setSupportActionBar(toolbar);

        ImageView imageViewSecure = toolbar.findViewById(R.id.image_view_secure);

        if (lockState == 1) {
            imageViewSecure.setImageResource(R.drawable.secure);
        } else {
            imageViewSecure.setImageResource(R.drawable.no_security);
        }

        // getSupportActionBar returns the toolbar installed just above, so these calls follow
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home);

        // The navigation icon uses the home drawable. Tapping it opens SecondActivity in a cleared
        // task carrying only KEY_userKey, which removes this screen from the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportThisMonthActivity.this, SecondActivity.class);
                intent.putExtra("KEY_userKey", userKey);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // These lookups must come before loadReport, whose response callback writes to them.
        headerView = findViewById(R.id.tv_header);
        totalAmountView = findViewById(R.id.tv_total_amount);
        totalCostView = findViewById(R.id.tv_total_cost);
        profitView = findViewById(R.id.tv_profit);
        totalCommissionView = findViewById(R.id.tv_total_comm);

        // The DashboardMenu is built with this activity and userKey and is not stored in a field.
        new DashboardMenu(ReportThisMonthActivity.this, userKey);

        // Without a connection no request is sent, and the table and total views keep what the
        // layout gives them.
        if (isConnected) {
            loadReport();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the soft keyboard for the window holding the given view, then restarts the report
     * screen.
     */
    public void generateDailyReport(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // This relaunches this same activity with this one's extras, so onCreate reads the same
        // KEY_REPORT_TYPE and KEY_REPORT_OPTION, and then finishes the current instance.
        Intent intent = new Intent(ReportThisMonthActivity.this, ReportThisMonthActivity.class);
        // putExtras then copies every extra of the current intent, including KEY_userKey again and
        // any KEY_subUserName, so the new instance repeats the same request.
        intent.putExtra("KEY_userKey", userKey);
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing this instance means the new one starts with totals at 0 and an empty table,
        // because both live in this instance's fields and views.
        finish();
    }
}
