/*
 * Keeps one application-context reference behind a lazily created singleton; the class offers no
 * other operations.
 */
package com.evlario.wusylibrary.util;

import android.content.Context;

/**
 * 对话框工具（单例）
 */
public class MaterialDialogsUtil {
    private static MaterialDialogsUtil materialDialogsUtil;
    private Context context;

    private MaterialDialogsUtil(Context context) {
        // Stores the application context rather than the one passed in, so the singleton does not
        // keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized MaterialDialogsUtil getInstance(Context context) {
        if (materialDialogsUtil == null) materialDialogsUtil = new MaterialDialogsUtil(context);
        return materialDialogsUtil;
    }
}
