/*
 * Shows prepaid card history in a RecyclerView with the same paging handshake as the payment list:
 * a null entry is a progress row, and after one load-more request the scroll listener waits for
 * resetLoading. Card rows show a PNG named after the brand from Downloads/images, or the brand's
 * initials when no such file exists. Tapping a row opens a details dialog that can print a receipt
 * or share the details as text. The constructor reads shop details from preferences and starts a
 * background task that connects to the saved Bluetooth printer; printReceipt writes through that
 * connection, which is closed when the adapter leaves its list.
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

public class PrepaidCardHistoryAdapter extends RecyclerView.Adapter {
    private final int TYPE_ITEM = 1;
    private final int TYPE_PROGRESS = 0;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set when a page is requested and cleared only by resetLoading, so at most one request is
     * outstanding at a time.
     */
    private boolean loading;
    private int loadThreshold = 5;
    private int totalItemCount;
    private int lastVisibleItem;

    private Context  context;
    /**
     * Replaced by the caller's list in the constructor, so later changes the caller makes to that
     * list are what the adapter shows.
     */
    private ArrayList<PrepaidCard> cards = new ArrayList<>();


    /**
     * Folder holding brand images; a brand's file name is the lowercased brand with spaces
     * removed, plus .png.
     */
    private String imageDirectory;

    //Shop details printed on the receipt
    private SharedPreferences.Editor prefEditor;
    private SharedPreferences prefs;
    /**
     * Shop brand printed at the top of the receipt and put first in shared text; it is not the
     * card's brand, which onBindViewHolder reads into a local of the same name.
     */
    private String brand = "";
    /**
     * Optional shop address, printed only when hasText accepts it.
     */
    private String address = "";
    //operator name on the receipt is the staff full name
    private String operatorName = "";
    /**
     * Preferences file holding both the shop details and the saved printer's id and name.
     */
    private String prefName = "MyPref";

    //printer variables
    //connection to the saved Bluetooth printer
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothSocket printerSocket;
    /**
     * Non-null only after a socket has connected, and printReceipt treats null as no printer. It
     * is set on the background task's thread and read on the main thread.
     */
    private OutputStream printerStream;
    private BluetoothDevice printerDevice;

    public PrepaidCardHistoryAdapter(Context context, ArrayList<PrepaidCard> cards, RecyclerView recyclerView)
    {
        this.context = context;
        this.cards = cards;

        // Computed once per adapter from the public Downloads directory.
        imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/images";


        // Paging is wired only for a LinearLayoutManager; other layout managers never request more
        // rows.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();



            // Same rule as the payment list: with 20 rows and the last visible position at 15, 20
            // <= 15 + 5 fires one request, and loading then stays true until resetLoading.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    //ask for more items once the end of the list is near
                    if (!loading && totalItemCount <= lastVisibleItem + loadThreshold) {

                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even without a listener, so a trigger that comes before
                        // setLoadMoreListener is used up until resetLoading.
                        loading = true;
                    }
                }

            });

        }


        //shop details for printed receipts
        prefEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        // Shop details are read once here; values saved later are not seen until a new adapter is
        // built.
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        brand = prefs.getString("KEY_server_brand", "");
        address = prefs.getString("KEY_address", "");
        // Staff full name, printed as the receipt's operator line; it is distinct from each card's
        // operator.
        operatorName = prefs.getString("KEY_fullName", "");


        //load the saved printer on a background thread
        new PrinterLoadTask().execute();
    }

    /**
     * Runs on PrinterLoadTask's background thread. Both saved keys must exist and Bluetooth must
     * be present and switched on; otherwise no connection is made, and nothing retries it for this
     * adapter.
     */
    private void loadSavedPrinter()
    {
        if(prefs.contains("printer_id") && prefs.contains("printer_name"))
        {
            String id = prefs.getString("printer_id", "");
            String name = prefs.getString("printer_name", "");

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(bluetoothAdapter != null && bluetoothAdapter.isEnabled())
            {
                //Bluetooth is enabled
                connectToPrinter(id, name);
            }
        }
    }

    /**
     * False for null, empty or whitespace-only text and for the exact string null; that last check
     * neither trims nor ignores case, so the values " null " and "NULL" count as text.
     */
    private boolean hasText(String s) {
        boolean result=false;
        if (s == null || s.trim().isEmpty() || s.trim().length()<=0 || s.equals("null")) {
            result = false;
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * Any failure while creating or connecting the socket leaves printerStream null, which
     * printReceipt treats as no printer, and closes the socket.
     */
    private void connectSocket(BluetoothDevice device) {
        BluetoothSocket tmp = null;

        try {
            // Opens an RFCOMM socket to the device's service with this fixed UUID; connect()
            // blocks, which is why this runs off the main thread.
            tmp = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
            // Stored before connect() so the catch block can close a socket whose connect failed.
            printerSocket = tmp;
            tmp.connect();

            // Reached only after connect() returns, so a stream is never set for an unconnected
            // socket.
            printerStream = printerSocket.getOutputStream();
        } catch (Exception e)
        {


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
     * Close errors are ignored, and with no socket created it does nothing.
     */
    private void closePrinter() {
        try {
            if (printerSocket != null) {
                printerSocket.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks for the saved printer among bonded devices only, so a printer that is not paired is
     * never found.
     */
    private void connectToPrinter(String id, String name)
    {
        try{
            // Any exception during the lookup is swallowed, leaving no printer connected.
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if(pairedDevices.size()>0)
            {
                for(BluetoothDevice device : pairedDevices)
                {
                    // A device matches when its string form equals the saved id and its name
                    // equals the saved name; a BluetoothDevice's string form is its hardware
                    // address, so printer_id must hold that address. The first match is connected
                    // and the search stops.
                    if (String.valueOf(device).equals(id) && name.equals(device.getName()))
                    {
                        printerDevice = device;
                        connectSocket(printerDevice);

                        break;
                    }
                }
            }

        }
        catch(Exception e)
        {

        }

    }


    /**
     * The owner must call this after adding a requested page; until then no further load-more
     * request fires.
     */
    public void resetLoading() {
        this.loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.loadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the progress row; every other entry is a card row.
        return cards.get(position) != null ? TYPE_ITEM : TYPE_PROGRESS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof  PrepaidCardViewHolder) {
            PrepaidCard card = cards.get(position);

            // This local shadows the shop brand field, so within this method brand is the card's
            // brand.
            String brand = card.getBrand();
            String operator = card.getOperator();
            String amount = card.getAmount();
            String cost = card.getCost();
            String balance = card.getBalance();
            String referId = card.getReferId();
            String updateTime = card.getUpdateTime();

            PrepaidCardViewHolder cardViewHolder = (PrepaidCardViewHolder) holder;
            cardViewHolder.titleView.setText(operator);
            cardViewHolder.amountView.setText(amount);
            cardViewHolder.costView.setText(cost);
            cardViewHolder.balanceView.setText(balance);
            cardViewHolder.serialView.setText(referId);
            cardViewHolder.updateTimeView.setText(updateTime);

            // Without brand text neither the file image nor the initials are set, so a recycled
            // row keeps the image it last showed.
            if(hasText(brand)) {
                // Example: brand "Star Card" becomes starcard, so the file looked for is
                // imageDirectory/starcard.png. Only plain spaces are removed.
                String imageName = brand.toLowerCase().replaceAll(" ", "");
                String path = imageDirectory + "/" + imageName + ".png";


                if (new File(path).exists()) {
                    // The bitmap is decoded on the main thread at every bind.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    cardViewHolder.cardImage.setImageBitmap(bitmap);

                } else {
                    //no brand image saved, show the first letters of the brand instead
                    String initials = card.getBrand().replaceAll(" ", "");
                    // Keeps at most the first three characters: "Star Card" gives "StarCard", then
                    // "Sta", which the avatar shows upper-cased as STA; a one-letter brand keeps
                    // its one letter.
                    initials = initials.substring(0, Math.min(3, initials.length()));
                    AvatarDrawable avatarDrawable = AvatarDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)).toUpperCase().endConfig().build(initials, Color.TRANSPARENT);
                    // The tinted background is set only in this branch; when a brand image is
                    // found, the view keeps whatever background it already has.
                    cardViewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.prepaidcard_color));
                    cardViewHolder.cardImage.setBackgroundColor(ContextCompat.getColor(context, R.color.prepaidcard_color));
                    cardViewHolder.cardImage.setImageDrawable(avatarDrawable);
                }
            }

            // The click listener reads this field at click time, so the dialog always shows the
            // card most recently bound to this holder.
            cardViewHolder.card = card;
        } else {
            PrepaidProgressViewHolder prepaidProgressViewHolder = (PrepaidProgressViewHolder) holder;
            prepaidProgressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;

        if(viewType == TYPE_ITEM)
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_card_history, parent, false);
            viewHolder = new PrepaidCardViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new PrepaidProgressViewHolder(itemView);
        }

        return viewHolder;
    }

    // internal ViewHolder to display detailed prepaid card
    public class PrepaidCardViewHolder extends RecyclerView.ViewHolder {
        public PrepaidCard card;

        public TextView titleView, amountView, costView, balanceView, serialView, updateTimeView;
        public LinearLayout imageLayout;
        public ImageView cardImage;

        //for dialog box
        public String operator = "", amount = "", buyDate = "", cardIp = "", posId = "", sender = "", referId = "", pin = "", exDate = "", use="";


        /**
         * The holder is an inner class so its dialog and print code can reach the adapter's
         * context, shop details and printer stream. One click listener is set here for the
         * holder's whole life.
         */
        public PrepaidCardViewHolder(View v) {
            super(v);

            imageLayout = v.findViewById(R.id.image_layout);
            cardImage = v.findViewById(R.id.image_card_history);
            titleView = v.findViewById(R.id.tv_title);
            amountView = v.findViewById(R.id.tv_amount);
            costView = v.findViewById(R.id.tv_cost);
            balanceView = v.findViewById(R.id.tv_bal);
            serialView = v.findViewById(R.id.tv_sl);
            updateTimeView = v.findViewById(R.id.tv_update_time);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //creating a pop-up window
                    operator = card.getOperator();
                    // Card values are copied into the holder's fields so that printReceipt and
                    // shareDetails, called after the dialog is dismissed, use this card's data.
                    amount = card.getAmount();
                    buyDate = card.getBuyDate();
                    cardIp = card.getCardIp();
                    posId = card.getPosId();
                    sender = card.getSender();
                    referId = card.getReferId();
                    pin = card.getPin();
                    exDate = card.getExDate();
                    use = card.getUse();


                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_details_card);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    // Not cancelable: back presses and outside taps do not close it, so only the
                    // three buttons do.
                    dialog.setCancelable(false);
                    dialog.show();

                    //below code will set height of dialog to wrap_content and width to match_parent, if xml file have different dimensions.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    // After show(), the window is resized to full width and content height,
                    // replacing the full-screen size set above.
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    //This makes the dialog take up the full width
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                    //dialog views
                    TextView tvSender, tvOperator, tvSerial, tvPin, tvAmount, tvExDate, tvBuyDate, tvCardIp, tvUse;
                    Button closeBtn, printBtn, sendBtn;

                    tvSender = dialog.findViewById(R.id.tv_sender);
                    tvOperator = dialog.findViewById(R.id.tv_card_operator);
                    tvSerial = dialog.findViewById(R.id.tv_card_serial);
                    tvPin = dialog.findViewById(R.id.tv_card_pin);
                    tvBuyDate = dialog.findViewById(R.id.tv_card_buy_date);
                    tvExDate = dialog.findViewById(R.id.tv_card_ex_date);
                    tvCardIp = dialog.findViewById(R.id.tv_card_ip);
                    tvAmount = dialog.findViewById(R.id.tv_card_amount);
                    tvUse = dialog.findViewById(R.id.tv_use);


                    closeBtn = dialog.findViewById(R.id.btn_close);
                    printBtn = dialog.findViewById(R.id.btn_print);
                    sendBtn = dialog.findViewById((R.id.btn_send));

                    //set received values
                    tvSender.setText(sender);
                    tvOperator.setText(operator);

                    tvAmount.setText(amount);
                    tvSerial.setText(referId);
                    tvPin.setText(pin);
                    tvBuyDate.setText(buyDate);
                    tvExDate.setText(exDate);
                    tvCardIp.setText(cardIp);
                    tvUse.setText(use);


                    //now implementing listeners
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    printBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //implement printing
                            dialog.dismiss();
                            // The receipt is written synchronously on the main thread, so the UI
                            // waits until every write returns.
                            printReceipt();
                        }
                    });

                    sendBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //implement sharing
                            dialog.dismiss();
                            shareDetails();
                        }
                    });


                }
            });
        }

        /**
         * Prints only when a printer stream exists. The receipt gives the shop brand, optional
         * address, date and time, POS ID and staff name, then the card's operator, PIN, amount,
         * refer ID, expiry, buy date and use, separated by dashed rules.
         */
        private void printReceipt()
        {

            if (printerStream != null) {
                Toast.makeText(context, "Printing...", Toast.LENGTH_SHORT).show();

                // HH is the 24-hour hour while a adds an AM/PM marker, so a print at 2:05 in the
                // afternoon reads 14:05 PM.
                String pattern = "dd/MM/yyyy HH:mm a";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                Date date = new Date();

                try {

                    // Each line sets alignment and font with PrinterCommands bytes before its
                    // text; the text bytes use the platform default charset.
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.ALIGN_CENTER);
                    printerStream.write(PrinterCommands.DOUBLE_WIDTH);
                    // The shop brand from preferences, printed centred at double width even when
                    // it is empty.
                    printerStream.write(brand.getBytes());
                    printerStream.write("\n".getBytes());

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
                    printerStream.write(("Date & Time: " + simpleDateFormat.format(date)).getBytes());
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
                    printerStream.write("Details of Prepaid Card".getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());


                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    // Here operator is the card's operator held on the holder, not the staff name
                    // printed above.
                    printerStream.write(operator.getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("PIN: " + pin).getBytes());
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
                    printerStream.write(("Ex Date: " + exDate).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Buy Date: " + buyDate).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());


                    printerStream.write(PrinterCommands.ALIGN_LEFT);
                    printerStream.write(PrinterCommands.FONT_FLAGS_MIXED);
                    printerStream.write(("Use: " + use).getBytes());


                    // Trailing blank lines advance the paper past the last printed line.
                    printerStream.write("\n\n\n".getBytes());
                    // Returning here skips the error toast; an exception partway through the
                    // receipt falls through to that toast after partial output.
                    return;

                } catch (Exception e) {

                }
            }
            //no printer connected or printing failed
            Toast.makeText(context, "Please Set Printer", Toast.LENGTH_SHORT).show();
        }

        /**
         * Builds plain text from the holder's card fields and sends it through the system share
         * chooser. brand resolves to the adapter's shop brand, since the holder has no brand
         * field; POS ID, sender and card IP are left out.
         */
        private void shareDetails()
        {

            String shareBody;


            shareBody = "Brand: " + brand
                    +"\n" + "Operator: " + operator
                    +"\n" + "Amount: " + amount
                    +"\n" + "Refer ID: " + referId
                    +"\n" + "PIN: " + pin
                    +"\n" + "Ex Date: " + exDate
                    +"\n" + "Buy Date: " + buyDate
                    +"\n" +"Use: " + use;


            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");


            //*** IF SHARING TEXT
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

            context.startActivity(Intent.createChooser(intent, "Share"));

        }
    }







    /**
     * Runs loadSavedPrinter off the main thread, since the socket connect blocks. Nothing signals
     * the UI on completion, so a print tapped before the connection finishes shows the set-printer
     * toast.
     */
    private final class PrinterLoadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            //connect to the saved printer off the main thread
            loadSavedPrinter();

            return "ok";
        }

        @Override
        protected void onPostExecute(String s) {
        }


    }






    /**
     * Row shown for null list entries; its bar is set indeterminate on every bind.
     */
    public static class PrepaidProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public PrepaidProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
