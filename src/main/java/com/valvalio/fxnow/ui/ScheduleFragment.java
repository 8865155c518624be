/*
 * Shows a two-week TV schedule for three networks as horizontally scrolling rows, with a date
 * strip, a half-hour time strip and a switch between Eastern and Pacific time. onCreateView binds
 * the views, injects the producer, fills channel numbers from saved preferences and starts a
 * loader. onActivityCreated then calls updateSchedules, which rebuilds the date and time strips
 * for the chosen zone and asks the producer for that time range. When the loader delivers
 * schedules, they are split by network and aligned to the current half-hour before each row gets
 * its adapter. Picking a date scrolls every row to that day, and scrolling the time strip moves
 * the date selection to match.
 */
package com.valvalio.fxnow.ui;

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
import com.valvalio.fxnow.simpsonsworld.data.Schedule;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.ScheduleProducer;
import com.valvalio.fxnow.simpsonsworld.data.loaders.ScheduleLoader;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.widget.TextView;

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
	 * These formatters are static and shared by all instances; updateSchedules resets
	 * TIME_FORMAT's zone, and the scroll listener reads that zone back to interpret time slots.
	 */
	private static final DateFormat MONTH_FORMAT = new SimpleDateFormat("MMM");
	private static final DateFormat TIME_FORMAT = new SimpleDateFormat("h:mma");
	
	private Context mContext;
	
	private TextView mMonth;
	private TextView mFxChannel;
	private TextView mFxxChannel;
	private TextView mFxmChannel;
	private TwoWayView mDatesList;
	private Switch mTimeZone;
	private TwoWayView mTimesList;
	private TwoWayView mFxSchedule;
	private TwoWayView mFxxSchedule;
	private TwoWayView mFxmSchedule;
	private Button mFindChannel;
	
	/**
	 * Both adapters are rebuilt on each updateSchedules call, and the date click handler,
	 * scrollToDate and the scroll listener read them, so they stay null until onActivityCreated
	 * has run.
	 */
	private ScheduleTimeAdapter mTimeAdapter;
	private ScheduleDateAdapter mDateAdapter;
	
	/**
	 * The injection call in onCreateView sets this field, and updateSchedules uses it, so
	 * injection must happen before onActivityCreated.
	 */
	@Inject ScheduleProducer mScheduleProducer;
	
	private LoaderManager.LoaderCallbacks<List<Schedule>> mScheduleLoader =
			new LoaderManager.LoaderCallbacks<List<Schedule>>() {

				@Override
				public Loader<List<Schedule>> onCreateLoader(int id, Bundle bundle) {
	                return new ScheduleLoader(getActivity());
				}

				@Override
				public void onLoadFinished(Loader<List<Schedule>> loader, List<Schedule> lsch) {
					// Schedules are sorted by their exact network string; any value other than
					// "fx", "fxx" or "fxm" is dropped, and a null network throws from the string
					// switch.
					ArrayList<Schedule> fxScheduleList = new ArrayList<Schedule>();
			        ArrayList<Schedule> fxxScheduleList = new ArrayList<Schedule>();
			        ArrayList<Schedule> fxmScheduleList = new ArrayList<Schedule>();
			        
					for (Schedule sched : lsch) {
						switch(sched.getNetwork()) {
						case "fx":
							fxScheduleList.add(sched);
							break;
						case "fxx":
							fxxScheduleList.add(sched);
							break;
						case "fxm":
							fxmScheduleList.add(sched);
							break;
						}
			        }

					// start the schedule at the top of the current half-hour interval
					boolean east = mTimeZone.isChecked() ? false : true;
					// When the switch is unchecked the zone is Eastern, otherwise Pacific. The
					// rounding matches updateSchedules, so the rows start at the same slot as the
					// time strip: for example, 8:47:12 becomes 8:30:00 and 8:12 becomes 8:00:00.
					TimeZone tz = TimeZone.getTimeZone(east ? "US/Eastern" : "US/Pacific");
					Calendar startTime = Calendar.getInstance(tz);
					startTime.set(Calendar.SECOND, 0);
					startTime.set(Calendar.MILLISECOND, 0);
					if(startTime.get(Calendar.MINUTE) < 30) {
						startTime.set(Calendar.MINUTE, 0);
					} else {
						startTime.set(Calendar.MINUTE, 30);
					}

					// A load can finish after the fragment is detached, and with no activity there
					// is no context for the adapters. Each row gets the time strip's item count as
					// it stands at this moment.
					if(getActivity() != null) {
						mFxSchedule.setAdapter(new ScheduleItemAdapter(getActivity(), Schedule.getNormalizedSchedule(startTime, fxScheduleList), mTimesList.getCount()));
						mFxxSchedule.setAdapter(new ScheduleItemAdapter(getActivity(), Schedule.getNormalizedSchedule(startTime, fxxScheduleList), mTimesList.getCount()));
						mFxmSchedule.setAdapter(new ScheduleItemAdapter(getActivity(), Schedule.getNormalizedSchedule(startTime, fxmScheduleList), mTimesList.getCount()));
					}
				}

				@Override
				public void onLoaderReset(Loader<List<Schedule>> loader) {
					
				}
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_schedule, container, false);
		// Injection happens here so that mScheduleProducer is set before onActivityCreated calls
		// updateSchedules.
		FXNowApplication.getInstance().inject(this);
		mContext = getActivity();
		mFindChannel = (Button) v.findViewById(R.id.find_channel_button);
		mMonth = (TextView) v.findViewById(R.id.month);
		mFxChannel = (TextView) v.findViewById(R.id.fx_channel);
		mFxxChannel = (TextView) v.findViewById(R.id.fxx_channel);
		mFxmChannel = (TextView) v.findViewById(R.id.fxm_channel);
		mDatesList = (TwoWayView) v.findViewById(R.id.dates);
		mTimeZone = (Switch) v.findViewById(R.id.time_zone);
		mTimesList = (TwoWayView) v.findViewById(R.id.times_list);
		mFxSchedule = (TwoWayView) v.findViewById(R.id.fx_schedule);
		mFxxSchedule = (TwoWayView) v.findViewById(R.id.fxx_schedule);
		mFxmSchedule = (TwoWayView) v.findViewById(R.id.fxm_schedule);

		// The scrollbars are hidden on the four rows that scroll together along the time axis.
		mTimesList.setHorizontalScrollBarEnabled(false);
        mFxSchedule.setHorizontalScrollBarEnabled(false);
        mFxxSchedule.setHorizontalScrollBarEnabled(false);
        mFxmSchedule.setHorizontalScrollBarEnabled(false);

		// findViewById returns null when the layout has no such id, so the listener is attached
		// only if the button exists.
		if (mFindChannel != null) {
			mFindChannel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Start providers activity
					Intent findChannelIntent = IntentUtils.getActivityIntent(mContext, ProviderLookupActivity.class);
					mContext.startActivity(findChannelIntent);
				}
				
			});
		}
		
		// A channel label is overwritten only when a number is saved under its key, and otherwise
		// keeps its layout text; the null default is what separates a missing key from a stored
		// value.
		SharedPreferences prefs = mContext.getSharedPreferences(getString(R.string.location_prefs), Context.MODE_PRIVATE);
		if(prefs.getString("FX", null) != null)
			mFxChannel.setText(String.format(getString(R.string.schedule_channel), prefs.getString("FX", "")));
		if(prefs.getString("FXX", null) != null)
			mFxxChannel.setText(String.format(getString(R.string.schedule_channel), prefs.getString("FXX", "")));
		if(prefs.getString("FXM", null) != null)
			mFxmChannel.setText(String.format(getString(R.string.schedule_channel), prefs.getString("FXM", "")));

		// With loader id 0, initLoader reuses an existing loader when the fragment is recreated
		// and delivers its last result again instead of starting over.
		getLoaderManager().initLoader(0, null, mScheduleLoader);
		return v;
	}
	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mFxSchedule.setOnItemClickListener(this);
		mFxxSchedule.setOnItemClickListener(this);
		mFxmSchedule.setOnItemClickListener(this);
		
		// Each toggle of the switch rebuilds both strips and requests data for the other coast.
		mTimeZone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateSchedules();
			}
			
		});
		
		// The first build happens here, after onCreateView has bound every view and injected the
		// producer.
		updateSchedules();
	}

	@Override
	public void onResume() {
    	super.onResume();
    	// The page-view name carries the current time as year-month-day, a literal T, the time,
    	// and a numeric zone offset.
    	DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    	AnalyticsUtils.trackPageView("schedule:" + format.format(new Date()), "schedule", getActivity());
    }
	
	private void updateSchedules() {
		boolean east = mTimeZone.isChecked() ? false : true;

		final TimeZone tz = TimeZone.getTimeZone(east ? "US/Eastern" : "US/Pacific");
		// Setting the zone on the shared TIME_FORMAT makes both the time strip labels and
		// DateUpdateScrollListener read times in the chosen coast's zone.
		TIME_FORMAT.setTimeZone(tz);

		Calendar startTime = Calendar.getInstance(tz);
		startTime.set(Calendar.SECOND, 0);
		startTime.set(Calendar.MILLISECOND, 0);
		if (startTime.get(Calendar.MINUTE) < 30) {
			startTime.set(Calendar.MINUTE, 0);
		} else {
			startTime.set(Calendar.MINUTE, 30);
		}
		
		// The end point is exactly 13 days after the rounded start, at the same time of day.
		Calendar endTime = (Calendar) startTime.clone();
		endTime.add(Calendar.DAY_OF_YEAR, 13);

		mDateAdapter = new ScheduleDateAdapter(getActivity(), startTime, endTime);
		mDatesList.setAdapter(mDateAdapter);
		
		// On a tap, the day's calendar is put into the chosen zone before scrollToDate compares
		// days of the year.
		mDatesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				mDateAdapter.setSelection(position);
				final Calendar cal = (Calendar) mDateAdapter.getItem(position);
				cal.setTimeZone(tz);
				scrollToDate(cal);
				mDateAdapter.setSelection(position);
			}

		});
		// The month label follows the selected day. Only the children currently on screen are
		// recoloured, matching each adapter position to a child index through the first visible
		// position: with first visible 3, position 5 turns child 2 red.
		mDateAdapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				Calendar c = (Calendar) mDateAdapter.getItem(position);
				mMonth.setText(MONTH_FORMAT.format(c.getTime()));
				
				for(int k = 0; k < mDatesList.getChildCount(); k++) {
					View v = mDatesList.getChildAt(k);
					
					if(position == mDatesList.getFirstVisiblePosition() + k) {
						v.setBackgroundColor(getResources().getColor(R.color.red));
					} else {
						v.setBackgroundColor(getResources().getColor(R.color.dark_grey_2));
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		mDateAdapter.setSelection(0);

		// The time strip runs from start to end in milliseconds. The new listener wraps whichever
		// listener was already set, so that listener still gets every callback.
		mTimeAdapter = new ScheduleTimeAdapter(getActivity(), TIME_FORMAT, startTime.getTimeInMillis(), endTime.getTimeInMillis());		
		mTimesList.setAdapter(mTimeAdapter);
		mTimesList.setOnScrollListener(new DateUpdateScrollListener(mTimesList.getOnScrollListener()));
		
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        final String s = east ? "east" : "west";
		// The zone choice is sent as "east" or "west", and both ends of the range are formatted
		// with their zone offset.
		mScheduleProducer.produce(s, format.format(startTime.getTime()), format.format(endTime.getTime()), null);
	}
	
	private void scrollToDate(Calendar cal) {
		// The rows get adapters only after the loader finishes, so until then a date tap does
		// nothing.
		final ScheduleItemAdapter fxAdp = (ScheduleItemAdapter) mFxSchedule.getAdapter();
		final ScheduleItemAdapter fxxAdp = (ScheduleItemAdapter) mFxxSchedule.getAdapter();
		final ScheduleItemAdapter fxmAdp = (ScheduleItemAdapter) mFxmSchedule.getAdapter();
		
		if(fxAdp == null || fxxAdp == null || fxmAdp == null)
			return;
		
		final int itemWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.schedule_item_width);
		// The time strip's listener is removed while it is scrolled from code, so
		// DateUpdateScrollListener cannot change the date selection during the jump; it is put
		// back at the end.
		final TwoWayView.OnScrollListener oldListener = mTimesList.getOnScrollListener();
		mTimesList.setOnScrollListener(null);
		
		int currentSlot = 0;
		int targetSlot = 0;
		
		// find the first time slot on the selected day
		for(; targetSlot < mTimeAdapter.getCount(); targetSlot++) {
			final long ld = mTimeAdapter.getItem(targetSlot);
			final Calendar item = Calendar.getInstance();
			item.setTimeInMillis(ld);
			item.setTimeZone(cal.getTimeZone());
			
			if(cal.get(Calendar.DAY_OF_YEAR) == item.get(Calendar.DAY_OF_YEAR)) {
				final View child = mTimesList.getChildAt(0);
				final int firstVisiblePosition = mTimesList.getFirstVisiblePosition();
				final int numPositions = targetSlot - firstVisiblePosition;
				final int scrollOffset = numPositions * itemWidth - child.getLeft();
				// The slot is placed at the strip's left edge.
				mTimesList.setSelectionFromOffset(targetSlot, 0);
				break;
			}
		}

		currentSlot = 0;
		// The loop walks the row's programmes, adding each one's slot count (rounded minutes / 30)
		// until one covers targetSlot. For example, durations of 60, 30 and 90 give 2, 1 and 3
		// slots; for targetSlot 4, the third item starts at slot 3 and is placed at -1 item
		// widths, so its first half-hour sits off-screen to the left.
		for(int k = 0; k <= targetSlot && k < fxAdp.getCount(); k++) {
			Schedule s = fxAdp.getItem(k);
			final int slots = s.getRoundedDuration() / 30;
			
			if(currentSlot <= targetSlot && currentSlot + slots > targetSlot) {
				final int ss = currentSlot - targetSlot;
				mFxSchedule.setSelectionFromOffset(k, ss * itemWidth);
				break;
			}
			
			currentSlot += slots;
		}

		currentSlot = 0;
		// The FXX row uses the same walk as the FX row above.
		for(int k = 0; k <= targetSlot && k < fxxAdp.getCount(); k++) {
			Schedule s = fxxAdp.getItem(k);
			final int slots = s.getRoundedDuration() / 30;
			
			if(currentSlot <= targetSlot && currentSlot + slots > targetSlot) {
				final int ss = currentSlot - targetSlot;
				mFxxSchedule.setSelectionFromOffset(k, ss * itemWidth);
				break;
			}
			
			currentSlot += slots;
		}

		currentSlot = 0;
		// The FXM row uses the same walk again.
		for(int k = 0; k <= targetSlot && k < fxmAdp.getCount(); k++) {
			Schedule s = fxmAdp.getItem(k);
			final int slots = s.getRoundedDuration() / 30;
			
			if(currentSlot <= targetSlot && currentSlot + slots > targetSlot) {
				final int ss = currentSlot - targetSlot;
				mFxmSchedule.setSelectionFromOffset(k, ss * itemWidth);
				break;
			}
			
			currentSlot += slots;
		}
		
		mTimesList.setOnScrollListener(oldListener);
	}

	/**
	 * Forwards every callback to the wrapped listener, then moves the date selection whenever the
	 * first visible time slot falls on a new day.
	 */
	private class DateUpdateScrollListener implements TwoWayView.OnScrollListener {
		private TwoWayView.OnScrollListener mWrappedScrollListener;
		private int prevFirstItem;
		private int prevDay;
		
		/**
		 * The wrapped listener may be null, and each callback checks for that before forwarding.
		 */
		DateUpdateScrollListener(TwoWayView.OnScrollListener wrappedListener) {
			mWrappedScrollListener = wrappedListener;
		}
		
		@Override
		public void onScrollStateChanged(TwoWayView view, int scrollState) {
			if(mWrappedScrollListener != null) {
				mWrappedScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mWrappedScrollListener != null) {
				mWrappedScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);	
			}
			
			// only update when the first visible item changes
			if(prevFirstItem != firstVisibleItem) {
				// prevFirstItem starts at 0, so nothing updates until the strip scrolls away from
				// slot 0.
				prevFirstItem = firstVisibleItem;
				long firstTime = mTimeAdapter.getItem(firstVisibleItem);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(firstTime);
				// The day is read in the zone that updateSchedules last set on TIME_FORMAT.
				cal.setTimeZone(TIME_FORMAT.getTimeZone());
	
				// update the day
				if(prevDay != cal.get(Calendar.DAY_OF_YEAR)) {
					// Dates are matched by day of the year alone, and the first matching entry
					// receives both the strip position and the highlight.
					prevDay = cal.get(Calendar.DAY_OF_YEAR);
	
					for(int k = 0; k < mDateAdapter.getCount(); k++) {
						final Calendar item = (Calendar) mDateAdapter.getItem(k);
	
						if(cal.get(Calendar.DAY_OF_YEAR) == item.get(Calendar.DAY_OF_YEAR)) {
							mDatesList.setSelection(k);
							mDateAdapter.setSelection(k);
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

	@Override
	public void onItemClick(AdapterView<?> l, View view, int itemNum, long id) {
	}
		
}
