/*
 * The order matters. The server and device settings come before launch, so the first screen sees
 * them. The looper is idled before drawing, so posted work has already run. The finally block
 * stops the server even when launch or drawing throws.
 */
package com.bradetra.assessment;

import static com.bradetra.assessment.AppTestSupport.app;
import static com.bradetra.assessment.AppTestSupport.device;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradetra.stubs.AssessmentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (mvn -q test -Dtest=AppStart): the host's part only. With the stand-in server
 * running, it creates the app from its manifest on a device with room to spare, opens the launcher
 * activity, saves the screen to target/screens/start.png and prints the screen's visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AssessmentServer server = AssessmentServer.start();
        try {
            device(1024, 1024);
            // Null when the manifest declares no launcher activity, which makes the next line
            // throw.
            Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
            // setup drives create, start, postCreate, resume and visible, so the screen is laid
            // out before it is drawn.
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View decor = activity.getWindow().getDecorView();
            // Uses the decor's laid-out size; createBitmap throws IllegalArgumentException if
            // either width or height is 0.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screens/start.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + png.getPath());
            System.out.println("Title: " + activity.getTitle());
            printText(decor);
        } finally {
            server.stop();
        }
    }

    private static void printText(View view) {
        // Skips INVISIBLE and GONE views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets; when there is no hint either, the
            // concatenation prints [null].
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
