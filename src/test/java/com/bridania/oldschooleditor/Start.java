/*
 * Builds MainActivity under Robolectric with storage permissions granted, and opens it on a file
 * when the "file" system property names one. It lets queued startup work run, then draws the
 * window onto a single 1080x1920 bitmap. If a dialog is showing, it draws that dialog centred on
 * top of the same bitmap. The visible text of the screen, then of the dialog, is printed to
 * standard output, and the bitmap is written to target/screen.png.
 */
package com.bridania.oldschooleditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the program under Robolectric: README's start command. Left out of the normal test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // Permissions are granted before the activity is built, so its startup code already finds
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The value comes from a JVM flag such as -Dfile=notes.txt. getAbsoluteFile resolves a
        // relative path against the working directory before it becomes a file URI.
        String file = System.getProperty("file");
        if (file != null && !file.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(file).getAbsoluteFile()), "text/plain");
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs tasks that startup posted to the main looper, such as a dialog, so they appear
        // before anything is drawn.
        ShadowLooper.idleMainLooper();

        // 1080x1920 is the configured w360dp-h640dp at the xxhdpi scale of 3: 360*3 = 1080 and
        // 640*3 = 1920.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View screen = activity.getWindow().getDecorView();
        // EXACTLY makes the window fill the whole bitmap. The dialog below uses AT_MOST so it can
        // wrap its content, and draw then centres it over the screen.
        draw(screen, canvas, View.MeasureSpec.EXACTLY);
        print(screen);
        // Null when no dialog was ever created, and a dialog that was dismissed is not drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            draw(box, canvas, View.MeasureSpec.AT_MOST);
            System.out.println("--- dialog ---");
            print(box);
        }
        // The directory is relative to the working directory, and a failed mkdirs surfaces as an
        // exception from the stream.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }

    /** Lays the view out at most 1080x1920, centred on the canvas, and draws it. */
    private static void draw(View view, Canvas canvas, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, mode), View.MeasureSpec.makeMeasureSpec(1920, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // save and restore keep this translation from carrying over to the next view drawn on the
        // same canvas.
        canvas.save();
        // A view measured 900x600 is shifted by (90, 660). A view that fills the bitmap, such as
        // the EXACTLY-measured window, is shifted by (0, 0).
        canvas.translate((1080 - view.getWidth()) / 2f, (1920 - view.getHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }

    /**
     * Walks the tree depth first in child order and prints the non-empty text of every TextView,
     * including subclasses such as buttons and edit fields. isShown is false when the view or any
     * ancestor is hidden, so a hidden subtree is skipped whole.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
