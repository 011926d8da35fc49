/*
 * Declares parameterless callbacks fired as a dialer call disconnects, updates, changes session or
 * video state, hands over between Wi-Fi and LTE, or changes related numbers.
 */
package com.garvidex.blockCalls.interfaces;

public interface DialerCallListener {
    void onDialerCallDisconnect();

    void onDialerCallUpdate();

    void onDialerCallSessionModificationStateChange();

    void onDialerCallUpgradeToVideo();

    void onWiFiToLteHandover();

    void onHandoverToWifiFailure();

    void onInternationalCallOnWifi();

    void onDialerCallChildNumberChange();

    void onDialerCallLastForwardedNumberChange();
}
