/*
 * Shows two weeks of FX, FXX and FXM programmes in horizontally scrolling rows, lined up with a
 * row of half-hour time slots and a row of dates, in Eastern or Pacific time as a switch selects.
 * onCreateView binds views, injects the producer and starts the loader. onActivityCreated wires
 * the listeners and calls updateSchedules(), which rebuilds the date and time adapters, restarts
 * the loader and asks the producer for the same range. Loader results are split by network into
 * three row adapters. Tapping a date scrolls every row to that day, and scrolling the time row
 * moves the date selection.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Switch;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.ScheduleDateAdapter;
import com.valvalio.fxnow.adapter.ScheduleItemAdapter;
import com.valvalio.fxnow.adapter.ScheduleTimeAdapter;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.api.producers.ScheduleProducer;
import com.valvalio.fxnow.data.loaders.ScheduleLoader;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.widget.FXTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import org.lucasr.twowayview.TwoWayView;

public class ScheduleFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final String TAG = "ScheduleFragment";

	/**
	 * Formats the short month name in the header for whichever date is selected.
	 */
	private static final DateFormat MONTH_FORMAT = new SimpleDateFormat("MMM");
	
	// Shared time-slot format; its timezone is switched between Eastern and Pacific in updateSchedules()
	private static final DateFormat TIME_FORMAT = new SimpleDateFormat("h:mma");
	
	/**
	 * Set by the injection call in onCreateView; it must be filled before updateSchedules() first
	 * runs from onActivityCreated, since that calls produce() on it.
	 */
	@Inject ScheduleProducer mScheduleProducer;
	
	private Context mContext;

	private Button mFindChannel;
	private FXTextView mMonth;
	private FXTextView mFxChannel;
	private FXTextView mFxxChannel;
	private FXTextView mFxmChannel;
	private TwoWayView mDatesList;
	private Switch mTimeZone;
	private TwoWayView mTimesList;
	// TwoWayView has no getter for its scroll listener, so the one set is kept here.
	private TwoWayView.OnScrollListener mTimesScrollListener;
	private TwoWayView mFxSchedule;
	private TwoWayView mFxxSchedule;
	private TwoWayView mFxmSchedule;
	
	/**
	 * Replaced on every updateSchedules() call; the click listener reads this field, so it always
	 * sees the newest adapter.
	 */
	private ScheduleDateAdapter mDateAdapter;
	/**
	 * Holds one epoch-millis value per half-hour slot; scrollToDate and DateUpdateScrollListener
	 * both index into it.
	 */
	private ScheduleTimeAdapter mTimeAdapter;
	
	/**
	 * Callbacks for loader id 0: they build a ScheduleLoader for the zone the switch shows and
	 * turn its list into the three network rows.
	 */
	private LoaderManager.LoaderCallbacks<List<Schedule>> mScheduleLoader = 
			new LoaderManager.LoaderCallbacks<List<Schedule>>() {

				@Override
				public Loader<List<Schedule>> onCreateLoader(int id,
						Bundle args) {
					// Passes true for Eastern (switch off) and false for Pacific (switch on);
					// mTimeZone is bound before initLoader runs in onCreateView.
					return new ScheduleLoader(getActivity(), !mTimeZone.isChecked());
				}

				@Override
				public void onLoadFinished(Loader<List<Schedule>> loader,
						List<Schedule> data) {
					
					// Split up the data into seperate lists for each network
					ArrayList<Schedule> fxScheduleList = new ArrayList<Schedule>();
					ArrayList<Schedule> fxxScheduleList = new ArrayList<Schedule>();
					ArrayList<Schedule> fxmScheduleList = new ArrayList<Schedule>();
					// Entries whose network is not exactly "fx", "fxx" or "fxm" are dropped, and
					// matching is case-sensitive.
					for (Schedule schedule : data) {
						switch (schedule.getNetwork()) {
						case "fx":
							fxScheduleList.add(schedule);
							break;
						case "fxx":
							fxxScheduleList.add(schedule);
							break;
						case "fxm":
							fxmScheduleList.add(schedule);
							break;
						}
					}

					boolean easternTimeChecked = !mTimeZone.isChecked();
					TimeZone timeZone = TimeZone.getTimeZone(easternTimeChecked ? "US/Eastern" : "US/Pacific");
					
					// Builds the same rounded start as updateSchedules(), so each row begins at
					// the first slot of the time row; e.g. 9:47 becomes 9:30 and 9:12 becomes
					// 9:00, with seconds and millis cleared.
					Calendar startTime = Calendar.getInstance(timeZone);
					startTime.set(Calendar.SECOND, 0);
					startTime.set(Calendar.MILLISECOND, 0);
					if(startTime.get(Calendar.MINUTE) < 30)
					{
						startTime.set(Calendar.MINUTE, 0);
					}
					else
					{
						startTime.set(Calendar.MINUTE, 30);
					}
					
					// The load can finish after the fragment is detached, when there is no
					// Activity for the adapters. Each row adapter gets the time row's slot count
					// along with its normalized list.
					if (getActivity() != null) {
						mFxSchedule.setAdapter(new ScheduleItemAdapter(
								getActivity(),
								Schedule.getNormalizedSchedule(
										startTime, fxScheduleList),
								mTimesList.getCount()));
						mFxxSchedule.setAdapter(new ScheduleItemAdapter(
								getActivity(),
								Schedule.getNormalizedSchedule(
										startTime, fxxScheduleList),
								mTimesList.getCount()));
						mFxmSchedule.setAdapter(new ScheduleItemAdapter(
								getActivity(),
								Schedule.getNormalizedSchedule(
										startTime, fxmScheduleList),
								mTimesList.getCount()));
					}
				}

				@Override
				public void onLoaderReset(Loader<List<Schedule>> loader) {
				}
			};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_schedule, container, false);

        // Runs before onActivityCreated, where updateSchedules() first uses mScheduleProducer.
        FXNowApplication.getInstance().getFxComponent().injectScheduleFragment(this);
        
		// The hosting Activity; the button's click handler and the preference lookup below use it.
		mContext = getActivity();

		// Get references to views
		mFindChannel = (Button) v.findViewById(R.id.find_channel_button);
		mMonth = (FXTextView) v.findViewById(R.id.month);
		mFxChannel = (FXTextView) v.findViewById(R.id.fx_channel);
		mFxxChannel = (FXTextView) v.findViewById(R.id.fxx_channel);
		mFxmChannel = (FXTextView) v.findViewById(R.id.fxm_channel);
		mDatesList = (TwoWayView) v.findViewById(R.id.dates);
		mTimeZone = (Switch) v.findViewById(R.id.time_zone);
		mTimesList = (TwoWayView) v.findViewById(R.id.times_list);
		mFxSchedule = (TwoWayView) v.findViewById(R.id.fx_schedule);
		mFxxSchedule = (TwoWayView) v.findViewById(R.id.fxx_schedule);
		mFxmSchedule = (TwoWayView) v.findViewById(R.id.fxm_schedule);
		
		// Hide horizontal scrollbars
		mTimesList.setHorizontalScrollBarEnabled(false);
		mFxSchedule.setHorizontalScrollBarEnabled(false);
		mFxxSchedule.setHorizontalScrollBarEnabled(false);
		mFxmSchedule.setHorizontalScrollBarEnabled(false);

		// Set button listeners
		if (mFindChannel != null) {
			mFindChannel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent findChannelIntent = IntentUtils
							.getActivityIntent(mContext, ChannelLookupActivity.class);
					mContext.startActivity(findChannelIntent);
				}
			});
		}

		// Show location-based channel numbers
		SharedPreferences prefs = mContext.getSharedPreferences(getString(R.string.location_prefs), Context.MODE_PRIVATE);
		// A channel label is rewritten only when the location preferences hold a value for that
		// network; otherwise the layout's own text stays.
		if (prefs.getString("FX", null) != null) {
			mFxChannel.setText(String.format(getString(R.string.schedule_channel),
					prefs.getString("FX", ""))
				);
		}
		if (prefs.getString("FXX", null) != null) {
			mFxxChannel.setText(String.format(getString(R.string.schedule_channel),
					prefs.getString("FXX", ""))
			);
		}
		if (prefs.getString("FXM", null) != null) {
			mFxmChannel.setText(String.format(getString(R.string.schedule_channel),
					prefs.getString("FXM", ""))
			);
		}

		// Begin loading schedule data
		getLoaderManager().initLoader(0, null, mScheduleLoader);
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mFxSchedule.setOnItemClickListener(this);
		mFxxSchedule.setOnItemClickListener(this);
		mFxmSchedule.setOnItemClickListener(this);

		// Set TZ switch listener
		mTimeZone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap rebuilds the dates, times and rows in the zone the switch now shows.
				updateSchedules();
			}
		});
		
		// Update the list to NOW
		updateSchedules();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// The page name carries the current time, formatted in the device's default zone with its
		// numeric offset.
		DateFormat analyticsDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		AnalyticsUtils.trackPageView("schedule:" + analyticsDateFormat.format(new Date()), "schedule", getActivity());
	}

	private void updateSchedules() {
		// Switch off means US/Eastern and on means US/Pacific, the same mapping the loader uses.
		boolean easternTimeChecked = !mTimeZone.isChecked();
		
		// Get calendar slot time starting with current date
		final TimeZone timeZone = TimeZone.getTimeZone(easternTimeChecked ? "US/Eastern" : "US/Pacific");
		
		// set timezone of the format to the timezone we're using
		TIME_FORMAT.setTimeZone(timeZone);
		
		// Rounded down to the half hour in the chosen zone, e.g. 18:29:59 becomes 18:00:00.000 and
		// 18:30 stays 18:30.
		Calendar startTime = Calendar.getInstance(timeZone);
		startTime.set(Calendar.SECOND, 0);
		startTime.set(Calendar.MILLISECOND, 0);
		if (startTime.get(Calendar.MINUTE) < 30) {
			startTime.set(Calendar.MINUTE, 0);
		} else {
			startTime.set(Calendar.MINUTE, 30);
		}

		// Determine end-time
		Calendar endTime = (Calendar) startTime.clone();
		// The end lies 13 calendar days after the rounded start at the same clock time, e.g. a
		// start on day 100 of the year ends on day 113.
		endTime.add(Calendar.DAY_OF_YEAR, 13);

		// Update date-list
		mDateAdapter = new ScheduleDateAdapter(getActivity(), startTime, endTime);
		mDatesList.setAdapter(mDateAdapter);
		// The tapped Calendar is put into the zone captured when this listener was built, so
		// scrollToDate compares days in that zone.
		mDatesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mDateAdapter.setSelection(position);
				
				Calendar cal = (Calendar) mDateAdapter.getItem(position);
				cal.setTimeZone(timeZone);
				scrollToDate(cal);
				
				// Re-apply the selection after scrolling
				mDateAdapter.setSelection(position);
			}
			
		});
		// Each visible child k stands for adapter position firstVisible + k. With the first
		// visible position at 3 and i = 5, child 2 turns red and the rest dark grey. Only
		// on-screen children are recoloured.
		mDateAdapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int i, long id) {
				// Update the Month in the header
				Calendar c = (Calendar) mDateAdapter.getItem(i);
				mMonth.setText(MONTH_FORMAT.format(c.getTime()));
				
				// Set the selected item
				for (int k = 0; k < mDatesList.getChildCount(); k++)
				{
					View child = mDatesList.getChildAt(k);
					if(i == mDatesList.getFirstVisiblePosition() + k)
					{
						child.setBackgroundColor(getResources().getColor(R.color.red));
					}
					else
					{
						child.setBackgroundColor(getResources().getColor(R.color.dark_grey_2));
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mDateAdapter.setSelection(0);
		
		// Update time-list
		mTimeAdapter = new ScheduleTimeAdapter(getActivity(), TIME_FORMAT,
				startTime.getTimeInMillis(), endTime.getTimeInMillis());
		// TIME_FORMAT was given the chosen zone above, so the slot labels show that zone; the
		// adapter covers startTime to endTime in epoch millis.
		mTimesList.setAdapter(mTimeAdapter);
		// Wraps the listener from the previous call, so each one forwards events to the one before
		// it. On the first call the wrapped listener is null.
		mTimesScrollListener = new DateUpdateScrollListener(mTimesScrollListener);
		mTimesList.setOnScrollListener(mTimesScrollListener);

		// Load Schedule
		DateFormat analyticsDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		// The loader reads the zone the switch shows; the stored schedule reloads it when it changes.
		getLoaderManager().restartLoader(0, null, mScheduleLoader);
		// Requests the same rounded range, with both ends formatted in the default zone because
		// this format's zone is never set.
		mScheduleProducer.produce(
				analyticsDateFormat.format(startTime.getTime()),
				analyticsDateFormat.format(endTime.getTime()),
				null);
	}

	/**
	 * Moves the time row to the first slot on cal's day and scrolls each network row so the
	 * programme covering that slot sits at the matching offset. It does nothing until all three
	 * rows have adapters, that is, before the first load finishes.
	 */
	private void scrollToDate(Calendar cal) {
		ScheduleItemAdapter fxAdp = (ScheduleItemAdapter) mFxSchedule
				.getAdapter();
		ScheduleItemAdapter fxxAdp = (ScheduleItemAdapter) mFxxSchedule
				.getAdapter();
		ScheduleItemAdapter fxmAdp = (ScheduleItemAdapter) mFxmSchedule
				.getAdapter();
		
		if (fxAdp == null || fxxAdp == null || fxmAdp == null) {
			return;
		}

		int itemWidthPx = getActivity().getResources().getDimensionPixelSize(R.dimen.schedule_item_width);
		
		// Remove scroll listener while we're initially scrolling
		TwoWayView.OnScrollListener oldScrollListener = mTimesScrollListener;
		// Detached so this jump does not run DateUpdateScrollListener and move the date selection
		// to another day.
		mTimesList.setOnScrollListener(null);

		// find the timeslot for the given date
		int slot;
		// Slot ends as the index of the first time slot whose day, in cal's zone, equals cal's
		// day. With no match it ends at getCount() and the time row is not moved.
		for (slot = 0; slot < mTimeAdapter.getCount(); slot++) {
			long timems = mTimeAdapter.getItem(slot);
			// getInstance() uses the default zone; setTimeZone afterwards makes DAY_OF_YEAR be
			// read in cal's zone.
			Calendar item = Calendar.getInstance();
			item.setTimeInMillis(timems);
			item.setTimeZone(cal.getTimeZone());

			if (cal.get(Calendar.DAY_OF_YEAR) == item
					.get(Calendar.DAY_OF_YEAR)) {
				mTimesList.setSelectionFromOffset(slot, 0);
				break;
			}
		}

		// Get schedule adapter for fx, fxx, fxm and set offsets
		// set position to be item that contains the time slot
		int startSlot = 0;
		int duration;
		// Sums programme lengths in half-hour slots until one spans slot. Rounded durations of 60,
		// 30 and 90 give 2, 1 and 3 slots starting at 0, 2 and 3. For slot 4 the third programme
		// matches, and offset (3 - 4) * itemWidthPx puts its start one slot width left of the
		// edge. When every duration is at least one slot, the covering item lies at index slot or
		// earlier, which the i <= slot bound relies on.
		for (int i = 0; i <= slot && i < fxAdp.getCount(); i++) {
			final Schedule s = fxAdp.getItem(i);
			// Integer division, so a rounded duration of 45 would count as 1 slot.
			duration = s.getRoundedDuration() / 30; // 30 min slots

			if (startSlot <= slot && (startSlot + duration) > slot) {

				int pixelOffset = (startSlot - slot);
				mFxSchedule.setSelectionFromOffset(i,
						pixelOffset * itemWidthPx);
				break;
			}

			// Add duration to startSlot
			startSlot += duration;
		}

		// set position to be item that contains the time slot
		startSlot = 0;
		// The same search for the FXX row, restarting from slot 0.
		for (int i = 0; i <= slot && i < fxxAdp.getCount(); i++) {
			final Schedule s = fxxAdp.getItem(i);
			duration = s.getRoundedDuration() / 30; // 30 min slots

			if (startSlot <= slot && (startSlot + duration) > slot) {

				int pixelOffset = (startSlot - slot);
				mFxxSchedule.setSelectionFromOffset(i,
						pixelOffset * itemWidthPx);
				break;
			}

			// Add duration to startSlot
			startSlot += duration;
		}

		// set position to be item that contains the time slot
		startSlot = 0;
		// The same search for the FXM row.
		for (int i = 0; i <= slot && i < fxmAdp.getCount(); i++) {
			final Schedule s = fxmAdp.getItem(i);
			duration = s.getRoundedDuration() / 30; // 30 min slots

			if (startSlot <= slot && (startSlot + duration) > slot) {
				int pixelOffset = (startSlot - slot);
				mFxmSchedule.setSelectionFromOffset(i,
						pixelOffset * itemWidthPx);
				break;
			}

			// Add duration to startSlot
			startSlot += duration;
		}

		// Re-apply scroll listener
		mTimesList.setOnScrollListener(oldScrollListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
	}

	/**
	 * Keeps the date row in step with the time row. When the first visible slot falls on a new day
	 * in TIME_FORMAT's zone, it scrolls to and selects the date with that day of year. It also
	 * forwards every event to the listener it wraps.
	 */
	private class DateUpdateScrollListener implements TwoWayView.OnScrollListener
	{
		/**
		 * Both start at 0, so a first onScroll at slot 0 does not change the date;
		 * updateSchedules() has already selected position 0.
		 */
		private int prevDay;
		private int prevFirstItem;
		private TwoWayView.OnScrollListener mWrappedScrollListener;
		
		DateUpdateScrollListener(TwoWayView.OnScrollListener wrappedListener)
		{
			mWrappedScrollListener = wrappedListener;
		}
		
		@Override
		public void onScrollStateChanged(TwoWayView view, int scrollState) {
			if (mWrappedScrollListener != null) {
				mWrappedScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(TwoWayView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (mWrappedScrollListener != null) {
				mWrappedScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}

			if (prevFirstItem != firstVisibleItem) {
				prevFirstItem = firstVisibleItem;

				// Slot values are epoch millis; the Calendar takes TIME_FORMAT's zone, set in
				// updateSchedules(), before its day is read.
				long firstTime = mTimeAdapter.getItem(firstVisibleItem);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(firstTime);
				cal.setTimeZone(TIME_FORMAT.getTimeZone());

				if (prevDay != cal.get(Calendar.DAY_OF_YEAR)) {
					prevDay = cal.get(Calendar.DAY_OF_YEAR);

					// Linear search where the first date with the same day of year wins; if none
					// matches, the selection is left unchanged.
					for (int i = 0; i < mDateAdapter.getCount(); i++) {
						Calendar item = (Calendar) mDateAdapter.getItem(i);
						if (cal.get(Calendar.DAY_OF_YEAR) == item
								.get(Calendar.DAY_OF_YEAR)) {
							mDatesList.setSelection(i);
							mDateAdapter.setSelection(i);
							break;
						}
					}
				}
			}
		}
		
		public TwoWayView.OnScrollListener getWrappedScrollListener() {
			return mWrappedScrollListener;
		}
	}
}
