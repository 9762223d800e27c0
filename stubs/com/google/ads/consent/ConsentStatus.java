/*
 * Stand-in for Google's consent SDK (part of an ad service, not served), with only the members
 * that the app calls and no network: the user's consent choice.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
