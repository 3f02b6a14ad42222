/*
 * Builds a dashboard's history and report grids on an activity whose layout already holds both
 * grid views. The labels in each grid are chosen from the stored user level, the parent id and the
 * app_domain string resource. A click starts the matching history or report activity with the user
 * key as an extra, or shows a toast if the network check made once in the constructor found no
 * connection. The reseller report cell calls loadResellers instead, which posts an encrypted
 * request, decrypts the reply and opens a dialog whose spinner picks the reseller passed to
 * ReportResellerActivity.
 */
package app.recharge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import fendaRia.v3.maxtopup.FakeActivity;
import fendaRia.v3.maxtopup.HistoryBalanceCardActivity;
import fendaRia.v3.maxtopup.HistoryBillActivity;
import fendaRia.v3.maxtopup.HistoryCardActivity;
import fendaRia.v3.maxtopup.HistoryFlexiActivity;
import fendaRia.v3.maxtopup.HistoryPaymentActivity;
import fendaRia.v3.maxtopup.HistoryReceiveActivity;
import fendaRia.v3.maxtopup.HistorySMSActivity;
import fendaRia.v3.maxtopup.R;
import fendaRia.v3.maxtopup.ReportResellerActivity;
import fendaRia.v3.maxtopup.ReportThisMonthActivity;
import fendaRia.v3.maxtopup.ReportTotalActivity;
import fendaRia.v3.maxtopup.Report_ProfitLoss_Activity;

public class DashboardMenu {
    /**
     * Host activity; the view lookups, dialogs, toasts, request queue and startActivity calls in
     * this class all go through it.
     */
    public Activity activity;
    private NetworkChecker networkChecker;

    /**
     * Assigned only in the constructor, so both click handlers act on the connection state found
     * when this object was built.
     */
    private Boolean online = false;

    /**
     * Base server address from preferences; loadResellers appends /rsListReport to it, and it is
     * an empty string if the preference was never stored.
     */
    private String url;
    /**
     * Passed as KEY_userKey to every activity started here and sent as KEY_USERKEY with the
     * reseller request.
     */
    private String userKey;
    private String userName;
    /**
     * Sent as KEY_DEVICE with the reseller request.
     */
    private String deviceId;
    /**
     * Built once and reused across reseller requests; it is shown before a request is queued and
     * dismissed in each listener. Since it is not cancelable, the user waits for a response or an
     * error.
     */
    private ProgressDialog progressDialog;
    private Spinner resellerSpinner;
    private String selectedReseller;
    /**
     * Read from KEY_type and KEY_Parent, both defaulting to 0. A level above 1 adds the Payment
     * history cell and, with a non-empty domain, the Reseller Report cell.
     */
    private int userLevel,parentId;

    private ArrayList<TitleItem> historyItems = new ArrayList<>();
    /**
     * Kept as a field because the history click handler maps a grid position back to its label.
     */
    private String[] historyLabels;
    private ArrayList<LabelItem> reportItems = new ArrayList<>();
    /**
     * The report click handler works by position, not label, so its position checks must stay in
     * step with the order of this array.
     */
    private String[] reportLabels;

    /**
     * data holds the encrypted payload written by loadResellers and read later by getParams when
     * Volley builds the request body; it starts as null.
     */
    private String data,appDomain = "";
    /**
     * Parallel to resellerNames: both are filled from the same reply, index for index.
     */
    private String[] resellerIds;
    private String[] resellerNames;

    public DashboardMenu(final Activity activity, final String userKey) {
        this.activity = activity;
        this.userKey = userKey;

        // Missing preferences fall back to empty strings or 0, so a store with nothing saved gives
        // an empty url and user level 0.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        userName = sharedPreferences.getString("KEY_userName", "");
        deviceId = sharedPreferences.getString("KEY_deviceId", "");
        url = sharedPreferences.getString("KEY_url", "");
        userLevel = sharedPreferences.getInt("KEY_type", 0);
        parentId = sharedPreferences.getInt("KEY_Parent", 0);

        // Only loadResellers uses this dialog.
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);

