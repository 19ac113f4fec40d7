/*
 * Fragment screen for choosing a DNS server and starting or stopping the DNS service through the
 * injected DNSInterface. onCreate injects it with a Dagger DNS component built with a DNSModule
 * that wraps this fragment. onCreateView binds the views and loads servers from the
 * dns_servers.json asset plus saved custom entries. It then syncs the UI with the service and
 * applies any server passed in the main activity's intent. The change control toggles the service:
 * starting validates both addresses, asks for VPN consent if needed, then starts the service from
 * the text fields. changeStatus switches the UI between the started and stopped states.
 */
package dns.changer.dns.server.faster.internet.changer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import dns.changer.dns.server.faster.internet.R;
import dns.changer.dns.server.faster.internet.Utils.AppConstant;
import dns.changer.dns.server.faster.internet.Utils.AppPref;
import dns.changer.dns.server.faster.internet.changer.DNSInterface;
import dns.changer.dns.server.faster.internet.changer.DNSModule;
import dns.changer.dns.server.faster.internet.changer.DNSView;
import dns.changer.dns.server.faster.internet.changer.DaggerDNSComponent;
import dns.changer.dns.server.faster.internet.changer.jsonModel.DNSModel;
import dns.changer.dns.server.faster.internet.changer.jsonModel.DNSModelJson;
import dns.changer.dns.server.faster.internet.common.FlyAppsLLC_Const;
import dns.changer.dns.server.faster.internet.model.DnsDataModel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class FragmentChangerDNS extends Fragment implements DNSView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Label of the change control: serviceStarted sets it to the stop text and serviceStopped to
     * the change text.
     */
    public TextView txtConnectDNS;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    @Inject
    Gson gson;
    public EditText firstDnsEdit;
    public EditText secondDnsEdit;
    public TextView txtDNSServerName;
    @Inject
    public static DNSInterface dnsInterface;
    /**
     * Filled by getDNSItems with asset servers first and then custom entries, in the same order as
     * charSequences, so one list position indexes both.
     */
    public List<DNSModel> dnsList;
    SwitchButton dnsv6Switch;
    EditText txtPreferredDNSv6;
    EditText txtAlternateDNSV6;
    LinearLayout llIpv6View, linChangeDNS;
    ListView list;
    /**
     * Backing list of the on-screen adapter; getDNSItems clears and refills it in place, so it
     * must exist before the first load.
     */
    ArrayList<String> charSequences;
    /**
     * Both are set in onCreateView, so any method that uses them must run after the view is
     * created.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public FragmentChangerDNS() {
    }

    /**
     * Stores the two strings under param1 and param2 in the arguments bundle; onCreate reads them
     * back into mParam1 and mParam2.
     */
    public static FragmentChangerDNS newInstance(String param1, String param2) {
        FragmentChangerDNS fragment = new FragmentChangerDNS();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Injection runs here, before onCreateView, so gson and dnsInterface are already set when
        // the view code first uses them.
        DaggerDNSComponent.builder()
                .applicationComponent(FlyAppsLLC_Const.getApplicationComponent())
                .dNSModule(new DNSModule(this))
                .build().inject(this);

    }

    /**
     * Reads a JSON DNSModel from the main activity's "dnsModel" extra and, if it is non-empty,
     * selects that server and clicks the change control one second later. A model named like the
     * custom DNS string fills only the two address fields. Any other name is applied through
     * onClick for each list entry with that name, so with duplicate names the last match wins.
     * Nothing here removes the extra.
     */
    private void parseIntent() {
        if (FlyAppsLLC_Const.getMainActivity().getIntent() != null && FlyAppsLLC_Const.getMainActivity().getIntent().getExtras() != null) {
            String json = FlyAppsLLC_Const.getMainActivity().getIntent().getExtras().getString("dnsModel", "");
            if (!json.isEmpty()) {
                // Loads the list again if dnsList is still unset, for example after the first
                // asset load threw.
                if (dnsList == null) {
                    getDNSItems();
                }
                DNSModel model = gson.fromJson(json, DNSModel.class);
                if (model.getName().equals(getString(R.string.custom_dns))) {
                    firstDnsEdit.setText(model.getFirstDns());
                    secondDnsEdit.setText(model.getSecondDns());
                } else {
                    for (int i = 0; i < dnsList.size(); i++) {
                        if (dnsList.get(i).getName().equals(model.getName())) {
                            // Passes a null dialog because onClick reads only the position.
                            onClick(null, i);
                        }
                    }
                }
                // The toast and the delayed click both touch views, so they run on the UI thread.
                FlyAppsLLC_Const.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(FlyAppsLLC_Const.getMainActivity(), R.string.dns_starting, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // The click comes a second later without holding up the main thread.
                        linChangeDNS.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                linChangeDNS.performClick();
                            }
                        }, 1000);
                    }
                });


            }
        }
    }

    /**
     * Loads servers from the dns_servers.json asset, appends every saved custom DNS from AppPref,
     * and returns the names as an array while refilling charSequences. The array starts with 19
     * slots and is reallocated only when the list is longer. On an IOException the trace is
     * printed, charSequences stays cleared, dnsList keeps its previous value, and an all-null
     * array is returned.
     */
    private CharSequence[] getDNSItems() {
        charSequences.clear();
        int count = 0;
        CharSequence[] items = new CharSequence[19];
        try {
            InputStream is = FlyAppsLLC_Const.getMainActivity().getAssets().open("dns_servers.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8, then Gson maps the text to a DNSModelJson whose
            // model list becomes dnsList.
            String json = new String(buffer, StandardCharsets.UTF_8);
            DNSModelJson jsonParser = gson.fromJson(json, DNSModelJson.class);
            dnsList = jsonParser.getModelList();
            // Each custom DnsDataModel becomes a DNSModel carrying its name and both IPv4
            // addresses; IPv6 addresses are not copied.
            if (AppPref.getCustomDNS(getContext()) != null) {
                ArrayList<DnsDataModel> dnsList1 = new ArrayList<>();
                dnsList1.addAll(AppPref.getCustomDNS(getContext()));
                for (int i = 0; i < dnsList1.size(); i++) {
                    DNSModel model = new DNSModel();
                    model.setName(dnsList1.get(i).getDnsName());
                    model.setFirstDns(dnsList1.get(i).getDnsAddress());
                    model.setSecondDns(dnsList1.get(i).getSecondDnsAddress());
                    dnsList.add(model);
                }
            }

            // Built-in servers plus custom ones may not fit the default size
            if (dnsList.size() > items.length) {
                items = new CharSequence[dnsList.size()];
            }
            // Example: 15 asset servers plus 2 custom ones keep the 19-slot array, fill
            // items[0..16], and leave slots 17 and 18 null.
            for (DNSModel model : dnsList) {
                items[count] = model.getName();
                charSequences.add(String.valueOf(items[count]));
                count++;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return items;
    }

    /**
     * Copies the server at position into the name and both address fields. Unlike the on-screen
     * list's click handler, it does not refresh the IPv6 panel.
     */
    public void onClick(DialogInterface dialogInterface, int position) {
        DNSModel model = dnsList.get(position);
        firstDnsEdit.setText(model.getFirstDns());
        secondDnsEdit.setText(model.getSecondDns());
        txtDNSServerName.setText(model.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changedns, container, false);
        // The "DNS" file holds the last chosen server and the IPv6 flag.
        sharedPreferences = getActivity().getSharedPreferences("DNS", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The views are bound before openChooser, getServiceStatus and parseIntent, because all
        // three use them.
        txtConnectDNS = view.findViewById(R.id.txtConnectDNS);
        firstDnsEdit = view.findViewById(R.id.firstDnsEdit);
        secondDnsEdit = view.findViewById(R.id.secondDnsEdit);
        txtDNSServerName = view.findViewById(R.id.txtDNSServerName);
        dnsv6Switch = view.findViewById(R.id.dnsv6Switch);
        txtPreferredDNSv6 = view.findViewById(R.id.txtPreferredDNSv6);
        txtAlternateDNSV6 = view.findViewById(R.id.txtAlternateDNSV6);
        linChangeDNS = view.findViewById(R.id.linChangeDNS);
        llIpv6View = view.findViewById(R.id.llIpv6View);
        list = view.findViewById(R.id.list);
        // Must be created before openChooser, since getDNSItems clears it and the adapter is built
        // on it.
        charSequences = new ArrayList<>();


        // Loads the server list and attaches it to the on-screen list; the dialog it builds is not
        // shown by this call.
        openChooser();

        linChangeDNS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startDNS toggles the service. The fields and the IPv6 flag are saved after it
                // whatever the outcome, including a stop or a failed validation.
                startDNS();
                editor.putString("dnsPreferred", firstDnsEdit.getText().toString().trim());
                editor.putString("dnsAlter", secondDnsEdit.getText().toString().trim());
                editor.putString("dnsServer", txtDNSServerName.getText().toString().trim());
                editor.putBoolean("dnsIsV6", dnsv6Switch.isChecked());
                editor.apply();
            }
        });


        // Turning the switch on fills the IPv6 panel for the currently named server; turning it
        // off only hides the panel and leaves its text.
        dnsv6Switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    bindV6Data(txtDNSServerName.getText().toString());
                } else {
                    llIpv6View.setVisibility(View.GONE);
                }

            }
        });
        // Syncing comes before parseIntent so the stopped-state reset, which blanks both address
        // fields, cannot wipe a server taken from the intent.
        getServiceStatus();
        parseIntent();
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * With the listener cleared, onButtonPressed does nothing after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Calls getDNSItems to fill dnsList and charSequences, then binds charSequences to the
     * on-screen list, whose clicks apply the chosen server. It also builds a titled dialog of the
     * same names with a cancel button, and styles that dialog's ListView with a 1-pixel divider
     * and 16-pixel padding.
     */
    public void openChooser() {
        AlertDialog dialog = new AlertDialog.Builder(FlyAppsLLC_Const.getMainActivity())
                .setItems(getDNSItems(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setTitle(R.string.choose_dns_server)

                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
        ListView listView = dialog.getListView();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.list_layout_item, charSequences);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dnsList directly, which holds because the adapter items
                // were built from dnsList in the same order. When the IPv6 switch is on, the panel
                // is refilled for the new name.
                DNSModel model = dnsList.get(position);
                firstDnsEdit.setText(model.getFirstDns());
                secondDnsEdit.setText(model.getSecondDns());
                txtDNSServerName.setText(model.getName());
                if (dnsv6Switch.isChecked()) {
                    bindV6Data(txtDNSServerName.getText().toString());
                }
            }
        });

        listView.setDivider(ContextCompat.getDrawable(FlyAppsLLC_Const.getMainActivity(), R.drawable.divider));
        listView.setDividerHeight(1);
        listView.setPadding(16, 16, 16, 16);
    }

    /**
     * Stops the service if it is running; otherwise it validates both addresses and calls
     * VpnService.prepare. A non-null intent means the user must approve, so it is launched with
     * request code 21 and the service starts on RESULT_OK. A null intent means consent already
     * exists, so onActivityResult is called directly with RESULT_OK.
     */
    public void startDNS() {
        if (dnsInterface.isWorking()) {
            dnsInterface.stopService();
        } else {
            if (isValid()) {
                Intent intent = VpnService.prepare(FlyAppsLLC_Const.getMainActivity());
                if (intent != null) {
                    startActivityForResult(intent, 21);
                } else {
                    onActivityResult(21, Activity.RESULT_OK, null);
                }
            } else {
                Toast toast = Toast.makeText(FlyAppsLLC_Const.getMainActivity(), R.string.enter_valid_dns, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    private boolean isValid() {
        firstDnsEdit.setError(null);
        secondDnsEdit.setError(null);
        boolean isValid = true;
        if (!Patterns.IP_ADDRESS.matcher(firstDnsEdit.getText()).matches()) {
            isValid = false;
            firstDnsEdit.setError(getString(R.string.enter_valid_dns));
        }
        if (!Patterns.IP_ADDRESS.matcher(secondDnsEdit.getText()).matches()) {
            isValid = false;
            secondDnsEdit.setError(getString(R.string.enter_valid_dns));
        }
        return isValid;
    }

    /**
     * Resets the screen to the stopped state: both addresses blank, the IPv6 panel hidden, and the
     * name, switch and list unlocked. The saved IPv6 flag is also set to false, so a later restore
     * in serviceStarted leaves the switch off.
     */
    private void serviceStopped() {
        txtConnectDNS.setText(R.string.change_dns);
        llIpv6View.setVisibility(View.GONE);
        firstDnsEdit.setText("");
        secondDnsEdit.setText("");
        txtDNSServerName.setEnabled(true);
        dnsv6Switch.setEnabled(true);
        dnsv6Switch.setChecked(false);
        list.setEnabled(true);
        editor.putBoolean("dnsIsV6", false);
        editor.apply();
        txtDNSServerName.setText(R.string.choose_dns_server);
        txtDNSServerName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Locks the name and list and shows the stop text. If either address field is empty, as on a
     * freshly created view, the last server is restored from the "curDns" JSON in the default
     * preferences. The IPv6 switch is restored from the "DNS" file. Any exception during the JSON
     * restore, including no attached activity, is caught and ignored.
     */
    private void serviceStarted() {
        txtConnectDNS.setText(R.string.stop_dns);
        txtDNSServerName.setEnabled(false);
        list.setEnabled(false);
        if (firstDnsEdit.getText().toString().isEmpty() || secondDnsEdit.getText().toString().isEmpty()) {

            try {
                FragmentActivity activity = Objects.requireNonNull(getActivity());
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                String json = sharedPref.getString("curDns", "");
                if (json != null && !json.isEmpty()) {
                    DNSModel model = gson.fromJson(json, DNSModel.class);
                    firstDnsEdit.setText(model.getFirstDns());
                    secondDnsEdit.setText(model.getSecondDns());
                    txtDNSServerName.setText(model.getName());
                }

            } catch (Exception ex) {

            }
            dnsv6Switch.setChecked(sharedPreferences.getBoolean("dnsIsV6", false));

        }
        // The switch is locked last, after any restore above has set its checked state.
        dnsv6Switch.setEnabled(false);

    }

    /**
     * Shows the IPv6 panel and fills it from the AppConstant entry whose name equals dnsName. With
     * no match, the previous IPv6 text stays. With several matches, the last one wins.
     */
    public void bindV6Data(String dnsName) {
        llIpv6View.setVisibility(View.VISIBLE);
        ArrayList<DnsDataModel> dnsList1 = AppConstant.getDnsList(getContext());
        for (int i = 0; i < dnsList1.size(); i++) {
            if (dnsList1.get(i).getDnsName().equals(dnsName)) {
                // String concatenation shows a null address as the text "null" rather than
                // throwing.
                txtPreferredDNSv6.setText("" + dnsList1.get(i).getDnsV6address());
                txtAlternateDNSV6.setText("" + dnsList1.get(i).getSecondDnsV6address());
            }

        }


    }


    @Override
    public void setServiceInfo(DNSModel model) {

    }

    /**
     * Only 1 selects the started state; every other value takes the stopped path.
     */
    @Override
    public void changeStatus(int status) {
        if (status == 1) {
            serviceStarted();
        } else {
            serviceStopped();
        }

    }

    /**
     * Reached from the VPN consent activity and directly from startDNS. The request code is not
     * checked, so any OK result delivered here starts the service with the current fields.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            dnsInterface.startService(getDnsModel());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private DNSModel getDnsModel() {
        DNSModel model = new DNSModel();
        String firstDns = firstDnsEdit.getText().toString();
        String secondDns = secondDnsEdit.getText().toString();
        model.setName(getString(R.string.custom_dns));
        if (dnsList != null) {
            for (DNSModel model1 : dnsList) {
                if (model1.getFirstDns().equals(firstDns) && model1.getSecondDns().equals(secondDns)) {
                    model.setName(model1.getName());
                }
            }
        }
        model.setFirstDns(firstDns);
        model.setSecondDns(secondDns);
        return model;
    }

    /**
     * Does nothing while dnsInterface is null. Otherwise it shows the started state and requests
     * service info when the service is running, or shows the stopped state when it is not.
     */
    private void getServiceStatus() {
        if (dnsInterface != null && dnsInterface.isWorking()) {
            serviceStarted();
            dnsInterface.getServiceInfo();
        } else if (dnsInterface != null) {
            serviceStopped();
        }
    }

    /**
     * Repeats onCreateView's last two steps in the same order, so the stopped-state reset runs
     * before parseIntent fills the fields.
     */
    public void onMyResume() {
        getServiceStatus();
        parseIntent();
    }
}
