/*
 * The home screen: it sets up the tool bar without a home button and builds the dashboard with the
 * user key from its intent. It also adds a Printer menu entry that opens the printer chooser with
 * that key. Its static setUpToolbar is the tool bar setup every other screen here calls from
 * onCreate, so they share the brand title, the lock icon and the home button that returns to this
 * screen.
 */
package fendaRia.v3.maxtopup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.recharge.ui.DashboardMenu;

/**
 * The home screen: the dashboard's history and report grids for the signed-in reseller.
 */
public class SecondActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        // Null means no home button, since this is already the home screen.
        setUpToolbar(this, null);
        new DashboardMenu(this, getIntent().getStringExtra("KEY_userKey"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The entry is added in code with a plain title, not from a menu resource.
        menu.add("Printer").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(SecondActivity.this, PrinterActivity.class);
                // Handed on so the printer screen's own tool bar can offer the home button.
                intent.putExtra("KEY_userKey", getIntent().getStringExtra("KEY_userKey"));
                startActivity(intent);
                return true;
            }
        });
        // Returning true makes the menu appear.
        return true;
    }

    /**
     * The tool bar as the report screens have it: the brand and the lock state's icon and, where
     * a user key is given, the home button that opens this screen in a cleared task.
     */
    static void setUpToolbar(final AppCompatActivity activity, final String userKey) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        // The brand is read each time, so a brand saved to MyPref shows on the next screen that
        // sets up its tool bar.
        toolbar.setTitle(sharedPreferences.getString("KEY_brand", null));
        activity.setSupportActionBar(toolbar);
        ImageView image = toolbar.findViewById(R.id.image_view_secure);
        // Only a KEY_lock of exactly 1 shows the secure icon; a missing value or any other number
        // shows no_security.
        image.setImageResource(sharedPreferences.getInt("KEY_lock", 0) == 1 ? R.drawable.secure : R.drawable.no_security);
        if (userKey == null) {
            return;
        }
        // This has to follow setSupportActionBar, since getSupportActionBar returns the tool bar
        // set there.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SecondActivity.class);
                intent.putExtra("KEY_userKey", userKey);
                // NEW_TASK with CLEAR_TASK drops every screen under the new home screen, so back
                // leaves the app instead of returning to a history or form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        });
    }
}
