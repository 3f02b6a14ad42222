package fendaRia.v3.maxtopup;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.recharge.ui.PrinterDeviceAdapter;
import app.recharge.ui.StringPair;

/**
 * Chooses the receipt printer among the paired Bluetooth devices; PrinterDeviceAdapter stores
 * the choice that the histories' Print reads. Without a Bluetooth adapter the list is empty.
 */
public class PrinterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the history layout for its tool bar and recycler_view.
        setContentView(R.layout.activity_history);
        SecondActivity.setUpToolbar(this, getIntent().getStringExtra("KEY_userKey"));
        List<StringPair> devices = new ArrayList<StringPair>();
        // Null on a device without Bluetooth, which leaves the list empty.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // The same name and id that the histories compare when they pair the saved printer.
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                // String.valueOf of a BluetoothDevice gives its hardware address; the name may be
                // null for a device that reports none.
                devices.add(new StringPair(device.getName(), String.valueOf(device)));
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PrinterDeviceAdapter(this, devices));
    }
}
