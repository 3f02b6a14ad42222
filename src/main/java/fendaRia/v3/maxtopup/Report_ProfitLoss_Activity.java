/*
 * Fetches an encrypted profit-and-loss report for one date from the server and shows it as a table
 * of per-service figures with running totals. onCreate reads session values from shared
 * preferences and the launching intent, sets up two tabs and the toolbar, and calls loadReport
 * only when the network check passes. loadReport encrypts the user name, level and date, posts
 * them with the user key and device id, decrypts the reply, and on success fills parallel string
 * arrays, adds a labelled row for each non-empty figure and sums the totals. Picking a date only
 * fills the text field; generateDailyReport relaunches the activity with that date and finishes
 * this one, so each instance loads at most one report and its totals start from zero.
 */
package fendaRia.v3.maxtopup;

import android.app.DatePickerDialog;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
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
import app.recharge.ui.CryptoHelper;
import app.recharge.ui.DashboardMenu;
import app.recharge.ui.NetworkChecker;
import app.recharge.ui.ServerRequest;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Displays daily / summary profit & loss reports comparing usage, cost, commission and charges.
 */
public class Report_ProfitLoss_Activity extends AppCompatActivity {

    private SbsDatabase database;
    /**
     * encryptedData is written by loadReport before the request is queued and read back in
     * getParams when Volley builds the request body. If encryption throws, the field keeps its
     * earlier value, which is null on a fresh instance.
     */
    private String brand, userName, deviceId, serverUrl, encryptedData, userKey;
    /**
     * userLevel is sent to the server as text. lockStatus picks the toolbar icon: 1 gives the
     * secure image and any other value the other one. Both read as 0 when the preference is
     * missing.
     */
    private int userLevel, lockStatus;

    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private NetworkChecker networkChecker;
    /**
     * Zero-padded year, month and day parts built in onDateSet and joined into the date field.
     */
    private String yearText, monthText, dayText;
    private EditText dateEditText;
    private Calendar calendar;
    /**
     * Today's date, read each time the picker opens and used only as its starting selection.
     */
    private int selectedDay, selectedMonth, selectedYear;
    private DatePickerDialog datePickerDialog;
    /**
     * Comes from the KEY_date extra. It is sent as KEY_DATE, and the response handler writes it
     * into the header and the date field.
     */
    private String reportDate = "";

    private TextView headerText, totalAmountText, totalCostText, profitText, totalCommText;
    private TableLayout reportTable;

    /**
     * Running totals that only grow inside the response loop and are never reset. They stay
     * correct because each instance loads one report; a second load on the same instance would add
     * to the first.
     */
    private double totalUsage = 0.00, totalCost = 0.00, totalProfit = 0.00;

    /**
     * Parallel arrays: index i in each one belongs to element i of the "report" array. They are
     * reallocated to that length on every successful response and hold the server strings with
     * commas removed.
     */
    private String[] serviceIds;
    private String[] serviceNames;
    private String[] myUsages, rsUsages;
    private String[] myCosts, rsCosts;
    private String[] myCommissions, rsCommissions;
    private String[] myCharges, rsCharges;
    private String[] myProfits;
    /**
     * The "pcomm" value from the response with commas removed. It stays "0.00" until a successful
     * response sets it.
     */
    private String commissionText = "0.00";
    /**
     * Captured once in onCreate; it is not rechecked before a later load.
     */
    private Boolean isConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every id looked up below; a missing one makes findViewById return
        // null and the next call on it fails.
        setContentView(R.layout.activity_report_daily);
        database = new SbsDatabase(Report_ProfitLoss_Activity.this);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        networkChecker = new NetworkChecker(getApplicationContext());
        isConnected = networkChecker.isConnected();
        TabHost tabHost = findViewById(R.id.tabHost);
        // A TabHost found by id, rather than hosted by a TabActivity, must have setup() called
        // before any addTab call.
        tabHost.setup();

        // Each tab shows a content view already defined in the layout, tab1 or tab2, under a text
        // indicator.
        TabHost.TabSpec spec1 = tabHost.newTabSpec("Daily Report");
        spec1.setContent(R.id.tab1);
        spec1.setIndicator("Daily Report");
        tabHost.addTab(spec1);

