package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.AbsPosterGridAdapter;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.FXFooterView;
import com.valvalio.fxnow.widget.tv.HeroGradientImageView;

import java.util.List;

/**
 * One tab of a poster grid (shows or movies): a hero cell, poster cells and a footer over a hero
 * background image that scrolls away with the grid.
 *
 * @param <T> the item type of the grid
 */
public abstract class AbsPosterListFragment<T> extends Fragment implements FXFooterView.ScrollListener {

    @InjectView(R.id.poster_recycler_view) RecyclerView mRecyclerView;
    @InjectView(R.id.background_image) HeroGradientImageView mBackgroundImage;

    AbsPosterGridAdapter<T> mAdapter;
    int mColumnCount;

    private List<T> mData;
    private int mPosition;
    private int mScrolledY;

    protected abstract AbsPosterGridAdapter<T> getNewAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poster_list, container, false);
        ButterKnife.inject(this, view);

        mColumnCount = getResources().getInteger(R.integer.poster_list_column_count);
        mAdapter = getNewAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), mColumnCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions the adapter marks span all mColumnCount columns, so they fill a row;
                // every other position takes one column.
                return mAdapter.shouldPositionSpanAllColumns(position) ? mColumnCount : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The background moves at half the scroll speed.
                mScrolledY += dy;
                mBackgroundImage.setTranslationY(-mScrolledY / 2f);
            }
        });

        bindData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /** The tab's items; the first one is the hero. */
    public void setData(List<T> data) {
        mData = data;
        if (mRecyclerView != null) {
            bindData();
        }
    }

    private void bindData() {
        // The adapter binds its hero from the first item, so an empty list shows nothing yet.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        mAdapter.setData(mData);
        if (mRecyclerView.getAdapter() != mAdapter) {
            mRecyclerView.setAdapter(mAdapter);
        }
        String url = mAdapter.getHeroImageUrl(UiUtils.getDeviceWidth(getActivity()));
        if (!TextUtils.isEmpty(url)) {
            FXNowApplication.getInstance().getPicasso().load(url).into(mBackgroundImage);
        }
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
