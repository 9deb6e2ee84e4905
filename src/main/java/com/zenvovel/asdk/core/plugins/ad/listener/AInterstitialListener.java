/*
 * Declares no methods, so any class can implement it as a marker.
 */
package com.zenvovel.asdk.core.plugins.ad.listener;

public interface AInterstitialListener {
}
