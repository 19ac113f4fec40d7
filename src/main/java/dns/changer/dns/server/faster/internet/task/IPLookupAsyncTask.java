/*
 * Runs one HTTP GET off the main thread, parses the JSON body into IPAddress with Gson, and hands
 * the result to the listener on the main thread. doInBackground reads the address from its first
 * argument. Any failure, from a bad URL to a timeout, an unreadable body or a non-success status,
 * ends in null rather than a thrown exception.
 */
package dns.changer.dns.server.faster.internet.task;

import android.os.AsyncTask;

import com.google.gson.Gson;

import dns.changer.dns.server.faster.internet.model.IPAddress;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches an IP address's details as JSON from the service at the "ip.lookup.url" property
 * (http://ip-api.com/json/ by default), with the address appended.
 */
public class IPLookupAsyncTask extends AsyncTask<String, Void, IPAddress> {
    private final IPLookupAsyncTaskListener listener;

    public interface IPLookupAsyncTaskListener {
        /**
         * Null when the details could not be had.
         */
        void onIPLookupCompleteHandler(IPAddress ipAddress);
    }

    public IPLookupAsyncTask(IPLookupAsyncTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected IPAddress doInBackground(String... ips) {
        try {
            // The address is appended with no encoding, so the property value must end where the
            // address belongs.
            URL url = new URL(System.getProperty("ip.lookup.url", "http://ip-api.com/json/") + ips[0]);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Ten seconds to connect and fifteen to read, so an unresponsive service ends the task
            // with null instead of holding it.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                IPAddress ipAddress = new Gson().fromJson(reader, IPAddress.class);
                // Gson reads an empty body as null, and any status other than "success" also
                // counts as no details.
                return ipAddress != null && "success".equals(ipAddress.getStatus()) ? ipAddress : null;
            } finally {
                // Runs after the reader is closed, whether parsing worked or threw.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(IPAddress ipAddress) {
        listener.onIPLookupCompleteHandler(ipAddress);
    }
}
