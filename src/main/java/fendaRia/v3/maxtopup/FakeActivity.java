/*
 * Signs a reseller in. signIn checks both fields and the connection, stores the base URL and a
 * device id, then posts /login through ServerRequest. On success 1, the reply's profile goes into
 * MyPref, saveServices rebuilds the service, mode and rate tables, and any notice is passed to
 * NotificationHelper.showNotification. SecondActivity then opens with the returned key, and this
 * screen finishes. A refused login only shows the server's error and stays here.
 */
package fendaRia.v3.maxtopup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.recharge.ui.NetworkChecker;
import app.recharge.ui.NotificationHelper;
import app.recharge.ui.SbsDatabase;
import app.recharge.ui.ServerRequest;

/**
 * The launcher and sign-in screen, where every rejected session lands. A sign-in stores the
 * reseller's settings in "MyPref" and the services, modes and rates in SbsDatabase, posts the
 * newest notice, then opens the home screen with the user key.
 */
public class FakeActivity extends AppCompatActivity {

    private EditText userNameInput, passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        userNameInput = findViewById(R.id.et_user_name);
        passwordInput = findViewById(R.id.et_password);
        findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    private void signIn() {
        // The user name is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        final String userName = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (userName.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Enter user name and password.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!new NetworkChecker(this).isConnected()) {
            Toast.makeText(this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        final SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // These must be written before ServerRequest.post, which reads KEY_url and KEY_deviceId
        // from these prefs. getString with a random default keeps the first device id ever stored,
        // so a new UUID is saved only when none exists yet.
        sharedPreferences.edit()
                .putString("KEY_url", getString(R.string.app_domain))
                .putString("KEY_deviceId", sharedPreferences.getString("KEY_deviceId", UUID.randomUUID().toString()))
                .commit();
        Map<String, String> data = new HashMap<String, String>();
        data.put("KEY_USERNAME", userName);
        data.put("KEY_PASSWORD", password);
        // The user key is empty because none exists before login.
        ServerRequest.post(this, "/login", "", data, new ServerRequest.Listener() {
            @Override
            public void onReply(int success, JSONObject reply) throws Exception {
                // A refused login shows the server's reason and keeps the form filled so the user
                // can try again.
                if (success == 0) {
                    Toast.makeText(FakeActivity.this, reply.getString("error"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // getInt and getString throw on a missing field, and the listener's exception
                // becomes a toast. Because commit comes last, a throw mid-chain writes none of
                // these prefs.
                sharedPreferences.edit()
                        .putString("KEY_userName", userName)
                        .putInt("KEY_id", reply.getInt("id"))
                        .putInt("KEY_type", reply.getInt("level"))
                        .putInt("KEY_Parent", reply.getInt("parent"))
                        .putInt("KEY_lock", reply.getInt("lock"))
                        .putString("KEY_brand", reply.getString("brand"))
                        .putString("KEY_server_brand", reply.getString("serverBrand"))
                        .putString("KEY_address", reply.getString("address"))
                        .putString("KEY_fullName", reply.getString("fullName"))
                        .putString("KEY_currency", reply.getString("currency"))
                        .commit();
                // Runs after the prefs commit, so if it fails, the profile is already saved while
                // the tables may be cleared or half filled.
                saveServices(reply);
                String userKey = reply.getString("key");
                // optJSONObject returns null when notice is absent or not an object, so a reply
                // without one skips the notification.
                JSONObject notice = reply.optJSONObject("notice");
                if (notice != null) {
                    new NotificationHelper(FakeActivity.this).showNotification(notice.getInt("noticeId"), notice.getInt("count"),
                            notice.getString("subject"), notice.getString("message"), userKey);
                }
                Intent intent = new Intent(FakeActivity.this, SecondActivity.class);
                intent.putExtra("KEY_userKey", userKey);
                startActivity(intent);
                // finish removes the sign-in screen, so Back from the home screen does not return
                // here.
                finish();
            }
        });
    }

    /**
     * Replaces the services, modes and rates that the recharge dialog reads.
     */
    private void saveServices(JSONObject reply) throws Exception {
        SbsDatabase database = new SbsDatabase(this);
        // All three tables are emptied first, so the stored set mirrors this reply exactly; an
        // empty array leaves its table empty.
        database.clearServices();
        database.clearModes();
        database.clearRates();
        JSONArray services = reply.getJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            JSONObject s = services.getJSONObject(i);
            // Every field is read with getString, which throws on a missing key and stops the loop
            // with the earlier rows already inserted.
            database.insertService(s.getString("title"), s.getString("type"), s.getString("status"), s.getString("requiredPin"),
                    s.getString("requiredNid"), s.getString("requiredNidName"), s.getString("cid"), s.getString("catId"),
                    s.getString("aset"), s.getString("optType"), s.getString("nset"));
        }
        JSONArray modes = reply.getJSONArray("modes");
        for (int i = 0; i < modes.length(); i++) {
            JSONObject m = modes.getJSONObject(i);
            database.insertMode(m.getString("modeId"), m.getString("modeName"), m.getString("serviceId"));
        }
        JSONArray rates = reply.getJSONArray("rates");
        for (int i = 0; i < rates.length(); i++) {
            JSONObject r = rates.getJSONObject(i);
            // Sixteen values per rate are passed positionally, and their order must match
            // insertRate's parameters.
            database.insertRate(r.getString("serviceId"), r.getString("opNo"), r.getString("prefix"), r.getString("rate"),
                    r.getString("commission"), r.getString("minCommission"), r.getString("maxCommission"), r.getString("charge"),
                    r.getString("minCharge"), r.getString("maxCharge"), r.getString("status"), r.getString("name"),
                    r.getString("cid"), r.getString("oid"), r.getString("opName"), r.getString("typeName"));
        }
    }
}
