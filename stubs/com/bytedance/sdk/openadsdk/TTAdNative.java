/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves; ad
 * services are not rebuilt. Only the members Activity_Main calls: initialisation succeeds, and every
 * ad request answers onError, since no ad is served here.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public static final int NO_AD = -1;

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        listener.onError(NO_AD, "no ad is served for " + adSlot.getCodeId());
    }
}
