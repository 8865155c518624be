/*
 * Fetches TV schedules for a time window and replaces the stored schedule table with them.
 * produceTwoWeeks builds the window in US Eastern time and passes a weakly held listener to
 * produce, whose callback hands the response to a new ScheduleResponseParser. The parser runs
 * inside a transaction, and its SUCCESS or ERROR result decides which notification goes out.
 * Because the listener is held weakly, a listener that has already been garbage collected is not
 * notified.
 */
package com.valvalio.fxnow.data.api.producers;

import android.support.annotation.Nullable;

import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.ScheduleDTO;
import com.valvalio.fxnow.data.api.dtos.ScheduleResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.ScheduleDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleProducer extends BaseFapiProducer {

	private static final String TAG = ScheduleProducer.class.getSimpleName();
	private static final int SUCCESS = 0;
	private static final int ERROR = 1;

	@Inject
	public ScheduleProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
		super(daoSession, fapiClient);
	}

	@Override
	public void produce() {
		// Null bounds and a null listener reference; the WeakReference notify overloads below skip
		// a null reference.
		produce(null, null, null);
	}

	public void produceTwoWeeks(@Nullable OnResultListener listener) {
		// Use US Eastern time.
		TimeZone timeZone = TimeZone.getTimeZone("US/Eastern");
		Calendar startCal = Calendar.getInstance(timeZone);
		startCal.set(Calendar.SECOND,0);
		startCal.set(Calendar.MILLISECOND,0);
		// Example: 14:47:12.345 becomes 14:30:00.000 and 14:12 becomes 14:00, so calls within the
		// same half hour build the same start string.
		if (startCal.get(Calendar.MINUTE) < 30) { // round down to the half hour
			startCal.set(Calendar.MINUTE,0);
		} else {
			startCal.set(Calendar.MINUTE,30);
		}
		Calendar endCal = (Calendar) startCal.clone();
		// Example: a start at 14:30 on day 1 gives an end at 14:30 on day 14.
		endCal.add(Calendar.DAY_OF_YEAR, 13); // 13 days from today = 2 weeks of schedule
		// The Z pattern renders the numeric zone offset, for example -0500 in standard time or
		// -0400 in daylight time, which matches the format documented on produce.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		dateFormat.setTimeZone(timeZone);
		String startDate = dateFormat.format(startCal.getTime());
		String endDate = dateFormat.format(endCal.getTime());
		produce(startDate, endDate, new WeakReference<>(listener));
	}

	/**
	 * Requests schedules from the Simpsons FAPI service.
	 *
	 * @param startTime expected to be "yyyy-MM-dd'T'HH:mm:ssZ" or null
	 * @param endTime expected to be "yyyy-MM-dd'T'HH:mm:ssZ" or null
	 */
	public void produce(String startTime, String endTime, final WeakReference<OnResultListener> listener) {
		getFapiClient().getSchedules(startTime, endTime, new Callback<ScheduleResponse>() {
			@Override
			public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
				ScheduleResponse scheduleResponse = response.body();
				// for DEBUG STATEMENT
				String listSize = scheduleResponse != null && scheduleResponse.schedule != null ? Integer.valueOf(scheduleResponse.schedule.size()).toString() : "null list (0)";
				Lumberjack.v(TAG, "scheduleResponse size = " + listSize);
				// parse the response
				ScheduleResponseParser parser = new ScheduleResponseParser(getDaoSession());
				// A null or empty schedule list parses as ERROR, so the listener is told of
				// failure even when the HTTP call itself succeeded.
				if (parser.parse(scheduleResponse) == ERROR) { // response's failure >> producer's failure
					notifyFailure(listener);
				} else {
					notifySuccess(listener);
				}
			}

			@Override
			public void onFailure(Call<ScheduleResponse> call, Throwable t) {
				// log it and any listeners of this producer should know immediately
				Lumberjack.v(TAG, "failed miserably");
				notifyFailure(listener);
			}
		});
	}

	/**
	 * Unwraps the weak reference and forwards to the base notify only when both the reference and
	 * its referent are present.
	 */
	protected void notifySuccess(WeakReference<OnResultListener> listener) {
		if (listener != null && listener.get() != null) {
			notifySuccess(listener.get());
		}
	}

	protected void notifyFailure(WeakReference<OnResultListener> listener) {
		if (listener != null && listener.get() != null) {
			notifyFailure(listener.get());
		}
	}

	/**
	 * Implements Callable so that DaoSession.callInTx can run call() inside a transaction and
	 * return its status.
	 */
	private class ScheduleResponseParser implements Callable<Integer> {
		private DaoSession mDaoSession;
		private ScheduleDao mScheduleDao;
		private ScheduleResponse mResponse;

		public ScheduleResponseParser(DaoSession daoSession) {
			mDaoSession = daoSession;
			mScheduleDao = daoSession.getScheduleDao();
		}

		// Returns SUCCESS or ERROR.
		public int parse(ScheduleResponse response) {
			Lumberjack.v(TAG, "Starting to parse");
			// Starts as ERROR so that an exception from callInTx, which is only logged, still
			// makes parse return ERROR.
			int status = ERROR;
			mResponse = response;
			try {
				Integer ret = mDaoSession.callInTx(this);
				status = ret == null ? ERROR : ret;
			} catch (Exception e) {
				Lumberjack.v(TAG, "this producer fails at parsing");
			}
			return status;
		}

		@Override
		public Integer call() throws Exception {
			int status = SUCCESS;
			List<ScheduleDTO> schedules = mResponse != null ? mResponse.schedule : null;
			if (schedules == null || schedules.size() == 0) { // response error
				String log = "received a null or empty list";
				Lumberjack.v(TAG, log);
				status = ERROR;
			} else { // only do db operation if there're new response
				// synchronous parse and Db save
				ArrayList<Schedule> schedulesForDb = new ArrayList<>(schedules.size());
				for (ScheduleDTO scheduleDTO : schedules) { // check if this id already in db
					// Looked up by the DTO id; a stored row is updated in place and a missing one
					// is built from the DTO.
					Schedule schedule = mScheduleDao.load(scheduleDTO.id);
					if (schedule == null) {
						schedule = Schedule.newInstance(scheduleDTO);
					} else {
						// update all fields regardless
						Schedule.updateInstance(schedule, scheduleDTO);
					}
					schedulesForDb.add(schedule);
				}
				// deleteAll runs in the same transaction just before the insert, so schedules
				// missing from this response are dropped, and an exception rolls back to the old
				// table.
				mScheduleDao.deleteAll();
				mScheduleDao.insertOrReplaceInTx(schedulesForDb);
				String log = "Successfully produced " + Integer.valueOf(schedulesForDb.size()).toString() + " schedules for DB";
				Lumberjack.d(TAG, log);
			}
			return status;
		}
	}
}
