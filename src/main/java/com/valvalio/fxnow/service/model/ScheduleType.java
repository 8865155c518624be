/*
 * Pairs a network key with whether its schedule is the Eastern feed (true) or the Pacific one
 * (false); both are fixed at construction.
 */
package com.valvalio.fxnow.service.model;

public class ScheduleType {
    private String mNetwork;
    private boolean mEastern;

    public ScheduleType(String network, boolean eastern) {
        mNetwork = network;
        mEastern = eastern;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public boolean isEastern() {
        return mEastern;
    }
}
