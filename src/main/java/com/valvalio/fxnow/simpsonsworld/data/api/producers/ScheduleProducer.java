/*
 * Requests schedules for an optional time zone and time window from the API client and, when the
 * asynchronous callback succeeds, hands the response to a new parser. The parser runs inside a DAO
 * transaction, merges each schedule into the stored row with the same id, and then replaces the
 * whole schedule table. A null or empty list, a thrown exception or a request error each end in
 * notifyFailure on the given listener.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.valvalio.fxnow.simpsonsworld.data.Schedule;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ScheduleDTO;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.ScheduleResponse;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.ScheduleDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScheduleProducer extends BaseFapiProducer {

    private static final String TAG = ScheduleProducer.class.getSimpleName();
    /**
     * Status codes passed from the parser back to the success callback; only ERROR is checked
     * there, so any other value counts as success.
     */
    private static final int ERROR = 1;
    private static final int SUCCESS = 0;

    @Inject
    public ScheduleProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
        super(daoSession, fapiClient);
    }

    @Override
    public void produce() {
        // Passes null for the time zone, both window bounds and the listener.
        produce(null, null, null, null);
    }

    public void produce(String timezone, String startTime, String endTime, final OnResultListener listener) {
        getFapiClient().getSchedules(timezone, startTime, endTime, new Callback<ScheduleResponse>() {
            @Override
            public void success(final ScheduleResponse scheduleResponse, Response response) {
                // The schedule list may be null, in which case the size is logged as 0.
                Lumberjack.v(TAG, "scheduleResponse size " + Integer.valueOf(scheduleResponse.schedule == null ? 0 : scheduleResponse.schedule.size()).toString());
                // A fresh parser is built per response because parse stores the response in a
                // field for call() to read.
                ScheduleResponseParser mParser = new ScheduleResponseParser(getDaoSession());
                if (mParser.parse(scheduleResponse) == ERROR) {
                    notifyFailure(listener);
                } else {
                    notifySuccess(listener);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Lumberjack.v(TAG, "failed miserably");
                notifyFailure(listener);
            }
        });
    }

    private class ScheduleResponseParser implements Callable<Integer> {

        private DaoSession mDaoSession;
        private ScheduleDao mScheduleDao;
        private ScheduleResponse mResponse;

        public ScheduleResponseParser(DaoSession daoSession) {
            mDaoSession = daoSession;
            mScheduleDao = daoSession.getScheduleDao();
        }

        public int parse(ScheduleResponse response) {
            Lumberjack.v(TAG, "Starting to parse");
            mResponse = response;
            try {
                // callInTx runs call() inside a database transaction and returns its Integer; a
                // null result falls through to ERROR.
                Integer status = mDaoSession.callInTx(this);
                if (status != null) {
                    return status;
                }
            } catch (Exception e) {
                // Any exception from call() or the transaction is logged and reported as ERROR, so
                // the listener sees a failure.
                Lumberjack.v(TAG, "this producer fails at parsing");
            }
            return ERROR;
        }

        @Override
        public Integer call() throws Exception {
            List<ScheduleDTO> scheduleDTOs = mResponse.schedule;

            // Returning before deleteAll means an empty or missing list leaves the stored
            // schedules untouched.
            if (scheduleDTOs == null || scheduleDTOs.size() == 0) {
                Lumberjack.v(TAG, "received a null or empty list");
                return ERROR;
            } else {
                ArrayList<Schedule> schedulesForDb = new ArrayList<>(scheduleDTOs.size());
                for (ScheduleDTO scheduleDTO : scheduleDTOs) {
                    // A stored row with the same id is updated from the DTO; otherwise a new
                    // Schedule is built.
                    Schedule instance = mScheduleDao.load(scheduleDTO.id);
                    if (instance == null) {
                        instance = Schedule.newInstance(scheduleDTO);
                    }else{Schedule.updateInstance(instance, scheduleDTO);}
                    schedulesForDb.add(instance);
                }

                // Wiping the table before inserting leaves exactly the response's rows: stored ids
                // 1, 2, 3 with response ids 2, 4 end as 2 (updated) and 4.
                mScheduleDao.deleteAll();
                mScheduleDao.insertOrReplaceInTx(schedulesForDb);
                Lumberjack.d(TAG, "Successfully produced " + Integer.valueOf(schedulesForDb.size()).toString() + " schedules for DB");
                return SUCCESS;
            }
        }
    }
}
