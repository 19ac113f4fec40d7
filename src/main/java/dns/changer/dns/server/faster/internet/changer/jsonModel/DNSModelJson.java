package dns.changer.dns.server.faster.internet.changer.jsonModel;

import java.util.List;

/**
 * The root of assets/dns_servers.json: {"modelList": [DNSModel, ...]}.
 */
public class DNSModelJson {
    private List<DNSModel> modelList;

    public List<DNSModel> getModelList() {
        return modelList;
    }
}