        TabHost.TabSpec spec2 = tabHost.newTabSpec("Reports");
        spec2.setContent(R.id.tab2);
        spec2.setIndicator("Reports");
        tabHost.addTab(spec2);

		// Session values saved elsewhere under "MyPref". Missing string keys read as null and
		// missing int keys as 0.
		SharedPreferences sp = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		brand = sp.getString("KEY_brand", null);
		userName = sp.getString("KEY_userName", null);
		userLevel = sp.getInt("KEY_type", 0);
		deviceId = sp.getString("KEY_deviceId", null);
		serverUrl = sp.getString("KEY_url", null);
		lockStatus = sp.getInt("KEY_lock", 0);

		Intent intent = getIntent();
        userKey = intent.getStringExtra("KEY_userKey");

        // The date to report on. generateDailyReport passes it when it relaunches this activity.
        reportDate = intent.getStringExtra("KEY_date");

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(brand);
        setSupportActionBar(toolbar);
        ImageView image = toolbar.findViewById(R.id.image_view_secure);
        if (lockStatus == 1) {
            image.setImageResource(R.drawable.secure);
        } else {
            image.setImageResource(R.drawable.no_security);
        }
        // getSupportActionBar returns the toolbar set just above, so these calls depend on
        // setSupportActionBar running first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home);
        // The home button opens SecondActivity with the same user key. The new-task and clear-task
        // flags drop every activity in the current task, so Back does not return here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Report_ProfitLoss_Activity.this, SecondActivity.class);
                intent.putExtra("KEY_userKey", userKey);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dateEditText = findViewById(R.id.et_date);
        headerText = findViewById(R.id.tv_header);
        totalAmountText = findViewById(R.id.tv_total_amount);
        totalCostText = findViewById(R.id.tv_total_cost);
        profitText = findViewById(R.id.tv_profit);
        totalCommText = findViewById(R.id.tv_total_comm);
        // The picker opens when the field gains focus. While the field keeps focus, tapping it
        // again does not reopen the picker; focus has to leave and come back.
        dateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.edit_text_focused); // Apply focused background
                    showDatePicker();
                } else {
                    v.setBackgroundResource(R.drawable.edit_text_normal); // Apply normal background
                }
            }
        });

        new DashboardMenu(Report_ProfitLoss_Activity.this, userKey);
        // Without a connection no request is sent, so the table stays empty and the total labels
        // keep their layout text.
        if (isConnected) {
            loadReport();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * fetch report data from server
     */
    private void loadReport() {
        try {
            // The whole map is encrypted through its toString form, {KEY=value, ...}. HashMap does
            // not fix the order of the entries, so the server receives the keys in whatever order
            // the map yields.
            Map<String, String> userData = new HashMap<String, String>();
            userData.put("KEY_USERNAME", userName);
            userData.put("KEY_USERLEVEL", String.valueOf(userLevel));
            userData.put("KEY_DATE", reportDate);
            CryptoHelper crypto = new CryptoHelper();
            // The encoded ciphertext goes into a field because the anonymous request reads it
            // later in getParams.
            encryptedData = CryptoHelper.encode(crypto.encrypt(userData.toString()));
        } catch (Exception ex) {
            // After a failed encryption the toast is shown, but the method still goes on to send
            // the request.
            Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
        }
        // The dialog is not cancelable. Both the success listener and the error listener dismiss
        // it, so every finished request closes it.
        progressDialog.show();
        Request<String> stringRequest = new StringRequest(StringRequest.Method.POST, serverUrl + "/resReport", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The header and the date field are set before decryption, so they show the
                // requested date even when the reply cannot be parsed.
                headerText.setText(reportDate + " - Usage");
                dateEditText.setText(reportDate);
                try {
                    CryptoHelper crypto = new CryptoHelper();
                    // The decrypted bytes become text in the platform default charset before JSON
                    // parsing.
                    String str = new String(crypto.decrypt(response));
                    System.out.println("Report_ProfitLoss_Activity response ====>>" + str);
                    JSONObject jsonRootObject = new JSONObject(str);
                    // getInt throws when "success" is missing or not a number, and the catch at
                    // the end of this handler handles it.
                    int success = jsonRootObject.getInt("success");

                    // Code 1 renders the report. Code 3 shows a blocked-IP message. Code 2 and
                    // every other non-zero code show a time-out message. All three of those cases
                    // open FakeActivity in a cleared task. Code 0 does nothing more, leaving an
                    // empty table.
                    if (success == 1) {
                        commissionText = jsonRootObject.getString("pcomm").replaceAll(",", "");
                        JSONArray jsonArray = jsonRootObject.getJSONArray("report");
                        // Every array is sized from the same report length, which keeps the
                        // indexes aligned.
                        serviceIds = new String[jsonArray.length()];
                        serviceNames = new String[jsonArray.length()];
                        myUsages = new String[jsonArray.length()];
                        rsUsages = new String[jsonArray.length()];
                        myCosts = new String[jsonArray.length()];
                        rsCosts = new String[jsonArray.length()];
                        myCommissions = new String[jsonArray.length()];
                        rsCommissions = new String[jsonArray.length()];
                        myCharges = new String[jsonArray.length()];
                        rsCharges = new String[jsonArray.length()];
                        myProfits = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString throws when a key is missing. If that happens at row 3,
                            // the rows already added for services 0 to 2 stay on screen, but the
                            // totals below the loop are never written.
                            serviceIds[i] = jsonObject.getString("service_id").replaceAll(",", "");
                            serviceNames[i] = jsonObject.getString("srv_name").replaceAll(",", "");
                            myUsages[i] = jsonObject.getString("myusage").replaceAll(",", "");
                            rsUsages[i] = jsonObject.getString("rsusage").replaceAll(",", "");
                            myCosts[i] = jsonObject.getString("mycost").replaceAll(",", "");
                            rsCosts[i] = jsonObject.getString("rscost").replaceAll(",", "");
                            myCommissions[i] = jsonObject.getString("mycomi").replaceAll(",", "");
                            rsCommissions[i] = jsonObject.getString("rscomi").replaceAll(",", "");
                            myCharges[i] = jsonObject.getString("mychrg").replaceAll(",", "");
                            rsCharges[i] = jsonObject.getString("rschrg").replaceAll(",", "");
                            myProfits[i] = jsonObject.getString("myprofit").replaceAll(",", "");
                            // The usage total counts both the own and the reseller usage of each
                            // row, while cost and profit count only the own figures. A figure the
                            // server left empty or "null" counts as 0.
                            totalUsage += amountOf(myUsages[i]) + amountOf(rsUsages[i]);
                            totalCost += amountOf(myCosts[i]);
                            totalProfit += amountOf(myProfits[i]);

                            // The lookup runs on every iteration but returns the same table each
                            // time; every row is appended at its end.
                            reportTable = findViewById(R.id.table_total_report);
                            // Each service starts with a shaded header row that pairs the service
                            // name with the word "Amount".
                            TableRow trow = new TableRow(Report_ProfitLoss_Activity.this);
                            trow.setBackgroundColor(getResources().getColor(R.color.service_bg_color));
                            trow.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            TextView srvnameid = new TextView(Report_ProfitLoss_Activity.this);
                            srvnameid.setText(serviceNames[i]);
                            srvnameid.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            srvnameid.setTypeface(null, Typeface.BOLD);
                            srvnameid.setPadding(10, 5, 10, 5);
                            trow.addView(srvnameid);

                            TextView myamount = new TextView(Report_ProfitLoss_Activity.this);
                            myamount.setText("Amount");
                            myamount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            myamount.setTypeface(null, Typeface.BOLD);
                            myamount.setPadding(20, 5, 10, 5);
                            trow.addView(myamount);

                            reportTable.addView(trow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

                            // A figure gets its own two-cell row only when isValidValue accepts
                            // it. For example, a service with myusage "100" and rsusage "" shows
                            // its header row and a single "My. Usage" row.
                            if (isValidValue(myUsages[i])) {
                                TableRow trow1 = new TableRow(Report_ProfitLoss_Activity.this);
                                trow1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                trow1.setBackgroundColor(Color.WHITE);
                                TextView myusagetext = new TextView(Report_ProfitLoss_Activity.this);
                                myusagetext.setText("My. Usage");
                                myusagetext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                myusagetext.setPadding(10, 5, 10, 5);
                                trow1.addView(myusagetext);
                                TextView myusage = new TextView(Report_ProfitLoss_Activity.this);
                                // The value is shown exactly as received, with only the commas
                                // removed and without reformatting.
                                myusage.setText(String.valueOf(myUsages[i]));
                                myusage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                myusage.setPadding(10, 5, 10, 5);
                                myusage.setGravity(Gravity.RIGHT);
                                trow1.addView(myusage);
                                trow1.setBackgroundColor(Color.WHITE);

                                reportTable.addView(trow1, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                            }

                            if (isValidValue(rsUsages[i])) {
                                TableRow trow1 = new TableRow(Report_ProfitLoss_Activity.this);
                                trow1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                trow1.setBackgroundColor(Color.WHITE);
                                TextView rsusagetext = new TextView(Report_ProfitLoss_Activity.this);
                                rsusagetext.setText("Rs. Usage");
                                rsusagetext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                rsusagetext.setPadding(10, 5, 10, 5);
                                trow1.addView(rsusagetext);
                                TextView rsusage = new TextView(Report_ProfitLoss_Activity.this);
                                rsusage.setText(String.valueOf(rsUsages[i]));
                                rsusage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                rsusage.setPadding(10, 5, 10, 5);
                                rsusage.setGravity(Gravity.RIGHT);
                                trow1.addView(rsusage);
                                // The white set when the row was created is replaced here.
                                // Reseller rows use odd_row_color, so they stand out from the
                                // white own-figure rows.
                                trow1.setBackgroundColor(getResources().getColor(R.color.odd_row_color));

                                reportTable.addView(trow1, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                            }

                            if (isValidValue(myCosts[i])) {
                                TableRow trow2 = new TableRow(Report_ProfitLoss_Activity.this);
                                trow2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                trow2.setBackgroundColor(Color.WHITE);
                                TextView mycosttext = new TextView(Report_ProfitLoss_Activity.this);
                                mycosttext.setText("My. Cost");
                                mycosttext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                mycosttext.setPadding(10, 5, 10, 5);
                                trow2.addView(mycosttext);
                                TextView mycost = new TextView(Report_ProfitLoss_Activity.this);
                                mycost.setText(String.valueOf(myCosts[i]));
                                mycost.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                mycost.setPadding(10, 5, 10, 5);
                                mycost.setGravity(Gravity.RIGHT);
                                trow2.addView(mycost);
                                trow2.setBackgroundColor(Color.WHITE);

                                reportTable.addView(trow2, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                            }

                            if (isValidValue(rsCosts[i])) {
                                TableRow trow2 = new TableRow(Report_ProfitLoss_Activity.this);
                                trow2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                trow2.setBackgroundColor(Color.WHITE);
                                TextView rscosttext = new TextView(Report_ProfitLoss_Activity.this);
                                rscosttext.setText("Rs. Cost");
                                rscosttext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                rscosttext.setPadding(10, 5, 10, 5);
                                trow2.addView(rscosttext);
                                TextView rscost = new TextView(Report_ProfitLoss_Activity.this);
                                rscost.setText(String.valueOf(rsCosts[i]));
                                rscost.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                rscost.setPadding(10, 5, 10, 5);
                                rscost.setGravity(Gravity.RIGHT);
                                trow2.addView(rscost);
                                trow2.setBackgroundColor(getResources().getColor(R.color.odd_row_color));

                                reportTable.addView(trow2, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                            }

                            if (isValidValue(myCommissions[i])) {
                                TableRow trow3 = new TableRow(Report_ProfitLoss_Activity.this);
                                trow3.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                trow3.setBackgroundColor(Color.WHITE);
                                TextView mycommtext = new TextView(Report_ProfitLoss_Activity.this);
                                mycommtext.setText("My. Commi");
                                mycommtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                mycommtext.setPadding(10, 5, 10, 5);
                                trow3.addView(mycommtext);
                                TextView mycomm = new TextView(Report_ProfitLoss_Activity.this);
                                mycomm.setText(String.valueOf(myCommissions[i]));
                                mycomm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                mycomm.setPadding(10, 5, 10, 5);
                                mycomm.setGravity(Gravity.RIGHT);
                                trow3.addView(mycomm);
                                trow3.setBackgroundColor(Color.WHITE);

                                reportTable.addView(trow3, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                            }

                            if (isValidValue(rsCommissions[i])) {
                                TableRow trow3 = new TableRow(Report_ProfitLoss_Activity.this);
                                trow3.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                trow3.setBackgroundColor(Color.WHITE);
                                TextView rscommtext = new TextView(Report_ProfitLoss_Activity.this);
                                rscommtext.setText("Rs. Commi");
                                rscommtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                rscommtext.setPadding(10, 5, 10, 5);
                                trow3.addView(rscommtext);
                                TextView rscomm = new TextView(Report_ProfitLoss_Activity.this);
                                rscomm.setText(String.valueOf(rsCommissions[i]));
                                rscomm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                rscomm.setPadding(10, 5, 10, 5);
                                rscomm.setGravity(Gravity.RIGHT);
                                trow3.addView(rscomm);
                                trow3.setBackgroundColor(getResources().getColor(R.color.odd_row_color));

                                reportTable.addView(trow3, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                            }

                            if (isValidValue(myCharges[i])) {
                                TableRow trow4 = new TableRow(Report_ProfitLoss_Activity.this);
                                trow4.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                trow4.setBackgroundColor(Color.WHITE);
                                TextView mychrgtext = new TextView(Report_ProfitLoss_Activity.this);
                                mychrgtext.setText("My. Charge");
                                mychrgtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                mychrgtext.setPadding(10, 5, 10, 5);
                                trow4.addView(mychrgtext);
                                TextView mychrg = new TextView(Report_ProfitLoss_Activity.this);
                                mychrg.setText(String.valueOf(myCharges[i]));
                                mychrg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                mychrg.setPadding(10, 5, 10, 5);
                                mychrg.setGravity(Gravity.RIGHT);
                                trow4.addView(mychrg);
                                trow4.setBackgroundColor(Color.WHITE);

                                reportTable.addView(trow4, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                            }

                            if (isValidValue(rsCharges[i])) {
                                TableRow trow4 = new TableRow(Report_ProfitLoss_Activity.this);
                                trow4.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                trow4.setBackgroundColor(Color.WHITE);
                                TextView rschrgtext = new TextView(Report_ProfitLoss_Activity.this);
                                rschrgtext.setText("Rs. Charge");
                                rschrgtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                rschrgtext.setPadding(10, 5, 10, 5);
                                trow4.addView(rschrgtext);
                                TextView rschrg = new TextView(Report_ProfitLoss_Activity.this);
                                rschrg.setText(String.valueOf(rsCharges[i]));
                                rschrg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                rschrg.setPadding(10, 5, 10, 5);
                                rschrg.setGravity(Gravity.RIGHT);
                                trow4.addView(rschrg);
                                trow4.setBackgroundColor(getResources().getColor(R.color.odd_row_color));

                                reportTable.addView(trow4, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                            }

                            // Profit appears as an own figure only; the response has no reseller
                            // profit field.
                            if (isValidValue(myProfits[i])) {
                                TableRow trow5 = new TableRow(Report_ProfitLoss_Activity.this);
                                trow5.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                trow5.setBackgroundColor(Color.WHITE);
                                TextView myprofittext = new TextView(Report_ProfitLoss_Activity.this);
                                myprofittext.setText("My. Profit");
                                myprofittext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                myprofittext.setPadding(10, 5, 10, 5);
                                trow5.addView(myprofittext);
                                TextView myprofit = new TextView(Report_ProfitLoss_Activity.this);
                                myprofit.setText(String.valueOf(myProfits[i]));
                                myprofit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                myprofit.setPadding(10, 5, 10, 5);
                                myprofit.setGravity(Gravity.RIGHT);
                                trow5.addView(myprofit);
                                trow5.setBackgroundColor(Color.WHITE);

                                reportTable.addView(trow5, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                            }
                        }

                        // The header commission "pcomm" is added only after the loop, so the
                        // profit label shows the sum of every row's "myprofit" (commission less
                        // charge) plus that one figure. For example, rows of 2.50 and 1.25 with
                        // pcomm 3.00 give 6.75. The "Total commission" label shows pcomm alone.
                        totalProfit += amountOf(commissionText);
                        // "0.00" always prints two decimals and no grouping separator, so 1234.5
                        // shows as "1234.50".
                        DecimalFormat numberFormat = new DecimalFormat("0.00");
                        // The summed totals are shown with two decimals.
                        totalAmountText.setText(numberFormat.format(totalUsage));
                        totalCostText.setText(numberFormat.format(totalCost));
                        // The commission label shows the server string with commas removed and
                        // without reformatting, unlike the three formatted totals.
                        totalCommText.setText(String.valueOf(commissionText));
                        profitText.setText(numberFormat.format(totalProfit));
                    } else if (success == 2) {
                        Toast.makeText(Report_ProfitLoss_Activity.this.getApplicationContext(), " Time Out. ", Toast.LENGTH_SHORT).show();
                        // Clear-task starts a fresh task holding FakeActivity, so Back cannot
                        // return to this report.
                        Intent intent = new Intent(Report_ProfitLoss_Activity.this, FakeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else if (success == 3) {
                        // The same redirect as code 2, with a different message.
                        Toast.makeText(Report_ProfitLoss_Activity.this.getApplicationContext(), " Ops! Your IP was blocked! ", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Report_ProfitLoss_Activity.this, FakeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else if (success != 0) {
                        // Any code other than 0, 1, 2 or 3 takes this branch.
                        Toast.makeText(Report_ProfitLoss_Activity.this.getApplicationContext(), " Time Out. ", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Report_ProfitLoss_Activity.this, FakeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                } catch (Exception ex) {
                    // This catch handles decryption failures, JSON errors and
                    // NumberFormatException from amountOf. Any of these ends the rendering at the
                    // row where the failure happened.
                    progressDialog.dismiss();
                    Toast.makeText(Report_ProfitLoss_Activity.this.getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
                    System.out.println("Exception :------->:: " + ex.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on network failures and on a time-out after the retry, with Volley's error
                // text in the toast.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body and form-encodes the three
                // values, so the fields are read at send time and not when the request is created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("KEY_USERKEY", userKey);
                params.put("KEY_DEVICE", deviceId);
                params.put("KEY_DATA", encryptedData);
                return params;
            }
        };
        // A new queue is created on each call rather than shared across loads.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        ServerRequest.stopWhenDone(requestQueue);
        // The first attempt waits 120000 ms. With one retry and a multiplier of 1.0, Volley grows
        // the time-out by itself, so the retry waits 240000 ms, up to about 360 s in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000 * 2, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private boolean isValidValue(String value) {
        // This rejects null, empty text, text of only whitespace, and the exact lowercase word
        // "null". Other values, such as "NULL" or "N/A", pass and reach Double.parseDouble.
        return value != null && !value.trim().isEmpty() && value.trim().length() > 0 && !value.equals("null");
    }

    /**
     * A figure that isValidValue rejects counts as 0.
     */
    private double amountOf(String value) {
        // Double.parseDouble ignores surrounding whitespace but throws on text such as "N/A", and
        // the response handler's catch handles that throw.
        return isValidValue(value) ? Double.parseDouble(value) : 0;
    }

    /**
     * set date on edit text
     */
    public void showDatePicker() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden so it does not cover the date dialog.
        imm.hideSoftInputFromWindow(dateEditText.getWindowToken(), 0);
        // The picker always opens at today's date, not at the date already in the field.
        calendar = Calendar.getInstance();
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogStyle, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                yearText = String.valueOf(year);
                // DatePicker months count from 0, so 1 is added. Parts are padded to two digits:
                // month 2 and day 5 become "03" and "05", giving a year-month-day string.
                monthText = String.valueOf(month + 1);
                dayText = String.valueOf(dayOfMonth);
                if (monthText.length() < 2) {
                    monthText = "0" + monthText;
                }
                if (dayText.length() < 2) {
                    dayText = "0" + dayText;
                }
                // This only fills the field; the report reloads when generateDailyReport runs.
                dateEditText.setText(yearText + "-" + monthText + "-" + dayText);
            }
        }, selectedYear, selectedMonth, selectedDay);
        datePickerDialog.show();
    }

    public void generateDailyReport(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dateEditText.getWindowToken(), 0);
        // The field text is taken as it stands without checking it, so an empty field sends an
        // empty date.
        reportDate = dateEditText.getText().toString();
		// The activity relaunches itself with the chosen date, and finish() removes the current
		// instance. The new report therefore starts with an empty table and totals at zero instead
		// of adding to this one.
		Intent intent = new Intent(this, Report_ProfitLoss_Activity.class);
		intent.putExtra("KEY_userKey", userKey);
		intent.putExtra("KEY_date", reportDate);
		startActivity(intent);
		finish();
    }
}