        networkChecker = new NetworkChecker(this.activity);
        online = networkChecker.isConnected();
        appDomain = this.activity.getString(R.string.app_domain);

        // Balance Card needs both a parent id other than -2 and a non-empty domain. Example: level
        // 2, parent 7 and a non-empty domain give seven cells ending in Payment and Balance Card,
        // while level 1 with parent -2 gives the five base cells.
        if(userLevel>1 ){
            if(parentId != -2 && !appDomain.equals("")){
                historyLabels = new String[]{"History", "SMS", "Prepaid", "BillPay", "Receive", "Payment","Balance Card"};
            }else {
                historyLabels = new String[]{"History", "SMS", "Prepaid", "BillPay", "Receive", "Payment"};
            }
        }else {
            if(parentId != -2 && !appDomain.equals("")){
                historyLabels = new String[]{"History", "SMS", "Prepaid", "BillPay", "Receive","Balance Card"};
            }else {
                historyLabels = new String[]{"History", "SMS", "Prepaid", "BillPay", "Receive"};
            }
        }
        // One item per label in the same order, so a grid position is also an index into
        // historyLabels.
        for (int i = 0; i < historyLabels.length; i++) {
            historyItems.add(new TitleItem(historyLabels[i]));
        }
        GridView gridView = (GridView) this.activity.findViewById(R.id.gridView_history);
        ReportTypeAdapter adapter = new ReportTypeAdapter(activity, R.layout.item_grid_history, historyItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (online) {

                    // Each label is tested against every name in turn, not exclusively, so a label
                    // containing two names would start two activities; with the current labels
                    // each matches exactly one.
                    if (historyLabels[position].contains("History")) {
                        Intent i = new Intent(DashboardMenu.this.activity, HistoryFlexiActivity.class);
                        i.putExtra("KEY_userKey", userKey);
                        // The flexi history opens with empty number, from, to and service filters.
                        i.putExtra("KEY_number", "");
                        i.putExtra("KEY_from", "");
                        i.putExtra("KEY_to", "");
                        i.putExtra("KEY_service", "");
                        DashboardMenu.this.activity.startActivity(i);
                    }
                    if (historyLabels[position].contains("SMS")) {
                        Intent i = new Intent(DashboardMenu.this.activity, HistorySMSActivity.class);
                        i.putExtra("KEY_userKey", userKey);
                        DashboardMenu.this.activity.startActivity(i);
                    }
                    if (historyLabels[position].contains("Prepaid")) {
                        Intent i = new Intent(DashboardMenu.this.activity, HistoryCardActivity.class);
                        i.putExtra("KEY_userKey", userKey);
                        DashboardMenu.this.activity.startActivity(i);
                    }
                    if (historyLabels[position].contains("BillPay")) {
                        Intent i = new Intent(DashboardMenu.this.activity, HistoryBillActivity.class);
                        i.putExtra("KEY_userKey", userKey);
                        DashboardMenu.this.activity.startActivity(i);
                    }
                    if (historyLabels[position].contains("Receive")) {
                        Intent i = new Intent(DashboardMenu.this.activity, HistoryReceiveActivity.class);
                        i.putExtra("KEY_userKey", userKey);
                        // Receive and Payment both pass payment type "1"; they differ only in the
                        // activity started.
                        i.putExtra("KEY_payment_type", "1");
                        DashboardMenu.this.activity.startActivity(i);
                    }
                    if (historyLabels[position].contains("Payment")) {
                        Intent i = new Intent(DashboardMenu.this.activity, HistoryPaymentActivity.class);
                        i.putExtra("KEY_userKey", userKey);
                        i.putExtra("KEY_payment_type", "1");
                        DashboardMenu.this.activity.startActivity(i);
                    }
                    if (historyLabels[position].contains("Balance Card")) {
                        Intent i = new Intent(DashboardMenu.this.activity, HistoryBalanceCardActivity.class);
                        i.putExtra("KEY_userKey", userKey);
                        DashboardMenu.this.activity.startActivity(i);
                    }
                } else {
                    Toast.makeText(DashboardMenu.this.activity, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // An empty app_domain leaves only Daily Report and Total Report at positions 0 and 1.
        // Otherwise there are six cells, plus Reseller Report at position 6 when the level is
        // above 1.
        if(appDomain.equals("")){
            reportLabels = new String[]{"Daily Report", "Total Report"};
        }else if(userLevel>1){
            reportLabels = new String[]{"Daily Report", "This Month", "Last Month", "3 Month", "6 Month", "Total Report", "Reseller Report"};
        }else {
            reportLabels = new String[]{"Daily Report", "This Month", "Last Month", "3 Month", "6 Month", "Total Report"};

        }
        for (int i = 0; i < reportLabels.length; i++) {
            reportItems.add(new LabelItem(reportLabels[i]));
        }
        GridView gridView_Report = (GridView) this.activity.findViewById(R.id.gridView_report);
        ReportMenuAdapter adapter_Report = new ReportMenuAdapter(activity, R.layout.item_grid_report, reportItems);
        gridView_Report.setAdapter(adapter_Report);
        gridView_Report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (online) {
                    Intent intent;
                    String report_type;
                    String report_option;

                    // The domain is checked again because the same position means different
                    // reports: position 1 is Total Report with an empty domain but This Month
                    // otherwise.
                    if(appDomain.equals("")){
                        if (position == 0) {
                            // The daily report gets today's date formatted as yyyy-MM-dd in the
                            // device's default time zone and locale.
                            String sDateFormat = "yyyy-MM-dd";
                            SimpleDateFormat simpleDateForat = new SimpleDateFormat(sDateFormat);
                            Date date = new Date();
                            String currentDate = simpleDateForat.format(date);
                            intent = new Intent(DashboardMenu.this.activity, Report_ProfitLoss_Activity.class);
                            intent.putExtra("KEY_userKey", userKey);
                            intent.putExtra("KEY_date", currentDate);
                            DashboardMenu.this.activity.startActivity(intent);
                        } else if (position == 1) {
                            intent = new Intent(DashboardMenu.this.activity, ReportTotalActivity.class);
                            intent.putExtra("KEY_userKey", userKey);
                            report_type = "Total Report";
                            // Option 0 marks the total report; the month reports below use "1" to
                            // "4" for this month, last month, the last 3 months and the last 6
                            // months.
                            report_option = "0";
                            intent.putExtra("KEY_REPORT_TYPE", report_type);
                            intent.putExtra("KEY_REPORT_OPTION", report_option);
                            DashboardMenu.this.activity.startActivity(intent);
                        }
                    }else {
                        if (position == 0) {
                            String sDateFormat = "yyyy-MM-dd";
                            SimpleDateFormat simpleDateForat = new SimpleDateFormat(sDateFormat);
                            Date date = new Date();
                            String currentDate = simpleDateForat.format(date);
                            intent = new Intent(DashboardMenu.this.activity, Report_ProfitLoss_Activity.class);
                            intent.putExtra("KEY_userKey", userKey);
                            intent.putExtra("KEY_date", currentDate);
                            DashboardMenu.this.activity.startActivity(intent);
                            return;
                        }
                        else if (position==1){
                            // Positions 1 to 4 all open ReportThisMonthActivity, and only the
                            // report title and option string differ.
                            intent = new Intent(DashboardMenu.this.activity,ReportThisMonthActivity.class);
                            intent.putExtra("KEY_userKey", userKey);
                            intent.putExtra("KEY_REPORT_TYPE", "This Month Report");
                            intent.putExtra("KEY_REPORT_OPTION", "1");
                            DashboardMenu.this.activity.startActivity(intent);
                        }
                        else if(position==2){
                            intent = new Intent(DashboardMenu.this.activity,ReportThisMonthActivity.class);
                            intent.putExtra("KEY_userKey", userKey);
                            intent.putExtra("KEY_REPORT_TYPE", "Last Month Report");
                            intent.putExtra("KEY_REPORT_OPTION", "2");
                            DashboardMenu.this.activity.startActivity(intent);
                        }
                        else if(position==3){
                            intent = new Intent(DashboardMenu.this.activity,ReportThisMonthActivity.class);
                            intent.putExtra("KEY_userKey", userKey);
                            intent.putExtra("KEY_REPORT_TYPE", "Last 3 Months Report");
                            intent.putExtra("KEY_REPORT_OPTION", "3");
                            DashboardMenu.this.activity.startActivity(intent);
                        }
                        else if(position==4){
                            intent = new Intent(DashboardMenu.this.activity,ReportThisMonthActivity.class);
                            intent.putExtra("KEY_userKey", userKey);
                            intent.putExtra("KEY_REPORT_TYPE", "Last 6 Months Report");
                            intent.putExtra("KEY_REPORT_OPTION", "4");
                            DashboardMenu.this.activity.startActivity(intent);
                        }
                        else if(position==5){
                            intent = new Intent(DashboardMenu.this.activity, ReportTotalActivity.class);
                            intent.putExtra("KEY_userKey", userKey);
                            report_type = "Total Report";
                            report_option = "0";
                            intent.putExtra("KEY_REPORT_TYPE", report_type);
                            intent.putExtra("KEY_REPORT_OPTION", report_option);
                            DashboardMenu.this.activity.startActivity(intent);
                        }
                       else if(position==6){
                            // This cell starts no activity itself: it fetches the reseller list
                            // first, and the report activity is started from the dialog's submit
                            // button.
                            loadResellers();
                        }
                    }

                } else {
                    Toast.makeText(DashboardMenu.this.activity, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Fetches the resellers under this user and lets the user pick one for a reseller report. The
     * username and level go into a map whose toString text (braces and key=value pairs, in HashMap
     * order) is encrypted and encoded into data before the request is queued. The decrypted reply
     * is parsed as JSON, and its success code picks the outcome.
     */
    private void loadResellers() {
        Map<String, String> params = new HashMap();
        params.put("KEY_USERNAME", this.userName);
        params.put("KEY_USERLEVEL", String.valueOf(this.userLevel));
        try {
            CryptoHelper cryptoHelper = new CryptoHelper();
            // If encryption throws, the toast shows but the request is still sent, with data
            // keeping its earlier value (null on the first call).
            this.data = CryptoHelper.encode(cryptoHelper.encrypt(params.toString()));
        } catch (Exception e) {
            Toast.makeText(this.activity, e.toString(), Toast.LENGTH_SHORT).show();
        }

        // Shown before the request is queued; the response, error and catch paths below each
        // dismiss it.
        this.progressDialog.show();
        Request reSellerListRequest = new StringRequest(Request.Method.POST, this.url + "/rsListReport", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DashboardMenu.this.progressDialog.dismiss();
                try {
                    String message;
                    Intent i;
                    CryptoHelper cryptoHelper = new CryptoHelper();
                    String decryptedString = new String(cryptoHelper.decrypt(response));
                    JSONObject obj = new JSONObject(decryptedString);
                    // 1 shows the reseller picker and 0 shows a no-reseller toast. 3 shows a
                    // blocked-IP toast, and 2 or any other value shows a timeout toast; in all
                    // three of those cases FakeActivity is then started with the task cleared.
                    Integer success = obj.getInt("success");
                    if (success == 1) {
                        JSONArray resellerArray = obj.getJSONArray("list");
                        // Both arrays are sized to the list length and filled in list order, so a
                        // name's spinner position equals its index. A reseller without an id or
                        // username field makes getString throw into the catch below.
                        DashboardMenu.this.resellerIds = new String[resellerArray.length()];
                        DashboardMenu.this.resellerNames = new String[resellerArray.length()];
                        for (int index = 0; index < resellerArray.length(); index++) {
                            JSONObject reseller = resellerArray.getJSONObject(index);
                            DashboardMenu.this.resellerIds[index] = reseller.getString("id");
                            DashboardMenu.this.resellerNames[index] = reseller.getString("username");
                        }
                        final Dialog resellerDialog = new Dialog(DashboardMenu.this.activity);
                        // The attributes are set again after show() so the dialog window really
                        // wraps its content.
                        resellerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        resellerDialog.setContentView(R.layout.dialog_reseller_list);
                        resellerDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        resellerDialog.setCancelable(false);
                        resellerDialog.show();
                        // Copies the shown window's current attributes so only width and height
                        // are changed.
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = resellerDialog.getWindow();
                        lp.copyFrom(window.getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                        DashboardMenu.this.resellerSpinner = (Spinner) resellerDialog.findViewById(R.id.spinnerRsList);
                        Button submitButton = (Button) resellerDialog.findViewById(R.id.btn_sumbit);
                        Button cancel = (Button) resellerDialog.findViewById(R.id.btn_cancel);
                        // The spinner shows only the names, in reply order.
                        ArrayAdapter<String> resellerListAdapter = new ArrayAdapter(DashboardMenu.this.activity, android.R.layout.simple_spinner_item, DashboardMenu.this.resellerNames);
                        resellerListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        DashboardMenu.this.resellerSpinner.setAdapter(resellerListAdapter);
                       submitButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // The reseller is passed to the next activity by its username,
                                // read from the spinner's current selection.
                                DashboardMenu.this.selectedReseller = DashboardMenu.this.resellerSpinner.getSelectedItem().toString();
                                resellerDialog.dismiss();
                                Intent intent = new Intent(DashboardMenu.this.activity, ReportResellerActivity.class);
                                intent.putExtra("KEY_userKey", DashboardMenu.this.userKey);
                                intent.putExtra("KEY_subUserName", DashboardMenu.this.selectedReseller);
                                intent.putExtra("KEY_REPORT_TYPE", "Reseller Report");
                                intent.putExtra("KEY_REPORT_OPTION", "0");
                                DashboardMenu.this.activity.startActivity(intent);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                resellerDialog.dismiss();
                            }
                        });
                        return;
                    } else if (success == 0) {
                        message = "No Reseller. ";
                        Toast.makeText(DashboardMenu.this.activity, message, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (success == 2) {
                        message = " Time Out. ";
                        Toast.makeText(DashboardMenu.this.activity, message, Toast.LENGTH_SHORT).show();
                        i = new Intent(DashboardMenu.this.activity, FakeActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the current task,
                        // this dashboard included, so FakeActivity becomes the task's only
                        // activity and back cannot return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        DashboardMenu.this.activity.startActivity(i);
                        return;
                    } else if (success == 3) {
                        message = " Ops! Your IP was blocked! ";
                        Toast.makeText(DashboardMenu.this.activity, message, Toast.LENGTH_SHORT).show();
                        i = new Intent(DashboardMenu.this.activity, FakeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        DashboardMenu.this.activity.startActivity(i);
                        return;
                    } else {
                        message = " Time Out. ";
                        Toast.makeText(DashboardMenu.this.activity, message, Toast.LENGTH_SHORT).show();
                        i = new Intent(DashboardMenu.this.activity, FakeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        DashboardMenu.this.activity.startActivity(i);
                        return;
                    }
                } catch (Exception e) {
                    // Reached on decryption, JSON parsing or dialog setup errors; the exception
                    // text is shown as a toast.
                    DashboardMenu.this.progressDialog.dismiss();
                    Toast.makeText(DashboardMenu.this.activity, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for connection failures, HTTP error statuses and a timeout on
                // the last attempt; the error's text is shown as it is.
                DashboardMenu.this.progressDialog.dismiss();
                Toast.makeText(DashboardMenu.this.activity, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads these form fields when it builds the POST body, after loadResellers
                // has set data, so the encrypted payload goes alongside the plain user key and
                // device id.
                Map<String, String> params = new HashMap();
                params.put("KEY_USERKEY", DashboardMenu.this.userKey);
                params.put("KEY_DEVICE", DashboardMenu.this.deviceId);
                params.put("KEY_DATA", DashboardMenu.this.data);
                return params;
            }
        };
        // A new queue is made on each call and handed to ServerRequest.stopWhenDone before the
        // request is added.
        RequestQueue queue = Volley.newRequestQueue(this.activity);
        ServerRequest.stopWhenDone(queue);
        // 120 s timeout, one retry
        reSellerListRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        queue.add(reSellerListRequest);
    }
}
