// Stand-in for the uni-app runtime, which no registry serves: only what this plug-in uses.
package io.dcloud.feature.uniapp.common;

/** The base of a native module; the runtime sets its SDK instance. */
public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
