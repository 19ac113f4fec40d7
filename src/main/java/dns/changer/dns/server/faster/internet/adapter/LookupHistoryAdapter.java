/*
 * Shows lookup-history strings, one row each. Tapping a row passes its string to the listener's
 * onHistoryFragmentSelectItem. replaceItems swaps in the caller's list by reference and redraws
 * every row.
 */
package dns.changer.dns.server.faster.internet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dns.changer.dns.server.faster.internet.R;
import dns.changer.dns.server.faster.internet.fragment.LookupHistoryFragment;

import java.util.List;

public class LookupHistoryAdapter extends RecyclerView.Adapter<LookupHistoryAdapter.ViewHolder> {
    private List<String> mValues;
    private final LookupHistoryFragment.OnHistoryFragmentInteractionListener mListener;

    public LookupHistoryAdapter(List<String> list, LookupHistoryFragment.OnHistoryFragmentInteractionListener onHistoryFragmentInteractionListener) {
        this.mValues = list;
        this.mListener = onHistoryFragmentInteractionListener;
    }

    public void replaceItems(List<String> list) {
        // The list is stored by reference, not copied, so later changes the caller makes appear
        // only after another notify call.
        this.mValues = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lookup_history_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // The string is stored on the holder so the click listener reads whatever item the holder
        // shows now, not a position captured when the row was bound.
        viewHolder.mItem = this.mValues.get(i);
        viewHolder.mContentView.setText(this.mValues.get(i));
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onHistoryFragmentSelectItem(viewHolder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mContentView;
        public String mItem;
        public final View mView;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mContentView = view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            // Adds the text currently displayed to the default holder description.
            return super.toString() + " '" + this.mContentView.getText() + "'";
        }
    }
}
