/*
 * Builds a high-priority telemetry device_event whose identifying fields are all fixed at
 * construction and stored as the event's defaults, so each later deviceDetected call only adds the
 * user agent before tracking.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties
import com.evtetec.datg.rocket.Rocket

internal class DeviceEvent(
    deviceId: String,
    brandId: String,
    deviceFamily: String,
    deviceModel: String,
    operatingSystem: String,
    osVersion: String,
    screenResolution: String,
    appName: String,
    appVersion: String,
    appBuildNumber: String,
    environment: Environment,
    advertiserId: String?,
    vendorId: String?,
    appId: String
) : TelemetryLogEvent("device_event", TelemetryEvent.Priority.HIGH) {

    /**
     * Constructor parameters are not stored as properties; this block is their only use.
     * Advertiser and vendor ids may be null and are put as given.
     */
    init {
        EventProperties().apply {
            put("event_type", "device_event")
            put("device_id", deviceId)
            put("brand_id", brandId)
            put("device_family", deviceFamily)
            put("device_model", deviceModel)
            put("os", operatingSystem)
            put("os_version", osVersion)
            put("screen_resolution", screenResolution)
            put("app_name", appName)
            put("app_version", appVersion)
            put("app_build_number", appBuildNumber)
            put("environment", environment.appEnvironment())
            put("advertiser_id", advertiserId)
            put("vendor_id", vendorId)
            put("app_id", appId)
        }.also { defaults = it }
    }

    fun deviceDetected() {
        EventProperties().apply {
            // Read on every call, not cached.
            put("user_agent", Rocket.getDefaultUserAgent())
        }.also { track(it) }
    }

}
