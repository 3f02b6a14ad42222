/*
 * Runs the app by hand rather than as a check. main hands the single test to JUnitCore, because
 * Robolectric builds its Android runtime only inside its runner, then prints each failure's trace.
 * It exits 0 only when the run succeeded. The test owns one StubServer for the whole run and stops
 * it in a finally block, so the port is freed even when a step throws.
 */
package fendaRia.v3.maxtopup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import stubs.StubServer;

/**
 * Starts the app for a person, as its host would: the stub server, then the launcher activity
 * under Robolectric. Prints what the screen shows; with -Dapp.user and -Dapp.password it signs in
 * through the screen's own fields and button and prints the next screen. -Dapp.shot=file.png saves
 * a picture of the last screen. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The data path is relative, so this must run from the project directory.
        StubServer stub = new StubServer(StubServer.PORT, Paths.get("stubs", "data"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The activity class is loaded by name from the manifest's launcher intent, so
            // whichever activity is marked as launcher is the one started. setup() takes it
            // through create, start and resume, so its views exist before they are printed.
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            show(screen);
            String user = System.getProperty("app.user", "");
            if (!user.isEmpty()) {
                AppDriver.submitSignIn(screen, user, System.getProperty("app.password", ""));
                // This copy never changes, because the lambda below needs an effectively final
                // variable while screen is reassigned later.
                Activity from = screen;
                // Whichever comes first decides the branch below: a toast is printed as the
                // outcome, otherwise the started screen is followed and shown.
                AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(from).peekNextStartedActivity() != null);
                if (ShadowToast.getLatestToast() != null) {
                    System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                } else {
                    screen = AppDriver.follow(screen);
                    show(screen);
                }
            }
            String shot = System.getProperty("app.shot", "");
            if (!shot.isEmpty()) {
                View view = screen.getWindow().getDecorView();
                // The bitmap is sized to the decor view as laid out under the @Config qualifiers.
                // Native graphics mode is what lets draw put real pixels into it.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new android.graphics.Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(shot)) {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } finally {
            stub.stop();
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        // Prints the class name, then every non-empty text that AppDriver.texts finds under the
        // window's decor view.
        for (String text : AppDriver.texts(screen.getWindow().getDecorView())) {
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        }
    }
}
