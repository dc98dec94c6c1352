/*
 * Turns resource names into numeric ids by looking the name up under a given type in the app's own
 * package. Each typed getter passes its type string to getID, and getString reads the text behind
 * a string name.
 */
package com.android.jsbcmasterapp;

import com.android.jsbcmasterapp.application.BaseApplication;

/**
 * Looks up resource ids by name in the application's package.
 */
public class Res {

    /**
     * Returns 0 when no resource of that name and type exists. BaseApplication.onCreate must have
     * run first, since its context is read here.
     */
    private static int getID(String name, String type) {
        return BaseApplication.context.getResources().getIdentifier(name, type,
                BaseApplication.context.getPackageName());
    }

    public static int getLayoutID(String name) {
        return getID(name, "layout");
    }

    public static int getWidgetID(String name) {
        return getID(name, "id");
    }

    public static int getColorID(String name) {
        return getID(name, "color");
    }

    public static int getMipMapID(String name) {
        return getID(name, "mipmap");
    }

    public static int getStringID(String name) {
        return getID(name, "string");
    }

    public static String getString(String name) {
        return BaseApplication.context.getString(getStringID(name));
    }
}
