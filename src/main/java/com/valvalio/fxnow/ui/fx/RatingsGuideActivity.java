/*
 * Shows the TV ratings guide. onCreate reads the ratings-guide section from the first client
 * config in the app's global config, builds one Rating per guideline level in a fixed order, and
 * gives them to a RatingsAdapter on the injected list. It then makes the injected toolbar the
 * action bar, with an up arrow and a settings title. onResume and onPause report foreground entry
 * and exit to comScore.
 */
package com.valvalio.fxnow.ui.fx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.comscore.analytics.comScore;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.RatingsAdapter;
import com.valvalio.fxnow.service.model.GlobalConfig;
import com.valvalio.fxnow.service.model.Rating;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.ArrayList;

public class RatingsGuideActivity extends AppCompatActivity
{
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    
    @InjectView(R.id.ratings_list)
    ListView mList;
    
    ArrayList<Rating> mRatings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ratings_guide_activity);
        // Injection must come before any use of mToolbar or mList, since both stay null until this
        // call.
        ButterKnife.inject(this);

        FXNowApplication app = FXNowApplication.getInstance();
        GlobalConfig config = app.getGlobalConfig();
        // Only the first clientconfig entry is read, so an empty list makes this line throw.
        GlobalConfig.ClientConfig.Config.RatingsGuide rg = config.clientconfig.get(0).config.ratingsGuide;

        mRatings = new ArrayList<Rating>();
        // Each entry pairs a fixed rating code with the "title" and "text" values of that rating's
        // config entry. The order of these adds is the order the list displays.
        mRatings.add( new Rating( "TV-Y", rg.tvy.get( "title" ), rg.tvy.get( "text" ) ) );
        mRatings.add( new Rating( "TV-Y7", rg.tvy7.get( "title" ), rg.tvy7.get( "text" ) ) );
        mRatings.add( new Rating( "TV-Y7-FV", rg.tvy7fv.get( "title" ), rg.tvy7fv.get( "text" ) ) );
        mRatings.add( new Rating( "TV-G", rg.tvg.get( "title" ), rg.tvg.get( "text" ) ) );
        mRatings.add( new Rating( "TV-PG", rg.tvpg.get( "title" ), rg.tvpg.get( "text" ) ) );
        mRatings.add( new Rating( "TV-14", rg.tv14.get( "title" ), rg.tv14.get( "text" ) ) );
        mRatings.add( new Rating( "TV-MA", rg.tvma.get( "title" ), rg.tvma.get( "text" ) ) );

        RatingsAdapter ratingsAdapter = new RatingsAdapter( this, mRatings );
        mList.setAdapter( ratingsAdapter );

        mToolbar.setBackgroundResource(R.color.black);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The title layout is inflated into the toolbar itself because the built-in action bar
        // title is hidden just above.
        LayoutInflater.from(this).inflate(R.layout.settings_title, mToolbar);
        FXTextView mSettingsTitle = (FXTextView) mToolbar.findViewById(R.id.settings_title);
        mSettingsTitle.setText(R.string.title_activity_settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The "up" button navigates back.
        final int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate. It behaves exactly like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
