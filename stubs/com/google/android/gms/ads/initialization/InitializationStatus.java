// Stand-in for Mobile Ads, an ad service not rebuilt here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
