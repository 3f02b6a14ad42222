/*
 * Checks sign-in against StubServer. A good sign-in must open SecondActivity with a session key,
 * store the account type and server address in the "MyPref" preferences, and put the services into
 * SbsDatabase. A refused one must start nothing.
 */
package fendaRia.v3.maxtopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.recharge.ui.SbsDatabase;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {

    @Test
    public void signInOpensTheHomeScreenWithTheDashboard() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        assertNotNull(home.getIntent().getStringExtra("KEY_userKey"));
        SharedPreferences prefs = home.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals(3, prefs.getInt("KEY_type", 0));
        assertEquals(home.getString(R.string.app_domain), prefs.getString("KEY_url", ""));
        Cursor services = new SbsDatabase(home).getServices();
        // The cursor is closed once counted, so the database is not left open.
        assertEquals(3, services.getCount());
        services.close();
        GridView history = home.findViewById(R.id.gridView_history);
        assertEquals(7, history.getAdapter().getCount());
    }

    @Test
    public void aWrongPasswordIsRefusedAndAnEmptyFieldSendsNothing() throws Exception {
        FakeActivity start = Robolectric.buildActivity(FakeActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.et_user_name)).setText("demo");
        start.findViewById(R.id.btn_sign_in).performClick();
        // With the password empty, the app is expected to refuse before sending anything. The
        // absent KEY_url shows that nothing from a sign-in was stored.
        assertEquals("Enter user name and password.", ShadowToast.getTextOfLatestToast());
        assertFalse(start.getSharedPreferences("MyPref", Context.MODE_PRIVATE).contains("KEY_url"));

        ((EditText) start.findViewById(R.id.et_password)).setText("wrong");
        start.findViewById(R.id.btn_sign_in).performClick();
        // The refusal comes from StubServer.login, which answers success 0 with this message. The
        // wait is needed because the reply arrives after the click returns.
        waitFor(() -> "Wrong user name or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
