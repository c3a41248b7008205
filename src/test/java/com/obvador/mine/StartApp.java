/*
 * Launches App once, answers what start-up asks for as a first-run user would, then draws the
 * window into a PNG. The loop in start pumps the main looper like Launch.until, but also grants
 * each new permission request and presses dialogs' primary buttons. endTransitions then ends the
 * animations of views still leaving, so the picture shows the settled screen. The qualifiers fix a
 * 360 by 640 dp screen at xxhdpi, and native graphics makes the drawn bitmap hold real pixels.
 */
package com.obvador.mine;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.help.PageStack;
import app.ui.TermsDialog;
import app.ui3.DialogView;

/**
 * The start command (README): opens App in its host, Robolectric, lets the start-up run as a first
 * run does (accepting the terms, the notice after it and the permission it asks for), and writes a picture of the window to
 * target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    /**
     * A view removed while it holds an animation stays drawn by its parent until a frame passes the
     * animation's end. The host's drawing time stands still, so those transitions end here.
     */
    private static void endTransitions(View view) throws ReflectiveOperationException {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // mDisappearingChildren and finishAnimatingView are private framework members, reached
            // by reflection.
            Field leaving = ViewGroup.class.getDeclaredField("mDisappearingChildren");
            leaving.setAccessible(true);
            Method finish = ViewGroup.class.getDeclaredMethod("finishAnimatingView", View.class, Animation.class);
            finish.setAccessible(true);
            List<?> children = (List<?>) leaving.get(group);
            // Iterates over a copy so the calls can change the framework's list without disturbing
            // the loop; a null list means nothing is leaving.
            for (Object child : children == null ? new ArrayList<>() : new ArrayList<>(children)) {
                finish.invoke(group, child, ((View) child).getAnimation());
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses so that transitions in nested groups end too.
                endTransitions(group.getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        App app = Robolectric.buildActivity(App.class).setup().get();
        // Holds the last request already answered, so each request is granted only once.
        ShadowActivity.PermissionsRequest answered = null;
        for (int i = 0; i < 300 && !(app.controller != null && app.controller.loaded); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The notice after the terms asks for the location permission: the user allows it.
            ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                // An all-zero result array is PERMISSION_GRANTED for every requested permission.
                app.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            }
            // A terms dialog is accepted at once; any other dialog is confirmed only from round 61
            // on.
            if (PageStack.instance != null && PageStack.instance.current instanceof DialogView
                    && (i > 60 || PageStack.instance.current instanceof TermsDialog)) {
                ((DialogView) PageStack.instance.current).primaryButton.performClick();
            }
        }
        // Two more seconds of looper time let posted work settle before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("App started; start-up chain done: " + app.controller.loaded + "; picture: target/screen.png");
        View root = app.getWindow().getDecorView();
        endTransitions(root);
        // Sized from the decor view's laid-out width and height, then drawn into the bitmap
        // through a Canvas.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // try-with-resources closes the stream; the target directory must already exist for the
        // file to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
