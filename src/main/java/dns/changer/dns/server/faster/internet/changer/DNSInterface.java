package dns.changer.dns.server.faster.internet.changer;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import dns.changer.dns.server.faster.internet.changer.jsonModel.DNSModel;
import dns.changer.dns.server.faster.internet.changer.utils.RxBus;

import io.reactivex.functions.Consumer;

/**
 * The screen's handle on DNSService. It starts and stops the service and relays what the service
 * reports on RxBus to the view: an Integer status (1 running, 0 stopped) and the running DNSModel.
 */
public class DNSInterface {
    private final DNSView view;
    private final RxBus rxBus;
    private final Context context;
    Gson gson;

    public DNSInterface(DNSView view, RxBus rxBus, Context context) {
        this.view = view;
        this.rxBus = rxBus;
        this.context = context;
        rxBus.toObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                if (event instanceof Integer) {
                    DNSInterface.this.view.changeStatus((Integer) event);
                } else if (event instanceof DNSModel) {
                    DNSInterface.this.view.setServiceInfo((DNSModel) event);
                }
            }
        });
    }

    public boolean isWorking() {
        return DNSService.isRunning();
    }

    public void startService(DNSModel model) {
        Intent intent = new Intent(context, DNSService.class);
        intent.putExtra("dnsModel", gson.toJson(model));
        context.startService(intent);
    }

    public void stopService() {
        rxBus.send(DNSService.STOP);
    }

    /**
     * Hands the view the model that the running service saved under "curDns".
     */
    public void getServiceInfo() {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("curDns", "");
        if (!json.isEmpty()) {
            view.setServiceInfo(gson.fromJson(json, DNSModel.class));
        }
    }
}
