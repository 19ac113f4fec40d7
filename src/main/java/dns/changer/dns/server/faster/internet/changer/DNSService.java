/*
 * Runs the VPN that supplies DNS servers: onStartCommand decodes the model from the intent, builds
 * and opens the tunnel, saves the model under "curDns" and announces it, then status 1, on RxBus.
 * Stopping comes from a STOP event on the bus, a revoke by the system or destruction; each of
 * these closes the tunnel and clears the static running flag, and stop() also announces status 0.
 * The bus listener is subscribed in onCreate and disposed in onDestroy.
 */
package dns.changer.dns.server.faster.internet.changer;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import dns.changer.dns.server.faster.internet.Utils.AppConstant;
import dns.changer.dns.server.faster.internet.changer.jsonModel.DNSModel;
import dns.changer.dns.server.faster.internet.changer.utils.RxBus;
import dns.changer.dns.server.faster.internet.common.FlyAppsLLC_Const;
import dns.changer.dns.server.faster.internet.model.DnsDataModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.InetAddress;

import javax.inject.Inject;

/**
 * A VPN whose only job is to hand the system the chosen DNS servers. The "dnsModel" extra names
 * them; the IPv6 servers of the same name are added when the "DNS" preferences ask for IPv6.
 */
public class DNSService extends VpnService {
    /**
     * Sent on RxBus to stop the running service.
     */
    public static final String STOP = "dns.changer.STOP";
    /**
     * Static, so DNSInterface can ask without binding; it is set after a tunnel is built and
     * cleared on every stop path.
     */
    private static boolean running;
    @Inject
    RxBus rxBus;
    @Inject
    Context context;
    @Inject
    Gson gson;
    private ParcelFileDescriptor tunnel;
    private Disposable stopListener;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the @Inject fields; this must run before the bus subscription below, which uses
        // rxBus.
        FlyAppsLLC_Const.getApplicationComponent().inject(this);
        stopListener = rxBus.toObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                if (STOP.equals(event)) {
                    stop();
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart of a sticky service can deliver a null intent; with no model there is nothing
        // to build, so the system is asked not to restart it again.
        if (intent == null || intent.getStringExtra("dnsModel") == null) {
            return START_NOT_STICKY;
        }
        DNSModel model = gson.fromJson(intent.getStringExtra("dnsModel"), DNSModel.class);
        try {
            Builder builder = new Builder().setSession(model.getName())
                    .addAddress(InetAddress.getByName("10.0.0.2"), 32)
                    .addDnsServer(InetAddress.getByName(model.getFirstDns()))
                    .addDnsServer(InetAddress.getByName(model.getSecondDns()));
            if (getSharedPreferences("DNS", Context.MODE_PRIVATE).getBoolean("dnsIsV6", false)) {
                for (DnsDataModel server : AppConstant.getDnsList(this)) {
                    // Only a built-in server with the same name gets IPv6; a custom name matches
                    // nothing and the tunnel stays IPv4 only.
                    if (server.getDnsName().equals(model.getName())) {
                        builder.addAddress(InetAddress.getByName("fd00::2"), 128)
                                .addDnsServer(InetAddress.getByName(server.getDnsV6address()))
                                .addDnsServer(InetAddress.getByName(server.getSecondDnsV6address()));
                    }
                }
            }
            // Closes any tunnel from an earlier start, so a second start replaces it instead of
            // keeping the old descriptor.
            closeTunnel();
            // Null when the user has not consented; the system keeps the VPN while this is open.
            tunnel = builder.establish();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stop();
            return START_NOT_STICKY;
        }
        running = true;
        // Saved so that DNSInterface.getServiceInfo can show the running server when the screen is
        // rebuilt.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("curDns", gson.toJson(model)).apply();
        rxBus.send(model);
        rxBus.send(1);
        // Sticky, so the system may recreate the service after killing it; that restart lands in
        // the null-intent branch above.
        return START_STICKY;
    }

    @Override
    public void onRevoke() {
        stop();
    }

    @Override
    public void onDestroy() {
        stopListener.dispose();
        closeTunnel();
        running = false;
        super.onDestroy();
    }

    /**
     * Shared by the STOP event, revocation and failed starts; status 0 tells the screen to switch
     * its control off.
     */
    private void stop() {
        closeTunnel();
        running = false;
        stopSelf();
        rxBus.send(0);
    }

    private void closeTunnel() {
        if (tunnel != null) {
            try {
                tunnel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tunnel = null;
        }
    }
}
