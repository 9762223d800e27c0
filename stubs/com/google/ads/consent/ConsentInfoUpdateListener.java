/*
 * Stand-in for Google's consent SDK (part of an ad service, not served), with only the members
 * that the app calls and no network: what requestConsentInfoUpdate tells.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
