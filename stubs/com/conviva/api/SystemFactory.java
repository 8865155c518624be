// Stand-in for the playback-quality SDK's system factory: holds the platform services and logs through them.
package com.conviva.api;

import com.conviva.api.system.SystemInterface;

import java.util.UUID;

public class SystemFactory {
    private SystemInterface mSystem;
    private final SystemSettings mSettings;

    public SystemFactory(SystemInterface system, SystemSettings settings) {
        mSystem = system;
        mSettings = settings == null ? new SystemSettings() : settings;
    }

    void log(String message) {
        if (mSystem != null && mSettings.logLevel != SystemSettings.LogLevel.NONE) {
            mSystem.logging.consoleLog("[" + mSystem.time.getEpochTimeMs() + "] " + message);
        }
    }

    /** The id of this install, made once and kept in the storage service. */
    String clientId() {
        String id = mSystem.storage.load("client_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            mSystem.storage.save("client_id", id);
        }
        return id;
    }

    String device() {
        return mSystem.metadata.getDeviceModel() + " / " + mSystem.metadata.getDeviceVersion();
    }

    void checkUsable() {
        if (mSystem == null) {
            throw new IllegalStateException("system factory released");
        }
    }

    public void release() {
        log("system factory released");
        mSystem = null;
    }
}
