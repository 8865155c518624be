// Stand-in for the ad SDK's ad manager: server and network settings, and new request contexts.
package tv.freewheel.ad.interfaces;

public interface IAdManager {
    void setServer(String url);

    void setNetwork(int networkId);

    IAdContext newContext();
}
