/*
 * Shows a paged list of bill-payment records in a RecyclerView, where each record opens a details
 * dialog that can print a receipt to a saved Bluetooth printer or share it as text. The
 * constructor adds a scroll listener that calls the OnLoadMoreListener when the last visible row
 * comes within loadThreshold of the end, then sets loading until the caller calls resetLoading. A
 * null entry in bills is drawn as a progress row and any other entry as a bill row. The
 * constructor also reads brand, address and operator name from shared preferences and starts
 * SavedPrinterTask, which connects to the saved bonded printer off the UI thread. printBill later
 * writes to the resulting printerStream on the UI thread, and the socket is closed when the
 * adapter is detached from its list.
 */
package app.recharge.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import avatar.AvatarDrawable;
import fendaRia.v3.maxtopup.R;

public class BillHistoryAdapter extends RecyclerView.Adapter{

    /**
     * Both values are refreshed on every scroll event and are read only inside the scroll
     * listener.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * The number of rows from the end at which the next page is requested. With 20 items, last
     * visible position 15 triggers a load because 20 <= 15 + 5, while position 14 does not because
     * 20 > 19.
     */
    private int loadThreshold = 5;
    /**
     * Starts false and is set once a load is requested, so further scrolling requests nothing more
     * until resetLoading clears it.
     */
    private boolean loading;
    /**
     * getItemViewType returns these two values, and onCreateViewHolder inflates the bill layout
     * only for viewTypeBill, giving every other type the progress layout.
     */
    private final int viewTypeProgress = 0;
    private final int viewTypeBill = 1;
   private Context context;
   /**
    * The constructor replaces this empty list with the caller's list object. Items the caller
    * later adds to that list show up once the adapter is notified.
    */
   private ArrayList<BillItem> bills = new ArrayList<>();
   /**
    * Provider logos are looked up in this folder as lower-case, space-free names ending in .png.
    */
   private String imageDirectory;
   private OnLoadMoreListener loadMoreListener;
    /**
     * Null until connectSocket succeeds, and set back to null when connecting fails. printBill
     * prints only when this is non-null.
     */
    private OutputStream printerStream;
    private Boolean pendingFlag;
    /**
     * The bonded device whose saved id and name matched. It is set before the connection attempt,
     * so it is set even if connecting then fails.
     */
    private BluetoothDevice bluetoothDevice;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothSocket bluetoothSocket;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * These three values are read once in the constructor and are empty when their keys are
     * absent. Later changes to the preferences are not seen by this adapter.
     */
    private String brand = "";
    private String address = "";
    private String operatorName = "";
    /**
     * The same preferences file holds both the profile keys read in the constructor and the
     * printer_id/printer_name pair read by loadSavedPrinter.
     */
    private String prefsName = "MyPref";

