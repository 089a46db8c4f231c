// Stand-in for AppLovin MAX, which no registry here serves: see README.md.
package com.applovin.mediation;

/**
 * An ad that the network delivered.
 */
public class MaxAd {
}
