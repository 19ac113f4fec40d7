/*
 * Shows the saved lookup history as a list, and switches to an empty-state view when there are no
 * entries. onCreate opens the database and onCreateView builds the adapter from the stored
 * history. update reads the history again each time the view is created and each time the fragment
 * is shown again. update also sets showMenu and invalidates the options menu, so the clear-history
 * menu is inflated only while entries exist. The host activity must implement the listener
 * interface; the clear action is handed to it.
 */
package dns.changer.dns.server.faster.internet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dns.changer.dns.server.faster.internet.R;
import dns.changer.dns.server.faster.internet.adapter.LookupHistoryAdapter;
import dns.changer.dns.server.faster.internet.util.DBHelper;

import java.util.Arrays;
import java.util.List;

public class LookupHistoryFragment extends Fragment
{
    private DBHelper db;
    private List<String> items;
    private LookupHistoryAdapter mAdapter;

    private RecyclerView listView;
    private TextView emptyView;
    /**
     * Set in onAttach and cleared in onDetach. It is handed to the adapter when the adapter is
     * built in onCreateView.
     */
    private OnHistoryFragmentInteractionListener mListener;

    /**
     * Starts false and is written only by update. onCreateOptionsMenu reads it when the menu is
     * rebuilt.
     */
    private boolean showMenu = false;

    public interface OnHistoryFragmentInteractionListener
    {
        void onHistoryFragmentSelectItem(String item);

        void deleteHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DBHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lookuphistory, container, false);

        setHasOptionsMenu(true);

        listView = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty);

        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Arrays.asList returns a fixed-size view of the array, so update swaps in a new list
        // instead of changing this one.
        items = Arrays.asList(db.getHistory());
        mAdapter = new LookupHistoryAdapter(items, mListener);
        listView.setAdapter(mAdapter);

        update();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first means an empty history leaves the menu empty rather than keeping items
        // from an earlier inflation.
        menu.clear();

        if ( showMenu ) {
            inflater.inflate(R.menu.history_navbar_menu, menu);

            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (R.id.nav_clear_history == menuItem.getItemId()) {
            // Deleting is left to the host activity; this method does not refresh the list itself.
            mListener.deleteHistory();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onHiddenChanged fires on show/hide transactions, so the list is re-read whenever the
        // fragment becomes visible again.
        if ( ! hidden ) {
            update();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHistoryFragmentInteractionListener) {
            mListener = (OnHistoryFragmentInteractionListener) context;
        } else {
            // Fails at attach time, so a host without the interface is caught before any callback
            // is needed.
            throw new RuntimeException(context.toString()
                    + " must implement OnHistoryFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Needs mAdapter and the views from onCreateView, so it must not run before them. It also sets
     * showMenu for the rebuilt menu.
     */
    public void update()
    {
        items = Arrays.asList(db.getHistory());
        mAdapter.replaceItems(items);

        // For example, three stored entries show the list, hide the empty view and enable the
        // menu; zero entries do the reverse.
        if ( 0 < items.size() ) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            showMenu = true;
        }
        else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            showMenu = false;
        }

        // Rebuild the options menu so it matches the current history state
        getActivity().invalidateOptionsMenu();
    }
}
