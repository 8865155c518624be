package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.tv.BaseGridAdapter;
import com.valvalio.fxnow.util.TypefaceCache;

/**
 * Draws a section's title over the row of title-space cells of a {@link BaseGridAdapter} grid.
 * Every cell of that row carries the title; it is drawn once, from the row's first cell, and may
 * run across the empty cells beside it.
 */
public class ListGridTitleDecoration extends RecyclerView.ItemDecoration {

    private final TextPaint mTextPaint;

    public ListGridTitleDecoration(Context context) {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(context.getResources().getColor(R.color.tv_white));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                context.getResources().getDisplayMetrics()));
        Typeface typeface = TypefaceCache.getInstance().getTypefaceByName(context,
                context.getString(R.string.typeface_name_proxima_nova_semibold));
        if (typeface != null) {
            mTextPaint.setTypeface(typeface);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            if (!(holder instanceof BaseGridAdapter.TitleSpaceViewHolder)) {
                continue;
            }
            String title = ((BaseGridAdapter.TitleSpaceViewHolder) holder).getTitle();
            int position = holder.getAdapterPosition();
            if (TextUtils.isEmpty(title) || position == RecyclerView.NO_POSITION
                    || isSameTitleBefore(parent, position, title)) {
                continue;
            }
            float baseline = child.getBottom() + child.getTranslationY()
                    - child.getPaddingBottom() - mTextPaint.descent();
            canvas.drawText(title, child.getLeft() + child.getTranslationX() + child.getPaddingLeft(),
                    baseline, mTextPaint);
        }
    }

    /** True when the cell to the left in the same row shows the same title. */
    private boolean isSameTitleBefore(RecyclerView parent, int position, String title) {
        RecyclerView.ViewHolder previous = parent.findViewHolderForAdapterPosition(position - 1);
        return previous instanceof BaseGridAdapter.TitleSpaceViewHolder
                && title.equals(((BaseGridAdapter.TitleSpaceViewHolder) previous).getTitle())
                && previous.itemView.getTop() == parent.findViewHolderForAdapterPosition(position).itemView.getTop();
    }
}
