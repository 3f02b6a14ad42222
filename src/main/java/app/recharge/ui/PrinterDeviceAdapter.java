/*
 * Lists paired devices as name and id pairs and marks the one saved as the printer.
 * onBindViewHolder reads the printer_name and printer_id keys of the MyPref preferences and checks
 * the row whose name and id both match. A tap on any row opens a confirmation dialog whose confirm
 * button writes that row's name and id to the same keys. Both buttons call notifyDataSetChanged,
 * so every row is bound again against the saved choice.
 */
package app.recharge.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import fendaRia.v3.maxtopup.R;

public class PrinterDeviceAdapter extends RecyclerView.Adapter<PrinterDeviceAdapter.DeviceViewHolder> {
    private Context context;

    private List<StringPair> devices;

    /**
     * Cached copy of the saved choice; a bind refreshes it only when both keys exist, and
     * otherwise it keeps its last values.
     */
    private String printerName = "";
    private String printerId = "";

    public PrinterDeviceAdapter(Context context, List<StringPair> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        StringPair device = devices.get(position);
        SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // Both keys must be present; the confirm button writes them together.
        if(pref.contains("printer_id") && pref.contains("printer_name"))
        {
            this.printerName =  pref.getString("printer_name", "");
            this.printerId = pref.getString("printer_id", "");
        }

        String name = device.getFirst();
        String id = device.getSecond();

        // Name and id must both match: a device with the saved name but another id is shown as
        // Paired.
        if(device.getFirst().equals(this.printerName) && device.getSecond().equals(this.printerId))
        {
            holder.radioButton.setChecked(true);
            holder.setStatusView.setText("Set");
        }
        else
        {
            holder.radioButton.setChecked(false);
            holder.setStatusView.setText("Paired");
        }

        holder.deviceNameView.setText(name);
        holder.deviceIdView.setText(id);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_devices, viewGroup, false);
        return new DeviceViewHolder(itemView);
    }
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView deviceNameView;
        public TextView deviceIdView;
        public TextView setStatusView;
        public RadioButton radioButton;

        public DeviceViewHolder(View view) {
            super(view);
            radioButton = (RadioButton)view.findViewById(R.id.rb_device);
            deviceNameView = (TextView) view.findViewById(R.id.tv_device_name);
            deviceIdView = (TextView) view.findViewById(R.id.tv_device_id);
            setStatusView = (TextView) view.findViewById(R.id.tv_set);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tapped row is read back from its own text views, so the click needs no
                    // adapter position and uses the device most recently bound to this holder.
                    String deviceId    = deviceIdView.getText().toString();
                    String deviceName    = deviceNameView.getText().toString();

                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_confirm_printer);
                    // Back presses and outside touches don't close the dialog, so it ends only
                    // through its two buttons.
                    dialog.setCancelable(false);

                    dialog.show();

                    TextView tv_device = (TextView)dialog.findViewById(R.id.tv_device);
                    tv_device.setText(deviceName+"\n"+deviceId);

                    Button btn_confirm = (Button)dialog.findViewById(R.id.btn_confirm);
                    Button btn_cancel = (Button)dialog.findViewById(R.id.btn_cancel);

                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyDataSetChanged();
                            SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("printer_id", deviceId);
                            editor.putString("printer_name", deviceName);
                            // commit() writes before returning, so the new name and id are stored
                            // by the time this click handler ends.
                            editor.commit();
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing is saved here; the refresh redraws the rows from the
                            // unchanged preferences.
                            dialog.dismiss();
                            notifyDataSetChanged();
                        }
                    });

                    // The toast appears as soon as the dialog opens, before either button is
                    // pressed.
                    Toast.makeText(context, "Selected printer"+deviceName, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

}
