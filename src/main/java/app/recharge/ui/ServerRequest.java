/*
 * Sends one POST per call. The map's toString text is encrypted and sent with the user key and the
 * stored device id as form fields, and the decrypted JSON reply goes to a Listener. Replies
 * outside success 0 and 1 show a toast and restart the app at FakeActivity. Each call builds a
 * fresh RequestQueue that stops itself after its one request.
 */
package app.recharge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import fendaRia.v3.maxtopup.FakeActivity;

/**
 * Posts a request the way every screen does: the encrypted map in KEY_DATA beside the user key
 * and device id, to KEY_url + path. A reply of success 1 or 0 goes to the listener; 2, 3 and any
 * other code send the user to FakeActivity in a new, cleared task.
 */
public class ServerRequest {

    /**
     * The listener runs inside the response callback; any exception it throws is caught there and
     * shown as a toast instead of crashing.
     */
    public interface Listener {
        /**
         * success is 1 (done) or 0 (nothing, or refused with the reason under "error").
         */
        void onReply(int success, JSONObject reply) throws Exception;
    }

    public static void post(final Activity activity, String path, final String userKey, Map<String, String> data, final Listener listener) {
        // KEY_url and KEY_deviceId come from the prefs that FakeActivity fills before its first
        // post.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        final String deviceId = sharedPreferences.getString("KEY_deviceId", "");
        final String encryptedData;
        try {
            // The plaintext is data.toString(), which for a HashMap is text such as {k1=v1,
            // k2=v2}, not JSON. If encryption throws, a toast appears and nothing is sent.
            encryptedData = CryptoHelper.encode(new CryptoHelper().encrypt(data.toString()));
        } catch (Exception e) {
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The URL is the stored base plus path, for example base + "/login"; no separator is
        // added, so path must start with a slash.
        StringRequest request = new StringRequest(Request.Method.POST, sharedPreferences.getString("KEY_url", "") + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject reply = new JSONObject(new String(new CryptoHelper().decrypt(response)));
                            int success = reply.getInt("success");
                            if (success == 1 || success == 0) {
                                listener.onReply(success, reply);
                                return;
                            }
                            // Code 3 gets the blocked-IP text; any other code outside 0 and 1 gets
                            // the time-out text.
                            Toast.makeText(activity, success == 3 ? " Ops! Your IP was blocked! " : " Time Out. ", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(activity, FakeActivity.class);
                            // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back
                            // cannot return to the rejected screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("KEY_USERKEY", userKey);
                params.put("KEY_DEVICE", deviceId);
                params.put("KEY_DATA", encryptedData);
                return params;
            }
        };
        // Timeout is 120000 ms with one retry. The backoff of 1.0 doubles the timeout, so the
        // retry waits 240000 ms, and a timed-out post is sent once more.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        RequestQueue queue = Volley.newRequestQueue(activity);
        stopWhenDone(queue);
        queue.add(request);
    }

    /**
     * Stops the queue's threads once its request is done; each request here gets a queue of its
     * own.
     */
    public static void stopWhenDone(final RequestQueue queue) {
        // Any finished request, whether it succeeded or failed, stops the whole queue, so one
        // queue must never carry two requests.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> finished) {
                queue.stop();
            }
        });
    }
}
