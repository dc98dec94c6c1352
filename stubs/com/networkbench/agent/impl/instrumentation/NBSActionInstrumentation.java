/* Stand-in for the APM agent library: only the members this app calls. */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/** User action hooks; all no-ops. */
public class NBSActionInstrumentation {

    public static void onKeyDownAction(int keyCode, String name) {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }
}
