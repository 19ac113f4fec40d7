/*
 * Gson fills these fields by name from the IP details service's JSON answer. asList turns the text
 * fields into title/value rows for the details list, the coordinates are read separately for the
 * map, and the status tells whether the lookup succeeded.
 */
package dns.changer.dns.server.faster.internet.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * An IP address's details as the IP details service gives them.
 */
public class IPAddress {
    private String status;
    private String query;
    private String country;
    private String regionName;
    private String city;
    private String zip;
    /**
     * Boxed, so a coordinate missing from the JSON stays null instead of becoming 0.0.
     */
    private Double lat;
    private Double lon;
    private String timezone;
    private String isp;
    private String org;
    private String as;

    public String getStatus() {
        return status;
    }

    public Double getLatitude() {
        return lat;
    }

    public Double getLongitude() {
        return lon;
    }

    /**
     * The details as rows, leaving out those the service did not give.
     */
    public ArrayList<IPListItem> asList(Context context) {
        ArrayList<IPListItem> list = new ArrayList<>();
        String[][] rows = {{"IP", query}, {"Country", country}, {"Region", regionName}, {"City", city},
                {"Zip", zip}, {"Timezone", timezone}, {"ISP", isp}, {"Organization", org}, {"AS", as}};
        // Rows keep this array's order, so IP comes first and Country second when both are set; a
        // null or "" value drops its row, so an answer without a zip gives eight rows.
        for (String[] row : rows) {
            if (row[1] != null && !row[1].isEmpty()) {
                list.add(new IPListItem(row[0], row[1]));
            }
        }
        return list;
    }
}
