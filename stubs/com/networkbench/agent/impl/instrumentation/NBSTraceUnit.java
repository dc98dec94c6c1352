/* Stand-in for the APM agent library: only the members this app calls. */
package com.networkbench.agent.impl.instrumentation;

/** Empty trace holder; apps only declare a field of this type. */
public class NBSTraceUnit {
}