   /**
    * The list's layout manager must already be set when this runs. If it is not a
    * LinearLayoutManager, no scroll listener is added and onLoadMore is never called from here.
    */
   public BillHistoryAdapter(Context context, ArrayList<BillItem> bills, RecyclerView recyclerView) {
        this.pendingFlag = false;
        this.context = context;
        this.bills = bills;
        this.imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/" + "images";
       if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
           final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
           recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
               @Override
               public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                   super.onScrolled(recyclerView, dx, dy);
                   totalItemCount = layoutManager.getItemCount();
                   lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                   // A request fires on the first scroll event that brings the last visible row
                   // within loadThreshold of the end, provided no earlier request is still
                   // outstanding.
                   if (!loading && totalItemCount <= lastVisibleItem + loadThreshold) {
                       if (loadMoreListener != null) {loadMoreListener.onLoadMore();}
                       // Set even when no listener is registered. A listener set afterwards is
                       // therefore not called until resetLoading runs.
                       loading = true;
                   }
               }
           });

       }
       this.prefsEditor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
       this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
       // The profile values are assigned here, before the printer task starts, so they are ready
       // whenever printBill later runs.
       this.brand = prefs.getString("KEY_server_brand", "");
       this.address = prefs.getString("KEY_address", "");
       this.operatorName = prefs.getString("KEY_fullName", "");
       // Connecting runs in the background. Until it finishes printerStream is still null, so
       // printing in that window shows "Please Set Printer".
       new SavedPrinterTask().execute();
    }

    /**
     * Runs on the SavedPrinterTask worker thread and needs both printer keys to be present. If
     * Bluetooth is missing or switched off, nothing is attempted, and nothing in this class tries
     * again later.
     */
    private void loadSavedPrinter() {
        if( prefs.contains("printer_id") && prefs.contains("printer_name")) {
            String printerId = prefs.getString("printer_id", "");
            String printerName = prefs.getString("printer_name", "");
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                connectBondedPrinter(printerId, printerName);
            }
        }
    }

    /**
     * Rejects null, whitespace-only text and the exact string "null". The "null" check compares
     * the untrimmed text: " null " passes, while "null" and "  " do not.
     */
    private boolean hasText(String text) {
        return text != null && !text.trim().isEmpty() && text.trim().length() > 0 && !(text.equals("null"));
    }

    private void connectSocket(BluetoothDevice device) {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
            // connect() blocks, which is why this path is reached only through SavedPrinterTask.
            // On any failure printerStream is left null, and printBill then shows "Please Set
            // Printer" instead of writing; the socket is closed.
            bluetoothSocket.connect();
            // The stream is kept open for later receipt writes.
            printerStream = bluetoothSocket.getOutputStream();
        } catch (Exception ex) {
            printerStream = null;
            // Any partly opened socket is closed so the failed attempt leaves no connection
            // behind.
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
     * Exceptions from close are swallowed, so this can be called from a catch block or from detach
     * without throwing.
     */
    private void closePrinter() {
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * printerId is compared with String.valueOf(device), which for a BluetoothDevice is its
     * hardware address. The loop connects to the first match only. Any exception, for example when
     * bonded devices cannot be read, is swallowed and leaves printerStream null.
     */
    private void connectBondedPrinter(String printerId, String printerName) {
        try {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices.size() > 0) {
                Iterator<BluetoothDevice> deviceIterator = bondedDevices.iterator();
                while (deviceIterator.hasNext()) {
                    BluetoothDevice device = deviceIterator.next();
                    // A bonded device is matched only when both its string form and its name equal
                    // the saved values. If the user renames the printer, nothing matches and no
                    // connection is made. A device whose getName() is null does not match.
                    if (String.valueOf(device).equals(printerId) && printerName.equals(device.getName())) {
                        bluetoothDevice = device;
                        connectSocket(device);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Must be called after a requested page has been handled. Until then, no further onLoadMore
     * calls are made.
     */
    public void resetLoading() {
        loading = false;
   }

    /**
     * The listener is read at call time, so it can be set after construction.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
   }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return bills != null ? bills.size() : 0;
   }

    @Override
    public int getItemViewType(int position) {
        // A null entry gets the progress layout. Appending null to bills therefore shows a spinner
        // row at that position.
        return bills.get(position) != null ? viewTypeBill : viewTypeProgress;
   }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // Any holder that is not a BillViewHolder is treated as a ProgressViewHolder.
       if (holder instanceof BillViewHolder) {
           BillItem bill = bills.get(position);
           String title, amount, cost, balance, trxId, time, providerName;
           int status;
           title = bill.getTitle();
           amount = bill.getAmount();
           cost = bill.getCost();
           balance = bill.getBalance();
           trxId = bill.getTrxId();
           status = bill.getStatus();
           time = bill.getTime();
           providerName = bill.getProviderName();
           final BillViewHolder billViewHolder = (BillViewHolder)holder;
           billViewHolder.titleView.setText(title);
           billViewHolder.amountView.setText(amount);
           billViewHolder.costView.setText(cost);
           billViewHolder.balanceView.setText(balance);
           // Status codes map as 0 Pending, 1 Process, 2 Failed, 3 or 5 Cancel, 4 Complete. For
           // any other value the status, id and time views keep whatever a recycled holder last
           // showed.
           if( status == 0 ) {
               // For statuses 0 and 1 the transaction id is hidden. The time view's visibility is
               // not set here, so it keeps its current state.
               billViewHolder.trxIdView.setVisibility(View.GONE);
               billViewHolder.timeView.setText(time);
               billViewHolder.statusView.setText("PENDING");
               billViewHolder.statusView.setTextSize(10);
               billViewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
           }
           if( status == 1 ) {
               billViewHolder.trxIdView.setVisibility(View.GONE);
               billViewHolder.timeView.setText(time);
               billViewHolder.statusView.setText("Process");
               billViewHolder.statusView.setTextSize(10);
               billViewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
           }
           if( status == 2 ) {
               // From status 2 onward the id and time views are made visible again, undoing a hide
               // left by an earlier pending row in a recycled holder.
               billViewHolder.trxIdView.setVisibility(View.VISIBLE);
               billViewHolder.trxIdView.setText(trxId);
               billViewHolder.timeView.setVisibility(View.VISIBLE);
               billViewHolder.timeView.setText(time);
               billViewHolder.statusView.setText("Failed");
               billViewHolder.statusView.setTextSize(10);
               billViewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
           }
           if( status == 3 || status == 5 ) {
               billViewHolder.trxIdView.setVisibility(View.VISIBLE);
               billViewHolder.trxIdView.setText(trxId);
               billViewHolder.timeView.setVisibility(View.VISIBLE);
               billViewHolder.timeView.setText(time);
               billViewHolder.statusView.setText("Cancel");
               billViewHolder.statusView.setTextSize(10);
               billViewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));
           }
           if( status == 4 ) {
               billViewHolder.trxIdView.setVisibility(View.VISIBLE);
               billViewHolder.trxIdView.setText(trxId);
               billViewHolder.timeView.setVisibility(View.VISIBLE);
               billViewHolder.timeView.setText(time);
               billViewHolder.statusView.setText("Complete");
               // Complete is drawn at size 11, while every other status uses 10.
               billViewHolder.statusView.setTextSize(11);
               billViewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
           }
           // The logo file name comes from the provider name. For example, "Water Board" becomes
           // waterboard.png. Without usable text, the image views keep what they showed before.
           if( hasText(providerName)) {
               String imgName = providerName.toLowerCase().replaceAll(" ", "");
               String imgPath = imageDirectory + "/" + imgName + ".png";
               File f = new File(imgPath);
               if( f.exists() ) {
                   billViewHolder.billImage.setImageBitmap(BitmapFactory.decodeFile(imgPath));
               } else {
                   // The name is read again because the copy above was already lower-cased. The
                   // avatar text is the first up to three characters with spaces removed and case
                   // kept, so "Water Board" gives "Wat" and "AB" gives "AB".
                   providerName = bill.getProviderName();
                   providerName = providerName.replaceAll(" ", "");
                   providerName = providerName.substring(0, Math.min(3, providerName.length()));
                   AvatarDrawable avatar = AvatarDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)).endConfig().round().build(providerName, Color.TRANSPARENT);
                   // These background colours are set only on this fallback path, and the
                   // file-found path does not reset them.
                   billViewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.billpay_color));
                   billViewHolder.billImage.setBackgroundColor(ContextCompat.getColor(context, R.color.billpay_color));
                   billViewHolder.billImage.setImageDrawable(avatar);
               }
           }
           ((BillViewHolder) holder).bill = bill;
       }
       else {
           final ProgressViewHolder progressViewHolder = (ProgressViewHolder)holder;
           // The progress bar spins without a fixed progress value.
           progressViewHolder.progressBar.setIndeterminate(true);
       }
   }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
       RecyclerView.ViewHolder viewHolder = null;
       View v = null;
       // Any type other than viewTypeBill falls to the progress layout, matching how
       // getItemViewType treats null items.
       if (type == viewTypeBill) {
           v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_bill_history, parent, false);
           viewHolder = new BillViewHolder(v);
       }
       else {
           v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
           viewHolder = new ProgressViewHolder(v);
       }
       return viewHolder;
   }

   /**
    * Non-static so that it can reach context, printerStream, the profile fields and hasText of the
    * enclosing adapter.
    */
   public class BillViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout imageLayout;
        public ImageView billImage;
        public TextView titleView;
        public TextView amountView;
        public TextView costView;
        public TextView balanceView;
        public TextView trxIdView;
        public TextView timeView;
        public TextView statusView;
        // details
        public String referId = "";
        /**
         * These fields are overwritten from the bound bill on each click. printBill and shareBill
         * read them afterwards, so they always act on the record whose dialog was opened last.
         */
        public String posId = "";
        public String sender = "";
        public String provider = "";
        public String area = "";
        public String accountName = "";
        public String accountId = "";
        public String amount = "";
        public String cost = "";
        public String trxId = "";
        public String billNo = "";
        public String updateTime = "";
        public String ip = "";
        public int status = 0;
        public BillItem bill;

        public BillViewHolder(View v) {
            super(v);
            imageLayout = (LinearLayout) v.findViewById(R.id.image_layout);
            billImage  = (ImageView) v.findViewById(R.id.image_bill_history);
            titleView  = (TextView) v.findViewById(R.id.tv_bill_title);
            amountView  = (TextView) v.findViewById(R.id.tv_bill_amount);
            costView  = (TextView) v.findViewById(R.id.tv_bill_cost);
            balanceView  = (TextView) v.findViewById( R.id.tv_bill_bal);
            trxIdView = (TextView) v.findViewById(R.id.tv_bill_tId);
            timeView = (TextView) v.findViewById(R.id.tv_bill_time);
            statusView = (TextView) v.findViewById(R.id.tv_bill_status);

            // One listener per holder, reading the bill field at click time, so holder reuse does
            // not require a new listener.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    referId = bill.getReferId();
                    posId = bill.getPosId();
                    sender = bill.getSender();
                    provider = bill.getTitle();
                    area = bill.getArea();
                    accountName = bill.getAccountName();
                    accountId = bill.getAccountId();
                    amount = bill.getAmount();
                    cost = bill.getCost();
                    trxId = bill.getTrxId();
                    billNo = bill.getBillNo();
                    updateTime = bill.getUpdateTime();
                    ip = bill.getIp();
                    status = bill.getStatus();
                    // The dialog cannot be cancelled with back or outside touches and closes only
                    // through its three buttons.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_details_bill);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.setCancelable(false);
                    dialog.show();
                    // After show, the window's attributes are copied and the height is changed to
                    // wrap content, which overrides the full-height layout set before showing.
                    WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lpWindow.copyFrom(window.getAttributes());
                    lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lpWindow);
                    TextView senderView = (TextView) dialog.findViewById(R.id.tv_sender);
                    TextView providerView = (TextView) dialog.findViewById(R.id.tv_provider);
                    TextView areaView = (TextView) dialog.findViewById(R.id.tv_area);
                    TextView nameView = (TextView) dialog.findViewById(R.id.tv_acc_name);
                    TextView accView = (TextView) dialog.findViewById(R.id.tv_acc_id);
                    TextView amountView = (TextView) dialog.findViewById(R.id.tv_bill_amount);
                    TextView costView = (TextView) dialog.findViewById(R.id.tv_bill_cost);
                    TextView statusView = (TextView) dialog.findViewById(R.id.tv_bill_status);
                    TextView trxView = (TextView) dialog.findViewById(R.id.tv_bill_tid);
                    TextView billNoView = (TextView) dialog.findViewById(R.id.tv_bill_no);
                    TextView dateView = (TextView) dialog.findViewById(R.id.tv_bill_date);
                    TextView ipView = (TextView) dialog.findViewById(R.id.tv_bill_ip);
                    Button close = (Button) dialog.findViewById(R.id.btn_close);
                    Button print = (Button) dialog.findViewById(R.id.btn_print);
                    Button send = (Button) dialog.findViewById(R.id.btn_send);
                    senderView.setText(sender);
                    providerView.setText(provider);
                    areaView.setText(area);
                    nameView.setText(accountName);
                    accView.setText(accountId);
                    billNoView.setText(billNo);
                    amountView.setText(amount);
                    costView.setText(cost);
                    trxView.setText(trxId);
                    dateView.setText(updateTime);
                    ipView.setText(ip);
                    // Uses the same status mapping as the list row, but shows "Pending" here where
                    // the row shows "PENDING".
                    if( status == 0 ) {
                        statusView.setText("Pending");
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
                    }
                    if( status == 1 ) {
                        statusView.setText("Process");
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
                    }
                    if( status == 2 ) {
                        statusView.setText("Failed");
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
                    }
                    if( status == 3 || status == 5 ) {
                        statusView.setText("Cancel");
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));
                    }
                    if( status == 4 ) {
                        statusView.setText("Complete");
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
                    }
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    print.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the write starts. Printing then runs
                            // on the UI thread, which waits on the socket stream.
                            dialog.dismiss();
                            printBill();
                        }
                    });
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sharing reads the fields filled by this click, so it must run before
                            // another row is clicked.
                            dialog.dismiss();
                            shareBill();
                        }
                    });
                }
            });
        }

        // On a missing printer or a failed write, the user is asked to set a printer.
        private void printBill() {
            if (printerStream != null) {
                Toast.makeText(context, "Printing...", Toast.LENGTH_SHORT).show();
                // The date printed is the time of printing, while the bill's own time is printed
                // later as Update Time.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm a");
                Date date = new Date();
                String dtStr = sdf.format(date);
                try {
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_CENTER);
                    printerStream.write(PrinterCommands.DOUBLE_WIDTH);
                    // The brand is printed centred and double-width as the header, and the text
                    // bytes use the platform default charset.
                    printerStream.write(brand.getBytes());
                    printerStream.write("\n".getBytes());
                    // The address line is printed only when it has text, for example not for an
                    // empty value or the string "null".
                    if (hasText(address)) {
                        printerStream.write(PrinterCommands.ALIGN_CENTER);
                        printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                        printerStream.write(address.getBytes());
                        printerStream.write("\n".getBytes());
                    }
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write( ("Date & Time: " + dtStr).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write( ("POS ID: " + posId).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write( ("Operator Name: " + operatorName).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("Details of BillPay".getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(provider.getBytes());
                    printerStream.write("\n".getBytes());
                    // The account name is left out when it fails hasText or contains "N/A".
                    // Account ID is always printed.
                    if( hasText(accountName) && !accountName.contains("N/A") )
                    {
                        printerStream.write(PrinterCommands.ALIGN_LEFT);
                        printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                        printerStream.write(("Account Name: " + accountName).getBytes());
                        printerStream.write("\n".getBytes());

                    }
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write( ("Account ID: " + accountId).getBytes());
                    printerStream.write("\n".getBytes());
                    if( hasText(billNo) && !billNo.contains("N/A") ) {
                        printerStream.write(PrinterCommands.ALIGN_LEFT);
                        printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                        printerStream.write(("Bill No: " + billNo).getBytes());
                        printerStream.write("\n".getBytes());
                    }
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write( ("Amount: " + amount).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Refer ID: " + referId).getBytes());
                    printerStream.write("\n".getBytes());
                    // TRXID is printed only when longer than three characters. "N/A" has three, so
                    // it is skipped, while "TX1234" is printed.
                    if( trxId.length() > 3 ) {
                        printerStream.write(PrinterCommands.ALIGN_LEFT);
                        printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                        printerStream.write( ("TRXID: " + trxId).getBytes());
                        printerStream.write("\n".getBytes());
                    }
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Update Time: " + updateTime).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    // The trailing blank lines leave space after the final rule.
                    printerStream.write("\n\n\n".getBytes());
                    // Returning here skips the failure toast after a complete write.
                    return;
                } catch (Exception ex) {}
            }
            // Reached both when no printer stream exists and when a write failed.
            Toast.makeText(context, "Please Set Printer", Toast.LENGTH_SHORT).show();
        }

        /**
         * Builds the same fields, with the same omission rules, as printBill. Address, POS ID,
         * operator name and print time are not included. The text is handed to a system chooser as
         * plain text.
         */
        private void shareBill() {
            StringBuilder builder = new StringBuilder();
            builder.append("Brand: " + brand);
            builder.append("\nProvider: " + provider);
            if( hasText(accountName) && !accountName.contains("N/A") ) {
                builder.append("\nAccount Name: " + accountName);
            }
            builder.append("\nAccount ID: " + accountId);
            if( hasText(billNo) && !billNo.contains("N/A") ) {
                builder.append("\nBill No: " + billNo);
            }
            builder.append("\nAmount: " + amount);
            builder.append("\nRefer ID: " + referId);
            if( trxId.length() > 3 ) {
                builder.append("\nTRXID: " + trxId);
            }
            builder.append("\nUpdate Time: " + updateTime);
            String shareMessage = builder.toString();
            // ACTION_SEND with EXTRA_TEXT lets the user pick any app that accepts shared text.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(Intent.createChooser(sendIntent, "Share"));
        }

   }

   /**
    * Static because it needs nothing from the adapter, only the progress bar found in its view.
    */
   public static class ProgressViewHolder extends RecyclerView.ViewHolder {
       public ProgressBar progressBar;

       public ProgressViewHolder(View v) {
           super(v);
           progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
       }
   }

    /**
     * Moves loadSavedPrinter, and with it the blocking socket connect, off the UI thread. The
     * returned "ok" is not used, and onPostExecute does nothing.
     */
    private final class SavedPrinterTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) { loadSavedPrinter(); return"ok"; }
        @Override
        protected void onPostExecute(String result) {}
    }
}
