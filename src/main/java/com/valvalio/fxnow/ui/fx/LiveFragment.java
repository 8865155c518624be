/*
 * Drives three channel cards from a loader over the stored current schedule, together with a
 * progress view and an error view. The view starts in the loading state and binds whatever the
 * loader returns. A success report from the fetcher restarts the loader so fresh rows are read; a
 * failure shows the error only if nothing has loaded yet. The time-zone switch flips mEastern,
 * which both the card binding and the playback choice read. The FXM card and feed ignore the
 * switch.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.loaders.CurrentScheduleLoader;
import com.valvalio.fxnow.service.model.CurrentScheduleContainer;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.video.controls.widgets.TimeZoneSwitchView;
import com.valvalio.fxnow.widget.FXFooterView;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.List;

/**
 * Live tab: one card per channel (FX, FXX, FXM) with what airs now in the chosen time zone (ET or
 * PT). A tap on a card plays that channel's feed. The schedule is fetched by LiveActivity, which
 * reports here through {@link BaseFapiProducer.OnResultListener}; the cards are then read from the
 * database.
 */
public class LiveFragment extends Fragment implements BaseFapiProducer.OnResultListener {

    private static final int LOADER_CURRENT_SCHEDULE = 34;

    /**
     * These are nulled by ButterKnife.reset in onDestroyView, so callbacks check them before
     * touching views.
     */
    @InjectView(R.id.progress) View mProgress;
    @InjectView(R.id.error) FXTextView mError;
    @InjectView(R.id.live_channel_scroll_view) ScrollView mScrollView;
    @InjectView(R.id.live_fx) LiveDetailsView mFXLiveView;
    @InjectView(R.id.live_fxx) LiveDetailsView mFXXLiveView;
    @InjectView(R.id.live_fxm) LiveDetailsView mFXMLiveView;
    @InjectView(R.id.time_zone_switch) TimeZoneSwitchView mTimeZoneSwitch;
    @Optional @InjectView(R.id.mvpd_footer) FXFooterView mFXFooterView;

    /**
     * The last non-empty loader result. It stays in place across empty reloads and view
     * recreation.
     */
    private List<CurrentScheduleContainer> mSchedules;
    /**
     * Starts on Eastern time and is not saved in any state bundle.
     */
    private boolean mEastern = true;

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        ButterKnife.inject(this, view);
        mTimeZoneSwitch.setSwitch(mEastern);
        // Shows the progress view and hides the channel scroll view until bindSchedules has a
        // result.
        showLoading();
        // Whatever the database already holds is shown at once; onSuccess reloads.
        getLoaderManager().initLoader(LOADER_CURRENT_SCHEDULE, null, mScheduleCallbacks);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onSuccess() {
        // Restarting the loader needs an attached fragment, because getLoaderManager throws
        // otherwise.
        if (isAdded()) {
            getLoaderManager().restartLoader(LOADER_CURRENT_SCHEDULE, null, mScheduleCallbacks);
        }
    }

    @Override
    public void onFailure() {
        // Data that is already shown wins over a later fetch failure; the error also waits for a
        // created view.
        if (mError != null && mSchedules == null) {
            showError();
        }
    }

    /** The three cards share this handler; the clicked card picks the channel. */
    @OnClick({R.id.live_fx, R.id.live_fxx, R.id.live_fxm})
    void onClick(View view) {
        LivePlaybackBuilder.Channel channel;
        switch (view.getId()) {
            case R.id.live_fx:
                channel = mEastern ? LivePlaybackBuilder.Channel.FX_EAST : LivePlaybackBuilder.Channel.FX_WEST;
                break;
            case R.id.live_fxx:
                channel = mEastern ? LivePlaybackBuilder.Channel.FXX_EAST : LivePlaybackBuilder.Channel.FXX_WEST;
                break;
            // Covers R.id.live_fxm; FXM always plays its eastern feed whatever the switch says.
            default:
                channel = LivePlaybackBuilder.Channel.FXM_EAST;
                break;
        }
        LivePlaybackBuilder.playChannel(getActivity(), channel).build();
    }

    @OnClick(R.id.time_zone_switch)
    void onTimeZoneSwitchClicked() {
        // The switch is redrawn and the cards rebound from the loaded list without refetching.
        // Playback taps read the same flag.
        mEastern = !mEastern;
        mTimeZoneSwitch.setSwitch(mEastern);
        bindSchedules();
    }

    private void bindSchedules() {
        // Returns before any data or view is ready; the later load or switch tap binds then.
        if (mSchedules == null || mFXLiveView == null) {
            return;
        }
        // Example: with the switch on Pacific time, "fx" picks the container whose type reports
        // network "fx" and isEastern false.
        Schedule fx = findCurrent("fx", mEastern);
        Schedule fxx = findCurrent("fxx", mEastern);
        // FXM has a single (eastern) feed.
        Schedule fxm = findCurrent("fxm", true);
        // The error is shown only when all three cards would be empty; one or two missing channels
        // just hide their cards.
        if (fx == null && fxx == null && fxm == null) {
            showError();
            return;
        }
        // Each card is shown or hidden on its own, so a channel with no current airing drops out
        // of the list.
        bindCard(mFXLiveView, fx);
        bindCard(mFXXLiveView, fxx);
        bindCard(mFXMLiveView, fxm);
        mProgress.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
    }

    private static void bindCard(LiveDetailsView card, Schedule schedule) {
        if (schedule == null) {
            card.setVisibility(View.GONE);
        } else {
            card.setVisibility(View.VISIBLE);
            card.setSchedule(schedule);
        }
    }

    /**
     * Walks mSchedules in order and returns the current schedule of the first container whose
     * network matches exactly and whose zone matches. It returns null when none matches.
     */
    private Schedule findCurrent(String network, boolean eastern) {
        for (CurrentScheduleContainer container : mSchedules) {
            if (network.equals(container.getScheduleType().getNetwork())
                    && container.getScheduleType().isEastern() == eastern) {
                return container.getCurrentSchedule();
            }
        }
        return null;
    }

    private void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mError.setVisibility(View.GONE);
        mScrollView.setVisibility(View.INVISIBLE);
    }

    private void showError() {
        mProgress.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.INVISIBLE);
    }

    private final LoaderManager.LoaderCallbacks<List<CurrentScheduleContainer>> mScheduleCallbacks =
            new LoaderManager.LoaderCallbacks<List<CurrentScheduleContainer>>() {
                @Override
                public Loader<List<CurrentScheduleContainer>> onCreateLoader(int id, Bundle args) {
                    Context context = getActivity();
                    return new CurrentScheduleLoader(context);
                }

                @Override
                public void onLoadFinished(Loader<List<CurrentScheduleContainer>> loader,
                        List<CurrentScheduleContainer> data) {
                    // A null or empty result is ignored, so an empty database keeps the loading or
                    // error view in place.
                    if (data != null && !data.isEmpty()) {
                        mSchedules = data;
                        bindSchedules();
                    }
                }

                @Override
                public void onLoaderReset(Loader<List<CurrentScheduleContainer>> loader) {
                }
            };
}
