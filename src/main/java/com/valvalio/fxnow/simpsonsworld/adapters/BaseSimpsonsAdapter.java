/*
 * List adapter base that adds clearData for emptying held data.
 */
package com.valvalio.fxnow.simpsonsworld.adapters;

import android.widget.BaseAdapter;

public abstract class BaseSimpsonsAdapter extends BaseAdapter {

    /**
     * Clear all data
     */
    public abstract void clearData();

}
