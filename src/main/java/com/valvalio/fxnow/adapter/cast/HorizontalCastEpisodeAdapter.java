/*
 * Horizontal variant of the cast episode list. Each tile binds its video through the base holder
 * and turns red when its episode number equals mPlayingEpisodeNumber from the base adapter.
 */
package com.valvalio.fxnow.adapter.cast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;

public class HorizontalCastEpisodeAdapter extends BaseCastEpisodeAdapter {

    public HorizontalCastEpisodeAdapter(Context context, CastEpisodeListener castEpisodeListener) {
        super(context, castEpisodeListener);
    }

    @Override public EpisodeTileHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cast_episode_horizontal, viewGroup, false);
        return new EpisodeTileHolder(view);
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, final int position) {
        holder.bindVideo(mEpisodes.get(position));
    }

    public class EpisodeTileHolder extends BaseViewHolder {
        public EpisodeTileHolder(View itemView) {
            super(itemView);
        }

        @Override public void bindVideo(Video videoToBind) {
            super.bindVideo(videoToBind);
            // This local flag is computed here from the episode number, not read from the holder.
            boolean isPlaying = mPlayingEpisodeNumber == video.getEpisode();
            // Resource 0 clears the red from recycled tiles that were previously playing.
            itemView.setBackgroundResource(isPlaying ? R.color.red : 0);
        }
    }

}
