/*
 * Runs MainActivity once on a Robolectric device and prints its view tree. main() runs the nested
 * Device class through JUnitCore, whose single test registers update, review, asset-pack and
 * billing services with PlayStoreDevice before building the activity. Failures print their traces
 * and set the exit status.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.playreview.ReviewService;
import appupdate.PlayStoreDevice;
import appupdate.UpdateServiceClient;
import assetpack.AssetPackClient;
import com.android.vending.AssetPackServiceStandIn;
import com.android.vending.ReviewServiceStandIn;
import com.android.vending.UpdateServiceStandIn;
import com.lorvoro.mozhi101.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric (not a test; run by the README's start command): installs the
 * Play Store stand-ins as the device's part, starts MainActivity and prints the screen it shows.
 */
public final class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // The exit status is 0 when the run succeeded and 1 otherwise, so a shell can tell the
        // outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Device {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            long installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
            // The update service offers the installed version itself, so no update is available
            // and no store flow starts.
            PlayStoreDevice.install(app, UpdateServiceClient.BIND_ACTION, new UpdateServiceStandIn(app, installed, false));
            PlayStoreDevice.install(app, ReviewService.BIND_ACTION, new ReviewServiceStandIn(app, true));
            PlayStoreDevice.install(app, AssetPackClient.BIND_ACTION, new AssetPackServiceStandIn());
            PlayStoreDevice.installBilling(app);

            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Idles the main looper so work posted during setup has run before the screen is
            // printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen of " + activity.getClass().getName() + ":");
            // Printing starts from android.R.id.content, so only the activity's own content is
            // printed.
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        }
    }

    static void print(View view, String indent) {
        // "-" stands for a view without an id.
        String id = "-";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // An id that is not a resource entry is printed in hex after "#".
                id = "#" + Integer.toHexString(view.getId());
            }
        }
        int visibility = view.getVisibility();
        // Any visibility other than VISIBLE or INVISIBLE is printed as GONE.
        String shown = visibility == View.VISIBLE ? "VISIBLE" : visibility == View.INVISIBLE ? "INVISIBLE" : "GONE";
        // Only TextViews add their text, in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " id=" + id + text + " " + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are printed depth first, each level indented two more spaces.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
