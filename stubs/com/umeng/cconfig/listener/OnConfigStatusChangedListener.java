// Stand-in for the Umeng analytics/config SDK, which no registry this build can reach serves.
// Written from this app's own callers; it holds only the members they call. Nothing is sent anywhere.
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
