/*
 * Backs a RecyclerView of recharge history rows and runs the actions a user can take on a row.
 * onBindViewHolder fills each row's texts, status colour and icon, and stores the HistoryItem on
 * its HistoryViewHolder. Tapping a row copies that item into holder fields and opens a menu for
 * sending again, printing, sharing, resending, cancelling or viewing details. A repeat mobile send
 * runs showRechargeDialog, sendRechargeRequest, showConfirmDialog, optionally showPinDialog, then
 * submitRecharge, and these steps pass their state through adapter fields such as typeId,
 * amountText, numberText, totalCost, pin and nid instead of parameters. Server calls are Volley
 * POSTs whose form body carries an encrypted copy of a parameter map, and a background task opens
 * a Bluetooth socket to a saved printer that printReceipt writes to.
 */
package app.recharge.ui;

import avatar.AvatarDrawable;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

import fendaRia.v3.maxtopup.FakeActivity;
import fendaRia.v3.maxtopup.HistoryFlexiActivity;
import fendaRia.v3.maxtopup.NewRequestMBankingActivity0;
import fendaRia.v3.maxtopup.R;
import fendaRia.v3.maxtopup.SecondActivity;

/**
 * Adapter with two row kinds: a HistoryItem row and, for a null list entry, a progress row. It
 * also owns the session values read from SharedPreferences, the local SbsDatabase, one shared
 * ProgressDialog and the printer socket. HistoryViewHolder is a non-static inner class, so it
 * reads and writes all of these fields directly, and one repeat-recharge flow at a time shares
 * them.
 */
