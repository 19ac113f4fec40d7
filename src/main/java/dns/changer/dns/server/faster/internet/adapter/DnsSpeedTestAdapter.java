/*
 * Lists speed-test results in a RecyclerView, with one row per SpeedTestData showing its name,
 * ping in milliseconds and primary and secondary addresses. Each row shows either a "use" panel or
 * an "active" panel. The active panel appears only when DNSService is running and the row's name
 * equals the "dnsServer" string stored in the "DNS" SharedPreferences. The constructor keeps the
 * caller's list and listener, then loads the selected DNS from AppPref. onCreateViewHolder opens
 * the preferences that onBindViewHolder reads later. A tap on a row's llView is passed to the
 * OnItemClickListener along with the row position.
 */
package dns.changer.dns.server.faster.internet.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dns.changer.dns.server.faster.internet.OnClickInterface.OnItemClickListener;
import dns.changer.dns.server.faster.internet.R;
import dns.changer.dns.server.faster.internet.Utils.AppConstant;
import dns.changer.dns.server.faster.internet.Utils.AppPref;
import dns.changer.dns.server.faster.internet.changer.DNSService;
import dns.changer.dns.server.faster.internet.model.DnsDataModel;
import dns.changer.dns.server.faster.internet.model.SpeedTestData;

import java.util.ArrayList;

public class DnsSpeedTestAdapter extends RecyclerView.Adapter<DnsSpeedTestAdapter.DnsListViewHolder> {
    Context context;
    DnsDataModel dnsDataModel;
    ArrayList<SpeedTestData> dnsServerModels = new ArrayList<>();
    OnItemClickListener onItemClickListener;
    SharedPreferences sharedPreferences;

    public DnsSpeedTestAdapter(Context context, ArrayList<SpeedTestData> arrayList, OnItemClickListener onItemClickListener) {
        this.dnsServerModels = arrayList;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        selectedDns();
    }

    /**
     * Reloads the selected DNS from AppPref and redraws every row. Callers can invoke it again
     * after the selection changes.
     */
    public void selectedDns() {
        this.dnsDataModel = AppPref.getSelectedDns(this.context);
        notifyDataSetChanged();
    }

    public class DnsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout llActive;
        LinearLayout llUse;
        LinearLayout llView;
        TextView tvDNS1;
        TextView tvDNS2;
        TextView tvDNSName;
        TextView tvMS;

        public DnsListViewHolder(View view) {
            super(view);
            this.llView = view.findViewById(R.id.llView);
            this.llUse = view.findViewById(R.id.llUse);
            this.llActive = view.findViewById(R.id.llActive);
            this.tvMS = view.findViewById(R.id.tvMS);
            this.tvDNSName = view.findViewById(R.id.tvDNSName);
            this.tvDNS1 = view.findViewById(R.id.tvDNS1);
            this.tvDNS2 = view.findViewById(R.id.tvDNS2);
            // Only the llView container is wired to report clicks.
            this.llView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position in the current layout, which can lag
            // behind the adapter's data while updates are still pending.
            DnsSpeedTestAdapter.this.onItemClickListener.OnClick(view, getLayoutPosition());
        }
    }

    @Override
    public DnsListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // onBindViewHolder reads this field, so it must be set here; binding only ever follows
        // holder creation.
        this.sharedPreferences = this.context.getSharedPreferences("DNS", Context.MODE_PRIVATE);
        return new DnsListViewHolder(LayoutInflater.from(this.context).inflate(R.layout.dns_speed_test_holder, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(DnsListViewHolder dnsListViewHolder, int i) {
        // The empty-string concatenation turns each value into text, and a null value shows up as
        // "null".
        dnsListViewHolder.tvDNSName.setText("" + this.dnsServerModels.get(i).getDnsName());
        dnsListViewHolder.tvMS.setText("" + this.dnsServerModels.get(i).getPingValueMs());
        dnsListViewHolder.tvDNS1.setText("" + this.dnsServerModels.get(i).getDnsAddress());
        dnsListViewHolder.tvDNS2.setText("" + this.dnsServerModels.get(i).getSecondDnsAddress());
        // When the key is missing, the default text is used, and it only matches a row whose name
        // is exactly that text.
        String dnsServer = this.sharedPreferences.getString("dnsServer", "No DNS Server Selected");
        // Both conditions must hold to mark a row active. For example, if "Google" is stored and
        // the service is running, only the row named "Google" shows llActive, and the other rows
        // fall through to show llUse.
        if (AppConstant.isMyServiceRunning(DNSService.class, this.context)) {
            if (dnsServer.equals(this.dnsServerModels.get(i).getDnsName())) {
                dnsListViewHolder.llUse.setVisibility(View.GONE);
                dnsListViewHolder.llActive.setVisibility(View.VISIBLE);
                // Returning here skips the reset below, so the active state stays in place.
                return;
            }
        }
        // Reset recycled holders that may still show the active state
        dnsListViewHolder.llUse.setVisibility(View.VISIBLE);
        dnsListViewHolder.llActive.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (this.dnsServerModels != null) {
            return this.dnsServerModels.size();
        }
        return 0;
    }
}
