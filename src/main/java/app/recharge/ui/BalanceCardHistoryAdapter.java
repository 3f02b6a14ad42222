/*
 * Shows a paged list of balance card history rows in a RecyclerView, opens a details dialog when a
 * row is tapped, and from that dialog prints the details to a paired Bluetooth printer or shares
 * them as text. The constructor adds a scroll listener that calls OnLoadMoreListener when the end
 * of the list nears, then blocks further calls until resetLoading is invoked; a null entry in the
 * list is drawn as a progress row. The constructor also reads shop details from the MyPref
 * preferences and starts a background task that connects to the printer saved there. Each row
 * holder copies the fields of its item when tapped, and the print and share actions read those
 * copies; the socket is closed when the adapter is detached.
 */
package app.recharge.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import java.util.Set;
import java.util.UUID;

import avatar.AvatarDrawable;
import fendaRia.v3.maxtopup.R;

public class BalanceCardHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Used for dialogs, toasts, colours and starting the share chooser.
     */
    private Context context;
    /**
     * The caller's list replaces this initial one and is kept as the same object, so rows the
     * caller appends show once it notifies the adapter; null entries stand for the loading row.
     */
    private ArrayList<BalanceCardItem> items = new ArrayList<>();
    /**
     * Read on each threshold hit by the scroll listener; may stay null, in which case the loading
     * flag is still raised.
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * True from the moment a page is requested until resetLoading is called; while it is true the
     * scroll listener requests nothing.
     */
    private boolean loading;

    /**
     * Row kinds returned by getItemViewType: 1 for a real item, 0 for a null placeholder that
     * shows a spinner.
     */
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 0;
    /**
     * Refreshed on every scroll event and used only for the threshold check.
     */
    private int totalItemCount, lastVisiblePosition;
    /**
     * How many rows before the end the next page is requested.
     */
    private int loadThreshold = 5;

    /**
     * imageDirectory is the folder under external storage that holds row images; brand, address
     * and operatorName are read from preferences in the constructor and go into printed and shared
     * text.
     */
    private String imageDirectory, brand = "", address = "", operatorName = "";

    // Printer
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Opened by connectPrinter on the background task and closed by closePrinter.
     */
    private BluetoothSocket bluetoothSocket;
    /**
     * Null until a connection succeeds; printDetails treats null as no printer.
     */
    private OutputStream printerStream;
    /**
     * Set to the paired device that matched both the saved id and name.
     */
    private BluetoothDevice printerDevice;

    /**
     * Opened on the MyPref file; the constructor reads shop details from it and
     * loadPrinterFromPrefs reads the saved printer.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    /**
     * Name of the preferences file behind both prefs and editor.
     */
    private String prefName = "MyPref";

    /**
     * rv must already have its layout manager set, because the paging listener is added only when
     * that manager is a LinearLayoutManager or a subclass such as GridLayoutManager; with any
     * other manager no page is ever requested.
     */
    public BalanceCardHistoryAdapter(Context context, ArrayList<BalanceCardItem> items, RecyclerView rv) {

        this.context = context;
        this.items = items;
        // Row images are looked up as PNG files under <external
        // storage>/Android/data/<package>/images.
        imageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/images";


        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The total row count is compared with the last visible position below; e.g.
                    // 20 rows and last visible 15 gives 20 <= 20, so a page is requested.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    // ask for the next page once the end of the list comes near
                    if (!loading && totalItemCount <= (lastVisiblePosition + loadThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set after the call so every later scroll event is ignored until
                        // resetLoading clears it, which keeps it to one request per page.
                        loading = true;
                    }
                }
            });
        }

        // Shop details are read once here, so later changes to them only show in a new adapter.
        editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        brand = prefs.getString("KEY_server_brand", "");
        address = prefs.getString("KEY_address", "");
        operatorName = prefs.getString("KEY_fullName", "");

        // The connection runs off the main thread because BluetoothSocket.connect blocks; until it
        // finishes printerStream stays null, and a print tap in that window shows the set-printer
        // prompt.
        new PrinterInitTask().execute();

    }

    /**
     * Runs loadPrinterFromPrefs on a background thread; the returned string is not used.
     */
    private final class PrinterInitTask  extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            loadPrinterFromPrefs();
            return "ok";
        }

        @Override
        protected void onPostExecute(final String message) {

        }
    }

    /**
     * Connects only when both printer_id and printer_name were saved and Bluetooth is present and
     * switched on; otherwise the adapter stays without a printer.
     */
    private void loadPrinterFromPrefs() {
        if (prefs.contains("printer_id") && prefs.contains("printer_name")) {
            String pid = prefs.getString("printer_id", "");
            String pname = prefs.getString("printer_name", "");
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                findAndConnectPrinter(pid, pname);
            }
        }
    }

    /**
     * Treats null, blank text and the literal text "null" as no text; for example "  " and "null"
     * give false, while "Main Road" gives true.
     */
    private boolean hasText(String text) {
        boolean hasText = false;
        if (text != null) {
            if (!text.trim().isEmpty() && text.trim().length() > 0 && !text.equals("null"))
                hasText = true;
        }
        return hasText;
    }

    /**
     * Opens an RFCOMM socket to the device on the serial port service and keeps its output stream
     * for printDetails; the connect call blocks, so this is reached only from the background task.
     */
    private void connectPrinter(final BluetoothDevice device) {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); // Standard SerialPortService ID
            bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
            bluetoothSocket.connect();
            printerStream = bluetoothSocket.getOutputStream();

        } catch (Exception ex) {
            // Any connect failure leaves the stream null, which printDetails reads as no printer,
            // and closes the socket.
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
     * Closes the socket if one was created; close errors are swallowed so detaching never throws.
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
     * Walks the bonded devices and connects to the first one whose string form, which for
     * BluetoothDevice is its hardware address, equals pid and whose name equals pname. Any
     * exception ends the search with no printer.
     */
    private void findAndConnectPrinter(String pid, String pname) {
        try {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    String address = String.valueOf(device);
                    // Both values must match, so a device with the saved address but a different
                    // name is skipped.
                    if (address.equals(pid) && pname.equals(device.getName())) {
                        printerDevice = device;
                        connectPrinter(device);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading footer; for example, a list [a, b, null] shows two rows
        // and a spinner.
        return items.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }


    /**
     * Holds the spinner of the loading footer row.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Declared as an inner class so its click handlers can reach the adapter's context, printer
     * stream and shop details.
     */
    public class BalanceCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public LinearLayout imageLayout;
        public TextView numberText, amountText, costText, serialText, createDateText, useTimeText, statusText;
        /**
         * The item most recently bound by onBindViewHolder; the click listener reads it, so a tap
         * opens whichever item the holder currently shows.
         */
        public BalanceCardItem item;

        /**
         * Copied from item when the row is tapped and then read by printDetails and shareDetails,
         * so those actions use the row this holder last opened.
         */
        public String posId = "", receiver = "", amount = "", referId = "", serialNumber = "", createDate = "";

        public BalanceCardViewHolder(View v) {
            super(v);
            imageLayout = (LinearLayout) v.findViewById(R.id.image_layout);
            cardImage = (ImageView) v.findViewById(R.id.image_bal_card_history);
            numberText = (TextView) v.findViewById(R.id.tv_bal_card_number);
            amountText = (TextView) v.findViewById(R.id.tv_bal_card_amount);
            costText = (TextView) v.findViewById(R.id.tv_bal_card_cost);
            serialText = (TextView) v.findViewById(R.id.tv_bal_card_serial);
            createDateText = (TextView) v.findViewById(R.id.tv_bal_card_c_date);
            useTimeText = (TextView) v.findViewById(R.id.tv_bal_card_use_time);
            statusText = (TextView) v.findViewById(R.id.tv_bal_card_status);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    posId = item.getPosId();
                    receiver = item.getReceiver();
                    amount = item.getAmount();
                    referId = item.getReferId();
                    serialNumber = item.getSerialNumber();
                    createDate = item.getCreateDate();

                    // A new dialog is built on each tap and cannot be cancelled, so it closes only
                    // through its buttons.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_details_balance_card);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.setCancelable(false);
                    dialog.show();
                    // After show, the width is set to fill the screen and the height to wrap the
                    // content, replacing the earlier MATCH_PARENT height.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                    final TextView txtReceiver = (TextView) dialog.findViewById(R.id.tv_card_receiver);
                    final TextView txtAmount = (TextView) dialog.findViewById(R.id.tv_card_amount);
                    final TextView txtReferId = (TextView) dialog.findViewById(R.id.tv_card_serial);
                    final TextView txtSerialNumber = (TextView) dialog.findViewById(R.id.tv_card_pin);
                    final TextView txtCreateDate = (TextView) dialog.findViewById(R.id.tv_card_create_date);
                    final Button btnClose = (Button) dialog.findViewById(R.id.btn_close);
                    final Button btnPrint = (Button) dialog.findViewById(R.id.btn_print);
                    final Button btnSend = (Button) dialog.findViewById(R.id.btn_send);

                    // Receiver numbers are shown with a leading 0, so "123" becomes "0123".
                    txtReceiver.setText("0" + receiver);
                    txtAmount.setText(amount);
                    txtReferId.setText(referId);
                    // The PIN is always masked; the print and share texts use the same mask.
                    txtSerialNumber.setText("* * * * *");
                    txtCreateDate.setText(createDate);

                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    btnPrint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before printing, so any failure appears only
                            // as the toast.
                            dialog.dismiss();
                            printDetails();
                        }
                    });

                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            shareDetails();
                        }
                    });

                }
            });

        }

        /**
         * Writes a receipt as text mixed with printer command bytes: the brand centred in double
         * width, an optional address, a divider, the print time, the POS ID and operator, then the
         * card details and blank lines at the end. The method returns after the last write; a null
         * stream or any failed write falls through to the set-printer toast, possibly after part
         * of the receipt has already printed.
         */
        private void printDetails() {
            if(printerStream != null) {
                Toast.makeText(context, "Printing...", Toast.LENGTH_SHORT).show();
                // Stamped with the time of printing, not the card's create date.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm a");
                Date date = new Date();

                try {
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_CENTER);
                    printerStream.write(PrinterCommands.DOUBLE_WIDTH);
                    printerStream.write(brand.getBytes());
                    printerStream.write("\n".getBytes());
                    // The address line is skipped when hasText finds it blank or "null".
                    if (hasText(address)) {
                        printerStream.write(PrinterCommands.ALIGN_CENTER);
                        printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                        printerStream.write(address.getBytes());
                        printerStream.write("\n".getBytes());
                    }
                    // Each line sets its alignment and font again first, so a line can be moved or
                    // removed without changing the style of the others.
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Date & Time: " + sdf.format(date)).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("POS ID: " + posId).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Operator Name: " + operatorName).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Details of Balance Card").getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    // The receiver is printed with the same leading 0 as on screen.
                    printerStream.write(("0" + receiver).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("PIN: * * * * *").getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Amount: " + amount).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Refer ID: " + referId).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Create Date: " + createDate).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    // Three line feeds end the receipt with blank paper.
                    printerStream.write("\n\n\n".getBytes());
                    return;
                }
                catch (Exception ex) {}
            }
            // reached when no printer is connected or printing failed
            Toast.makeText(context, "Please Set Printer", Toast.LENGTH_SHORT).show();

        }

        /**
         * Builds a plain-text summary of the opened row and lets the user pick an app through the
         * system chooser; brand comes from preferences and the rest from the holder fields set on
         * tap.
         */
        private void shareDetails() {
            String details = "Brand: " + brand + "\n"
                    + "Receiver: " + "0" + receiver + "\n"
                    + "Amount: " + amount + "\n"
                    + "Refer ID: " + referId + "\n"
                    + "PIN: " +"* * * * *" + "\n"
                    + "Create Date: " + createDate;

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, details);
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // Any view type other than VIEW_TYPE_ITEM gets the spinner layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_balance_card_history, parent, false);
            vh = new BalanceCardViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only real items are filled in; the placeholder row just gets an indeterminate spinner.
        if (holder instanceof BalanceCardViewHolder) {
            BalanceCardItem item = items.get(position);
            String receiver = item.getReceiver();
            String amount = item.getAmount();
            String cost = item.getCost();
            String referId = item.getReferId();
            String createDate = item.getCreateDate();
            String useTime = item.getUseTime();
            String status = item.getStatus();

            ((BalanceCardViewHolder) holder).numberText.setText("0" + receiver);
            ((BalanceCardViewHolder) holder).amountText.setText(amount);
            ((BalanceCardViewHolder) holder).costText.setText(cost);
            ((BalanceCardViewHolder) holder).serialText.setText(referId);
            ((BalanceCardViewHolder) holder).createDateText.setText(createDate);

            // A status that contains "not" in any case, such as "Not Used", gets the smaller
            // pending style and hides the use time; any other status, such as "Used", shows the
            // use time in the completed style. Both branches set the visibility, so a recycled row
            // never keeps the state of the other branch.
            if(status.toLowerCase().contains("not")){
                ((BalanceCardViewHolder) holder).statusText.setText(status);
                ((BalanceCardViewHolder) holder).useTimeText.setVisibility(View.GONE);
                ((BalanceCardViewHolder) holder).statusText.setTextSize(11);
                ((BalanceCardViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
            }
            else {
                ((BalanceCardViewHolder) holder).useTimeText.setVisibility(View.VISIBLE);
                ((BalanceCardViewHolder) holder).useTimeText.setText(useTime);
                ((BalanceCardViewHolder) holder).statusText.setText(status);
                ((BalanceCardViewHolder) holder).statusText.setTextSize(13);
                ((BalanceCardViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
            }

            // Every row uses the same image file: "balance card" without spaces gives
            // <imageDirectory>/balancecard.png.
            String imageName = "balance card".replaceAll(" ", "");
            String fileName = imageDirectory + "/" + imageName + ".png";

            File imgFile = new File(fileName);
            if (imgFile.exists()) {
                Bitmap image = BitmapFactory.decodeFile(fileName);
                ((BalanceCardViewHolder) holder).cardImage.setImageBitmap(image);
            } else {
                // With no image file, the row shows white "BC" text on the bank report colour.
                AvatarDrawable tempDrawable = AvatarDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                        .bold()
                        .endConfig()
                        .build("BC", Color.TRANSPARENT);

                ((BalanceCardViewHolder) holder).imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.report_bank_color));
                ((BalanceCardViewHolder) holder).cardImage.setBackgroundColor(ContextCompat.getColor(context, R.color.report_bank_color));
                ((BalanceCardViewHolder) holder).cardImage.setImageDrawable(tempDrawable);
            }
            ((BalanceCardViewHolder) holder).item = item;
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * May be set after construction, because the scroll listener reads it on each threshold hit.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Callers must clear the flag once the requested page has been handled; otherwise scrolling
     * never asks for another page.
     */
    public void resetLoading(){
        loading = false;
    }
}
