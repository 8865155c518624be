/*
 * ListView base adapter whose subclasses must be able to drop all their data.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.widget.BaseAdapter;

public abstract class BaseSimpsonsAdapter extends BaseAdapter {
    public abstract void clearData();
}
