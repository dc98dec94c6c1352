/* Stand-in for the APM agent library: only the members this app calls. */
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

/** Gson parse hook: parses directly, nothing is measured. */
public class NBSGsonInstrumentation {

    public static <T> T fromJson(Gson gson, String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
