package com.valvalio.fxnow.ui.fx;

import android.support.v7.widget.GridLayoutManager;

class AbsPosterListFragment$1 extends GridLayoutManager.SpanSizeLookup
{
    final AbsPosterListFragment fragment;

    AbsPosterListFragment$1(final AbsPosterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(final int n) {
        // Positions the adapter marks span all mColumnCount columns, so they fill a row; every
        // other position takes one column.
        return this.fragment.mAdapter.shouldPositionSpanAllColumns(n) ? this.fragment.mColumnCount : 1;
    }
}
