/*
 * Wraps the given plugin list in a heartbeat with a default delegate and configures it with debug
 * logging off; the manager passes plugins in player, heartbeat, analytics, Nielsen order.
 */
package com.valvalio.fxnow.video.heartbeat;

import com.adobe.primetime.core.plugin.IPlugin;
import com.adobe.primetime.va.Heartbeat;
import com.adobe.primetime.va.HeartbeatConfig;
import com.adobe.primetime.va.HeartbeatDelegate;

import java.util.List;

/**
 * Create Heartbeat w/ debug logging turned off
 */
public class FXHeartbeat extends Heartbeat {

    public FXHeartbeat(List<IPlugin> plugins) {
        super(new HeartbeatDelegate(), plugins);

        HeartbeatConfig heartbeatConfig = new HeartbeatConfig();
        heartbeatConfig.debugLogging = false;
        configure(heartbeatConfig);
    }
}
