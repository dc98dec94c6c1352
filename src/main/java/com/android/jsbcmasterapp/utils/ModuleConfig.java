/*
 * Maps module names to their display style. The static block registers "subscription" with the
 * style "default" when the class loads, and getStyle returns the style given to the constructor.
 */
package com.android.jsbcmasterapp.utils;

import java.util.HashMap;

/**
 * Display style of each module, by module name.
 */
public class ModuleConfig {
    public static HashMap<String, ModuleConfig> modulesMap = new HashMap<String, ModuleConfig>();

    static {
        modulesMap.put("subscription", new ModuleConfig("default"));
    }

    private String style;

    public ModuleConfig(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }
}
