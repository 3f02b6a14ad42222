/*
 * Sends a new mobile-banking request to the server. onCreate fills the form from the launching
 * intent, and the send button calls sendRequest. sendRequest checks the amount, then posts it with
 * the number and user fields from MyPref and the service, country and category ids taken unchanged
 * from the intent. The reply's message is shown as a toast, and a success sends the user home in a
 * fresh task.
 */
package fendaRia.v3.maxtopup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.recharge.ui.ServerRequest;

/**
 * A mobile-banking request, opened from a history entry with its service, number and amount; the
 * user may change the number and amount before sending.
 */
public class NewRequestMBankingActivity0 extends AppCompatActivity {

    /**
     * Passed to the server with the request and handed on to the home screen after a success.
     */
    private String userKey;
    private EditText numberInput, amountInput;
    private TextInputLayout amountLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_request_mbanking);
        userKey = getIntent().getStringExtra("KEY_userKey");
        // Given a key, the tool bar gets its home button.
        SecondActivity.setUpToolbar(this, userKey);
        ((TextView) findViewById(R.id.tv_service)).setText(getIntent().getStringExtra("KEY_serviceName"));
        numberInput = findViewById(R.id.input_number);
        amountInput = findViewById(R.id.input_amount);
        amountLayout = findViewById(R.id.input_layout_amount);
        // The number and amount start out prefilled from the intent and stay editable before
        // sending.
        numberInput.setText(getIntent().getStringExtra("KEY_number"));
        amountInput.setText(getIntent().getStringExtra("KEY_amount"));
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequest();
            }
        });
    }

    private void sendRequest() {
        String amount = amountInput.getText().toString().trim();
        // An empty amount, or one that parses to zero such as "0.00", shows the error and sends
        // nothing; "10" passes. The number is sent without a check.
        if (amount.isEmpty() || Double.parseDouble(amount) == 0) {
            amountLayout.setError(getString(R.string.err_msg_amount));
            return;
        }
        // Clears an error left by an earlier failed try.
        amountLayout.setErrorEnabled(false);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        Map<String, String> data = new HashMap<String, String>();
        // The user id and level fall back to 0, and the name to an empty string, when MyPref lacks
        // them.
        data.put("KEY_USERID", String.valueOf(sharedPreferences.getInt("KEY_id", 0)));
        data.put("KEY_USERNAME", sharedPreferences.getString("KEY_userName", ""));
        data.put("KEY_USERLEVEL", String.valueOf(sharedPreferences.getInt("KEY_type", 0)));
        // The service id is read as an int extra, so it defaults to 0 when the intent has no int
        // under that key.
        data.put("KEY_SERVICE", String.valueOf(intent.getIntExtra("KEY_serviceId", 0)));
        data.put("KEY_COUNTRY", intent.getStringExtra("KEY_countryId"));
        data.put("KEY_CATID", intent.getStringExtra("KEY_catId"));
        data.put("KEY_NUMBER", numberInput.getText().toString().trim());
        data.put("KEY_AMOUNT", amount);
        ServerRequest.post(this, "/request", userKey, data, new ServerRequest.Listener() {
            @Override
            public void onReply(int success, JSONObject reply) {
                // The toast shows the reply's "error" text for failures and successes alike;
                // optString gives an empty string when the field is missing.
                Toast.makeText(NewRequestMBankingActivity0.this, reply.optString("error"), Toast.LENGTH_SHORT).show();
                if (success == 1) {
                    Intent home = new Intent(NewRequestMBankingActivity0.this, SecondActivity.class);
                    home.putExtra("KEY_userKey", userKey);
                    // Clearing the task means back from the home screen doesn't return to this
                    // form.
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(home);
                }
            }
        });
    }
}
