/*
 * Checks the lookup history from end to end. Queries looked up on the Lookup tab appear on the
 * History tab newest first, and a tapped row is looked up again on the Lookup tab. The clear menu
 * item empties the list and then disappears. DBHelper moves a repeated query to the top, the
 * Lookup screen opens with the newest query, and an initial query argument runs only once.
 */
package dns.changer.dns.server.faster.internet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import dns.changer.dns.server.faster.internet.fragment.LookupHistoryFragment;
import dns.changer.dns.server.faster.internet.fragment.WhoisLookupFragment;
import dns.changer.dns.server.faster.internet.util.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void listsPastQueriesNewestFirstLooksOneUpAgainAndClears() throws Exception {
        MainActivity activity = AppDriver.start(null).get();
        WhoisLookupFragment lookup = AppDriver.open(activity, 2);
        AppDriver.lookUp(lookup, "example.com");
        // Two lookups in this order, so AS15169 is the newest and must be row 0.
        AppDriver.lookUp(lookup, "AS15169");

        LookupHistoryFragment history = AppDriver.open(activity, 3);
        RecyclerView list = history.getView().findViewById(R.id.list);
        // The list fills after the screen reads the database, so the looper runs until both rows
        // are bound.
        AppDriver.waitFor(() -> list.getChildCount() == 2);
        assertEquals("AS15169", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("example.com", ((TextView) list.getChildAt(1)).getText().toString());
        // The clear item is present while the history has rows; after clearing it must be gone.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.nav_clear_history));

        // Tapping example.com switches to tab 2, puts the query in the field and starts the
        // lookup, so the loading layout shows before the result does.
        list.getChildAt(1).performClick();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.screen_tabs)).getSelectedTabPosition());
        assertEquals("example.com", ((EditText) lookup.getView().findViewById(R.id.inputWhoisLookup)).getText().toString());
        assertEquals(View.VISIBLE, lookup.getView().findViewById(R.id.whois_layout_loading).getVisibility());
        AppDriver.waitFor(() -> lookup.getView().findViewById(R.id.whois_layout_result).getVisibility() == View.VISIBLE);

        AppDriver.open(activity, 3);
        shadowOf(activity).clickMenuItem(R.id.nav_clear_history);
        // An always-true condition makes waitFor run the looper once, letting the clear and the
        // menu rebuild take effect.
        AppDriver.waitFor(() -> true);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, history.getView().findViewById(R.id.empty).getVisibility());
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.nav_clear_history));
    }

    @Test
    public void aRepeatedQueryMovesToTheTopAndTheLookupScreenOpensWithTheLastOne() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // An empty table gives "" rather than null.
        assertEquals("", db.getLastHistory());
        db.addHistory("example.com");
        db.addHistory("8.8.8.8");
        // Adding example.com again deletes its row and inserts a new one with a higher id, so it
        // sorts first and the array holds two entries, not three.
        db.addHistory("example.com");
        assertArrayEquals(new String[]{"example.com", "8.8.8.8"}, db.getHistory());

        MainActivity activity = AppDriver.start(null).get();
        WhoisLookupFragment lookup = AppDriver.open(activity, 2);
        // The Lookup screen fills its field with the newest query but does not run it, so the
        // start layout is still shown.
        assertEquals("example.com", ((EditText) lookup.getView().findViewById(R.id.inputWhoisLookup)).getText().toString());
        assertEquals(View.VISIBLE, lookup.getView().findViewById(R.id.whois_layout_start).getVisibility());
    }

    @Test
    public void anInitialQueryRunsOnce() throws Exception {
        ActivityController<MainActivity> controller = AppDriver.start(null);
        MainActivity activity = controller.get();
        WhoisLookupFragment lookup = new WhoisLookupFragment();
        Bundle arguments = new Bundle();
        // With ARG_INITIAL_QUERY set, the fragment looks the query up on its own once it is added.
        arguments.putString(WhoisLookupFragment.ARG_INITIAL_QUERY, "AS15169");
        lookup.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, lookup).commitNow();
        AppDriver.waitFor(() -> lookup.getView().findViewById(R.id.whois_layout_result).getVisibility() == View.VISIBLE);

        // A full pause, stop, start and resume must not run the query again: the result stays
        // shown and the history holds one entry.
        controller.pause().stop().start().resume();
        assertEquals(View.VISIBLE, lookup.getView().findViewById(R.id.whois_layout_result).getVisibility());
        assertEquals(1, new DBHelper(activity).getHistory().length);
    }
}
