/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves; ad
 * services are not rebuilt. Only the members Activity_Main calls: initialisation succeeds, and every
 * ad request answers onError, since no ad is served here.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public enum RitScenes { GAME_GIFT_BONUS }

    private TTAdConstant() {
    }
}
