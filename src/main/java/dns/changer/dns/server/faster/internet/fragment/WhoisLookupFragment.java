/*
 * Runs a whois lookup for a typed domain, IP address or AS number, and for domains also a DNS
 * record lookup, and for IPs an IP details lookup, with results split across three tabs. doLookup
 * cleans and validates the query, checks the network, and classifies the query through
 * LookupResponse. It then starts the background tasks on the thread pool and chooses which tabs
 * are shown. The whois task shows each host it queries as loading text; when it finishes it saves
 * the query to history and shows the joined responses. DNS progress rebuilds the sticky record
 * list, and IP completion fills the info list and the map. The task references are kept so
 * onDetach can cancel them, and the instance is retained across configuration changes.
 */
package dns.changer.dns.server.faster.internet.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.yuyang.stickyheaders.StickyLinearLayoutManager;

import dns.changer.dns.server.faster.internet.R;
import dns.changer.dns.server.faster.internet.adapter.DnsListRecyclerAdapter;
import dns.changer.dns.server.faster.internet.adapter.IPInfoListAdapter;
import dns.changer.dns.server.faster.internet.client.TLDInfo;
import dns.changer.dns.server.faster.internet.client.WhoisClient;
import dns.changer.dns.server.faster.internet.model.DnsListHeaderItem;
import dns.changer.dns.server.faster.internet.model.DnsListItem;
import dns.changer.dns.server.faster.internet.model.DnsListSOAItem;
import dns.changer.dns.server.faster.internet.model.IPAddress;
import dns.changer.dns.server.faster.internet.model.IPListItem;
import dns.changer.dns.server.faster.internet.task.DNSAsyncTask;
import dns.changer.dns.server.faster.internet.task.IPLookupAsyncTask;
import dns.changer.dns.server.faster.internet.util.DBHelper;
import dns.changer.dns.server.faster.internet.util.Validator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link WhoisLookupFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class WhoisLookupFragment extends Fragment implements
        IPLookupAsyncTask.IPLookupAsyncTaskListener,

        DNSAsyncTask.DNSAsyncTaskListener
{
    /**
     * Bundle key for a query passed in by the host. getInitialQuery uses it once and then replaces
     * the arguments.
     */
    public static String ARG_INITIAL_QUERY = "initial_query";

    private DBHelper db;

    private TextView whoisLoadingMessageTextView;
    private TextView whoisResultTextView;
    private EditText searchInput;

    private ScrollView whoisLayoutLoading;
    private ScrollView whoisLayoutResult;
    private RelativeLayout whoisLayoutStart;

    private LinearLayout tabLayoutWhois;
    private RecyclerView tabLayoutDns;
    private LinearLayout tabLayoutIp;
    private ScrollView ipLayoutLoading;

    private TabLayout tabLayout;
    private IPInfoListAdapter mIpListAdapter;
    private DnsListRecyclerAdapter mDnsListAdapter;

    /**
     * Replaced on every doLookup and read there for the query type and the query text sent to the
     * DNS and IP tasks.
     */
    private LookupResponse mLatestResponse;

    private RecyclerView listViewIpInfo;
    private MapView ipMapView;

    private OnFragmentInteractionListener mListener;
    /**
     * Only the most recently started task of each kind is held; stopRunningLookups cancels
     * whatever these point to.
     */
    private AsyncTask mWhoisAsyncTask;
    private AsyncTask mDNSAsyncTask;
    private AsyncTask mIPAsyncTask;

    private static final InputFilter searchInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // matches() needs the whole source to be a single whitespace character. A typed space
            // becomes "" and is dropped, while a pasted "a b" returns null and is kept as entered.
            if (source != null && source.toString().matches("\\s")) return "";
            return null;
        }
    };

    public WhoisLookupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // We retain the instance so that the state of the fragment will be preserved when
        // the configuration changes (e.g. screen rotation).
        setRetainInstance(true);

        db = new DBHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_whois_lookup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        searchInput = view.findViewById(R.id.inputWhoisLookup);
        whoisResultTextView = view.findViewById(R.id.txt_whois_result);
        whoisLoadingMessageTextView = view.findViewById(R.id.txt_whois_loading_info);

        tabLayoutDns = view.findViewById(R.id.tab_layout_dns);
        tabLayoutIp = view.findViewById(R.id.tab_layout_ip);
        ipLayoutLoading = view.findViewById(R.id.ip_layout_loading);
        listViewIpInfo = view.findViewById(R.id.ip_info_list);
        tabLayoutWhois = view.findViewById(R.id.tab_layout_whois);

        whoisLayoutStart = view.findViewById(R.id.whois_layout_start);
        whoisLayoutLoading = view.findViewById(R.id.whois_layout_loading);
        whoisLayoutResult = view.findViewById(R.id.whois_layout_result);
        tabLayout = view.findViewById(R.id.lookup_tabs);
        ipMapView = view.findViewById(R.id.map);
        // MAPNIK is the standard OpenStreetMap tile source in osmdroid.
        ipMapView.setTileSource(TileSourceFactory.MAPNIK);
        ipMapView.setMultiTouchControls(true);

        searchInput.setFilters(new InputFilter[]{searchInputFilter});

        // Set doLookup for button
        view.findViewById(R.id.btnDoLookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLookup();
            }
        });

        // Set doLookup for keyboard action
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both branches return true, so other IME actions are also consumed, but without
                // starting a lookup.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        doLookup();
                        break;
                    default:
                        return true;
                }
                return true;
            }
        });

        // Only a new selection switches the visible panel; reselecting the current tab does
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onClickTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The adapters must exist before doLookup or a task callback calls setDataList on them.
        initializeStickyDnsList();
        initializeStickyIpList();
    }

    public void initializeStickyDnsList() {
        mDnsListAdapter = new DnsListRecyclerAdapter(this);
        tabLayoutDns.setLayoutManager(new StickyLinearLayoutManager(getContext(), mDnsListAdapter));
        mDnsListAdapter.setDataList(new ArrayList<>());
        tabLayoutDns.setAdapter(mDnsListAdapter);
    }

    public void initializeStickyIpList() {
        mIpListAdapter = new IPInfoListAdapter(this);
        listViewIpInfo.setLayoutManager(new StickyLinearLayoutManager(getContext(), mIpListAdapter));
        mIpListAdapter.setDataList(new ArrayList<>());
        listViewIpInfo.setAdapter(mIpListAdapter);
    }

    /**
     * All three panels are hidden first, so exactly one is shown for positions 0 to 2 and none for
     * any other position.
     */
    public void onClickTab(int position) {
        tabLayoutWhois.setVisibility(View.GONE);
        tabLayoutDns.setVisibility(View.GONE);
        tabLayoutIp.setVisibility(View.GONE);
        if (position == 0) {
            tabLayoutWhois.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            tabLayoutDns.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            tabLayoutIp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run several times. Because getInitialQuery empties the arguments, only the
        // first start runs the passed query; later starts just prefill the last history entry
        // without looking it up.
        String initialQuery = getInitialQuery();
        if (!initialQuery.equals("")) {
            searchInput.setText(initialQuery);
            doLookup();
        } else {
            String lastHistory = db.getLastHistory();
            searchInput.setText(lastHistory);
        }
    }

    private String getInitialQuery()
    {
        String initialQuery = "";

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is absent, and that case is turned back into ""
            // below.
            initialQuery = bundle.getString(ARG_INITIAL_QUERY);
            if (initialQuery != null) {
                // Replacing the arguments with an empty bundle makes the initial query one-shot.
                setArguments(new Bundle());
            } else {
                initialQuery = "";
            }
        }

        return initialQuery;
    }

    /**
     * Needs the views from onViewCreated; an empty query is ignored. The old whois text is cleared
     * before the new lookup starts.
     */
    public void trigger(String query)
    {
        if (!query.equals("")) {
            whoisResultTextView.setText("");
            searchInput.setText(query);
            doLookup();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancels the whois, DNS and IP tasks started by doLookup.
        stopRunningLookups();
    }

    public void doLookup()
    {
        // Trim and strip input query
        String query = searchInput.getText().toString().trim();
        // Strips trailing dots after trimming, e.g. "  example.org.. " becomes "example.org.." and
        // then "example.org".
        query = query.replaceAll("[.]+$", "");

        // Validate input before doLookup
        if (!Validator.isValidInput(query)) {
            // Validation fails before any view or task is changed, so the previous result stays on
            // screen.
            Snackbar.make(getView(), R.string.msg_invalid_input, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // If there is no network connection, notify and return early
        if (!isNetworkAvailable()) {
            Snackbar.make(getView(), getContext().getString(R.string.msg_no_network_connection),
                    Snackbar.LENGTH_SHORT).show();
            return;
        }

        whoisLayoutStart.setVisibility(View.GONE);
        whoisLayoutResult.setVisibility(View.GONE);
        whoisLayoutLoading.setVisibility(View.VISIBLE);

        // raw is true so the generic message is shown as is, not wrapped in the
        // whois_loading_which format.
        setLoadingText(getContext().getString(R.string.indeterminate_loading_message), true);

        // Clears DNS rows left from a previous lookup before the new query type is known.
        mDnsListAdapter.setDataList(new ArrayList<>());
        mLatestResponse = new LookupResponse(query);

        int selectedTab = tabLayout.getSelectedTabPosition();
        // The checks follow LookupResponse's order of domain, then IP, then ASN. A query of type
        // TYPE_UNKNOWN matches no branch, but it still gets the whois task below, with the tabs
        // left as the previous lookup set them.
        if (mLatestResponse.getType() == LookupResponse.TYPE_DOMAIN) {
            // Reduce the whois query to the domain part only.
            query = TLDInfo.getQueryableDomain(query);
            DNSAsyncTask.DNSRecordSet recordset = new DNSAsyncTask.DNSRecordSet();
            // Pushing a fresh record set through the progress handler rebuilds the DNS list with
            // its headers before the task returns anything.
            onDNSLookupProgress(recordset);
            // The DNS task gets the full cleaned query from mLatestResponse, while whois gets the
            // reduced domain in query.
            mDNSAsyncTask = new DNSAsyncTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLatestResponse.getQuery());
            tabLayout.setVisibility(View.VISIBLE);
            whoisResultTextView.setTypeface(Typeface.SANS_SERIF);
            setTabVisibility(0, View.VISIBLE);
            setTabVisibility(1, View.VISIBLE);
            setTabVisibility(2, View.GONE);
            // The IP tab was just hidden, so if it was selected the whois tab is selected instead
            // to keep a visible panel.
            if (selectedTab == 2) tabLayout.getTabAt(0).select();
        } else if (mLatestResponse.getType() == LookupResponse.TYPE_IP) {
            mIPAsyncTask = new IPLookupAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLatestResponse.getQuery());
            whoisResultTextView.setTypeface(Typeface.MONOSPACE);
            ipLayoutLoading.setVisibility(View.VISIBLE);
            listViewIpInfo.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            ipMapView.setVisibility(View.GONE);
            setTabVisibility(0, View.VISIBLE);
            setTabVisibility(1, View.GONE);
            setTabVisibility(2, View.VISIBLE);
            // The same as for domains: the now-hidden DNS tab gives way to the whois tab.
            if (selectedTab == 1) tabLayout.getTabAt(0).select();
        } else if (mLatestResponse.getType() == LookupResponse.TYPE_ASN) {
            whoisResultTextView.setTypeface(Typeface.MONOSPACE);
            // AS numbers get only whois, so the whois tab is selected before the tab bar is
            // hidden, which keeps its panel showing.
            tabLayout.getTabAt(0).select();
            tabLayout.setVisibility(View.GONE);
        }
        // Runs for every query type, using the reduced domain when the query is a domain.
        mWhoisAsyncTask = new WhoisLookupAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);

        // Hide the keyboard since we're starting the lookup
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setLoadingText(String text)
    {
        setLoadingText(text, false);
    }

    /**
     * A null or empty text clears the message. Otherwise raw text is shown directly, and other
     * text is inserted into the whois_loading_which string.
     */
    public void setLoadingText(String text, Boolean raw)
    {
        if ( (null == text) || text.equals("") ) {
            whoisLoadingMessageTextView.setText("");
            return;
        }

        if (raw) {
            whoisLoadingMessageTextView.setText(text);
        }
        else {
            whoisLoadingMessageTextView.setText(getString(R.string.whois_loading_which, text));
        }
    }

    /**
     * Non-static inner class, so it can use the fragment's views, db and getString from its
     * callbacks.
     */
    public class WhoisLookupAsyncTask extends AsyncTask<String, String, String> {

        private String host;

        WhoisLookupAsyncTask() { }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... lookupHosts)
        {
            // Only the first argument is used; it is also saved as the history entry.
            host = lookupHosts[0];

            try {
                WhoisClient whoisClient = new WhoisClient();
                whoisClient.setListener(new WhoisClient.WhoisClientListener() {
                    @Override
                    public void onStartQuery(String host) {
                        if ( null != host ) {
                            publishProgress(host);
                        }
                    }

                    @Override
                    public void onResponse(String host, String response) {
                        if ( null != host ) {
                            publishProgress(host,response);
                        }
                    }
                });

                String[] results = whoisClient.lookup(host);

                // Each response is separated by a ruled divider, e.g. two responses r1 and r2 give
                // "r1", the divider, then "r2".
                return TextUtils.join("\n\n============================\n\n", results);
            } catch (Exception e) {
                e.printStackTrace();

                // Return fatal error
                return getString(R.string.lookup_failed) + ":\n  " + e.getMessage();
            }
        }

        @Override
        public void onProgressUpdate(String... progressHost) {
            // Only the host is shown. A response passed as the second value is not displayed here.
            // Progress still queued when onDetach cancels the task is dropped.
            if (!isCancelled()) {
                setLoadingText(progressHost[0]);
            }
        }

        @Override
        public void onPostExecute(String result) {
            whoisLayoutLoading.setVisibility(View.GONE);

            // see if task was not cancelled
            if (!isCancelled()) {
                // Records the host this task ran with, which for a domain is the reduced query,
                // not the typed text.
                db.addHistory(host);

                whoisResultTextView.setText("");
                whoisResultTextView.setText(result);

                whoisLayoutStart.setVisibility(View.GONE);
                whoisLayoutResult.setVisibility(View.VISIBLE);

                // Resets the scroll position so each new result starts at its top.
                whoisLayoutResult.setScrollY(0);
            }
            else {
                whoisLayoutStart.setVisibility(View.VISIBLE);
                whoisLayoutResult.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDNSLookupProgress(DNSAsyncTask.DNSRecordSet result) {
        // Each record type gets a header whose flag is whether that field is null. A null field
        // adds only the header, an empty list adds one "no records" row, and otherwise each record
        // gets a row. The whole list is rebuilt and replaced on every call.
        ArrayList<Object> arrayList = new ArrayList<>();
        arrayList.add(new DnsListHeaderItem("A Records", result.a == null));
        if (result.a != null) {
            if (result.a.isEmpty()) {
                String title = getContext().getString(R.string.dns_no_records_found);
                arrayList.add(new DnsListItem(title, null));
            } else {
                for (String aRecord : result.a) {
                    arrayList.add(new DnsListItem(aRecord, null));
                }
            }

        }
        arrayList.add(new DnsListHeaderItem("AAAA Records", result.aaaa == null));
        if (result.aaaa != null) {
            if (result.aaaa.isEmpty()) {
                String title = getContext().getString(R.string.dns_no_records_found);
                arrayList.add(new DnsListItem(title, null));
            } else {
                for (String aaaaRecord : result.aaaa) {
                    arrayList.add(new DnsListItem(aaaaRecord, null));
                }
            }

        }
        arrayList.add(new DnsListHeaderItem("CNAME Records", result.cname == null));
        if (result.cname != null) {
            if (result.cname.isEmpty()) {
                String title = getContext().getString(R.string.dns_no_records_found);
                arrayList.add(new DnsListItem(title, null));
            } else {
                for (String cnameRecord : result.cname) {
                    arrayList.add(new DnsListItem(cnameRecord, null));
                }
            }

        }
        arrayList.add(new DnsListHeaderItem("MX Records", result.mx == null));
        if (result.mx != null) {
            if (result.mx.isEmpty()) {
                String title = getContext().getString(R.string.dns_no_records_found);
                arrayList.add(new DnsListItem(title, null));
            } else {
                for (String mxRecord : result.mx) {
                    // A record that splits into exactly two parts, e.g. "10 mail.example.org",
                    // shows the host as the title and the priority "10" through mx_priority_title.
                    // Any other shape is shown whole.
                    String[] parts = mxRecord.split("\\s");
                    if (parts.length == 2) {
                        String priority = parts[0];
                        String title = parts[1];
                        arrayList.add(new DnsListItem(title, getString(R.string.mx_priority_title, priority)));
                    } else {
                        arrayList.add(new DnsListItem(mxRecord, null));
                    }
                }
            }

        }
        arrayList.add(new DnsListHeaderItem("NS Records", result.ns == null));
        if (result.ns != null) {
            if (result.ns.isEmpty()) {
                String title = getContext().getString(R.string.dns_no_records_found);
                arrayList.add(new DnsListItem(title, null));
            } else {
                for (String nsRecord : result.ns) {
                    arrayList.add(new DnsListItem(nsRecord, null));
                }
            }

        }
        arrayList.add(new DnsListHeaderItem("TXT Records", result.txt == null));
        if (result.txt != null) {
            if (result.txt.isEmpty()) {
                String title = getContext().getString(R.string.dns_no_records_found);
                arrayList.add(new DnsListItem(title, null));
            } else {
                for (String txtRecord : result.txt) {
                    arrayList.add(new DnsListItem(txtRecord, null));
                }
            }

        }
        arrayList.add(new DnsListHeaderItem("SOA Record", result.soa == null));
        if (result.soa != null) {
            if (result.soa.isEmpty()) {
                String title = getContext().getString(R.string.dns_no_records_found);
                arrayList.add(new DnsListItem(title, null));
            } else {
                for (String soaRecord : result.soa) {
                    // SOA entries use their own item type instead of a plain DnsListItem.
                    arrayList.add(new DnsListSOAItem(soaRecord));
                }
            }

        }
        mDnsListAdapter.setDataList(arrayList);
    }

    private boolean isNetworkAvailable()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable here.
        return ( (networkInfo != null) && networkInfo.isConnected() );
    }

    /**
     * Sets the visibility for a tab, using the tab's position in the tab bar
     *
     * @param position Tab position in tab bar
     * @param visibility One of View.VISIBLE, View.INVISIBLE, View.GONE
     */
    private void setTabVisibility(int position, int visibility)
    {
        // Get the tab, if it exists
        TabLayout.Tab tabToUpdate = tabLayout.getTabAt(position);

        // getTabAt returns null for a position outside the tab bar, which is skipped silently.
        if (null != tabToUpdate) {
            // Set visibility of tab button
            tabToUpdate.view.setVisibility(visibility);
        }
    }

    private void stopRunningLookups()
    {
        if (null != mWhoisAsyncTask) {
            // cancel(true) may interrupt a background thread that is already running.
            mWhoisAsyncTask.cancel(true);
        }
        if (null != mDNSAsyncTask) {
            mDNSAsyncTask.cancel(true);
        }
        if (null != mIPAsyncTask) {
            mIPAsyncTask.cancel(true);
        }
    }

    // Inner class to represent response details to queries
    public class LookupResponse implements Serializable
    {
        public static final int TYPE_UNKNOWN = 0;
        public static final int TYPE_DOMAIN = 1;
        public static final int TYPE_IP = 2;
        public static final int TYPE_ASN = 3;
        private final String query;
        private final List<String> responses;
        private Object dnsRecords;
        private int type;

        /**
         * Because of the check order, a string accepted by both the domain and the IP validators
         * is treated as a domain. A string accepted by none keeps TYPE_UNKNOWN.
         */
        public LookupResponse(String query) {
            this.responses = new ArrayList<>();
            this.type = TYPE_UNKNOWN;
            this.query = query;

            // Guess the type of query
            if (Validator.isValidDomain(query)) this.type = TYPE_DOMAIN;
            else if (Validator.isValidIp(query)) this.type = TYPE_IP;
            else if (Validator.isValidASNumberInput(query)) this.type = TYPE_ASN;
        }

        public int getType() {
            return type;
        }

        public String getQuery() {
            return query;
        }
    }

    /**
     * The DNS list is filled only by onDNSLookupProgress; completion adds nothing further.
     */
    @Override
    public void onDNSLookupComplete(DNSAsyncTask.DNSRecordSet result) {

    }

    @Override
    public void onIPLookupCompleteHandler(IPAddress ipAddress) {
        // The loading view is hidden on success and on failure alike.
        ipLayoutLoading.setVisibility(View.GONE);
        listViewIpInfo.setVisibility(View.VISIBLE);

        // A null result is shown as a single error row instead of leaving the list empty.
        if (null == ipAddress) {
            final ArrayList<IPListItem> ipList = new ArrayList<>();
            IPListItem ip = new IPListItem("Error", "Unable to load IP details");
            ipList.add(ip);

            mIpListAdapter.setDataList(ipList);
        } else {
            mIpListAdapter.setDataList(ipAddress.asList(getContext()));
            // Show the location on the map when coordinates are available
            if (null != ipAddress.getLatitude() && null != ipAddress.getLongitude()) {
                ipMapView.setVisibility(View.VISIBLE);
                IMapController mapController = ipMapView.getController();
                mapController.setZoom(5.0);
                // The coordinates are narrowed to float before building the GeoPoint, and the map
                // is centred on that point.
                GeoPoint startPoint = new GeoPoint(ipAddress.getLatitude().floatValue(), ipAddress.getLongitude().floatValue());
                mapController.setCenter(startPoint);
                ArrayList<OverlayItem> items = new ArrayList<>();
                OverlayItem overlayItem = new OverlayItem("Title", "Description", startPoint);
                items.add(overlayItem);
                // Both gesture handlers return true, so taps and long presses on the marker are
                // consumed without any action.
                ItemizedIconOverlay<OverlayItem> currentLocationOverlay = new ItemizedIconOverlay<OverlayItem>(items, new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                    @Override
                    public boolean onItemSingleTapUp(int index, OverlayItem item) {
                        return true;
                    }

                    @Override
                    public boolean onItemLongPress(int index, OverlayItem item) {
                        return true;
                    }
                }, getContext());
                // Clearing the overlays first leaves only this lookup's marker on the map.
                this.ipMapView.getOverlays().clear();
                this.ipMapView.getOverlays().add(currentLocationOverlay);
            } else {
                ipMapView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        void deleteHistory();
    }
}
