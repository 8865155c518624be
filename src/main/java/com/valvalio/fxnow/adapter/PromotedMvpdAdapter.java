/*
 * Shows promoted TV providers in a RecyclerView, one inflated row each. Binding chooses between a
 * logo loaded through the application's Picasso instance and the provider's display name as text,
 * depending on whether a thumbnail URL exists for the logo width. A tap passes the provider's id
 * to the listener given at construction. The list is held by reference, so a caller that changes
 * it has to notify the adapter itself.
 */
package com.valvalio.fxnow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.interfaces.MvpdAdapterListener;
import com.valvalio.fxnow.service.model.PromotedMvpd;

import java.util.List;

/**
 * The grid of promoted TV providers on the sign-in screen: each shows its logo (or its name when
 * there is none) and reports its id when tapped.
 */
public class PromotedMvpdAdapter extends RecyclerView.Adapter<PromotedMvpdAdapter.ViewHolder> {

    private final Context mContext;
    private final List<PromotedMvpd> mMvpds;
    private final MvpdAdapterListener mListener;

    public PromotedMvpdAdapter(Context context, List<PromotedMvpd> mvpds, MvpdAdapterListener listener) {
        mContext = context;
        mMvpds = mvpds;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_promoted_mvpd, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PromotedMvpd mvpd = mMvpds.get(position);
        // The name is set even when the logo will show, so the text view always matches the bound
        // provider.
        holder.name.setText(mvpd.displayName);
        // The thumbnail is asked for at the pixel width of promoted_mvpd_logo_width, so the image
        // is sized for the logo slot.
        String thumbnail = mvpd.getThumbnail(mContext.getResources().getDimensionPixelSize(R.dimen.promoted_mvpd_logo_width));
        // Both branches set the visibility of both views, because a recycled row may still carry
        // the other state from an earlier provider.
        if (TextUtils.isEmpty(thumbnail)) {
            holder.logo.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.logo.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.GONE);
            FXNowApplication.getInstance().getPicasso().load(thumbnail).into(holder.logo);
        }
        // The listener is replaced on every bind, so a recycled row reports the provider it was
        // bound to last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMvpdClicked(mvpd.mvpdID);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMvpds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
