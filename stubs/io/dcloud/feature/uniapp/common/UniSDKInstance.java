// Stand-in for the uni-app runtime, which no registry serves: only what this plug-in uses.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

/** The page instance that hands a module its host Context. */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
