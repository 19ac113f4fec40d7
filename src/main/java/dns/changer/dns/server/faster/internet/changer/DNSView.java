/*
 * A view implements this to receive a status code and the service details.
 */
package dns.changer.dns.server.faster.internet.changer;

import dns.changer.dns.server.faster.internet.changer.jsonModel.DNSModel;

public interface DNSView {
    void changeStatus(int status);

    void setServiceInfo(DNSModel model);
}
