// Stand-in for the Mobile Ads SDK's AdMobAdapter: the key under which an AdRequest carries the
// AdMob network extras (e.g. "npa"="1" for non-personalised ads).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
