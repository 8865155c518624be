/*
 * Shows one character's details in a vertical list, with a navigation header that follows
 * scrolling. showCharacterDetail puts the character ID and image into the intent and, on Lollipop
 * and above, uses a shared-element transition when a source image view is given. onCreate
 * postpones the enter transition when an image was passed, injects dependencies, and binds views.
 * It then asks the producer for the character and starts a loader whose result goes to the
 * adapter. onComplete resumes the postponed transition, and the scroll callbacks move the header
 * and make it float.
 */
package com.valvalio.fxnow.ui.simpsonsworld;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.simpsonsworld.CharacterDetailAdapter;
import com.valvalio.fxnow.data.api.producers.CharacterDetailProducer;
import com.valvalio.fxnow.data.loaders.CharacterLoader;
import com.valvalio.fxnow.interfaces.CharacterClickListener;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.interfaces.OnCompleteListener;
import com.valvalio.fxnow.ui.BaseCastActivity;
import com.valvalio.fxnow.util.DeviceUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.simpsonsworld.NavigationHeaderView;

import java.util.Collections;

import javax.inject.Inject;

public class CharacterDetailActivity extends BaseCastActivity implements FirstItemScrolledListener, OnCompleteListener, CharacterClickListener {
    private static final String TAG = CharacterDetailActivity.class.getSimpleName();

    /**
     * Intent extra keys: the ID is required by onCreate, while the image may be empty.
     */
    public static final String EXTRA_CHARACTER_ID    = "extra_character_id";
    public static final String EXTRA_CHARACTER_IMAGE = "extra_character_image";

    @InjectView(R.id.navigation_header)         NavigationHeaderView mNavigationHeader;
    @InjectView(R.id.character_detail_scroll_view)    RecyclerView         mRecyclerView;

    @Inject CharacterDetailProducer mCharacterProducer;

    private CharacterDetailAdapter mAdapter;
    /**
     * Becomes true once the enter transition has started, or right away in onCreate when nothing
     * was postponed; hasEnterTransitionStarted reports it.
     */
    private boolean mEnterTransitionStarted = false;

