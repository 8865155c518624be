// Stand-in for the APM agent's marker interface on traced classes; the app's classes add no members to it.
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
