package dns.changer.dns.server.faster.internet.task;

import android.os.AsyncTask;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up a domain's A, AAAA, CNAME, MX, NS, TXT and SOA records with dnsjava, one type after the
 * other, and reports the record set after each type.
 */
public class DNSAsyncTask extends AsyncTask<String, DNSAsyncTask.DNSRecordSet, DNSAsyncTask.DNSRecordSet> {
    private final DNSAsyncTaskListener listener;
    private final String dnsServer;

    public interface DNSAsyncTaskListener {
        void onDNSLookupProgress(DNSRecordSet result);

        void onDNSLookupComplete(DNSRecordSet result);
    }

    /**
     * Each list holds one record type's answers as text (MX as "priority host"); null until that
     * type has been looked up, empty when it has none.
     */
    public static class DNSRecordSet {
        public volatile List<String> a, aaaa, cname, mx, ns, txt, soa;
    }

    /**
     * A null dnsServer asks the resolver that dnsjava is configured with.
     */
    public DNSAsyncTask(DNSAsyncTaskListener listener, String dnsServer) {
        this.listener = listener;
        this.dnsServer = dnsServer;
    }

    @Override
    protected DNSRecordSet doInBackground(String... queries) {
        DNSRecordSet set = new DNSRecordSet();
        try {
            Name name = Name.fromString(queries[0], Name.root);
            set.a = lookup(name, Type.A);
            publishProgress(set);
            set.aaaa = lookup(name, Type.AAAA);
            publishProgress(set);
            set.cname = lookup(name, Type.CNAME);
            publishProgress(set);
            set.mx = lookup(name, Type.MX);
            publishProgress(set);
            set.ns = lookup(name, Type.NS);
            publishProgress(set);
            set.txt = lookup(name, Type.TXT);
            publishProgress(set);
            set.soa = lookup(name, Type.SOA);
        } catch (TextParseException | UnknownHostException e) {
            e.printStackTrace();
        }
        return set;
    }

    private List<String> lookup(Name name, int type) throws UnknownHostException {
        Lookup lookup = new Lookup(name, type);
        if (dnsServer != null) {
            lookup.setResolver(new SimpleResolver(dnsServer));
        }
        List<String> answers = new ArrayList<>();
        Record[] records = lookup.run();
        if (records != null) {
            for (Record record : records) {
                answers.add(record.rdataToString());
            }
        }
        return answers;
    }

    @Override
    protected void onProgressUpdate(DNSRecordSet... values) {
        if (!isCancelled()) {
            listener.onDNSLookupProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(DNSRecordSet result) {
        listener.onDNSLookupProgress(result);
        listener.onDNSLookupComplete(result);
    }
}
