// Stand-in for the ratings-measurement SDK's event callback interface.
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int event, String data);
}
