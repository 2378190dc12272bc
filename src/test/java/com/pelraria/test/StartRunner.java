/*
 * Walks the app's screens in the order the app starts them: from the launcher intent, each
 * intent's activity is built with Robolectric, set up and settled, and the intent it starts next
 * drives the following turn. loadPage finishes the game page's load by hand, and logIn fills in
 * the login screen once when a phone is given. The loop ends when nothing more is started or when
 * the next intent names no component, and show then reports the activity that was set up last.
 */
package com.pelraria.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.busniess.login.view.activity.LoginIdiomsActivity;
import com.pelraria.busniess.pig.activity.MainGameH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the system would: the launcher activity of the manifest with the manifest's
 * application, each activity the app starts in turn, and for the game page the web engine's part
 * (fetching the page, then reporting its progress or its error to the page's clients). With
 * -Dphone=... it logs in on the login screen with the code the backend sent. It prints what the
 * top screen shows and saves a PNG of it (-Dshot, default target/screen.png).
 * Run: mvn -q test -Dtest=StartRunner [-Dphone=13800000000]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity top = null;
        String phone = System.getProperty("phone", "");
        while (intent != null) {
            // asSubclass throws ClassCastException if the component's class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, which are the steps the
            // system takes before a screen appears.
            top = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("started " + screen.getSimpleName());
            settle();
            if (top instanceof MainGameH5Activity) {
                loadPage((MainGameH5Activity) top);
            }
            if (top instanceof LoginIdiomsActivity && !phone.isEmpty()) {
                logIn(top, phone);
                // Cleared so that a second visit to the login screen in the same run is not logged
                // in again.
                phone = "";
            }
            intent = nextStarted();
            // The system would resolve an intent without a component to another app. Stopping here
            // also keeps the class lookup above from being handed a null component.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("opens outside the app: " + intent);
                intent = null;
            }
        }
        show(top);
    }

    /**
     * Runs 30 rounds, each a wait on a condition that is always true followed by 50 ms of sleep,
     * so each call lasts at least 1.5 seconds.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            waitFor("the main thread", () -> true);
            Thread.sleep(50);
        }
    }

    private static void logIn(Activity login, String phone) throws InterruptedException {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login, R.id.btn_send_code);
        // The code is read back from the backend, which keeps the last code for each phone until a
        // login uses it.
        waitFor("the login code", () -> server.codeSentTo(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.codeSentTo(phone));
        click(login, R.id.btn_login);
        settle();
    }

    /**
     * The web engine's part: fetch the page, then tell its clients.
     */
    private static void loadPage(MainGameH5Activity page) throws InterruptedException {
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.o_)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        int status;
        try {
            // Makes a real HTTP request. Any I/O failure, such as a refused connection, becomes -1
            // and so takes the failure branch.
            status = ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (IOException e) {
            status = -1;
        }
        System.out.println("page " + url + ": " + status);
        // Only 200 counts as loaded: the chrome client is then told progress 100, as a finished
        // load reports. Any other code calls the page's own failure display.
        if (status == 200) {
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        } else {
            page.showLoadFailed();
        }
        settle();
    }

    private static void show(Activity top) throws IOException {
        System.out.println("== " + top.getClass().getSimpleName() + " shows:");
        View decor = top.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(decor, canvas, View.MeasureSpec.EXACTLY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== over it, a dialog shows:");
            printTexts(dialog.getWindow().getDecorView());
            // Paints translucent black over the screen already drawn, so the dialog drawn next
            // stands out.
            canvas.drawColor(0x99000000);
            draw(dialog.getWindow().getDecorView(), canvas, View.MeasureSpec.AT_MOST);
        }
        String shot = System.getProperty("shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + shot);
    }

    /**
     * Lays the window's view out on a 480x800 screen, centred, and draws it.
     */
    private static void draw(View view, Canvas canvas, int mode) {
        // EXACTLY makes the decor 480x800, so left and top are 0. AT_MOST lets a dialog keep its
        // own size: for example, 300x200 gives left (480-300)/2 = 90 and top (800-200)/2 = 300.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, mode), View.MeasureSpec.makeMeasureSpec(800, mode));
        int left = (480 - view.getMeasuredWidth()) / 2;
        int top = (800 - view.getMeasuredHeight()) / 2;
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        canvas.save();
        // View.draw paints at the view's own origin whatever its layout position, so the canvas is
        // shifted there. restore keeps the shift from reaching the next draw.
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restore();
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with its subtree. An empty EditText prints its hint in
        // brackets. A filled one falls to the TextView branch, since EditText is a TextView. Empty
        // TextViews print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
