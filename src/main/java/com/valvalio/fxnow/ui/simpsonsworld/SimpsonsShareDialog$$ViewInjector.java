/*
 * Binds the share dialog's views. inject looks up each required view by id in the given source,
 * casts it and stores it in the matching dialog field. For the four buttons it also attaches a
 * click listener that forwards to the dialog's handler. reset clears every field that inject set,
 * so the fields must be injected again before they are used.
 */
package com.valvalio.fxnow.ui.simpsonsworld;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class SimpsonsShareDialog$$ViewInjector {
    /**
     * Each lookup passes a description naming the field and, for buttons, the handler.
     * ButterKnife's finder puts that description in the exception it throws when the id is missing
     * from the layout, so a removed view fails here rather than later as a null field.
     */
    public static void inject(final ButterKnife.Finder finder, final SimpsonsShareDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.share_dialog_thumbnail, "field 'mThumbnailView'");
        // The cast must match the view's type in the layout; a mismatch throws ClassCastException
        // at inject time.
        target.mThumbnailView = (ImageView)view;
        view = finder.findRequiredView(source, R.id.share_dialog_video_title, "field 'mVideoTitle'");
        target.mVideoTitle = (TextView)view;
        view = finder.findRequiredView(source, R.id.share_dialog_season_episode, "field 'mSeasonEpisodeText'");
        target.mSeasonEpisodeText = (TextView)view;
        view = finder.findRequiredView(source, R.id.share_dialog_radio_container, "field 'mRadioContainer'");
        target.mRadioContainer = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.share_dialog_episode_button, "field 'mEpisodeButton' and method 'onEpisodeClicked'");
        target.mEpisodeButton = (ToggleButton)view;
        // The listener ignores the clicked view and calls the handler on the captured target,
        // which is why target is declared final.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onEpisodeClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.share_dialog_playlist_button, "field 'mPlaylistButton' and method 'onPlaylistClicked'");
        target.mPlaylistButton = (ToggleButton)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onPlaylistClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.share_dialog_okay_button, "field 'mOkayButton' and method 'onOkayClicked'");
        target.mOkayButton = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onOkayClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.share_dialog_cancel_button, "field 'mCancelButton' and method 'onCancelClicked'");
        target.mCancelButton = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0
            ) {
                target.onCancelClicked();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners attached in inject stay on the
     * views.
     */
    public static void reset(SimpsonsShareDialog target) {
        target.mThumbnailView = null;
        target.mVideoTitle = null;
        target.mSeasonEpisodeText = null;
        target.mRadioContainer = null;
        target.mEpisodeButton = null;
        target.mPlaylistButton = null;
        target.mOkayButton = null;
        target.mCancelButton = null;
    }
}
