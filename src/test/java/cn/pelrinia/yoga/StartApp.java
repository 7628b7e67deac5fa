/*
 * Runs the app the way a launcher would under Robolectric with native graphics, following at most
 * four activities from the manifest's launch intent. startBackend runs once before the test: it
 * loads a backend class by reflection, starts it, and publishes its base URL as the yoga.api.url
 * system property. stopBackend stops it afterwards. start builds each activity from the intent the
 * previous one recorded and lets the main looper run. It hands the screen to show, which draws it
 * through save and prints it through printTexts. When a dialog is up, agree grants the requested
 * permissions and clicks the button that find locates.
 */
package cn.pelrinia.yoga;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a launcher does: the manifest's MAIN/LAUNCHER activity, then each screen it
 * moves on to. Every screen is saved as target/screenshots/N-Name.png and its visible texts are printed.
 * The replacement backend (stubs/backend) is started on a loopback port and the app pointed at it.
 * Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Holds the started server between class setup and teardown; it stays null when the backend
     * class is absent, which is the case stopBackend checks.
     */
    private static Object backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Reflection lets this class compile and run whether or not the backend class is on the
        // test classpath.
        try {
            Class<?> server = Class.forName("backend.BackendServer");
            // The static start method is invoked with a null receiver and 0 as its int argument;
            // the returned instance is kept for baseUrl and, later, stop.
            backend = server.getMethod("start", int.class).invoke(null, 0);
            String url = (String) server.getMethod("baseUrl").invoke(backend);
            System.setProperty("yoga.api.url", url);
            System.out.println("Replacement backend on " + url);
        } catch (ClassNotFoundException e) {
            // Only a missing class is tolerated here; any other reflection failure propagates and
            // fails the class setup.
            System.out.println("The replacement backend (stubs/backend) is not there yet: the app talks to its default URL.");
        }
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        // Looked up on the instance's own class, so the server needs a public no-argument stop
        // method.
        if (backend != null) backend.getClass().getMethod("stop").invoke(backend);
    }

    @Test
    public void start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The package manager resolves the manifest's launcher activity; a null intent means none
        // is declared.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) throw new AssertionError("The manifest has no MAIN/LAUNCHER activity");
        // The loop ends after step 4, or earlier as soon as a screen starts nothing, because
        // getNextStartedActivity then returns null.
        for (int step = 1; intent != null && step <= 4; step++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                // asSubclass turns a launched class that is not an Activity into a
                // ClassCastException rather than an assertion message.
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError("The launcher chain reaches " + name + ", which is not in the build yet");
            }
            // setup drives create, start, resume and making the window visible, so the screen
            // exists before it is drawn.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Advances the paused main looper's clock by three seconds and runs what falls due, so
            // delayed posts fire before the screen is captured.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            show(step, activity);
            // A user agrees to the consent dialog (first start); the permissions are granted
            if (agree()) {
                // A click may start the next activity only after more posted work, so this polls
                // up to 30 times: each pass advances the looper 100 ms and sleeps 20 ms of real
                // time. That is at most 3 s of looper time.
                for (int i = 0; i < 30 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                }
            }
            // Unlike the peek above, this consumes the recorded intent, so each started activity
            // is followed once.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Returns true only when a showing dialog has a view with the expected label and it was
     * clicked. Permissions are granted as soon as a dialog is showing, even if no such view is
     * found.
     */
    private static boolean agree() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        Context context = ApplicationProvider.getApplicationContext();
        String[] permissions = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf((android.app.Application) context).grantPermissions(permissions);
        View agree = find(dialog.getWindow().getDecorView(), "同意");
        if (agree == null) return false;
        agree.performClick();
        // One looper pass delivers the click's posted effects before start begins its polling.
        ShadowLooper.idleMainLooper();
        return true;
    }

    /**
     * Depth-first, in child order, returning the first TextView (buttons included) whose text has
     * exactly the given characters; contentEquals lets a styled CharSequence match too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Names files by step and class: step 2 on an activity class Main gives 2-Main.png, plus
     * 2-Main-dialog.png when a dialog is up.
     */
    private static void show(int step, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + step + ". " + name);
        printTexts(activity.getWindow().getDecorView());
        save(step + "-" + name, activity.getWindow().getDecorView());
        // The latest dialog is tracked across screens, so isShowing is what keeps an earlier,
        // dismissed dialog from being saved again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog on " + name);
            printTexts(dialog.getWindow().getDecorView());
            save(step + "-" + name + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, since the children are never visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void save(String name, View root) throws Exception {
        // 720 by 1280 pixels is the 360 by 640 dp screen of the class's qualifiers at xhdpi's 2x
        // density.
        int width = 720, height = 1280;
        // EXACTLY specs force the root to that size, so a dialog's decor view is drawn on the same
        // full frame as an activity's.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved target/screenshots/" + name + ".png");
    }
}
