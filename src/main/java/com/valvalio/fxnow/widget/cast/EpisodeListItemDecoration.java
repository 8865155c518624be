/*
 * Draws borders over a RecyclerView of episode rows after the children are drawn. onDrawOver walks
 * the visible children top to bottom with a sliding window of previous, current and next
 * EpisodeViewHolder. It picks one style per row from that row's flags: solid playing-colour lines
 * above and below a playing row, solid selected-colour lines around an expanded row, or dashed
 * separators otherwise. setIsSimpsons switches the paints between two colour schemes. The solid
 * paint is shared by two styles, so each solid-line method sets its colour before drawing.
 */
package com.valvalio.fxnow.widget.cast;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.cast.CastEpisodeAdapter.EpisodeViewHolder;

public class EpisodeListItemDecoration extends RecyclerView.ItemDecoration {

    private final int mFxPlayingColor;
    private final int mSimpsonsPlayingColor;
    private final int mSelectedColor;
    private final int mDashLineColor;
    private final int mDashWidth;
    private final int mDashGap;

    private boolean mIsSimpsons;
    /**
     * Caches the playing colour for the current scheme; drawPlayingBorder re-applies it because
     * drawSelectedBorder leaves mSolidPaint in the selected colour.
     */
    private int mPlayingColor;

    private Paint mSolidPaint;
    private Paint mDashPaint;

    public EpisodeListItemDecoration(Resources res) {
        mFxPlayingColor = res.getColor(R.color.cast_episode_list_fx_playing);
        mSimpsonsPlayingColor = res.getColor(R.color.cast_episode_list_simpsons_playing);
        mSelectedColor = res.getColor(R.color.cast_episode_list_selected);
        mDashLineColor = res.getColor(R.color.cast_episode_list_dashed_line);
        mDashWidth = res.getDimensionPixelSize(R.dimen.cast_episode_list_dash_width);
        mDashGap = res.getDimensionPixelSize(R.dimen.cast_episode_list_dash_gap);

        mSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSolidPaint.setStyle(Paint.Style.STROKE);
        mSolidPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.cast_episode_list_playing_line_thickness));

        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setColor(mDashLineColor);
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.cast_episode_list_dashed_line_thickness));

        // Initialises mPlayingColor and both paint colours for the non-Simpsons scheme; before
        // this call mPlayingColor is 0.
        setIsSimpsons(false);
    }

    public void setIsSimpsons(boolean isSimpsons) {
        mIsSimpsons = isSimpsons;
        mPlayingColor = mIsSimpsons ? mSimpsonsPlayingColor : mFxPlayingColor;

        mSolidPaint.setColor(mPlayingColor);
        // The Simpsons scheme draws dashes in white instead of the dash colour resource.
        mDashPaint.setColor(mIsSimpsons ? Color.WHITE : mDashLineColor);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        EpisodeViewHolder prevHolder = null;
        EpisodeViewHolder holder = null;
        EpisodeViewHolder nextHolder = null;

        int count = parent.getChildCount();
        // Each pass shifts the window down one row, so every child is looked up once; at i == 0
        // there is no row above and prevHolder stays null.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                holder = getViewHolder(parent, i);
            } else {
                prevHolder = holder;
                holder = nextHolder;
            }
            // For the last child, i + 1 equals the child count, so getChildAt returns null and
            // nextHolder is null, which the border methods treat as no neighbour.
            nextHolder = getViewHolder(parent, i + 1);

            if (holder != null) {
                // Rows that are changing or moving get no border in this pass.
                boolean holderIsAnimating = holder.isChanging || holder.isMoving;

                if (!holderIsAnimating) {
                    if (holder.isPlaying) {
                        drawPlayingBorder(c, holder);
                    } else if (holder.isExpanded) {
                        // Expanded rows get no highlight in the Simpsons scheme.
                        if (!mIsSimpsons) {
                            drawSelectedBorder(c, holder, prevHolder, nextHolder);
                        }
                    } else {
                        // A playing or expanded row above has already drawn its own bottom line on
                        // this edge, so the dashed top is skipped; otherwise a plain row's top
                        // line is the separator below the row above.
                        if (prevHolder == null || (!prevHolder.isPlaying && !prevHolder.isExpanded)) {
                            // Draw the top border
                            drawDefaultBorder(c, holder, true);
                        }
                        // Only the last visible row draws its bottom line, since every other
                        // bottom edge is the top of the next row.
                        if (i == count - 1) {
                            // Draw the bottom border
                            drawDefaultBorder(c, holder, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws full-width solid lines on the row's top and bottom edges in the current scheme's
     * playing colour.
     */
    private void drawPlayingBorder(Canvas canvas, EpisodeViewHolder holder) {
        int top = holder.itemView.getTop();
        int bottom = holder.itemView.getBottom();
        int left = holder.itemView.getLeft();
        int right = holder.itemView.getRight();

        mSolidPaint.setColor(mPlayingColor);
        canvas.drawLine(left, top, right, top, mSolidPaint);
        canvas.drawLine(left, bottom, right, bottom, mSolidPaint);
    }

    private void drawSelectedBorder(Canvas canvas, EpisodeViewHolder holder,
                                    EpisodeViewHolder prevHolder, EpisodeViewHolder nextHolder) {
        int left = holder.itemView.getLeft();
        int right = holder.itemView.getRight();

        mSolidPaint.setColor(mSelectedColor);
        // An edge shared with a playing neighbour is left to that neighbour's playing-colour line;
        // for example, a playing row directly above keeps its bottom line.
        if (prevHolder == null || !prevHolder.isPlaying) {
            int top = holder.itemView.getTop();
            canvas.drawLine(left, top, right, top, mSolidPaint);
        }
        if (nextHolder == null || !nextHolder.isPlaying) {
            int bottom = holder.itemView.getBottom();
            canvas.drawLine(left, bottom, right, bottom, mSolidPaint);
        }
    }

    private void drawDefaultBorder(Canvas canvas, EpisodeViewHolder holder, boolean drawTopLine) {
        int left = holder.itemView.getLeft();
        int right = holder.itemView.getRight();

        final int y;
        if (drawTopLine) {
            y = holder.itemView.getTop();
        } else {
            y = holder.itemView.getBottom();
        }

        // Steps along the edge in strides of dash plus gap; with a 6 px dash and a 4 px gap from 0
        // to 25, dashes start at 0, 10 and 20.
        while (left < right) {
            canvas.drawLine(left, y, left + mDashWidth, y, mDashPaint);
            left += mDashWidth + mDashGap;
        }
    }

    /**
     * Returns null when the index has no child or the child's holder is not an EpisodeViewHolder;
     * onDrawOver then skips that row and treats it as an absent neighbour.
     */
    private EpisodeViewHolder getViewHolder(RecyclerView parent, int i) {
        View child = parent.getChildAt(i);
        if (child == null) {
            return null;
        }
        RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(child);
        return childViewHolder instanceof EpisodeViewHolder ? (EpisodeViewHolder) childViewHolder : null;
    }
}
