/*
 * Performs a whois lookup over plain TCP that follows referrals: lookup runs a loop that sends the
 * query to a host, stores the reply and takes the next host from the first referral line in it.
 * The optional listener hears about each host before and after it is asked, on the calling thread.
 * Any socket failure ends the whole lookup with IOException.
 */
package dns.changer.dns.server.faster.internet.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the root whois server (the "whois.server" property, whois.iana.org by default, on the
 * "whois.port" property, 43 by default) and then each server that a response refers to, until a
 * response refers nowhere new.
 */
public class WhoisClient {
    private static final Pattern REFERRAL = Pattern.compile(
            "^[ \\t]*(?:refer|whois|ReferralServer|Registrar WHOIS Server):[ \\t]*(?:whois://)?([^\\s:/]+)",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    private WhoisClientListener listener;

    public interface WhoisClientListener {
        void onStartQuery(String host);

        void onResponse(String host, String response);
    }

    public void setListener(WhoisClientListener listener) {
        this.listener = listener;
    }

    /**
     * One response per server asked, in the order asked.
     */
    public String[] lookup(String query) throws IOException {
        List<String> responses = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        String host = System.getProperty("whois.server", "whois.iana.org");
        // Hosts are compared in lower case, so a referral back to a host already asked, in any
        // letter case, ends the loop instead of cycling.
        while (host != null && !asked.contains(host.toLowerCase())) {
            asked.add(host.toLowerCase());
            if (listener != null) {
                listener.onStartQuery(host);
            }
            String response = query(host, query);
            responses.add(response);
            if (listener != null) {
                listener.onResponse(host, response);
            }
            Matcher matcher = REFERRAL.matcher(response);
            // Only the first referral in a reply counts; a reply without one ends the chain.
            host = matcher.find() ? matcher.group(1) : null;
        }
        return responses.toArray(new String[0]);
    }

    private String query(String host, String query) throws IOException {
        try (Socket socket = new Socket()) {
            // Waits at most 10 seconds to connect and 15 seconds between reads; a timeout surfaces
            // as an IOException.
            socket.connect(new InetSocketAddress(host, Integer.getInteger("whois.port", 43)), 10000);
            socket.setSoTimeout(15000);
            OutputStream out = socket.getOutputStream();
            out.write((query + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until the server closes the connection, which is what ends a whois reply.
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            return new String(response.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
