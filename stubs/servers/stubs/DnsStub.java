// Stand-in for a DNS server, on loopback: answers UDP queries from the zone file in stubs/data,
// loaded with dnsjava.
package stubs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Path;

import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.RRset;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.SetResponse;
import org.xbill.DNS.Zone;

final class DnsStub {

    /**
     * Returns the UDP port it answers on.
     */
    static int start(Path data) throws IOException {
        // Serves only this one loaded zone; unlike a public resolver, it never recurses to other
        // servers for names outside it.
        Zone zone = new Zone(Name.fromString("example.com."), data.resolve("example.com.zone").toString());
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[512];
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    byte[] answer = answer(zone, new Message(packet.getData())).toWire(512);
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "dns stand-in");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    private static Message answer(Zone zone, Message query) {
        Record question = query.getQuestion();
        Message response = new Message(query.getHeader().getID());
        response.getHeader().setFlag(Flags.QR);
        response.getHeader().setFlag(Flags.AA);
        response.addRecord(question, Section.QUESTION);
        SetResponse found = zone.findRecords(question.getName(), question.getType());
        if (found.isSuccessful()) {
            for (RRset set : found.answers()) {
                for (Record record : set.rrs()) {
                    response.addRecord(record, Section.ANSWER);
                }
            }
        } else if (found.isCNAME()) {
            response.addRecord(found.getCNAME(), Section.ANSWER);
        } else if (found.isNXDOMAIN()) {
            response.getHeader().setRcode(Rcode.NXDOMAIN);
        } else {
            response.addRecord(zone.getSOA(), Section.AUTHORITY);
        }
        return response;
    }

    private DnsStub() {
    }
}
