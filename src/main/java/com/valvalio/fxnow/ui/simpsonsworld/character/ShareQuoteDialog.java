/*
 * Shows a dialog that previews one character quote and shares it when confirmed. showShareDialog
 * packs a character id and a quote clip id into the fragment arguments and shows the dialog.
 * onCreateView binds views, styles the buttons and then reads those arguments to start a character
 * loader. When the character arrives, the callbacks search its quotes for the one whose clip id
 * matches, fill in the texts and enable Okay, whose handler notifies the base-class listener,
 * starts the share and dismisses.
 */
package com.valvalio.fxnow.ui.simpsonsworld.character;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Character;
import com.valvalio.fxnow.data.CharacterQuote;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.CharacterLoader;
import com.valvalio.fxnow.ui.simpsonsworld.BaseShareDialogFragment;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.widget.Button;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.simpsonsworld.SimpsonsButtonDrawable;

import java.util.List;

public class ShareQuoteDialog extends BaseShareDialogFragment {

    /**
     * Also serves as the fragment tag passed to show().
     */
    private static final String TAG = ShareQuoteDialog.class.getSimpleName();

    private static final String BKEY_CHARACTER_ID = "character_id";
    private static final String BKEY_QUOTE_CLIP_ID = "quote_clip_id";
    /**
     * Wraps the quote text in double quotes, so D'oh! is displayed as "D'oh!".
     */
    private static final String QUOTE_FORMAT = "\"%s\"";

    @InjectView(R.id.share_quote_close_button)
    ImageView mCloseButton;

    @InjectView(R.id.share_quote_quote)
    FXTextView mQuoteText;

    @InjectView(R.id.share_quote_character_name)
    FXTextView mNameText;

    @InjectView(R.id.share_quote_clip_name)
    FXTextView mEpisodeText;

    @InjectView(R.id.share_quote_okay)
    Button mOkayButton;

    /**
     * Set only by the loader callbacks; mQuote stays null until a quote with the requested clip id
     * is found.
     */
    private Character mCharacter;
    private CharacterQuote mQuote;

    private String mCharacterId;
    private String mQuoteClipId;

    /**
     * Start the Share Quote dialog from the Activity or Fragment that shows this dialog. Never instantiate
     * using the new operator.
     *
     * @param fm      FragmentManager from your calling Activity or Fragment
     * @param quoteId Id of the quote clip that should be shared
     * @return The new instance of {@link ShareQuoteDialog}
     */
    public static ShareQuoteDialog showShareDialog(FragmentManager fm, @NonNull String characterId, @NonNull String quoteId) {
        // TextUtils.isEmpty is true for null as well as "", so a null id is rejected here despite
        // the annotations.
        if (TextUtils.isEmpty(characterId) || TextUtils.isEmpty(quoteId)) {
            throw new IllegalArgumentException("characterId and quoteClipId must not be empty");
        }

        Bundle args = new Bundle();
        args.putString(BKEY_CHARACTER_ID, characterId);
        args.putString(BKEY_QUOTE_CLIP_ID, quoteId);

        ShareQuoteDialog dialog = new ShareQuoteDialog();
        dialog.setArguments(args);
        // show() hands the fragment to fm; views and loading start later, in onCreateView.
        dialog.show(fm, TAG);

        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_quote,
                container, false);

        // Binding has to come first, because initButtons and the next line use the injected
        // fields.
        ButterKnife.inject(this, view);

        initButtons();
        mQuoteText.setMovementMethod(new ScrollingMovementMethod());

        // Runs after the views are bound because initLoader can deliver a result from an existing
        // loader right away, and onLoadFinished writes to those views.
        initArgs();

        return view;
    }

    private void initArgs() {
        Bundle args = getArguments();
        // The arguments are set only by showShareDialog, so a dialog created any other way fails
        // here on its first view creation.
        if (args == null || !args.containsKey(BKEY_CHARACTER_ID) || !args.containsKey(BKEY_QUOTE_CLIP_ID)) {
            throw new IllegalStateException("Dialog must started from SimpsonsShareDialog.showShareDialog()");
        } else {
            mCharacterId = args.getString(BKEY_CHARACTER_ID);
            mQuoteClipId = args.getString(BKEY_QUOTE_CLIP_ID);
            // Loader id for the character loader
            getLoaderManager().initLoader(18, null, mCallbacks);
        }
    }

    private void initButtons() {
        Context context = getContext();

        int blueBackgroundColor = ContextCompat.getColor(context, R.color.simpsons_dark_blue);
        Drawable backgroundDrawable = new SimpsonsButtonDrawable(context, blueBackgroundColor);
        mCloseButton.setBackground(backgroundDrawable);

        // A separate drawable is built for each button; one Drawable keeps a single callback and
        // bounds, so it cannot serve two views at once.
        backgroundDrawable = new SimpsonsButtonDrawable(context, blueBackgroundColor);
        mOkayButton.setBackground(backgroundDrawable);

        // Okay stays disabled until onLoadFinished finds the matching quote, so a click cannot
        // reach onOkayClicked before mCharacter and mQuote are set.
        mOkayButton.setEnabled(false);
    }

    @OnClick(R.id.share_quote_close_button)
    public void onCloseClicked(View view) {
        dismiss();
    }

    @OnClick(R.id.share_quote_okay)
    public void onOkayClicked(View view) {
        // The listener comes from BaseShareDialogFragment and may be unset; it is told before the
        // share starts and the dialog closes.
        if (mOkayListener != null) {
            mOkayListener.onOkayClicked();
        }

        IntentUtils.shareCharacterQuote(getContext(), mCharacter, mQuote);
        dismiss();
    }

    //region Loader Methods
    private LoaderManager.LoaderCallbacks<Character> mCallbacks = new LoaderManager.LoaderCallbacks<Character>() {
        @Override
        public Loader<Character> onCreateLoader(int id, Bundle args) {
            // Reads mCharacterId at creation time; initArgs sets it just before calling
            // initLoader.
            return new CharacterLoader(getContext(), mCharacterId);
        }

        @Override
        public void onLoadFinished(Loader<Character> loader, Character data) {
            mCharacter = data;
            List<CharacterQuote> quotes = mCharacter.getCharacterDetail().getQuotes();
            for (CharacterQuote quote : quotes) {
                // Compares the requested clip id with each quote's clip guid and keeps the first
                // match; any later duplicates are ignored.
                if (mQuoteClipId.equals(quote.getClipGuid())) {
                    mQuote = quote;
                    break;
                }
            }

            // Without a matching quote there is nothing to show or share, so Okay stays disabled.
            if (mQuote == null) {
                return;
            }

            mOkayButton.setEnabled(true);
            mNameText.setText(mCharacter.getName());
            mQuoteText.setText(String.format(QUOTE_FORMAT, mQuote.getQuote()));

            Video video = mQuote.getVideo();
            // The quote_from_clip string receives the season number, episode and clip name as its
            // three format arguments.
            mEpisodeText.setText(getContext().getString(R.string.quote_from_clip,
                    video.getSeasonNumber(), video.getEpisode(), video.getName()));
        }

        // Nothing from the loaded Character is released here; the fields keep the last result.
        @Override
        public void onLoaderReset(Loader<Character> loader) {
        }
    };
    //endregion
}
