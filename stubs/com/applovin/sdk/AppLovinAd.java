// Stand-in for the AppLovin SDK, which no registry here serves: see README.md.
package com.applovin.sdk;

/**
 * An ad that the network delivered.
 */
public class AppLovinAd {
}
