package fendaRia.v3.maxtopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {

    @Test
    public void signInOpensTheHomeScreenWithTheDashboard() throws Exception {
        SecondActivity home = signIn("demo", "demo123");
        assertNotNull(home.getIntent().getStringExtra("KEY_userKey"));
        SharedPreferences prefs = home.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals(3, prefs.getInt("KEY_type", 0));
        GridView history = home.findViewById(R.id.gridView_history);
        assertEquals(7, history.getAdapter().getCount());
        System.out.println(texts(home.getWindow().getDecorView()));
    }
}
