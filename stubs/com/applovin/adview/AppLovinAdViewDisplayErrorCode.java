// Stand-in for the AppLovin SDK, which no registry here serves: see README.md.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
}
