/* Stand-in for the APM agent library: only the members this app calls. */
package com.networkbench.agent.impl.instrumentation;

/** Activity lifecycle hooks; all no-ops. */
public class NBSAppInstrumentation {

    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStartEndIns() {
    }
}
