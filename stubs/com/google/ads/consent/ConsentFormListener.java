/*
 * Stand-in for Google's consent SDK (part of an ad service, not served), with only the members
 * that the app calls and no network: what the consent form tells.
 */
package com.google.ads.consent;

public interface ConsentFormListener {

    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}
