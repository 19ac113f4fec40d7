// Stand-in for the IP details service, on loopback: GET /json/<address> answers in the service's
// JSON form from the table of IPv4 ranges in stubs/data.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class IpDetailsStub {

    /**
     * Returns the port of http://127.0.0.1:port/json/.
     */
    static int start(Path data) throws IOException {
        List<String> table = Files.readAllLines(data.resolve("ip-ranges.tsv"));
        String[] columns = table.get(0).split("\t");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/json/", exchange -> {
            String ip = exchange.getRequestURI().getPath().substring("/json/".length());
            Map<String, Object> details = new LinkedHashMap<>();
            // Any address missing from the table gets this reserved-range failure, unlike the real
            // service, which gives it only for reserved addresses.
            details.put("status", "fail");
            details.put("message", "reserved range");
            for (String line : table.subList(1, table.size())) {
                String[] row = line.split("\t");
                long address = toLong(ip);
                if (address >= 0 && toLong(row[0]) <= address && address <= toLong(row[1])) {
                    details.clear();
                    details.put("status", "success");
                    for (int i = 2; i < columns.length; i++) {
                        details.put(columns[i], columns[i].equals("lat") || columns[i].equals("lon") ? (Object) Double.valueOf(row[i]) : row[i]);
                    }
                }
            }
            details.put("query", ip);
            byte[] body = new Gson().toJson(details).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * An IPv4 address as a number, or -1 for anything else.
     */
    private static long toLong(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            try {
                value = value * 256 + Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return value;
    }

    private IpDetailsStub() {
    }
}
