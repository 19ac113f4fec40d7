/*
 * Lists speed-test results: onCreateView wires a RecyclerView to an adapter over the results list
 * and starts a background task that queries each built-in server in turn. Each timed result is
 * posted through publishProgress and appended on the main thread, so rows appear one by one. A row
 * tap stops any running VPN, then relaunches MainActivity single-top with the chosen server as
 * JSON in a "dnsModel" extra.
 */
package dns.changer.dns.server.faster.internet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import dns.changer.dns.server.faster.internet.MainActivity;
import dns.changer.dns.server.faster.internet.OnClickInterface.OnItemClickListener;
import dns.changer.dns.server.faster.internet.R;
import dns.changer.dns.server.faster.internet.Utils.AppConstant;
import dns.changer.dns.server.faster.internet.adapter.DnsSpeedTestAdapter;
import dns.changer.dns.server.faster.internet.changer.fragment.FragmentChangerDNS;
import dns.changer.dns.server.faster.internet.changer.jsonModel.DNSModel;
import dns.changer.dns.server.faster.internet.model.DnsDataModel;
import dns.changer.dns.server.faster.internet.model.SpeedTestData;

import org.xbill.DNS.DClass;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Times one DNS query to each built-in server and lists the results. A tap on a row connects that
 * server on the Change DNS screen.
 */
public class DnsSpeedTestFragment extends Fragment implements OnItemClickListener {
    /**
     * Written only on the main thread in onProgressUpdate and passed to the adapter, so OnClick
     * positions match adapter rows.
     */
    private final ArrayList<SpeedTestData> results = new ArrayList<>();
    private DnsSpeedTestAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_speed_test, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DnsSpeedTestAdapter(getContext(), results, this);
        list.setAdapter(adapter);
        // The thread-pool executor lets this task run beside other AsyncTasks instead of queuing
        // behind them on the serial default.
        new SpeedTestTask(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes the adapter's selected-server state when the tab is shown, because switching
        // tabs only hides and shows fragments and does not call onResume.
        if (!hidden) {
            adapter.selectedDns();
        }
    }

    @Override
    public void OnClick(View view, int position) {
        SpeedTestData server = results.get(position);
        DNSModel model = new DNSModel();
        model.setName(server.getDnsName());
        model.setFirstDns(server.getDnsAddress());
        model.setSecondDns(server.getSecondDnsAddress());
        // The Change DNS screen's connect control toggles, so a running server is stopped first.
        if (FragmentChangerDNS.dnsInterface.isWorking()) {
            FragmentChangerDNS.dnsInterface.stopService();
        }
        // SINGLE_TOP reuses the running MainActivity, so the extra arrives through onNewIntent
        // rather than in a new activity.
        startActivity(new Intent(getContext(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("dnsModel", new Gson().toJson(model)));
    }

    /**
     * Asks each server for example.com's A record. With dnsjava's "dns.server" property set, every
     * query goes to that server instead.
     */
    private class SpeedTestTask extends AsyncTask<Void, SpeedTestData, Void> {
        private final ArrayList<DnsDataModel> servers;

        /**
         * The server list is built on the main thread when the task is created; getDnsList returns
         * a new list, so the background loop has its own.
         */
        SpeedTestTask(Context context) {
            servers = AppConstant.getDnsList(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (DnsDataModel server : servers) {
                long ms;
                try {
                    SimpleResolver resolver = System.getProperty("dns.server") != null
                            ? new SimpleResolver() : new SimpleResolver(server.getDnsAddress());
                    // Caps the wait on a server that does not answer at 3 seconds.
                    resolver.setTimeout(Duration.ofSeconds(3));
                    long start = System.nanoTime();
                    resolver.send(Message.newQuery(Record.newRecord(Name.fromString("example.com."), Type.A, DClass.IN)));
                    // Elapsed nanoseconds divided by 1000000 gives whole milliseconds, rounded
                    // down: 12,900,000 ns gives 12 ms.
                    ms = (System.nanoTime() - start) / 1000000;
                } catch (Exception e) {
                    // -1 marks a failed or timed-out query, and the server is still listed.
                    ms = -1;
                }
                // Posted once per server, so each row shows as soon as its own query ends rather
                // than after the whole loop.
                publishProgress(new SpeedTestData(server.getDnsName(), ms, server.getDnsAddress(), server.getSecondDnsAddress()));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(SpeedTestData... values) {
            results.add(values[0]);
            // Announcing one insert at the new last index leaves the rows already shown in place.
            adapter.notifyItemInserted(results.size() - 1);
        }
    }
}
