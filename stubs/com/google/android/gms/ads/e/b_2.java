package com.google.android.gms.ads.e;

/**
 * Stand-in for the ad service's reward item that the listener interface c_2 names; nothing uses
 * its members.
 */
public interface b_2 {
}
