package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlario.wusylibrary.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.BackendStandIn;

/**
 * The app's start, as its host does it: the backend stand-in on 127.0.0.1, the app's server
 * setting pointed at it, and the manifest's launcher activity started under Robolectric. Prints
 * the texts the screen shows and saves a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The value passed is 0, so the port used below is always read back through backend.port()
        // and never assumed.
        BackendStandIn backend = BackendStandIn.start(0);
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.getInstance(app).saveData("ip", "127.0.0.1");
        SharedPreferencesUtil.getInstance(app).saveData("port", String.valueOf(backend.port()));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the launcher activity; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached to a window before it is walked and drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + " against the stand-in at 127.0.0.1:" + backend.port());
        print(root);
        // Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0, so the
        // root must already have a size here.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        // try-with-resources closes the file even if compress throws; PNG is lossless, so the
        // quality value of 100 has no effect.
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
        backend.stop();
    }

    /**
     * Depth-first walk that prints every visible TextView, subclasses such as EditText and Button
     * included, with its hint in brackets when one is set. Only the view's own visibility is
     * checked, so a visible child of a hidden parent is still printed.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText() + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
