/*
 * Shows one character quote page: a background image, the quoted text, the character's name, an
 * episode line, and play and share buttons. The constructor inflates the layout, binds its views,
 * then styles and arranges the buttons. Data then arrives through setCharacter and setQuote. The
 * play handler needs the quote and the share handler needs both, so both setters must run before a
 * button is tapped.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.CharacterQuote;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.simpsonsworld.character.ShareQuoteDialog;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.Button;
import com.valvalio.fxnow.widget.FXTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuoteView extends FrameLayout {

    private static final String TAG = QuoteView.class.getSimpleName();

    /**
     * Wraps the quote in double quotes, so Doh is shown as "Doh".
     */
    private static final String QUOTE_FORMAT = "\"%s\"";

    /**
     * Fetched from the application the first time any QuoteView is constructed, then reused by
     * every later instance.
     */
    private static Picasso sPicasso;

    @InjectView(R.id.quote_background)
    ImageView mBackground;

    @InjectView(R.id.quote_text)
    FXTextView mQuoteText;

    @InjectView(R.id.quote_character_name)
    FXTextView mCharacterName;

    @InjectView(R.id.quote_from_episode)
    FXTextView mFromSnEp;

    @InjectView(R.id.quote_button_container)
    LinearLayout mButtonContainer;

    @InjectViews({R.id.quote_play_moment, R.id.quote_share_moment})
    List<Button> mButtons;

    private com.valvalio.fxnow.data.Character mCharacter;
    private CharacterQuote mQuote;

    public QuoteView(Context context) {
        this(context, null);
    }

    public QuoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root adds the layout's views as children, and that must
        // happen before inject, which finds them by id.
        LayoutInflater.from(context).inflate(R.layout.widget_quote_page, this);
        ButterKnife.inject(this);

        if (sPicasso == null) {
            // The application context must be an FXNowApplication, or this cast throws.
            sPicasso = ((FXNowApplication) context.getApplicationContext()).getPicasso();
        }

        setupButtons(context);
    }

    private void setupButtons(Context context) {
        // set the background of the buttons
        for (Button button : mButtons) {
            SimpsonsButtonDrawable buttonBg = new SimpsonsButtonDrawable(context, ContextCompat.getColor(context, R.color.simpsons_primary_yellow));
            button.setBackground(buttonBg);
        }

        // position the buttons depending on device type (tablet or handset)
        int buttonSpacing = getResources().getDimensionPixelOffset(R.dimen.quote_button_spacing);
        // Tablets lay the buttons side by side, so the spacing becomes the play button's right
        // margin; handsets stack them, so it becomes its bottom margin.
        if (UiUtils.isTablet(context)) {
            mButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
            ((MarginLayoutParams) mButtons.get(0).getLayoutParams()).rightMargin = buttonSpacing;
        } else {
            mButtonContainer.setOrientation(LinearLayout.VERTICAL);
            ((MarginLayoutParams) mButtons.get(0).getLayoutParams()).bottomMargin = buttonSpacing;
        }
    }

    public void setCharacter(com.valvalio.fxnow.data.Character character) {
        mCharacter = character;

        int deviceWidth = UiUtils.getDeviceWidth(getContext());
        // The background URL comes from the character detail, given the context and the current
        // device width.
        String backgroundUrl = mCharacter.getCharacterDetail().getQuoteBackground(getContext(), deviceWidth);

        sPicasso.load(backgroundUrl)
                .into(mBackground);

        mCharacterName.setText(mCharacter.getName());
    }

    public void setQuote(CharacterQuote quote) {
        mQuote = quote;
        mQuoteText.setText(String.format(QUOTE_FORMAT, mQuote.getQuote()));

        Video video = mQuote.getVideo();
        // Season number, episode and clip name are passed to the quote_from_clip string as format
        // arguments, in that order.
        mFromSnEp.setText(getContext().getString(R.string.quote_from_clip,
                video.getSeasonNumber(), video.getEpisode(), video.getName()));
    }

    @OnClick(R.id.quote_play_moment)
    protected void onPlayMoment(View v) {
        Video video = mQuote.getVideo();
        // Starts playback of the quote's video by its guid, handing its UID and its authentication
        // requirement to the builder before building.
        VodPlaybackBuilder.playVideo(getContext(), video.getGuid())
                .withUId(video.getUID())
                .requiresAuth(video.getRequiresAuth())
                .build();
    }

    @OnClick(R.id.quote_share_moment)
    protected void onShareMoment(View v) {
        Context context = getContext();
        // The share dialog appears only when the view's context is an Activity, because it needs
        // that activity's support fragment manager; otherwise the tap does nothing.
        if (context instanceof Activity) {
            FragmentManager fmManager = ((AppCompatActivity) context).getSupportFragmentManager();
            ShareQuoteDialog.showShareDialog(fmManager, mCharacter.getId(), mQuote.getClipGuid());
        }
    }

}
