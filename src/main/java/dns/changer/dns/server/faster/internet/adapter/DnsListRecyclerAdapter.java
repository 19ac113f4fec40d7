/*
 * Turns a mixed list of header, record and SOA objects into rows, picking the row kind from each
 * object's class, so callers build the list in display order and pass it to setDataList. Headers
 * get one layout; records and SOA rows share the other. The same list is handed out through
 * getAdapterData, the AdapterDataProvider hook of the sticky-headers library.
 */
package dns.changer.dns.server.faster.internet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yuyang.stickyheaders.AdapterDataProvider;

import dns.changer.dns.server.faster.internet.R;
import dns.changer.dns.server.faster.internet.fragment.WhoisLookupFragment;
import dns.changer.dns.server.faster.internet.model.DnsListHeaderItem;
import dns.changer.dns.server.faster.internet.model.DnsListItem;
import dns.changer.dns.server.faster.internet.model.DnsListSOAItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the DNS records of a lookup: a header per record type, its records, and the SOA record
 * field by field.
 */
public final class DnsListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataProvider {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_SOA = 2;
    /**
     * Seven labels, one per line, so they line up with the SOA value once onBindViewHolder puts
     * each of its seven fields on its own line.
     */
    private static final String SOA_TITLES = "Primary NS\nAdmin\nSerial\nRefresh\nRetry\nExpire\nMinimum TTL";
    /**
     * Owned by the adapter: setDataList copies into it rather than keeping the caller's list.
     */
    private final List<Object> dataList = new ArrayList<>();
    private final WhoisLookupFragment mWhoisLookupFragment;

    public DnsListRecyclerAdapter(WhoisLookupFragment whoisLookupFragment) {
        this.mWhoisLookupFragment = whoisLookupFragment;
    }

    @Override
    public List<?> getAdapterData() {
        return this.dataList;
    }

    /**
     * Replaces every row and redraws the whole list; an empty list clears the view.
     */
    public void setDataList(List<Object> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int i) {
        Object item = this.dataList.get(i);
        // Anything that is neither a header nor an SOA item counts as a record, which is why
        // onBindViewHolder casts it to DnsListItem.
        return item instanceof DnsListHeaderItem ? TYPE_HEADER : item instanceof DnsListSOAItem ? TYPE_SOA : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // TYPE_SOA takes the record layout, which has both tv_title and tv_value.
        int layout = type == TYPE_HEADER ? R.layout.dns_list_header : R.layout.ip_list_item;
        return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Object item = this.dataList.get(i);
        TextView title = holder.itemView.findViewById(R.id.tv_title);
        if (item instanceof DnsListHeaderItem) {
            title.setText(((DnsListHeaderItem) item).title);
            holder.itemView.findViewById(R.id.progress).setVisibility(((DnsListHeaderItem) item).loading ? View.VISIBLE : View.GONE);
            return;
        }
        TextView value = holder.itemView.findViewById(R.id.tv_value);
        if (item instanceof DnsListSOAItem) {
            String record = ((DnsListSOAItem) item).record;
            // A record such as "a. b. 1 2 3 4 5" splits into seven fields and shows one per line
            // beside the seven labels; any other field count shows the raw text under a plain SOA
            // title.
            String[] fields = record.split("\\s+");
            title.setText(fields.length == 7 ? SOA_TITLES : "SOA");
            value.setText(fields.length == 7 ? record.replaceAll("\\s+", "\n") : record);
        } else {
            DnsListItem listItem = (DnsListItem) item;
            title.setText(listItem.title);
            // A null value shows only the title. Visibility is set both ways because recycled rows
            // may still carry the state of an earlier item.
            value.setText(listItem.value != null ? listItem.value : "");
            value.setVisibility(listItem.value != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }
}
