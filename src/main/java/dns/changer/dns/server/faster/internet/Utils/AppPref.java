package dns.changer.dns.server.faster.internet.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dns.changer.dns.server.faster.internet.model.DnsDataModel;

import java.util.ArrayList;

/**
 * Reads the servers kept in the "DNS" preferences.
 */
public class AppPref {

    /**
     * The user's own servers, saved as a JSON list under "customDns", or null when there are none.
     */
    public static ArrayList<DnsDataModel> getCustomDNS(Context context) {
        String json = context.getSharedPreferences("DNS", Context.MODE_PRIVATE).getString("customDns", null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<DnsDataModel>>() {
        }.getType());
    }

    /**
     * The server last chosen on the Change DNS screen, or null before the first choice.
     */
    public static DnsDataModel getSelectedDns(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("DNS", Context.MODE_PRIVATE);
        if (!preferences.contains("dnsServer")) {
            return null;
        }
        return new DnsDataModel(preferences.getString("dnsServer", ""), preferences.getString("dnsPreferred", ""),
                preferences.getString("dnsAlter", ""), null, null);
    }
}
