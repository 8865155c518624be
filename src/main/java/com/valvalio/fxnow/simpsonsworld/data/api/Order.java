/*
 * Sort orders for video queries, all descending by play count over a day, 30 days or a year.
 * toString yields the field:direction text that fills the "order" query parameter.
 */
package com.valvalio.fxnow.simpsonsworld.data.api;

public enum Order {

    PLAY_COUNT_DAY_DESC("playCountDay:desc"),
    PLAY_COUNT_30_DESC("playCount30:desc"),
    PLAY_COUNT_YEAR_DESC("playCountYear:desc");

    private final String mOrder;

    Order(String order) {
        mOrder = order;
    }

    @Override
    public String toString() {
        return mOrder;
    }
}
