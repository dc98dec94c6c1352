/* Stand-in for the APM agent library: only the members this app calls. */
package com.networkbench.agent.impl.background;

/** Foreground/background tracking; all no-ops. */
public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
