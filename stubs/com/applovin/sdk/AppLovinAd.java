// Stand-in for the AppLovin SDK (an ad service, not rebuilt): one loaded ad.
package com.applovin.sdk;

public class AppLovinAd {
}
