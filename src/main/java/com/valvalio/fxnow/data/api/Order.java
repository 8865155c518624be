/*
 * Sort choices for the order query; toString yields the field:direction text sent, so POPULARITY
 * sends popularity:desc.
 */
package com.valvalio.fxnow.data.api;

public enum Order {
    AVAILABLE_DATE_DESC("availableDate:desc"),
    PLAY_COUNT_DAY_DESC("playCountDay:desc"),
    PLAY_COUNT_30_DESC("playCount30:desc"),
    PLAY_COUNT_YEAR_DESC("playCountYear:desc"),
    POPULARITY("popularity:desc");

    private final String mOrder;

    Order(final String field) {
        mOrder = field;
    }

    @Override
    public String toString() {
        return mOrder;
    }
}
