package com.adgatemedia.sdk.model;

/** Stand-in for an AdGate Media conversion (see AdGateMedia): the points an offer earned. */
public class Conversion {
    public long points;

    public Conversion(long points) {
        this.points = points;
    }
}
