// Stand-in for the Cast companion library's CastConfiguration (not served here): the receiver app id, target activity, dialog factory, namespaces and feature switches.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.support.v7.app.MediaRouteDialogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CastConfiguration {
    private final String mApplicationId;
    private final Class<?> mTargetActivity;
    private final MediaRouteDialogFactory mMediaRouteDialogFactory;
    private final List<String> mNamespaces;
    private final List<Integer> mNotificationActions;
    private final boolean mNotificationEnabled;
    private final boolean mLockScreenEnabled;
    private final boolean mWifiReconnectionEnabled;
    private final boolean mCaptionManagementEnabled;
    private final boolean mDebugEnabled;

    private CastConfiguration(Builder b) {
        mApplicationId = b.mApplicationId;
        mTargetActivity = b.mTargetActivity;
        mMediaRouteDialogFactory = b.mMediaRouteDialogFactory;
        mNamespaces = Collections.unmodifiableList(new ArrayList<>(b.mNamespaces));
        mNotificationActions = Collections.unmodifiableList(new ArrayList<>(b.mNotificationActions));
        mNotificationEnabled = b.mNotificationEnabled;
        mLockScreenEnabled = b.mLockScreenEnabled;
        mWifiReconnectionEnabled = b.mWifiReconnectionEnabled;
        mCaptionManagementEnabled = b.mCaptionManagementEnabled;
        mDebugEnabled = b.mDebugEnabled;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public Class<?> getTargetActivity() {
        return mTargetActivity;
    }

    public MediaRouteDialogFactory getMediaRouteDialogFactory() {
        return mMediaRouteDialogFactory;
    }

    public List<String> getNamespaces() {
        return mNamespaces;
    }

    public List<Integer> getNotificationActions() {
        return mNotificationActions;
    }

    public boolean isNotificationEnabled() {
        return mNotificationEnabled;
    }

    public boolean isLockScreenEnabled() {
        return mLockScreenEnabled;
    }

    public boolean isWifiReconnectionEnabled() {
        return mWifiReconnectionEnabled;
    }

    public boolean isCaptionManagementEnabled() {
        return mCaptionManagementEnabled;
    }

    public boolean isDebugEnabled() {
        return mDebugEnabled;
    }

    public static class Builder {
        private final String mApplicationId;
        private Class<?> mTargetActivity;
        private MediaRouteDialogFactory mMediaRouteDialogFactory;
        private final List<String> mNamespaces = new ArrayList<>();
        private final List<Integer> mNotificationActions = new ArrayList<>();
        private boolean mNotificationEnabled;
        private boolean mLockScreenEnabled;
        private boolean mWifiReconnectionEnabled;
        private boolean mCaptionManagementEnabled;
        private boolean mDebugEnabled;

        public Builder(String applicationId) {
            mApplicationId = applicationId;
        }

        public Builder setTargetActivity(Class<?> targetActivity) {
            mTargetActivity = targetActivity;
            return this;
        }

        public Builder setMediaRouteDialogFactory(MediaRouteDialogFactory factory) {
            mMediaRouteDialogFactory = factory;
            return this;
        }

        public Builder addNamespace(String namespace) {
            mNamespaces.add(namespace);
            return this;
        }

        public Builder enableNotification() {
            mNotificationEnabled = true;
            return this;
        }

        /** The action type is kept; showInCompact only affects the compact notification, which this stand-in does not draw. */
        public Builder addNotificationAction(int actionType, boolean showInCompact) {
            mNotificationActions.add(actionType);
            return this;
        }

        public Builder enableLockScreen() {
            mLockScreenEnabled = true;
            return this;
        }

        public Builder enableWifiReconnection() {
            mWifiReconnectionEnabled = true;
            return this;
        }

        public Builder enableCaptionManagement() {
            mCaptionManagementEnabled = true;
            return this;
        }

        public Builder enableDebug() {
            mDebugEnabled = true;
            return this;
        }

        public CastConfiguration build() {
            return new CastConfiguration(this);
        }
    }
}
