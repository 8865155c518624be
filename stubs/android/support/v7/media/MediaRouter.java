// Stand-in for the mediarouter-v7 MediaRouter (not served here): the local route plus one discoverable Cast receiver route, route selection and callbacks.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaRouter {
    public static final int UNSELECT_REASON_UNKNOWN = 0;
    public static final int UNSELECT_REASON_DISCONNECTED = 1;
    public static final int UNSELECT_REASON_STOPPED = 2;
    public static final int UNSELECT_REASON_ROUTE_CHANGED = 3;
    public static final int AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE = 1;
    /** Control category of the local route. */
    static final String CATEGORY_LIVE_VIDEO = "android.media.intent.category.LIVE_VIDEO";
    /** Control category of Cast receivers; a selector may name it followed by "/" and a receiver app id. */
    static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private static MediaRouter sInstance;

    private final RouteInfo mDefaultRoute;
    private final List<RouteInfo> mRoutes = new ArrayList<>();
    private final CopyOnWriteArrayList<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private RouteInfo mSelectedRoute;

    /**
     * The routes are fixed at the local route and one Cast receiver route, and none are added or
     * removed later, whereas the library finds routes through route providers.
     */
    private MediaRouter() {
        mDefaultRoute = new RouteInfo(this, "DEFAULT_ROUTE", "Phone", "This device", true, CATEGORY_LIVE_VIDEO);
        mRoutes.add(mDefaultRoute);
        // The one receiver found on this network.
        mRoutes.add(new RouteInfo(this, "cast-receiver-1", "Living Room TV", "Cast receiver", false, CATEGORY_CAST));
        mSelectedRoute = mDefaultRoute;
    }

    /**
     * The context is ignored, so null is accepted here; the library throws
     * IllegalArgumentException for a null context.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(mRoutes);
    }

    public RouteInfo getDefaultRoute() {
        return mDefaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return mSelectedRoute;
    }

    /** Whether a route matching the selector exists (other than the local one, with the flag). */
    public boolean isRouteAvailable(MediaRouteSelector selector, int flags) {
        // A null selector makes the local route match here, so this returns true unless the flag
        // skips that route; the library throws IllegalArgumentException for a null selector.
        for (RouteInfo route : mRoutes) {
            if ((flags & AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE) != 0 && route.isDefault()) {
                continue;
            }
            if (route.matchesSelector(selector)) {
                return true;
            }
        }
        return false;
    }

    public void addCallback(Callback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void selectRoute(RouteInfo route) {
        // A null route is taken as the new selection in this stub; the library throws
        // IllegalArgumentException for null.
        if (route == mSelectedRoute) {
            return;
        }
        RouteInfo old = mSelectedRoute;
        mSelectedRoute = route;
        for (Callback cb : mCallbacks) {
            cb.onRouteUnselected(this, old, UNSELECT_REASON_ROUTE_CHANGED);
        }
        for (Callback cb : mCallbacks) {
            cb.onRouteSelected(this, route);
        }
    }

    /** Goes back to the local route, telling the callbacks why the remote route was left. */
    public void unselect(int reason) {
        // Any reason value is passed on to the callbacks here, while the library rejects a reason
        // outside 0 to 3 with IllegalArgumentException.
        if (mSelectedRoute == mDefaultRoute) {
            return;
        }
        RouteInfo old = mSelectedRoute;
        mSelectedRoute = mDefaultRoute;
        for (Callback cb : mCallbacks) {
            cb.onRouteUnselected(this, old, reason);
        }
        for (Callback cb : mCallbacks) {
            cb.onRouteSelected(this, mDefaultRoute);
        }
    }

    public static abstract class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route, int reason) {
        }
    }

    public static class RouteInfo {
        private final MediaRouter mRouter;
        private final String mId;
        private final String mName;
        private final String mDescription;
        private final boolean mIsDefault;
        private final String mControlCategory;
        private final Bundle mExtras = new Bundle();

        RouteInfo(MediaRouter router, String id, String name, String description, boolean isDefault,
                  String controlCategory) {
            mRouter = router;
            mId = id;
            mName = name;
            mDescription = description;
            mIsDefault = isDefault;
            mControlCategory = controlCategory;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            // A null selector matches here, where the library throws IllegalArgumentException.
            if (selector == null || selector.isEmpty()) {
                return true;
            }
            for (String category : selector.getControlCategories()) {
                if (category.equals(mControlCategory) || category.startsWith(mControlCategory + "/")) {
                    return true;
                }
            }
            return false;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getDescription() {
            return mDescription;
        }

        public boolean isDefault() {
            return mIsDefault;
        }

        public Bundle getExtras() {
            return mExtras;
        }

        public boolean isSelected() {
            return mRouter.mSelectedRoute == this;
        }

        public void select() {
            mRouter.selectRoute(this);
        }

        @Override
        public String toString() {
            return "RouteInfo{id=" + mId + ", name=" + mName + "}";
        }
    }
}
