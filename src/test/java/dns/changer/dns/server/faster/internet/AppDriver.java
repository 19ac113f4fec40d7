package dns.changer.dns.server.faster.internet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import dns.changer.dns.server.faster.internet.fragment.WhoisLookupFragment;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServers;

/**
 * Starts the app as its launcher does, with the stand-in servers, and reads its screens.
 */
final class AppDriver {

    static ActivityController<MainActivity> start(Intent intent) throws Exception {
        StubServers.start();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(MainActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.screen_tabs)).getTabAt(tab).select();
        return (T) activity.getSupportFragmentManager().findFragmentByTag("screen" + tab);
    }

    /**
     * Types a query on the Lookup screen, starts it and waits for its whois result.
     */
    static void lookUp(WhoisLookupFragment lookup, String query) throws Exception {
        ((EditText) lookup.getView().findViewById(R.id.inputWhoisLookup)).setText(query);
        lookup.getView().findViewById(R.id.btnDoLookup).performClick();
        waitFor(() -> lookup.getView().findViewById(R.id.whois_layout_result).getVisibility() == View.VISIBLE);
    }

    /**
     * Runs the main looper, its clock and so its frames on, until done holds; background tasks go
     * on meanwhile.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /**
     * Whether a shown view under root has this text.
     */
    static boolean shows(View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private AppDriver() {
    }
}
