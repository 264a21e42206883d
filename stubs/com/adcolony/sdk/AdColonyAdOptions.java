package com.adcolony.sdk;

/** Stand-in for AdColony's ad options (see AdColony); the stand-in shows no dialogs. */
public class AdColonyAdOptions {
    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        return this;
    }
}