    public static void showCharacterDetail(Activity activity, @Nullable ImageView from, String characterId, String image) {
        Intent intent = IntentUtils.getActivityIntent(activity, CharacterDetailActivity.class);
        intent.putExtra(EXTRA_CHARACTER_ID, characterId);
        intent.putExtra(EXTRA_CHARACTER_IMAGE, image);

        // The name "heroImage" pairs the source view with the destination view that carries the
        // same transition name; without a view, or before Lollipop, the activity starts with no
        // shared element.
        if (DeviceUtils.isAtLeastLollipop() && from != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, from, "heroImage");
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lumberjack.d(TAG, "onCreate()");

        Intent intent = getIntent();
        String characterId = intent.getStringExtra(EXTRA_CHARACTER_ID);
        String characterImage = intent.getStringExtra(EXTRA_CHARACTER_IMAGE);

        // requestFeature must run before setContentView, which comes later in this method. The
        // transition is held until onComplete, so it does not run before there is content to show.
        if (DeviceUtils.isAtLeastLollipop() && !TextUtils.isEmpty(characterImage)) {
            Lumberjack.d(TAG, "postponeEnterTransition()");
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
            postponeEnterTransition();
        } else {
            mEnterTransitionStarted = true;
        }

        // Injection must come before mCharacterProducer is used further down.
        FXNowApplication.getInstance().getFxComponent().injectCharacterDetailActivity(this);

        // A missing or empty ID ends the activity with an exception before any layout is set.
        if (TextUtils.isEmpty(characterId)) {
            throw new IllegalStateException("CharacterDetailActivity must have EXTRA_CHARACTER_ID passed in intent");
        }

        setContentView(R.layout.activity_character_detail);
        // Runs the view injector, so it must follow setContentView or the required views cannot be
        // found.
        ButterKnife.inject(this);

        // The listener reports back to this activity through the FirstItemScrolledListener methods
        // below.
        mRecyclerView.addOnScrollListener(new BaseSimpsonsFragment.OnRecyclerViewScrollListener(Collections.<FirstItemScrolledListener>singletonList(this)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CharacterDetailAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mNavigationHeader.setDisplayDonutAsUpEnabled(true);

        // With an image, the adapter shows loading views built from it until the character
        // arrives.
        if (!TextUtils.isEmpty(characterImage)) {
            mAdapter.setupLoadingViews(characterImage);
        }

        mCharacterProducer.produce(characterId);

        // The intent extras become the loader args, so onCreateLoader reads the ID from them.
        // initLoader reuses a loader that already exists with this ID rather than creating a new
        // one.
        getSupportLoaderManager().initLoader(Constants.CHARACTER_DETAIL_LOADER_ID, intent.getExtras(), mCharacterCallbacks);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onCastPause in onPause.
        mNavigationHeader.setupCastButton(getCastManager());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNavigationHeader.onCastPause(getCastManager());
    }

    /**
     * Records the start so hasEnterTransitionStarted turns true.
     */
    @Override
    public void startPostponedEnterTransition() {
        super.startPostponedEnterTransition();
        mEnterTransitionStarted = true;
    }

    public boolean hasEnterTransitionStarted() {
        return mEnterTransitionStarted;
    }

    @OnClick(R.id.navigation_donut)
    public void onDonutClicked() {
        finish();
    }

    @Override
    public void onCharacterClick(ImageView view, String id, String image, int cX, int cY) {
        // Opens the chosen character and finishes this screen, so back does not return to the
        // previous character.
        CharacterDetailActivity.showCharacterDetail(this, view, id, image);
        finish();
    }

    @Override
    public void onComplete() {
        Lumberjack.d(TAG, "onComplete()");

        // Before Lollipop nothing was postponed. On Lollipop with no image this is still called
        // even though onCreate postponed nothing.
        if (DeviceUtils.isAtLeastLollipop()) {
            Lumberjack.d(TAG, "startPostponedEnterTransition()");
            startPostponedEnterTransition();
        }
    }

    @Override
    public void scrolledBy(int distance) {
        Lumberjack.d(TAG, "scrolledBy: " + distance);
        // The distance is used directly as the header's vertical offset, for example 40 moves it
        // 40 pixels down.
        mNavigationHeader.setTranslationY(distance);
    }

    @Override
    public void resetScroll() {
        mNavigationHeader.setTranslationY(0);
    }

    @Override
    public void onFirstVisibleViewChanged(int firstItem) {
        // Example: firstItem 0 keeps the header in place; 1 or more makes it float.
        boolean shouldFloat = firstItem >= 1;
        mNavigationHeader.setShouldFloat(shouldFloat);
    }

    @Override
    public void onScrollStateChanged(int newState) {
        mNavigationHeader.onScrollStateChanged(newState);
    }

    @Override
    public String getLocale() {
        return "TODO CHANGE ME";
    }

    @Override
    public String getLocaleType() {
        return "TODO CHANGE ME";
    }

    private LoaderManager.LoaderCallbacks<com.valvalio.fxnow.data.Character> mCharacterCallbacks = new LoaderManager.LoaderCallbacks<com.valvalio.fxnow.data.Character>() {
        @Override
        public Loader<com.valvalio.fxnow.data.Character> onCreateLoader(int id, Bundle args) {
            // args is the intent's extras, so this is the same ID that onCreate checked.
            return new CharacterLoader(CharacterDetailActivity.this, args.getString(EXTRA_CHARACTER_ID));
        }

        @Override
        public void onLoadFinished(Loader<com.valvalio.fxnow.data.Character> loader, com.valvalio.fxnow.data.Character data) {
            mAdapter.setCharacter(data);
        }

        @Override
        public void onLoaderReset(Loader<com.valvalio.fxnow.data.Character> loader) {

        }
    };
}