public class RechargeHistoryAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder: a non-null
     * entry maps to viewTypeItem and a null entry to viewTypeProgress.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeProgress = 0;

    //to check the last visible item and fetch data accordingly
    private int totalItemCount, lastVisiblePosition;
    private int loadThreshold = 5;
    /**
     * Becomes true once a load is requested and is cleared only by resetLoadingFlag, so a host
     * that never calls it gets no further onLoadMore calls.
     */
    private boolean loadingMore;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Parallel lists rebuilt from database.getModes in showRechargeDialog; index i in typeIdList
     * and typeNameList describes the same type.
     */
    private List<Integer> typeIdList = new ArrayList<Integer>();
    private List<String> typeNameList = new ArrayList<String>();
    /**
     * prefixList collects rate prefixes, used only when countryId is -2 to pick the operator key.
     */
    private List<String> prefixList = new ArrayList<String>();
    /**
     * suggestionList feeds the number auto-complete; numberList collects saved numbers after a
     * successful recharge to decide whether the first one must be deleted.
     */
    private List<String> suggestionList = new ArrayList<String>();
    private List<String> numberList = new ArrayList<String>();

    private Context context;
    private ArrayList<HistoryItem> items = new ArrayList<>();

    /**
     * Both handles point at the same private preferences file named by prefName.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefEditor;

    /**
     * Count of saved numbers read after a successful recharge; more than 49 triggers deletion of
     * the first saved number.
     */
    private int numberCount = 0;

    /**
     * baseUrl prefixes both server paths (/req_action and /request). encryptedPayload holds the
     * last encrypted body and is read by each request's getParams when Volley builds the form.
     */
    private String baseUrl, encryptedPayload;
    /**
     * All session values are read from this SharedPreferences file once, in the constructor.
     */
    private final String prefName = "MyPref";

    /**
     * Session and printer-header values loaded in the constructor, except nid and senderName,
     * which only showPinDialog fills.
     */
    private String userName, deviceId, userKey, brand, address, fullName, nid, senderName;
    /**
     * userId and userType go into the request maps as KEY_USERID and KEY_USERLEVEL.
     */
    private int userId, userType, lockLevel;

    /**
     * Folder under the public Downloads directory where service icon PNG files are looked up by
     * name.
     */
    private String imageDirectory;

    /**
     * Array snapshots of the lists above. numberSuggestions also drives the removal of an existing
     * copy of the number after a successful recharge.
     */
    private String[] typeNames, numberSuggestions, prefixArray, numberArray;
    private Integer[] typeIds;

    /**
     * Local database used for service types, saved numbers, service requirements, prefixes and
     * rates.
     */
    private SbsDatabase database;

    /**
     * Per-service flags, where 1 means the input is needed, read in sendRechargeRequest; any flag
     * set routes confirmation through showPinDialog. minAmount and maxAmount bound the amount and
     * keep their last values when the service config gives none, starting at 0.
     */
    private int pinRequired, vIdRequired, senderNameRequired;
    private int selectedTypeId, minAmount, maxAmount;

    /**
     * isOnline is read once in the constructor and checked only before submitRecharge in
     * showConfirmDialog.
     */
    private NetworkChecker connectionChecker;
    private Boolean isOnline = false;

    /**
     * One progress dialog shared by both server calls; it is shown before a request is queued and
     * dismissed in each response and error path.
     */
    private ProgressDialog progressDialog;

    /**
     * Working values for the repeat-recharge flow. operatorCode and countryId come from the tapped
     * item; selectedOperatorKey, typeId, amountText, numberText and totalCost are set in
     * sendRechargeRequest and read by showConfirmDialog and submitRecharge.
     */
    private String operatorCode, selectedOperatorKey, pin, currency;
    private String typeText, typeLabel, typeId, amountText, numberText, countryId;
    /**
     * Raw JSON from the service requirements row; its keys are type ids or -1, each holding an
     * object with min and max.
     */
    private String serviceConfigJson;
    private double totalCost;

    //for ui
    private View dialogView;
    /**
     * The recharge entry dialog and its widgets; the validators and requestFocus act on whichever
     * dialog showRechargeDialog built last.
     */
    private AlertDialog dialog;
    private EditText amountInput;
    private AutoCompleteTextView numberInput;
    private TextInputLayout amountLayout, numberLayout;
    private RadioButton selectedRadio;
    private RadioGroup typeGroup;


    //for print
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Socket and stream are set by connectToDevice on a background thread; printReceipt prints
     * only when printerStream is non-null.
     */
    private BluetoothSocket bluetoothSocket;
    private BluetoothDevice printerDevice;
    private OutputStream printerStream;


    /**
     * Holder for the loading row drawn at a null list entry.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Holder for one history row. Its click handler copies the bound HistoryItem into the string
     * fields below and into adapter fields such as countryId and operatorCode. The private methods
     * that follow read those copies, so they describe the row tapped most recently.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout imageLayout;
        public ImageView historyImage;
        public TextView numberView;
        public TextView amountView;
        public TextView costView;
        public TextView balanceText;
        public TextView transactionIdText;
        public TextView timeText;
        public TextView statusText;

        /**
         * Set at the end of onBindViewHolder and read at click time, so a recycled holder acts on
         * the data it was last bound to.
         */
        public HistoryItem item;

        public String typeName = "";
        public String serviceName = "";
        public String posId = "";
        public String senderName = "";
        public String number = "";
        public String amount = "";
        public String costValue = "";
        public String trxId = "";
        public String updateTime = "";
        public String ip = "";
        public String requestTime = "";
        public String referId;
        public String country = "";
        public String operatorName = "";
        public String userLevel = "";

        /**
         * serviceId keys every database lookup in the recharge flow; statusCode decides which
         * actions are offered and the status label in the details view.
         */
        int serviceId, statusCode;

        /**
         * Rebuilt on every tap, since the offered actions depend on the tapped item's status.
         */
        public String[] actions = null;

        public HistoryViewHolder(View v) {
            super(v);

            imageLayout = (LinearLayout) v.findViewById(R.id.image_layout);
            historyImage = (ImageView) v.findViewById(R.id.image_history);
            numberView = (TextView) v.findViewById(R.id.tv_number);
            amountView = (TextView) v.findViewById(R.id.tv_amount);
            costView = (TextView) v.findViewById(R.id.tv_cost);
            balanceText = (TextView) v.findViewById(R.id.tv_bal);
            transactionIdText = (TextView) v.findViewById(R.id.tv_tId);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            statusText = (TextView) v.findViewById(R.id.tv_status);

            // The listener is installed once per holder but reads item only when clicked, which is
            // why recycled holders still act on the right entry.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies taken at click time; the action methods below read these fields
                    // rather than item.
                    typeName = item.getTypeName();
                    serviceName = item.getServiceName();
                    posId = item.getPosId();
                    senderName = item.getSenderName();
                    number = item.getNumber();
                    amount = item.getAmount();
                    costValue = item.getCost();
                    trxId = item.getTrxId();
                    updateTime = item.getUpdateTime();
                    ip = item.getIp();
                    requestTime = item.getRequestTime();
                    serviceId = item.getServiceId();
                    statusCode = item.getStatusCode();
                    referId = item.getReferId();
                    userLevel = item.getUserLevel();

                    // countryId and operatorCode are adapter fields, so sendRechargeRequest and
                    // submitRecharge see the values of this tap.
                    countryId = item.getCountryId();
                    country = item.getCountry();

                    operatorCode = item.getOperatorCode();
                    operatorName = item.getOperatorName();
                    // Null, blank or the literal text "null" becomes "Unknown", which then appears
                    // in the recharge dialog title, the confirm dialog and the receipt.
                    if (!isUsableText(operatorName)) {
                        operatorName = "Unknown";
                    }

                    // Statuses 0 to 2 (shown as pending, processing and failed in
                    // onBindViewHolder) also offer Resend and Cancel; status 3 and above offer
                    // only Send, Print, Share and View Details.
                    if (statusCode > 2) {
                        actions = new String[]{"Send", "Print", "Share", "View Details"};
                    } else {
                        actions = new String[]{"Send", "Print", "Share", "Resend", "Cancel", "View Details"};
                    }


                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                    builderSingle.setTitle("Actions");
                    // The handler matches the chosen label, not the index, because the two action
                    // arrays put the same action at different positions; View Details is index 3
                    // in one and 5 in the other.
                    builderSingle.setItems(actions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (actions[i].equals("Send")) {
                                // userLevel must parse as an integer or parseInt throws here.
                                // Level 6 opens the banking request screen with this entry's
                                // service, number and amount as extras; any other level reopens
                                // the mobile recharge dialog.
                                if (Integer.parseInt(userLevel) == 6) {
                                    //for banking
                                    Intent intent = new Intent(context, NewRequestMBankingActivity0.class);
                                    intent.putExtra("KEY_userKey", userKey);
                                    intent.putExtra("KEY_serviceId", serviceId);
                                    intent.putExtra("KEY_serviceName", serviceName);
                                    intent.putExtra("KEY_countryId", String.valueOf(countryId));
                                    intent.putExtra("KEY_catId", userLevel);
                                    intent.putExtra("KEY_number", number);
                                    intent.putExtra("KEY_amount", amount);
                                    context.startActivity(intent);
                                } else {
                                    //for mobile
                                    showRechargeDialog();
                                }

                            }
                            if (actions[i].equals("Print")) {
                                printReceipt();
                            }

                            if (actions[i].equals("Share")) {
                                shareDetails();
                            }

                            if (actions[i].equals("View Details")) {
                                showDetailsDialog();
                            }
                            if (actions[i].equals("Resend")) {
                                sendRequestAction("resend");
                            }
                            if (actions[i].equals("Cancel")) {
                                sendRequestAction("cancel");
                            }
                        }
                    });
                    builderSingle.create().show();
                }
            });
        }

        /**
         * Writes a receipt to the Bluetooth printer stream as PrinterCommands alignment and font
         * bytes followed by text lines. The header uses brand and address from preferences and
         * fullName as the operator name; the body uses the tapped entry's copies.
         */
        private void printReceipt() {

            if (printerStream != null) {
                Toast.makeText(context, "Printing...", Toast.LENGTH_SHORT).show();

                // The printed date and time is the moment of printing, not the entry's request or
                // update time.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm a");
                Date resultdate = new Date();
                String date = sdf.format(resultdate);
                try {
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_CENTER);
                    printerStream.write(PrinterCommands.DOUBLE_WIDTH);
                    printerStream.write(brand.getBytes());
                    printerStream.write("\n".getBytes());
                    // The address line is skipped when isUsableText rejects it, for example when
                    // it was never saved and defaulted to an empty string.
                    if (isUsableText(address)) {
                        printerStream.write(PrinterCommands.ALIGN_CENTER);
                        printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                        printerStream.write(address.getBytes());
                        printerStream.write("\n".getBytes());
                    }
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    // Dashed rules separate the header, the operator block, the section title and
                    // the entry details.
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());


                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Date & Time: " + date).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("POS ID: " + posId).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Operator Name: " + fullName).getBytes());
                    printerStream.write("\n".getBytes());


                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    // The section title follows the same userLevel test as Send: level 6 prints
                    // the banking heading, every other level the recharge heading.
                    if (Integer.parseInt(userLevel) == 6) {
                        printerStream.write("Details of Mobile Banking".getBytes());
                    } else {
                        printerStream.write("Details of Recharge".getBytes());
                    }
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    // Operator, number and type are printed without labels, one per line.
                    printerStream.write(operatorName.getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(number.getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(typeName.getBytes());
                    printerStream.write("\n".getBytes());


                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Amount: " + amount).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Refer ID: " + referId).getBytes());
                    printerStream.write("\n".getBytes());

                    // Transaction ids of 3 characters or fewer are left off; shareDetails applies
                    // the same rule.
                    if (trxId.length() > 3) {
                        printerStream.write(PrinterCommands.ALIGN_LEFT);
                        printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                        printerStream.write(("TRXID: " + trxId).getBytes());
                        printerStream.write("\n".getBytes());
                    }

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Update Time: " + updateTime).getBytes());
                    printerStream.write("\n".getBytes());


                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());

                    printerStream.write("\n\n\n".getBytes());
                    // Returning here skips the toast below. Any exception while writing falls
                    // through to it, so a broken connection also shows "Please Set Printer".
                    return;

                } catch (Exception e) {
                }
            }
            // Reached when no printer stream was opened or when writing failed.
            Toast.makeText(context, "Please Set Printer", Toast.LENGTH_SHORT).show();
        }

        /**
         * Asks the server to resend or cancel the request identified by referId, with the action
         * name taken from req_action. The toast and the screen opened afterwards depend on the
         * success code in the reply.
         */
        private void sendRequestAction(String req_action) {

            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("KEY_USERNAME", userName);
            jsonParams.put("KEY_USERLEVEL", String.valueOf(userType));
            jsonParams.put("KEY_REQID", referId);
            jsonParams.put("KEY_ACTION", req_action);


            // Reset before encrypting, so after a failed encryption the field is empty instead of
            // holding the previous call's payload; the request is still sent.
            encryptedPayload = "";

            try {
                CryptoHelper crypto = new CryptoHelper();
                // The map's toString form, such as {KEY_ACTION=resend, KEY_REQID=...} in HashMap
                // order, is the text passed to CryptoHelper.encrypt and then CryptoHelper.encode.
                encryptedPayload = CryptoHelper.encode(crypto.encrypt(jsonParams.toString()));
            } catch (Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }

            // Shown before queueing; each listener branch below dismisses it.
            progressDialog.show();
            // Volley delivers both listeners on the main thread, so they can show toasts and start
            // activities directly.
            StringRequest request = new StringRequest(Request.Method.POST, baseUrl + "/req_action",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            progressDialog.dismiss();

                            try {
                                // This reply is parsed as plain JSON, unlike submitRecharge's
                                // reply, which is decrypted first.
                                JSONObject object = new JSONObject(response);
                                int success = object.getInt("success");
                                if (success == 1) {
                                    // The server's user-facing message sits in the error field for
                                    // both success and failure codes.
                                    String message = object.getString("error");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    // Success reopens the history screen with the user key and
                                    // empty KEY_number, KEY_from, KEY_to and KEY_service extras.
                                    Intent intent = new Intent(context, HistoryFlexiActivity.class);
                                    intent.putExtra("KEY_userKey", userKey);
                                    intent.putExtra("KEY_number", "");
                                    intent.putExtra("KEY_from", "");
                                    intent.putExtra("KEY_to", "");
                                    intent.putExtra("KEY_service", "");
                                    context.startActivity(intent);
                                } else if (success == 0) {
                                    String message = object.getString("error");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } else if (success == 2) {
                                    Toast.makeText(context, " Time Out. ", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, FakeActivity.class);
                                    // NEW_TASK together with CLEAR_TASK drops the current back
                                    // stack, so back does not return to the history screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                } else if (success == 3) {
                                    Toast.makeText(context, " Ops! Your IP was blocked! ", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, FakeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, " Time Out. ", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, FakeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            progressDialog.dismiss();
                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("KEY_USERKEY", userKey);
                    params.put("KEY_DEVICE", deviceId);
                    params.put("KEY_DATA", encryptedPayload);

                    return params;
                }
            };
            // A new queue is created for every request.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            ServerRequest.stopWhenDone(requestQueue);
            // 120000 ms initial timeout, one retry and a backoff multiplier of 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
            requestQueue.add(request);
        }


        /**
         * Builds the editable recharge dialog prefilled from the tapped entry: one radio button
         * per type offered for the service, the number and the amount, plus saved-number
         * suggestions. The real OK handler is attached after show(); see below.
         */
        private void showRechargeDialog() {
            // Cleared first because these lists are adapter fields reused across taps.
            typeIdList.clear();
            typeNameList.clear();

            Cursor cursor_mode = database.getModes(String.valueOf(serviceId));
            if (cursor_mode.getCount() > 0) {
                while (cursor_mode.moveToNext()) {
                    // Column 0 is the type id and column 1 its display name.
                    int id = cursor_mode.getInt(0);
                    String name = cursor_mode.getString(1);
                    typeIdList.add(id);
                    typeNameList.add(name);
                }
            }
            cursor_mode.close();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new view is inflated for each dialog, so radio buttons from an earlier dialog are
            // not carried over.
            dialogView = inflater.inflate(R.layout.dialog_number_recharge, null);

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setView(dialogView);
            builder.setCancelable(false);

            TextView optNameTextView = (TextView) dialogView.findViewById(R.id.opt_name);
            optNameTextView.setText(country + " > " + operatorName);

            //type
            typeGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroupType);


            if (typeIdList.size() > 0) {
                // Arrays are rebuilt only when at least one type exists; with none, the group
                // stays empty and sendRechargeRequest later stops at "Please Select Type.".
                typeIds = typeIdList.toArray(new Integer[typeIdList.size()]);
                typeNames = typeNameList.toArray(new String[typeNameList.size()]);


                for (int i = 0; i < typeIds.length; i++) {

                    selectedRadio = new RadioButton(context);
                    selectedRadio.setTextSize(11);
                    selectedRadio.setTextColor(context.getResources().getColor(R.color.navigationBarColor));

                    // The view id is the type id, so typeGroup.getCheckedRadioButtonId() later
                    // returns the type id directly.
                    selectedRadio.setId(typeIds[i]);//important
                    selectedRadio.setText(typeNames[i]);

                    // Only the type whose name equals the entry's typeName starts checked; if none
                    // matches, nothing is checked.
                    if (typeNames[i].equals(typeName)) {
                        selectedRadio.setChecked(true);
                    } else {
                        selectedRadio.setChecked(false);
                    }

                    // With a single type offered, that type is forced on and locked regardless of
                    // the name match.
                    if (typeIds.length == 1) {
                        selectedRadio.setChecked(true);
                        selectedRadio.setEnabled(false);
                    }

                    RadioGroup.LayoutParams params =
                            new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                                    RadioGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 20, 0);

                    // add RadioButton to radioGroup
                    typeGroup.addView(selectedRadio, params);
                }
            }


            //mobile number
            numberLayout = (TextInputLayout) dialogView.findViewById(R.id.input_layout_number);
            numberInput = (AutoCompleteTextView) dialogView.findViewById(R.id.input_number);
            // Number and amount accept digits only, with no sign and no decimal point. Both fields
            // get a NumberTextWatcher, but only the number field's watcher validates.
            numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            numberInput.addTextChangedListener(new NumberTextWatcher(numberInput));
            numberInput.setKeyListener(DigitsKeyListener.getInstance(false, false));

            //amount
            amountLayout = (TextInputLayout) dialogView.findViewById(R.id.input_layout_amount);
            amountInput = (EditText) dialogView.findViewById(R.id.input_amount);
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            amountInput.addTextChangedListener(new NumberTextWatcher(amountInput));
            amountInput.setKeyListener(DigitsKeyListener.getInstance(false, false));

            //set data to view
            numberInput.setText(number);
            // Prefilled with the entry's values; the number was already set just above, and
            // because its watcher is attached first, that text is validated at once.
            amountInput.setText(amount);


            TextView tvCustomAmountNote = (TextView) dialogView.findViewById(R.id.tv_custom_amount_note);
            tvCustomAmountNote.setText("[ Make sure given amount is valid. ]");


            //number auto completion
            suggestionList.clear();
            // Saved numbers feed the auto-complete list, which appears after five typed
            // characters.
            Cursor cursor_num = database.getNumbers();
            if (cursor_num.getCount() > 0) {
                while (cursor_num.moveToNext()) {
                    String number = cursor_num.getString(0);
                    suggestionList.add(number);
                }

                if (suggestionList != null) {

                    numberSuggestions = suggestionList.toArray(new String[suggestionList.size()]);

                    ArrayAdapter adapter = new ArrayAdapter<String>
                            (context, android.R.layout.select_dialog_item, numberSuggestions);

                    numberInput.setThreshold(5);//will start working from fifth character
                    numberInput.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
                }
            }
            cursor_num.close();


            // The keyboard's Done action on the amount field runs the same path as OK.
            amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        sendRechargeRequest();
                        return true;
                    }
                    return false;
                }
            });


            // Registering the button here makes the dialog create it; its real click handler is
            // attached after show().
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //do nothing
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    // dialog here is the adapter field holding the dialog created below, not the
                    // listener's dialogInterface argument.
                    dialog.cancel();
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });

            dialog = builder.create();

            dialog.show();

            // getButton returns the button only after show(). Replacing its OnClickListener
            // bypasses AlertDialog's auto-dismiss, so the dialog stays open until
            // sendRechargeRequest calls dialog.cancel() after validation passes.
            Button dialogOkButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendRechargeRequest();
                }
            });
        }

        /**
         * Reads the service requirements, checks the dialog input, resolves the operator key,
         * computes the cost and opens showConfirmDialog. It returns early and leaves the dialog
         * open when the service has no requirements row, no type is selected or a field fails
         * validation. A missing rate closes the dialog and only shows a toast.
         */
        private void sendRechargeRequest() {

            System.out.println("<<<===== sendRechargeRequest() ======>>>");


            // If several rows come back, the last row's flags and config win. With no rows, the
            // service is not offered and nothing is sent.
            Cursor cursor_service = database.getServiceRequirements(String.valueOf(serviceId));
            if (cursor_service.getCount() > 0) {
                while (cursor_service.moveToNext()) {
                    // Columns: 0 is the PIN flag, 1 the vIdRequired flag, 2 the sender name flag
                    // and 3 the config JSON.
                    pinRequired = cursor_service.getInt(0);
                    vIdRequired = cursor_service.getInt(1);
                    senderNameRequired = cursor_service.getInt(2);
                    serviceConfigJson = cursor_service.getString(3);
                }
                cursor_service.close();
            } else {
                cursor_service.close();
                Toast.makeText(context, "Service Not Available.", Toast.LENGTH_LONG).show();
                return;
            }


            // numberText and amountText are what submitRecharge sends, taken from the dialog as
            // the user left them.
            numberText = numberInput.getText().toString();
            amountText = amountInput.getText().toString();

            //get radio button refe with finding its id
            selectedTypeId = typeGroup.getCheckedRadioButtonId();
            // Looked up in dialogView so the button comes from the current dialog's group.
            selectedRadio = (RadioButton) dialogView.findViewById(selectedTypeId);
            // No type is checked when the entry's type is no longer offered; the user picks one.
            if (selectedRadio == null) {
                Toast.makeText(context, "Please Select Type.", Toast.LENGTH_SHORT).show();
                return;
            }

            typeLabel = selectedRadio.getText().toString();
            // typeId is the id as text, used in the prefix and rate lookups and as KEY_TYPE.
            typeId = String.valueOf(selectedTypeId);

            typeText = typeLabel;

            // Configs of 4 characters or fewer count as absent: a toast is shown but the flow
            // continues with the previous limits. Example: with
            // {"12":{"min":10,"max":500},"-1":{"min":20,"max":1000}}, type 12 is bounded by 10 to
            // 500 and type 7 falls back to 20 to 1000.
            if (serviceConfigJson.length() > 4) {
                try {
                    JSONObject config = new JSONObject(serviceConfigJson);

                    if (config.has(String.valueOf(selectedTypeId))) {
                        JSONObject subConfig = config.optJSONObject(String.valueOf(selectedTypeId));
                        // A sub-object missing either bound leaves both earlier limits in place.
                        // If the value under the key is not an object, optJSONObject returns null
                        // and the resulting exception is caught below.
                        if (subConfig.has("min") && subConfig.has("max")) {
                            minAmount = subConfig.getInt("min");
                            maxAmount = subConfig.getInt("max");
                        }
                    } else if (config.has("-1")) {
                        JSONObject subConfig = config.optJSONObject("-1");
                        if (subConfig.has("min") && subConfig.has("max")) {
                            minAmount = subConfig.getInt("min");
                            maxAmount = subConfig.getInt("max");
                        }
                    }

                } catch (Throwable t) {
                    // Any parse or lookup failure is only printed; minAmount and maxAmount keep
                    // their earlier values.
                    System.out.println("Throwable =================>>> " + t);
                }
            } else {
                Toast.makeText(context, "Service Configuration Wrong ", Toast.LENGTH_SHORT).show();
            }


            // Checks run in this order and stop at the first failure, which sets the field error
            // and moves focus. The min and max checks parse the amount, which
            // validateAmountNotEmpty has already found non-empty.
            if (!validatePhoneNumber()) {
                return;
            }

            if (!validateAmountNotEmpty()) {
                return;
            }

            if (!validateMinAmount()) {
                return;
            }

            if (!validateMaxAmount()) {
                return;
            }

            // All checks passed, so the entry dialog closes before the rate lookup and
            // confirmation.
            dialog.cancel();


            //validation pass and show the dialog for confirmation


            if (countryId.equals("-2")) {
                // Country id -2 picks the operator key from the rate prefixes for this service and
                // type; every other country uses the key -1.
                Cursor cursor = database.getRatePrefixes(String.valueOf(serviceId), typeId);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String prefix = cursor.getString(0);
                        prefixList.add(prefix);
                    }

                    prefixArray = prefixList.toArray(new String[prefixList.size()]);

                    boolean found = false;
                    // The search uses the entry's number field, not the typed numberText. It drops
                    // one trailing character before each comparison, so the full number is never
                    // tested: for "8801712" the candidates are "880171", "88017", "8801" and so on
                    // down to the empty string, and the longest listed prefix wins. With no match,
                    // selectedOperatorKey keeps its earlier value.
                    String num = number;
                    int s = num.length();

                    for (int i = 0; (i < s) && !found; i++) {
                        num = num.substring(0, num.length() - 1);
                        for (int j = 0; j < prefixArray.length; j++) {
                            if (prefixArray[j].equals(num)) {
                                selectedOperatorKey = num;
                                found = true;
                                break;
                            }
                        }
                    }
                }
                cursor.close();
            } else {
                selectedOperatorKey = "-1";
            }

            // Rate lookup keyed by service, type, operator key, country and operator code; no row
            // means no rate for this combination.
            Cursor cursor_rate = database.getRateDetailsByCid(String.valueOf(serviceId), typeId, selectedOperatorKey, countryId, operatorCode);
            if (cursor_rate.getCount() > 0) {


                while (cursor_rate.moveToNext()) {
                    double rate = cursor_rate.getDouble(0);
                    double discount = cursor_rate.getDouble(1);
                    double tax = cursor_rate.getDouble(2);


                    // Example: rate 1.2, amount 100, discount 2 and tax 5 give cost 120, disc 2.4,
                    // txnTax 6 and totalCost 123.6. With several rows only the last row's result
                    // is kept.
                    int amount = Integer.parseInt(amountText);
                    double cost = rate * amount;
                    double disc = (cost * discount) / 100;
                    double txnTax = (cost * tax) / 100;

                    totalCost = (cost - disc) + txnTax;
                }
                cursor_rate.close();

                showConfirmDialog();
            } else {
                cursor_rate.close();
                Toast.makeText(context, "Rate Not Available.", Toast.LENGTH_SHORT).show();
            }
        }


        /**
         * Sends the recharge prepared by sendRechargeRequest, and by showPinDialog when needed, to
         * /request. pin, nid and senderName go in as they stand, so when a flag is off they hold
         * whatever an earlier dialog set, or null.
         */
        private void submitRecharge() {
            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("KEY_USERID", String.valueOf(userId));
            jsonParams.put("KEY_USERNAME", userName);
            jsonParams.put("KEY_USERLEVEL", String.valueOf(userType));
            jsonParams.put("KEY_SERVICE", String.valueOf(serviceId));
            jsonParams.put("KEY_NUMBER", numberText);
            jsonParams.put("KEY_AMOUNT", amountText);
            jsonParams.put("KEY_TYPE", typeId);
            jsonParams.put("KEY_COUNTRY", countryId);
            jsonParams.put("KEY_OPERATOR", operatorCode);
            jsonParams.put("KEY_PIN", pin);
            jsonParams.put("KEY_NID", nid);
            // Qualified to reach the adapter's senderName; a plain senderName here would be the
            // holder's copy from the history entry.
            jsonParams.put("KEY_SENDER", RechargeHistoryAdapter.this.senderName);


            encryptedPayload = "";

            try {
                CryptoHelper crypto = new CryptoHelper();
                encryptedPayload = CryptoHelper.encode(crypto.encrypt(jsonParams.toString()));
            } catch (Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }

            progressDialog.show();


            StringRequest request = new StringRequest(Request.Method.POST, baseUrl + "/request",

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            progressDialog.dismiss();

                            try {
                                CryptoHelper crypto = new CryptoHelper();
                                // This reply is decrypted with CryptoHelper before being parsed as
                                // JSON; a decrypt or parse failure lands in the catch below and
                                // shows the exception text.
                                String decrypted = new String(crypto.decrypt(response));
                                JSONObject object = new JSONObject(decrypted);
                                int success = object.getInt("success");
                                if (success == 1) {
                                    String message = object.getString("error");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();


                                    // Deletes the number from the saved numbers when it was among
                                    // the suggestions loaded for this dialog, so the insert below
                                    // re-adds it rather than keeping a second copy.
                                    if (numberSuggestions != null) {
                                        for (String item : numberSuggestions) {
                                            if (item.equals(numberText)) {
                                                database.deleteNumber(item);
                                            }
                                        }
                                    }

                                    //delete the oldest number when too many are saved
                                    Cursor cursor_num = database.getNumbers();
                                    if (cursor_num.getCount() > 0) {
                                        while (cursor_num.moveToNext()) {
                                            String savedNumber = cursor_num.getString(0);
                                            numberList.add(savedNumber);
                                        }
                                        numberArray = numberList.toArray(new String[numberList.size()]);
                                        numberCount = numberArray.length;
                                    }
                                    cursor_num.close();
                                    // More than 49 saved numbers, that is 50 or more, removes the
                                    // first row getNumbers returned. numberCount keeps its
                                    // previous value when no numbers were read.
                                    if (numberCount > 49) {
                                        database.deleteNumber(numberArray[0]);
                                    }

                                    //insert the number that was recharged
                                    database.insertNumber(numberText);


                                    // Success clears the task and opens SecondActivity with the
                                    // user key.
                                    Intent intent = new Intent(context, SecondActivity.class);
                                    intent.putExtra("KEY_userKey", userKey);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                } else if (success == 0) {
                                    String message = object.getString("error");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } else if (success == 2) {
                                    Toast.makeText(context, " Time Out. ", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, FakeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                } else if (success == 3) {
                                    Toast.makeText(context, " Ops! Your IP was blocked! ", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, FakeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, " Time Out. ", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, FakeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            progressDialog.dismiss();
                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("KEY_USERKEY", userKey);
                    params.put("KEY_DEVICE", deviceId);
                    params.put("KEY_DATA", encryptedPayload);

                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            ServerRequest.stopWhenDone(requestQueue);
            request.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
            requestQueue.add(request);
        }


        /**
         * Builds a plain-text summary of the tapped entry and offers it through the system share
         * chooser; the brand comes from preferences, everything else from the entry.
         */
        private void shareDetails() {
            //make message
            StringBuilder builder = new StringBuilder();
            builder.append("Brand: " + brand);
            builder.append("\nNumber: " + number);
            builder.append("\nAmount: " + amount);
            builder.append("\nType: " + typeName);
            builder.append("\nRefer ID: " + referId);
            if (trxId.length() > 3) {
                builder.append("\nTRXID: " + trxId);
            }
            builder.append("\nReq Time: " + requestTime);
            builder.append("\nUpdate Time: " + updateTime);

            String shareBody = builder.toString();

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(sharingIntent, "Share"));
        }

        /**
         * Shows the values prepared by sendRechargeRequest for a last check. DecimalFormat("#.##")
         * keeps at most two decimals and drops trailing zeros: 123.6 shows as "123.6", 50.0 as
         * "50", 10.456 as "10.46", each followed by the currency.
         */
        private void showConfirmDialog() {

            DecimalFormat df = new DecimalFormat("#.##");

            // A plain dialog without a title; it cannot be cancelled, so only its two buttons
            // close it.
            final Dialog ida = new Dialog(context);
            ida.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ida.setContentView(R.layout.dialog_confirm_international);
            ida.setCancelable(false);
            ida.show();

            TextView textCountry = (TextView) ida.findViewById(R.id.text_country);
            TextView textOperator = (TextView) ida.findViewById(R.id.text_operator);
            TextView textAmount = (TextView) ida.findViewById(R.id.text_amount);
            TextView textType = (TextView) ida.findViewById(R.id.text_type);
            TextView textCost = (TextView) ida.findViewById(R.id.text_cost);
            TextView textNumber = (TextView) ida.findViewById(R.id.text_number);

            textCountry.setText(country);
            textOperator.setText(operatorName);
            textAmount.setText(amountText);
            textType.setText(typeText);
            textNumber.setText(numberText);
            textCost.setText(df.format(totalCost) + " " + currency);

            Button confirmButton = (Button) ida.findViewById(R.id.btn_confirm);
            Button cancelButton = (Button) ida.findViewById(R.id.btn_cancel);

            // When any of PIN, vId or sender name is required, the button reads Next and leads to
            // showPinDialog instead of sending.
            if (pinRequired == 1 || vIdRequired == 1 || senderNameRequired == 1) {
                confirmButton.setText("Next");
            }

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code here executes on main thread after user presses button
                    ida.dismiss();

                    if (pinRequired == 1 || vIdRequired == 1 || senderNameRequired == 1) {
                        showPinDialog();
                    } else {
                        // Connectivity was sampled once in the adapter constructor, so this
                        // reflects the state when the list was built.
                        if (isOnline) {
                            submitRecharge();
                        } else {
                            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Code here executes on main thread after user presses button
                    ida.dismiss();
                }
            });
        }


        /**
         * Collects only the extra inputs the service requires, then sends. Rows for inputs that
         * are not needed are left with the visibility the layout gives them.
         */
        private void showPinDialog() {

            final Dialog ida = new Dialog(context);
            ida.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ida.setContentView(R.layout.confirm_dialog2);
            ida.setCancelable(false);
            ida.show();

            LinearLayout llPin = (LinearLayout) ida.findViewById(R.id.ll_pin);
            LinearLayout llVId = (LinearLayout) ida.findViewById(R.id.ll_v_id);
            LinearLayout llSenderName = (LinearLayout) ida.findViewById(R.id.ll_sender_name);

            EditText etPin = (EditText) ida.findViewById(R.id.et_pinRequired);
            EditText etVid = (EditText) ida.findViewById(R.id.et_NID);
            EditText etSenderName = (EditText) ida.findViewById(R.id.et_NID_name);

            final Button confirmButton = (Button) ida.findViewById(R.id.btn_confirm);
            Button cancelButton = (Button) ida.findViewById(R.id.btn_cancel);

            // The PIN and id fields accept digits only; the sender name field keeps its layout's
            // input type.
            etPin.setInputType(InputType.TYPE_CLASS_NUMBER);
            etPin.setKeyListener(DigitsKeyListener.getInstance(false, false));

            etVid.setInputType(InputType.TYPE_CLASS_NUMBER);
            etVid.setKeyListener(DigitsKeyListener.getInstance(false, false));

            etPin.requestFocus();

            if (pinRequired == 1) {
                llPin.setVisibility(View.VISIBLE);
            }
            if (vIdRequired == 1) {
                llVId.setVisibility(View.VISIBLE);
            }
            if (senderNameRequired == 1) {
                llSenderName.setVisibility(View.VISIBLE);
            }

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View currentview) {
                    // Code here executes on main thread after user presses button

                    if (pinRequired == 1) {
                        // A value is copied only for an input that is required; a required field
                        // left blank is sent as an empty string.
                        pin = etPin.getText().toString();
                    }
                    if (vIdRequired == 1) {
                        nid = etVid.getText().toString();
                    }
                    if (senderNameRequired == 1) {
                        RechargeHistoryAdapter.this.senderName = etSenderName.getText().toString();
                    }

                    ida.dismiss();

                    submitRecharge();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Code here executes on main thread after user presses button
                    ida.dismiss();
                }
            });
        }

        /**
         * Read-only view of the tapped entry, with status text and colour mapped as in
         * onBindViewHolder. Its print and send buttons close it and reuse printReceipt and
         * shareDetails.
         */
        private void showDetailsDialog() {
            final Dialog ida = new Dialog(context);
            ida.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ida.setContentView(R.layout.dialog_details_flexi);
            // The window is sized to the full screen before show(); after show() its attributes
            // are replaced so the width stays full and the height wraps the content.
            ida.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ida.setCancelable(false);
            ida.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = ida.getWindow();
            lp.copyFrom(window.getAttributes());
            //Set The Width.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //Set The Height.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView textService = (TextView) ida.findViewById(R.id.tv_service);
            TextView textSender = (TextView) ida.findViewById(R.id.tv_sender);
            TextView textNumber = (TextView) ida.findViewById(R.id.tv_number);
            TextView textAmount = (TextView) ida.findViewById(R.id.tv_amount);
            TextView textType = (TextView) ida.findViewById(R.id.tv_type);
            TextView textCost = (TextView) ida.findViewById(R.id.tv_cost);

            TextView textStatus = (TextView) ida.findViewById(R.id.tv_status);
            TextView textReqTime = (TextView) ida.findViewById(R.id.tv_req_time);
            TextView textDate = (TextView) ida.findViewById(R.id.tv_date);
            TextView textTrxId = (TextView) ida.findViewById(R.id.tv_tid);
            TextView textIp = (TextView) ida.findViewById(R.id.tv_ip);

            Button closeButton = (Button) ida.findViewById(R.id.btn_close);
            Button printButton = (Button) ida.findViewById(R.id.btn_print);
            Button sendButton = (Button) ida.findViewById(R.id.btn_send);

            textService.setText(serviceName + " Request Details");
            textSender.setText(senderName);
            textNumber.setText(number);
            textAmount.setText(amount);
            textType.setText(typeName);
            textCost.setText(costValue);

            textReqTime.setText(requestTime);
            textDate.setText(updateTime);
            textTrxId.setText(trxId);
            textIp.setText(ip);

            // Status codes outside 0 to 5 leave the status view as the layout defines it.
            if (statusCode == 0) {
                textStatus.setText("Pending");
                textStatus.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
            }

            if (statusCode == 1) {
                textStatus.setText("Process");
                textStatus.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
            }

            if (statusCode == 2) {
                textStatus.setText("Failed");
                textStatus.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
            }

            if (statusCode == 3 || statusCode == 5) {
                textStatus.setText("Cancel");
                textStatus.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));
            }

            if (statusCode == 4) {
                textStatus.setText("Complete");
                textStatus.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ida.dismiss();
                }
            });

            printButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ida.dismiss();
                    printReceipt();
                }
            });

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ida.dismiss();
                    shareDetails();
                }
            });
        }
    }


    /**
     * Loads the session values, opens the database, adds the load-more scroll trigger when the
     * list uses a LinearLayoutManager and starts the printer connection in the background. The
     * RecyclerView must already have its layout manager set, or no scroll listener is added.
     */
    public RechargeHistoryAdapter(Context ctx, ArrayList<HistoryItem> hItems, RecyclerView recyclerView) {
        context = ctx;
        items = hItems;

        // Icons are looked up in Downloads/images on shared storage.
        imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "images";

        // One database helper serves every holder of this adapter.
        database = new SbsDatabase(ctx);


        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);

        //to check online offline
        connectionChecker = new NetworkChecker(ctx);
        // Sampled once here and not refreshed later.
        isOnline = connectionChecker.isConnected();

        // Only LinearLayoutManager provides findLastVisibleItemPosition, so other layout managers
        // get no load-more trigger.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Example: with 20 items and the last visible position at 15, 20 <= 15 + 5
                    // holds and a load starts; at position 14 it does not.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    if (!loadingMore) {
                        // A load is requested when the last visible position is within
                        // loadThreshold (5) of the end. loadingMore then blocks repeat calls
                        // until resetLoadingFlag() is invoked.
                        if (totalItemCount <= (lastVisiblePosition + loadThreshold)) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so a listener added later
                            // still waits for resetLoadingFlag.
                            loadingMore = true;
                        }
                    }
                }
            });
        }


        prefEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        // Missing keys fall back to empty strings or 0. brand and address feed the receipt and
        // share text; baseUrl prefixes both request paths.
        brand = prefs.getString("KEY_server_brand", "");
        address = prefs.getString("KEY_address", "");
        fullName = prefs.getString("KEY_fullName", "");

        userId = prefs.getInt("KEY_id", 0);
        userName = prefs.getString("KEY_userName", "");
        userType = prefs.getInt("KEY_type", 0);
        deviceId = prefs.getString("KEY_deviceId", "");

        baseUrl = prefs.getString("KEY_url", "");
        lockLevel = prefs.getInt("KEY_lock", 0);

        currency = prefs.getString("KEY_currency", "");

        // userKey comes from a static field on HistoryFlexiActivity, so that screen must set it
        // before this adapter is built or the value is null.
        userKey = HistoryFlexiActivity.userKey;

        //connect the saved printer in the background
        PrinterConnectTask task = new PrinterConnectTask();
        // Runs connectSavedPrinter off the main thread, because opening a Bluetooth socket blocks.
        task.execute();

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in items is drawn as a progress row.
        return items.get(position) != null ? viewTypeItem : viewTypeProgress;
    }

    /**
     * Binds a data row from its HistoryItem, or starts the spinner on a progress row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryViewHolder) {
            HistoryItem hItem = items.get(position);
            String number = hItem.getNumber();
            String amount = hItem.getAmount();
            String cost = hItem.getCost();
            String bal = hItem.getBalance();
            String tId = hItem.getTrxId();
            int status = hItem.getStatusCode();
            String serviceName = hItem.getServiceName();
            String time = hItem.getTime();

            ((HistoryViewHolder) holder).numberView.setText(number);
            ((HistoryViewHolder) holder).amountView.setText(amount);
            ((HistoryViewHolder) holder).costView.setText(cost);
            ((HistoryViewHolder) holder).balanceText.setText(bal);

            // Pending and processing rows hide the transaction id; failed, cancelled (3 or 5) and
            // completed rows show it. Each branch sets that visibility explicitly because a
            // recycled holder keeps the previous row's state.
            if (status == 0) {
                ((HistoryViewHolder) holder).transactionIdText.setVisibility(View.GONE);
                //time instead tId
                ((HistoryViewHolder) holder).timeText.setText(time);
                ((HistoryViewHolder) holder).statusText.setText("PENDING");//PENDING
                ((HistoryViewHolder) holder).statusText.setTextSize(10);
                //set color
                ((HistoryViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
            }

            if (status == 1) {
                ((HistoryViewHolder) holder).transactionIdText.setVisibility(View.GONE);
                //time instead tId
                ((HistoryViewHolder) holder).timeText.setText(time);
                ((HistoryViewHolder) holder).statusText.setText("Process");
                ((HistoryViewHolder) holder).statusText.setTextSize(10);
                //set color
                ((HistoryViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
            }

            if (status == 2) {
                ((HistoryViewHolder) holder).transactionIdText.setVisibility(View.VISIBLE);
                //set trans id
                ((HistoryViewHolder) holder).transactionIdText.setText(tId);
                ((HistoryViewHolder) holder).timeText.setText(time);
                ((HistoryViewHolder) holder).statusText.setText("Failed");//FAILED
                ((HistoryViewHolder) holder).statusText.setTextSize(10);
                //set color
                ((HistoryViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
            }


            if (status == 3 || status == 5) {
                ((HistoryViewHolder) holder).transactionIdText.setVisibility(View.VISIBLE);
                //set trans id
                ((HistoryViewHolder) holder).transactionIdText.setText(tId);
                ((HistoryViewHolder) holder).timeText.setText(time);
                ((HistoryViewHolder) holder).statusText.setText("Cancel");//CANCEL
                ((HistoryViewHolder) holder).statusText.setTextSize(10);
                //set color
                ((HistoryViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));
            }

            if (status == 4) {
                ((HistoryViewHolder) holder).transactionIdText.setVisibility(View.VISIBLE);
                //set trans id
                ((HistoryViewHolder) holder).transactionIdText.setText(tId);
                ((HistoryViewHolder) holder).timeText.setText(time);
                ((HistoryViewHolder) holder).statusText.setText("Complete");//COMPLETE
                ((HistoryViewHolder) holder).statusText.setTextSize(11);
                //set color
                ((HistoryViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
            }


            //set image if available
            if (isUsableText(serviceName)) {

                // The icon file name is the service name lowercased with spaces removed: "Mobile
                // Recharge" looks for mobilerecharge.png in imageDirectory.
                String imageName = serviceName.toLowerCase().replaceAll(" ", "") + ".png";
                File file = new File(imageDirectory + "/" + imageName);
                if (file.exists()) {
                    ((HistoryViewHolder) holder).historyImage.setImageBitmap(BitmapFactory.decodeFile(imageDirectory + "/" + imageName));
                } else {
                    // When there is no icon file, a text avatar is built from at most the first
                    // three characters of the space-stripped service name.
                    String initials = hItem.getServiceName().replaceAll(" ", "");
                    initials = initials.substring(0, Math.min(3, initials.length()));

                    // With the initials "Mob", toUpperCase draws "MOB" in white bold italic on a
                    // transparent shape over the default colour background.
                    AvatarDrawable avatarDrawable = AvatarDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                            .toUpperCase()
                            .endConfig()
                            .build(initials, Color.TRANSPARENT);

                    ((HistoryViewHolder) holder).imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.default_color));
                    ((HistoryViewHolder) holder).historyImage.setBackgroundColor(ContextCompat.getColor(context, R.color.default_color));
                    ((HistoryViewHolder) holder).historyImage.setImageDrawable(avatarDrawable);
                }
            }

            ((HistoryViewHolder) holder).item = hItem;

        } else {
            ((RechargeHistoryAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }


    }


    /**
     * Inflates item_row_history_recharge for data rows and progress_item for any other view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == viewTypeItem) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_history_recharge, parent, false);
            holder = new RechargeHistoryAdapter.HistoryViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            holder = new RechargeHistoryAdapter.ProgressViewHolder(v);
        }
        return holder;
    }

    /**
     * The host calls this after a page has loaded so the scroll listener can fire onLoadMore
     * again.
     */
    public void resetLoadingFlag() {
        loadingMore = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    //for printer connect
    private final class PrinterConnectTask extends AsyncTask<Void, Void, String> {

        /**
         * The returned text is not used; onPostExecute does nothing with it.
         */
        @Override
        protected String doInBackground(Void... voids) {

            connectSavedPrinter();

            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    private void connectSavedPrinter() {
        //to check if printer connected
        if (prefs.contains("printer_id") && prefs.contains("printer_name")) {
            // Both the address and the name must be saved, or no connection is attempted and
            // printReceipt reports that no printer is set.
            String printer_id = prefs.getString("printer_id", "");//returns printer address
            String printer_name = prefs.getString("printer_name", "");
            //initialize Bluetooth connection
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on a device without Bluetooth; a disabled adapter
            // also skips the connection.
            if (bluetoothAdapter != null) {
                //check the bluetooth connection
                if (bluetoothAdapter.isEnabled()) {
                    //find & connect the printer
                    pairSavedPrinter(printer_id, printer_name);
                }
            }
        }
    }

    private void pairSavedPrinter(String id, String name) {
        try {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    // BluetoothDevice.toString() returns the hardware address, which is what the
                    // saved printer_id is compared with.
                    String address = String.valueOf(device);//get Address
                    String deviceName = device.getName();//get name
                    // Both address and name must match; the first match is connected and the loop
                    // stops. Any exception, for example from reading bonded devices, ends the
                    // search without notice.
                    if (address.equals(id) && name.equals(deviceName)) {

                        printerDevice = device;
                        connectToDevice(device);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    private void connectToDevice(BluetoothDevice device) {
        try {
            //standard SerialPortService ID
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            // connect() blocks until the link is up or fails, which is why this runs inside
            // PrinterConnectTask.
            bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
            bluetoothSocket.connect();

            // The stream stays open while the adapter lives and is written by printReceipt on the
            // main thread.
            printerStream = bluetoothSocket.getOutputStream();

        } catch (Exception e) {
            // A failed connect leaves the stream null, and printReceipt treats that as "no printer
            // set"; the socket is closed.
            printerStream = null;
            closePrinter();
        }
    }

    /**
     * The list lets go of this adapter when its screen is destroyed; the printer connection is
     * closed then.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        closePrinter();
    }

    /**
     * Close errors are ignored; this is used both after a failed connect and when the list
     * detaches.
     */
    private void closePrinter() {
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True for a non-null string with non-whitespace content that is not exactly "null". "  " and
     * "null" give false, while " null" gives true because the last test compares the untrimmed
     * text.
     */
    private boolean isUsableText(String str) {
        if (str != null && !str.trim().isEmpty() && str.trim().length() > 0 && !str.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Attached to both inputs, but afterTextChanged acts only when the watched view is the number
     * field, so the number is rechecked on every edit and the amount only on submit.
     */
    private class NumberTextWatcher implements TextWatcher {

        private View view;

        private NumberTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (view.getId() == R.id.input_number) {
                validatePhoneNumber();
            }
        }
    }

    /**
     * Accepts 9 to 16 digits, with any mix of -, +, / or whitespace before and between them: "+880
     * 1712-345678" (13 digits) passes, "12345678" (8 digits) fails. The message names only the
     * minimum, but more than 16 digits also fails.
     */
    private boolean validatePhoneNumber() {
        String numberString = numberInput.getText().toString();
        if (!Pattern.compile("^[-+\\/\\s]*([0-9][-+\\/\\s]*){9,16}$").matcher(numberString).matches()) {
            numberLayout.setError("Minimum 9 digit");
            requestFocus(numberInput);
            return false;
        } else {
            numberLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * An amount of only whitespace counts as empty.
     */
    private boolean validateAmountNotEmpty() {
        if (amountInput.getText().toString().trim().isEmpty()) {
            amountLayout.setError(context.getString(R.string.err_msg_amount));
            requestFocus(amountInput);
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMinAmount() {
        if (Integer.parseInt(amountInput.getText().toString()) < minAmount) {
            amountLayout.setError("Minimum Amount " + minAmount);
            requestFocus(amountInput);
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Compared with the config limits; with none loaded yet both limits are 0, so any positive
     * amount fails this check.
     */
    private boolean validateMaxAmount() {
        if (Integer.parseInt(amountInput.getText().toString()) > maxAmount) {
            amountLayout.setError("Maximum Amount " + maxAmount);
            requestFocus(amountInput);
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Shows the keyboard on the recharge dialog only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
