package dns.changer.dns.server.faster.internet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import dns.changer.dns.server.faster.internet.changer.fragment.FragmentChangerDNS;
import dns.changer.dns.server.faster.internet.common.FlyAppsLLC_Const;
import dns.changer.dns.server.faster.internet.fragment.DnsSpeedTestFragment;
import dns.changer.dns.server.faster.internet.fragment.LookupHistoryFragment;
import dns.changer.dns.server.faster.internet.fragment.WhoisLookupFragment;
import dns.changer.dns.server.faster.internet.util.DBHelper;

/**
 * Hosts the four screens (Change DNS, Speed test, Lookup, History) and switches between them with
 * the tabs by showing one and hiding the others.
 */
public class MainActivity extends AppCompatActivity implements
        LookupHistoryFragment.OnHistoryFragmentInteractionListener,
        WhoisLookupFragment.OnFragmentInteractionListener {
    private final Fragment[] screens = new Fragment[4];
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens reach the activity through the application while they are created.
        FlyAppsLLC_Const.setMainActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fragmentManager = getSupportFragmentManager();
        tabs = findViewById(R.id.screen_tabs);
        if (savedInstanceState == null) {
            screens[0] = new FragmentChangerDNS();
            screens[1] = new DnsSpeedTestFragment();
            screens[2] = new WhoisLookupFragment();
            screens[3] = new LookupHistoryFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < screens.length; i++) {
                transaction.add(R.id.container, screens[i], "screen" + i);
                if (i > 0) {
                    transaction.hide(screens[i]);
                }
            }
            transaction.commitNow();
        } else {
            for (int i = 0; i < screens.length; i++) {
                screens[i] = fragmentManager.findFragmentByTag("screen" + i);
                // The tab bar is rebuilt on tab 0: it marks the screen that was restored as shown.
                if (!screens[i].isHidden()) {
                    tabs.getTabAt(i).select();
                }
            }
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (Fragment screen : screens) {
                    transaction.hide(screen);
                }
                transaction.show(screens[tab.getPosition()]).commitNow();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * A "dnsModel" extra is handed to the Change DNS screen, which connects it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("dnsModel")) {
            tabs.getTabAt(0).select();
            ((FragmentChangerDNS) screens[0]).onMyResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlyAppsLLC_Const.setMainActivity(this);
        // The Change DNS screen has used the extra by now: it connects only once.
        getIntent().removeExtra("dnsModel");
    }

    @Override
    public void onHistoryFragmentSelectItem(String item) {
        tabs.getTabAt(2).select();
        ((WhoisLookupFragment) screens[2]).trigger(item);
    }

    @Override
    public void deleteHistory() {
        new DBHelper(this).clearHistory();
        ((LookupHistoryFragment) screens[3]).update();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
