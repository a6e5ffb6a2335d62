/*
 * Callbacks a rewarded video ad reports to its listener, one for each stage from loading through
 * reward to closing.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
  void onRewardedVideoAdLoaded();
  
  void onRewardedVideoAdOpened();
  
  void onRewardedVideoStarted();
  
  void onRewardedVideoAdClosed();
  
  void onRewardedVideoAdLeftApplication();
  
  void onRewarded(RewardItem item);
  
  /**
   * code is the numeric reason the ad failed to load.
   */
  void onRewardedVideoAdFailedToLoad(int code);
  
  void onRewardedVideoCompleted();
}
