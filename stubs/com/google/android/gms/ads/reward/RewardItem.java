package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad service's reward item that RewardedVideoAdListener names; nothing uses its
 * members.
 */
public interface RewardItem {
}
