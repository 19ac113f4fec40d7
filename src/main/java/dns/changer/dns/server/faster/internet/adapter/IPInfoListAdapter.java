/*
 * Shows title and value pairs from IPListItem objects as rows of a single view type. The same list
 * is exposed through AdapterDataProvider for the sticky-headers library. Tapping a row sends its
 * value to WhoisLookupFragment.trigger, but only if Validator.isValidInput accepts it. A long
 * press copies the value to the clipboard and confirms with a Snackbar. setDataList replaces the
 * contents and redraws everything, while addDataList appends items and reports only the inserted
 * range. The fragment passed to the constructor is used both for lookups and to reach the
 * clipboard service.
 */
package dns.changer.dns.server.faster.internet.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.yuyang.stickyheaders.AdapterDataProvider;

import dns.changer.dns.server.faster.internet.R;
import dns.changer.dns.server.faster.internet.fragment.WhoisLookupFragment;
import dns.changer.dns.server.faster.internet.model.IPListItem;
import dns.changer.dns.server.faster.internet.util.Validator;

import java.util.ArrayList;
import java.util.List;

public final class IPInfoListAdapter extends RecyclerView.Adapter<IPInfoListAdapter.BaseViewHolder> implements AdapterDataProvider {
    /**
     * The adapter owns this list and copies the elements of each incoming list into it, so later
     * changes to a caller's list do not show up here.
     */
    private final List<IPListItem> dataList = new ArrayList<>();
    private WhoisLookupFragment mWhoisLookupFragment;

    public static final class ItemViewHolder extends BaseViewHolder {
        View layout;
        TextView titleTextView;
        TextView valueTextView;

        ItemViewHolder(View view) {
            super(view);
            this.layout = view;
            this.titleTextView = view.findViewById(R.id.tv_title);
            this.valueTextView = view.findViewById(R.id.tv_value);
        }
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public List<?> getAdapterData() {
        return this.dataList;
    }

    public IPInfoListAdapter(WhoisLookupFragment whoisLookupFragment) {
        this.mWhoisLookupFragment = whoisLookupFragment;
    }

    @Override
    public int getItemViewType(int i) {
        // Every row reports type 1, so every holder is an ItemViewHolder, and the cast in
        // onBindViewHolder depends on this.
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ip_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        final IPListItem item = this.dataList.get(i);
        ItemViewHolder itemViewHolder = (ItemViewHolder) baseViewHolder;
        itemViewHolder.titleTextView.setText(item.title);
        String value = item.value;
        // A null value is shown as empty text.
        if (value != null) {
            itemViewHolder.valueTextView.setText(value);
        } else {
            itemViewHolder.valueTextView.setText("");
        }
        // New listeners are attached on every bind and capture the current item, so a recycled
        // holder acts on the item it now shows.
        itemViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value that fails validation is ignored, and no lookup is started.
                if (Validator.isValidInput(item.value)) {
                    IPInfoListAdapter.this.mWhoisLookupFragment.trigger(item.value);
                }
            }
        });
        itemViewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) IPInfoListAdapter.this.mWhoisLookupFragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Returning true consumes the long press even when no clipboard is available, so
                // no ordinary click follows it.
                if (clipboardManager == null) {
                    return true;
                }
                clipboardManager.setPrimaryClip(ClipData.newPlainText("copied text", item.value));
                Snackbar.make(view, R.string.copied_to_clipboard, Snackbar.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public void setDataList(List<IPListItem> list) {
        // Clearing and then refilling keeps the same list instance, which getAdapterData has
        // already handed out.
        this.dataList.clear();
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addDataList(List<IPListItem> list) {
        // A null list is ignored. The old size is read before appending so the inserted range
        // starts at the old end; for example, 5 existing items plus 3 new ones gives
        // notifyItemRangeInserted(5, 3).
        if (list != null) {
            int size = this.dataList.size();
            this.dataList.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }
}
