/*
 * Static helpers: the fixed list of built-in DNS servers that the speed test and the VPN service
 * read, and a check whether a given service class is running.
 */
package dns.changer.dns.server.faster.internet.Utils;

import android.app.ActivityManager;
import android.content.Context;

import dns.changer.dns.server.faster.internet.model.DnsDataModel;

import java.util.ArrayList;

public class AppConstant {

    /**
     * The built-in servers with their IPv4 and IPv6 addresses, named as in dns_servers.json.
     */
    public static ArrayList<DnsDataModel> getDnsList(Context context) {
        // A fresh list is built on each call, so a caller may change it without touching anyone
        // else's; each entry holds the name, two IPv4 and two IPv6 addresses in constructor order.
        ArrayList<DnsDataModel> list = new ArrayList<>();
        list.add(new DnsDataModel("Google", "8.8.8.8", "8.8.4.4", "2001:4860:4860::8888", "2001:4860:4860::8844"));
        list.add(new DnsDataModel("Cloudflare", "1.1.1.1", "1.0.0.1", "2606:4700:4700::1111", "2606:4700:4700::1001"));
        list.add(new DnsDataModel("Quad9", "9.9.9.9", "149.112.112.112", "2620:fe::fe", "2620:fe::9"));
        list.add(new DnsDataModel("OpenDNS", "208.67.222.222", "208.67.220.220", "2620:119:35::35", "2620:119:53::53"));
        list.add(new DnsDataModel("AdGuard", "94.140.14.14", "94.140.15.15", "2a10:50c0::ad1:ff", "2a10:50c0::ad2:ff"));
        list.add(new DnsDataModel("CleanBrowsing", "185.228.168.9", "185.228.169.9", "2a0d:2a00:1::2", "2a0d:2a00:2::2"));
        return list;
    }

    /**
     * Compares class names against every service the ActivityManager reports, returning true on
     * the first match and false when none match.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
