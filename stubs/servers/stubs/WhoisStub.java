// Stand-in for the whois servers, on loopback: a root server that refers each query on, as
// whois.iana.org does, and the server it refers to. Both answer from files in stubs/data.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

final class WhoisStub {

    /**
     * Starts the root on 127.0.0.1 and the server it refers to on 127.0.0.2, both on one port,
     * which it returns.
     */
    static int start(Path data) throws IOException {
        Map<String, String> referrals = new LinkedHashMap<>();
        for (String line : Files.readAllLines(data.resolve("whois-root.txt"))) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] rule = line.trim().split("\\s+");
                referrals.put(rule[0], rule[1]);
            }
        }
        Map<String, String> records = new LinkedHashMap<>();
        for (String block : new String(Files.readAllBytes(data.resolve("whois-registry.txt")), StandardCharsets.UTF_8).split("\n\n")) {
            int end = block.indexOf('\n');
            records.put(block.substring(0, end).trim().toLowerCase(), block.substring(end + 1) + "\n");
        }
        // Listens on a free port that the system chooses, not on whois port 43, so clients must
        // use the returned port.
        ServerSocket root = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        serve(root, query -> {
            for (Map.Entry<String, String> rule : referrals.entrySet()) {
                if (query.matches(rule.getKey())) {
                    // Only the refer line is given, while whois.iana.org also returns further
                    // registry fields.
                    return "% root whois stand-in\n\nrefer:        " + rule.getValue() + "\n";
                }
            }
            return "% root whois stand-in\n\n% no referral for " + query + "\n";
        });
        serve(new ServerSocket(root.getLocalPort(), 50, InetAddress.getByName("127.0.0.2")),
                query -> records.getOrDefault(query.toLowerCase(), "No match for \"" + query + "\".\n"));
        return root.getLocalPort();
    }

    interface Answers {
        String answer(String query);
    }

    private static void serve(ServerSocket server, Answers answers) {
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    String query = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    OutputStream out = socket.getOutputStream();
                    out.write(answers.answer(query == null ? "" : query.trim()).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "whois stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private WhoisStub() {
    }
}
