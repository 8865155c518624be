// Stand-in for the ad SDK's single ad inside a slot.
package tv.freewheel.ad.interfaces;

import java.util.List;

public interface IAdInstance {
    int getAdId();

    Object getParameter(String name);

    double getDuration();

    List<String> getEventCallbackURLs(String eventName, String eventType);
}
