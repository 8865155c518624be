/*
 * Shows live TV and schedule fragments in a two-tab pager. onCreate injects the schedule producer,
 * binds the views, and reuses a live fragment that the fragment manager restored or makes a new
 * one. It then requests schedule data for a window that starts at the current Pacific half hour
 * and ends 13 days later. Results go to the live fragment through a weak reference. Resume and
 * pause report foreground changes to analytics.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.api.producers.ScheduleProducer;
import com.valvalio.fxnow.widget.SlidingTabLayout;
import com.newrelic.agent.android.NewRelic;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

public class LiveActivity extends BaseFXActivity {
    @InjectView(R.id.pager) ViewPager mViewPager;
    @Inject ScheduleProducer mScheduleProducer;
    @InjectView(R.id.tab_layout) SlidingTabLayout mTabLayout;
    private LiveFragment mLiveFragment;
    /**
     * TIME_FORMAT is static, and its time zone is set to Pacific in onCreate. SCHEDULE_FORMAT
     * keeps the default zone and writes its offset with Z.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("h:mma", Locale.US);
    private static final SimpleDateFormat SCHEDULE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    private Fragment mScheduleFragment;

    private static final int TAB_POSITION_LIVE_TV = 0;
    private static final int TAB_POSITION_SCHEDULE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FXNowApplication.getInstance().getFxComponent().injectLiveActivity(this);
        NewRelic.setInteractionName(LiveActivity.class.getSimpleName());
        setContentView(R.layout.activity_live_tv);
        ButterKnife.inject(this);

        // This is the tag FragmentPagerAdapter gives the fragment at a position. After recreation,
        // the live fragment the manager already holds is reused, so it is the one that receives
        // the schedule results.
        Fragment restoredLive = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPager.getId() + ":" + TAB_POSITION_LIVE_TV);
        mLiveFragment = restoredLive instanceof LiveFragment
                ? (LiveFragment) restoredLive : LiveFragment.newInstance();
        mScheduleFragment = new ScheduleFragment();

        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager);

        TimeZone pacific = TimeZone.getTimeZone("US/Pacific");
        TIME_FORMAT.setTimeZone(pacific);
        Calendar fromCal = Calendar.getInstance(pacific);
        fromCal.set(Calendar.SECOND, 0);
        fromCal.set(Calendar.MILLISECOND, 0);
        // Rounds down to the half hour; for example, 14:47:12.345 becomes 14:30:00.000 and 14:12
        // becomes 14:00.
        if (fromCal.get(Calendar.MINUTE) < 30)
            fromCal.set(Calendar.MINUTE, 0);
        else
            fromCal.set(Calendar.MINUTE, 30);
        // Cloning leaves fromCal intact; the end of the window is the same time 13 calendar days
        // later.
        Calendar toCal = (Calendar) fromCal.clone();
        toCal.add(Calendar.DAY_OF_YEAR, 13);

        String fromDate = SCHEDULE_FORMAT.format(fromCal.getTime());
        String toDate = SCHEDULE_FORMAT.format(toCal.getTime());

        // The weak reference keeps the producer from holding the fragment alive.
        mScheduleProducer.produce(fromDate, toDate, new WeakReference<BaseFapiProducer.OnResultListener>(mLiveFragment));
    }

    @Override
    protected int getDrawerPosition() {
        return 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
        setupMvpdLogo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    /**
     * Built when the activity is constructed, so it exists before onCreate sets it on the pager.
     * getItem reads the fragment fields, and onCreate fills them before setAdapter.
     */
    private FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int i) {
            if (i == TAB_POSITION_LIVE_TV)
                return mLiveFragment;
            if (i == TAB_POSITION_SCHEDULE)
                return mScheduleFragment;
            // Unreached while getCount returns 2.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == TAB_POSITION_LIVE_TV)
               return getString(R.string.live_tv);

            if (position == TAB_POSITION_SCHEDULE)
                return  getString(R.string.schedule);

            return null;
        }
    };

    @Override
    public String getLocale() {
        return "schedule";
    }

    @Override
    public String getLocaleType() {
        return null;
    }
}
