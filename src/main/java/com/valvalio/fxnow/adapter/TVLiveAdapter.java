/*
 * Lists live channels on a TV screen, one row per CurrentScheduleContainer. Each row shows the
 * current program with its thumbnail, the program up next, and the network logo.
 * setCurrentSchedules replaces the whole list and refreshes it; before the first call the list is
 * empty. Clicking a row checks the current user's authorization for that network, then either
 * starts live playback on the matching channel or shows a not-authorized message over a blur.
 * Focusing a row scales its thumbnail up.
 */
package com.valvalio.fxnow.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.service.model.CurrentScheduleContainer;
import com.valvalio.fxnow.service.model.ScheduleType;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.ui.tv.BaseTVContentActivity;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.tv.NoAuthZMessageView;
import com.valvalio.fxnow.widget.tv.TVLinearLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TVLiveAdapter extends RecyclerView.Adapter<TVLiveAdapter.ViewHolder> {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CurrentScheduleContainer> mCurrentScheduleContainers;


	public void setCurrentSchedules(List<CurrentScheduleContainer> schedules) {
		// The given list is used directly as the adapter's data, and every row is rebound.
		mCurrentScheduleContainers = schedules;
		notifyDataSetChanged();
	}

	public TVLiveAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mCurrentScheduleContainers = new ArrayList<>();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.tv_widget_live_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		((TVLinearLayout) holder.itemView).setCheckNavFocusSearch(position == 0);

		final CurrentScheduleContainer currentScheduleContainer = mCurrentScheduleContainers.get(position);
		final ScheduleType currentScheduleType = currentScheduleContainer.getScheduleType();
		final Schedule currentSchedule = currentScheduleContainer.getCurrentSchedule();
		final Schedule upNextSchedule = currentScheduleContainer.getUpNextSchedule();

		// The time-zone label is "EAST" when the schedule type is eastern and "WEST" otherwise.
		holder.timeZone.setText(currentScheduleType.isEastern() ? "EAST" : "WEST");
		holder.title.setText(currentSchedule.getName());
		holder.episodeDetail.setText(currentSchedule.getFormattedDetail());

		// Thumbnails are requested at the small carousel width, converted from the dimension
		// resource to pixels.
		final int maxImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.tv_small_carousel_width);

		final String thumbnailUrl = currentSchedule.getThumbnail(maxImageWidth);
		// Picasso loads the image in the background and sets it on the thumbnail when it arrives.
		Picasso.with(holder.itemView.getContext()).load(thumbnailUrl).into(holder.thumbnail);

		holder.upNextTitle.setText(upNextSchedule.getName());
		holder.upNextDetail.setText(upNextSchedule.getFormattedDetail());

		final String network = currentScheduleType.getNetwork();
		// Only "fx", "fxx" and "fxm" set a logo. Any other network leaves the logo view unchanged,
		// so a recycled row keeps the logo from its earlier binding.
		switch (network) {
			case "fx":
				holder.networkLogo.setImageResource(R.drawable.logo_fx_medium);
				break;

			case "fxx":
				holder.networkLogo.setImageResource(R.drawable.logo_fxx_medium);
				break;

			case "fxm":
				holder.networkLogo.setImageResource(R.drawable.logo_fxm_medium);
				break;
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User user = FXNowApplication.getInstance().getCurrentUser();
				// without a user the channel is treated as valid
				boolean isUserAuthZed = (user == null || user.isAuthZedForNetwork(currentScheduleType.getNetwork(), true));
				// When the user is not authorized, the message view is shown through the context
				// cast to BaseTVContentActivity, with the network name uppercased (for example
				// "fxx" becomes "FXX").
				if (isUserAuthZed) {
					LivePlaybackBuilder.Channel playbackChannel;
					// fx maps to FX_EAST or FX_WEST by time zone, and fxx to FXX_EAST or FXX_WEST.
					// Any other network plays FXM_EAST whatever its time zone.
					if (currentScheduleType.getNetwork().equals("fx")) {
						if (currentScheduleType.isEastern()) {
							playbackChannel = LivePlaybackBuilder.Channel.FX_EAST;
						} else {
							playbackChannel = LivePlaybackBuilder.Channel.FX_WEST;
						}
					} else if (currentScheduleType.getNetwork().equals("fxx")) {
						if (currentScheduleType.isEastern()) {
							playbackChannel = LivePlaybackBuilder.Channel.FXX_EAST;
						} else {
							playbackChannel = LivePlaybackBuilder.Channel.FXX_WEST;
						}
					} else {
						playbackChannel = LivePlaybackBuilder.Channel.FXM_EAST;
					}
					LivePlaybackBuilder.playChannel(mContext, playbackChannel).build();
				} else {
					((BaseTVContentActivity) mContext).showContentOverBlur(NoAuthZMessageView.forNetwork(mContext, currentScheduleType.getNetwork().toUpperCase()), null);
				}
			}
		});

		holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus animates the thumbnail to 1.1 and losing it back to 1.0, both in X
				// and Y over 175 ms. Each animation starts from the current scale, so an
				// interrupted animation carries on from where it stopped instead of jumping.
				float animScale = 1.0f;
				List<Animator> animations = new ArrayList<>();
				if (hasFocus) {
					animScale = 1.1f;
					animations.add(ObjectAnimator.ofFloat(holder.thumbnail, View.SCALE_X, new float[]{holder.thumbnail.getScaleX(), animScale}));
					animations.add(ObjectAnimator.ofFloat(holder.thumbnail, View.SCALE_Y, new float[]{holder.thumbnail.getScaleY(), animScale}));
				} else {
					animations.add(ObjectAnimator.ofFloat(holder.thumbnail, View.SCALE_X, new float[]{holder.thumbnail.getScaleX(), animScale}));
					animations.add(ObjectAnimator.ofFloat(holder.thumbnail, View.SCALE_Y, new float[]{holder.thumbnail.getScaleY(), animScale}));
				}
				AnimatorSet set = new AnimatorSet();
				set.playTogether(animations);
				set.setDuration(175);
				set.start();
			}
		});
	}

	@Override
	public int getItemCount() {
		return mCurrentScheduleContainers.size();
	}

	/**
	 * The view fields are filled by ButterKnife.inject in the constructor, so they can be used
	 * from onBindViewHolder onward.
	 */
	protected class ViewHolder extends RecyclerView.ViewHolder {

		@InjectView(R.id.time_zone)
		FXTextView timeZone;

		@InjectView(R.id.title)
		FXTextView title;

		@InjectView(R.id.episode_detail)
		FXTextView episodeDetail;

		@InjectView(R.id.up_next_title)
		FXTextView upNextTitle;

		@InjectView(R.id.up_next_episode_detail)
		FXTextView upNextDetail;

		@InjectView(R.id.network_logo)
		ImageView networkLogo;

		@InjectView(R.id.thumbnail)
		ImageView thumbnail;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}
}
