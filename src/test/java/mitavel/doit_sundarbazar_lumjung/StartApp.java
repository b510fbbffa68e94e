/*
 * Runs MainActivity under Robolectric against the site named by the -Dsite property, optionally
 * follows one tap to the next screen, and lets the looper run for about three seconds. It then
 * writes the texts of the visible views, found depth-first, to target/start.txt, along with any
 * map markers and the latest toast. The same decor view is then measured, laid out and drawn into
 * target/start.png.
 */
package mitavel.doit_sundarbazar_lumjung;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import mitavel.doit_sundarbazar_lumjung.OtherActivities.MainActivity;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): launches MainActivity against the site named by -Dsite, taps the tile
 * (1-9) or menu entry (faq, contact) named by -Dtap if any, then writes the texts the screen
 * shows (and the markers on its map) to target/start.txt and a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The site comes from the system property, and webInterface is reset to null along with
        // it, as SiteTest does.
        WebClient.baseURL = System.getProperty("site");
        WebClient.webInterface = null;
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String tap = System.getProperty("tap", "").trim();
        if (!tap.isEmpty()) {
            // faq and contact go through the options menu. Any other value is read as a 1-based
            // tile number, so "1" taps the grid's first child and a non-number throws
            // NumberFormatException.
            if (tap.equals("faq") || tap.equals("contact")) {
                activity.onOptionsItemSelected(new RoboMenuItem(tap.equals("faq") ? R.id.menu_main_faq : R.id.menu_main_contact_us));
            } else {
                RecyclerView grid = activity.findViewById(R.id.activity_main_recyclerview);
                // getChildAt indexes laid-out children, so the tile must be among the rows
                // currently laid out.
                grid.getChildAt(Integer.parseInt(tap) - 1).findViewById(R.id.item_dashboard_cardview).performClick();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The started screen is rebuilt from its intent's class name with that same intent, so
            // its extras reach it. A tap that starts nothing leaves next null and fails here.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // 150 rounds of idling plus a 20 ms sleep give network callbacks about three seconds to
        // post their results. idle() runs due tasks without advancing the looper clock.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        // Written in UTF-8 with autoflush, so Devanagari text is written intact as each line is
        // printed.
        try (PrintStream out = new PrintStream(new FileOutputStream("target/start.txt"), true, "UTF-8")) {
            out.println("Screen: " + activity.getClass().getSimpleName() + " - " + activity.getTitle());
            printTexts(root, out);
            // The cast requires the shown screen to be a FragmentActivity.
            Fragment map = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map);
            if (map != null) {
                ((SupportMapFragment) map).getMapAsync(googleMap -> {
                    for (Marker marker : googleMap.getMarkers()) {
                        out.println("Marker: " + marker.getTitle() + " at " + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
                    }
                });
                // Markers are printed inside the map callback, so the looper is idled here to run
                // it before the file closes.
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        // The view is measured exactly at its current size and laid out again before drawing, so
        // the bitmap matches the window.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void printTexts(View view, PrintStream out) {
        // A view that is not visible is skipped along with its whole subtree, so hidden sections
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass with text counts, buttons and edit fields included, and each is
        // printed trimmed in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
