/*
 * Supplies the rows of an AutoExpandingListView: one row per Feature, then one trailing button-bar
 * row that opens the shows, movies and schedule screens. getCount adds that extra position, and
 * getItemViewType and getItem treat the last position as the button bar. Rows are always bound
 * collapsed. The list view then calls modifyViews to snap each row to its selected or unselected
 * look, and animateViews to collect animators for the same change. highlightView blends text
 * colour or button alpha by a fraction. Colours and dimensions live in static fields that each
 * constructor overwrites, so every instance shares the values read last.
 */
package com.valvalio.fxnow.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.ixrarel.autoexpandinglistview.AutoExpandingListView;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.interfaces.OnPlayItemClickListener;
import com.valvalio.fxnow.ui.fx.MainActivity;
import com.valvalio.fxnow.ui.fx.MoviesActivity;
import com.valvalio.fxnow.ui.fx.ScheduleActivity;
import com.valvalio.fxnow.ui.fx.ShowsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.ColorUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.ArrayList;
import java.util.List;

public class FeaturedAdapter extends ArrayAdapter<Feature> implements AutoExpandingListView.ViewAnimationListener {

    private static final String TAG = FeaturedAdapter.class.getSimpleName();
    private static final float HEADER_TRANSLATION_Y = -24f;
    /**
     * The two values returned by getItemViewType; they must stay 0 and 1 because getViewTypeCount
     * reports exactly two types.
     */
    public static final int ITEM_TYPE_FEATURE = 0;
    public static final int ITEM_TYPE_BUTTONS = 1;

    private LayoutInflater mLayoutInflater;
    /**
     * May be null; the play button's click handler checks it before use.
     */
    private OnPlayItemClickListener mPlayItemClickListener;

    private static int sExpandedTextColor;
    private static int sTextColor;

    private static float sExpandedHeaderSize;
    private static float sHeaderTextSize;
    private static float sTitleTextSize;
    private static float sExpandedTitleSize;

    /**
     * Feature rows call this without a null check, so it must be set before any feature row can be
     * clicked.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Stored as the tag of a feature row; expandView, highlightView and hidePlayPauseButtons tell
     * row kinds apart by the tag's class.
     */
    class ViewHolder {
        ImageButton playButton;
        FXTextView header;
        FXTextView title;
        FXTextView detail;
    }

    /**
     * Holds one button's root view and its two text lines.
     */
    class ButtonViewHolder {
        View view;
        FXTextView text1;
        FXTextView text2;
    }

    /**
     * Creates all three button holders up front, so getButtonView can assign their fields
     * directly.
     */
    class ButtonBarViewHolder {
        ButtonViewHolder shows;
        ButtonViewHolder movies;
        ButtonViewHolder schedule;

        ButtonBarViewHolder() {
            shows = new ButtonViewHolder();
            movies = new ButtonViewHolder();
            schedule = new ButtonViewHolder();
        }
    }

    public FeaturedAdapter(Context context, List<Feature> objects) {
        // Passes resource id 0 because getView inflates its own layouts instead of using
        // ArrayAdapter's default row.
        super(context, 0, objects);

        mLayoutInflater = LayoutInflater.from(context);

        final Resources res = context.getResources();
        sExpandedTextColor = res.getColor(R.color.featured_text_focused);
        sTextColor = res.getColor(R.color.featured_text);

        // getDimensionPixelSize rounds to whole pixels before the value is stored as a float.
        sTitleTextSize = res.getDimensionPixelSize(R.dimen.featured_title_text);
        sExpandedTitleSize = res.getDimensionPixelSize(R.dimen.featured_title_text_focused);

        sHeaderTextSize = res.getDimensionPixelSize(R.dimen.featured_category_text);
        sExpandedHeaderSize = res.getDimensionPixelSize(R.dimen.featured_category_text_focused);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setOnPlayItemClickListener(OnPlayItemClickListener l) {
        mPlayItemClickListener = l;
    }

    @Override
    public int getCount() {
        final int count = super.getCount();
        // One extra position is added for the button bar, but only when there are features. With 3
        // features this returns 4: positions 0 to 2 are features and 3 is the bar. With none it
        // returns 0 and no bar is shown.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one type, so this yields two, one for each ITEM_TYPE constant, and
        // recycled views are only handed back to rows of their own type.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty, getCount() - 1 is -1, so no real position matches the button
        // type.
        return position == getCount() - 1 ? ITEM_TYPE_BUTTONS : ITEM_TYPE_FEATURE;
    }

    @Override
    public Feature getItem(int position) {
        // Returns null for the button-bar position, which has no Feature behind it; modifyViews
        // relies on this null.
        return position == getCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;

        // convertView, when given, was built for the same view type, so each branch can cast its
        // tag safely.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_FEATURE:
                view = getFeaturedView(position, convertView, parent);
                break;

            case ITEM_TYPE_BUTTONS:
                view = getButtonView(position, convertView, parent);
                break;
        }

        return view;
    }

    /**
     * Inflates or reuses a feature row, fills its texts from the Feature and then resets it to the
     * collapsed look.
     */
    private View getFeaturedView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder holder;

        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.row_featured, parent, false);

            holder = new ViewHolder();
            holder.playButton = (ImageButton) v.findViewById(R.id.play_button);

            holder.header = (FXTextView) v.findViewById(R.id.header);
            holder.title = (FXTextView) v.findViewById(R.id.title);
            holder.detail = (FXTextView) v.findViewById(R.id.detail);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // A new listener is set on every bind so a recycled row reports its current position, not
        // the one it was created for.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(null, v, position, getItemId(position));
            }
        });

        // Not null here, because feature positions are always below the last position.
        final Feature item = getItem(position);

        if (item.isShow()) {
            holder.header.setText(item.getContentHeader());

            if (item.isSimpsons()) {
                holder.title.setText("THE SIMPSONS");
            } else {
                holder.title.setText(item.getContentTitle());
            }

            // Clears a listener a recycled view may still hold from a video row; show rows never
            // fill detail.
            holder.playButton.setOnClickListener(null);
        } else {
            holder.header.setText(item.getContentHeader());

            // A non-show feature must have a video, since it is dereferenced without a check.
            String title = item.getVideo().getHeader();

            holder.title.setText(title);
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPlayItemClickListener != null)
                        mPlayItemClickListener.onPlayItemClick(item.getVideo());
                }
            });

            // Built as the name, or for episodes an optional episode-title part plus a
            // season/episode part, followed by a divider and the network when a network is
            // present.
            StringBuilder detail = new StringBuilder();

            if (!item.getVideo().isEpisode()) {
                detail.append(item.getVideo().getName());
            } else {

                if (!TextUtils.isEmpty(item.getVideo().getName())) {
                    detail.append(getContext().getString(R.string.featured_episode_title,
                            item.getVideo().getName()));
                }

                // toString is called on the episode and season values, so both must be non-null;
                // the check only skips them when their text is empty.
                if (!TextUtils.isEmpty(item.getVideo().getEpisode().toString())
                        && !TextUtils.isEmpty(item.getVideo().getSeasonNumber().toString())) {
                    detail.append(getContext().getString(R.string.featured_season_episode,
                            item.getVideo().getEpisode(), item.getVideo().getSeasonNumber()));
                }
            }

            if (!TextUtils.isEmpty(item.getVideo().getNetwork())) {

                // The divider is added only when something comes before the network, so a lone
                // network has no leading separator.
                if (detail.length() > 0) {
                    detail.append(getContext().getString(R.string.featured_network_divider));
                }

                detail.append(getContext().getString(R.string.featured_network,
                        item.getVideo().getNetwork()));
            }

            holder.detail.setVisibility(View.VISIBLE);
            // trim strips leading or trailing whitespace from the joined parts.
            holder.detail.setText(detail.toString().trim());
        }

        // animateViews fades rows above the selection to alpha 0, so a recycled row must be made
        // opaque again.
        v.setAlpha(1.0f);
        // Every bind collapses the row, which sets the play button and detail back to GONE after
        // they were made visible above. The selected look comes later from modifyViews or
        // animateViews.
        expandView(v, false, item.isShow());

        return v;
    }

    /**
     * Inflates or reuses the single button-bar row and rebinds its three buttons' texts, dimmed
     * alpha and click targets.
     */
    private View getButtonView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ButtonBarViewHolder holder;

        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.row_button_bank, parent, false);

            holder = new ButtonBarViewHolder();

            holder.shows.view = v.findViewById(R.id.button_shows);
            holder.shows.text1 = (FXTextView) holder.shows.view.findViewById(R.id.text1);
            holder.shows.text2 = (FXTextView) holder.shows.view.findViewById(R.id.text2);

            holder.movies.view = v.findViewById(R.id.button_movies);
            holder.movies.text1 = (FXTextView) holder.movies.view.findViewById(R.id.text1);
            holder.movies.text2 = (FXTextView) holder.movies.view.findViewById(R.id.text2);

            holder.schedule.view = v.findViewById(R.id.button_schedule);
            holder.schedule.text1 = (FXTextView) holder.schedule.view.findViewById(R.id.text1);
            holder.schedule.text2 = (FXTextView) holder.schedule.view.findViewById(R.id.text2);

            v.setTag(holder);
        } else {
            holder = (ButtonBarViewHolder) v.getTag();
        }

        // 0.3 is the collapsed alpha that expandView and highlightView also start from.
        holder.shows.view.setAlpha(0.3f);
        holder.shows.text1.setText(R.string.see_all);
        holder.shows.text2.setText(R.string.shows);
        holder.shows.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context is cast to MainActivity, so clicking this button needs the adapter
                // to be built with that activity. The schedule button does no tracking.
                AnalyticsUtils.trackLink(
                        (MainActivity) getContext(),
                        "see all shows",
                        "filter");

                getContext().startActivity(IntentUtils.getActivityIntent(getContext(),
                        ShowsActivity.class));
            }
        });

        holder.movies.view.setAlpha(0.3f);
        holder.movies.text1.setText(R.string.see_all);
        holder.movies.text2.setText(R.string.movies);
        holder.movies.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.trackLink(
                        (MainActivity) getContext(),
                        "see all movies",
                        "filter");
                getContext().startActivity(IntentUtils.getActivityIntent(getContext(),
                        MoviesActivity.class));
            }
        });

        holder.schedule.view.setAlpha(0.3f);
        holder.schedule.text1.setText(R.string.see_the);
        holder.schedule.text2.setText(R.string.schedule);
        holder.schedule.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(IntentUtils.getActivityIntent(getContext(),
                        ScheduleActivity.class));
            }
        });

        return v;
    }

    /**
     * Applies the final selected or unselected look at once, with no animation. The expanded
     * values match the end values of animateViews. On expand, show rows keep the play button and
     * detail INVISIBLE, which holds their space; on collapse both become GONE. For the button bar,
     * expand only switches the alpha between 1.0 and 0.3.
     */
    private void expandView(View view, boolean expand, boolean isShow) {

        if (view.getTag() instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) view.getTag();

            if (expand) {
                holder.playButton.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);

                holder.detail.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);

                holder.title.setTextColor(sExpandedTextColor);
                holder.detail.setTextColor(sExpandedTextColor);
                holder.header.setTextColor(sExpandedTextColor);

                holder.header.setScaleX(1.5f);
                holder.header.setScaleY(1.5f);
                holder.title.setScaleX(1.5f);
                holder.title.setScaleY(1.5f);

                holder.title.setTranslationY(24.0f);
            } else {
                holder.playButton.setVisibility(View.GONE);

                holder.detail.setVisibility(View.GONE);

                holder.title.setTextColor(sTextColor);
                holder.detail.setTextColor(sTextColor);
                holder.header.setTextColor(sTextColor);

                holder.header.setScaleX(1.0f);
                holder.header.setScaleY(1.0f);
                holder.title.setScaleX(1f);
                holder.title.setScaleY(1f);

                holder.title.setTranslationY(0);
            }
        } else if (view.getTag() instanceof ButtonBarViewHolder) {
            final ButtonBarViewHolder holder = (ButtonBarViewHolder) view.getTag();

            holder.shows.view.setAlpha(expand ? 1.0f : 0.3f);
            holder.movies.view.setAlpha(expand ? 1.0f : 0.3f);
            holder.schedule.view.setAlpha(expand ? 1.0f : 0.3f);
        }
    }

    /**
     * Blends a row toward its selected look by percent, from 0 to 1. Feature rows change only
     * title and header colour, not detail or scale. The button bar scales alpha linearly.
     */
    public void highlightView(View view, float percent) {

        final Object tag = view.getTag();

        if (tag instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) tag;

            final int newColor = ColorUtils.interpolateColors(percent, sTextColor,
                    sExpandedTextColor);
            holder.title.setTextColor(newColor);
            holder.header.setTextColor(newColor);
        } else if (tag instanceof ButtonBarViewHolder) {
            final ButtonBarViewHolder holder = (ButtonBarViewHolder) tag;

            // Maps 0 to 1 onto the 0.3 to 1.0 range; for example, percent 0.5 gives 0.3 + 0.35 =
            // 0.65.
            float alpha = 0.3f + (percent * 0.7f);

            holder.shows.view.setAlpha(alpha);
            holder.movies.view.setAlpha(alpha);
            holder.schedule.view.setAlpha(alpha);
        }
    }

    @Override
    public void modifyViews(AutoExpandingListView listView) {

        // Each state pairs a visible child with its adapter position, its position in the list and
        // whether it is selected.
        List<AutoExpandingListView.ViewState> viewStates = listView.getCurrentState();

        for (AutoExpandingListView.ViewState viewState : viewStates) {

            // The header and footer states have no adapter item behind them
            if (viewState.adapterPosition == AutoExpandingListView.ADAPTER_POSITION_HEADER
                    || viewState.adapterPosition == AutoExpandingListView.ADAPTER_POSITION_FOOTER) {
                continue;
            }

            // For the button-bar position this is null.
            final Feature feature = getItem(viewState.adapterPosition);

            // A show is detected by a missing video, not by isShow. A null feature gives false,
            // which expandView ignores for the button bar.
            final boolean isShow = (feature != null && feature.getVideo() == null);

            expandView(viewState.view, viewState.selected, isShow);
        }
    }

    /**
     * Returns the animators for the selected row and starts none itself. Rows above the selection
     * are faded, and rows at or below it are restored at once.
     */
    @Override
    public List<Animator> animateViews(AutoExpandingListView listView) {

        List<AutoExpandingListView.ViewState> viewStates = listView.getCurrentState();
        List<Animator> ret = new ArrayList<Animator>();

        final int selectedPosition = listView.getSelectedViewPosition();

        for (final AutoExpandingListView.ViewState viewState : viewStates) {

            if (viewState.adapterPosition == AutoExpandingListView.ADAPTER_POSITION_HEADER
                    || viewState.adapterPosition == AutoExpandingListView.ADAPTER_POSITION_FOOTER) {
                continue;
            }

            // The button bar is skipped here, so its alpha changes only through modifyViews or
            // highlightView.
            if (getItemViewType(viewState.adapterPosition) == ITEM_TYPE_BUTTONS) {
                continue;
            }

            // The cast holds because every non-button row is a feature row tagged with a
            // ViewHolder.
            final ViewHolder holder = (ViewHolder) viewState.view.getTag();

            if (viewState.selected) {
                ret.add(ObjectAnimator.ofFloat(holder.playButton, View.ALPHA, 0.0f, 1.0f));
                ret.add(ObjectAnimator.ofFloat(holder.detail, View.ALPHA, 0.0f, 1.0f));

                // One animator drives all three text colours from the same fraction, so they
                // change in step.
                ValueAnimator textColorAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
                textColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = animation.getAnimatedFraction();
                        int newColor = ColorUtils.interpolateColors(fraction, sTextColor,
                                sExpandedTextColor);

                        holder.title.setTextColor(newColor);
                        holder.detail.setTextColor(newColor);
                        holder.header.setTextColor(newColor);
                    }
                });
                ret.add(textColorAnim);
                ret.add(ObjectAnimator.ofFloat(holder.header, View.SCALE_Y, 1.0f, 1.5f));
                ret.add(ObjectAnimator.ofFloat(holder.header, View.SCALE_X, 1.0f, 1.5f));
                ret.add(ObjectAnimator.ofFloat(holder.title, View.SCALE_Y, 1.0f, 1.5f));
                ret.add(ObjectAnimator.ofFloat(holder.title, View.SCALE_X, 1.0f, 1.5f));
                // These end values (scale 1.5, title offset 24) are the same ones expandView sets,
                // so snapping and animating agree.
                ret.add(ObjectAnimator.ofFloat(holder.title, View.TRANSLATION_Y, 0.0f, 24.0f));
            } else {

                // rows above the selected one fade out and are hidden
                if (viewState.viewPosition < selectedPosition) {
                    ret.add(ObjectAnimator.ofFloat(viewState.view, View.ALPHA, viewState.view
                            .getAlpha(), 0.0f));
                    viewState.view.setVisibility(View.INVISIBLE);
                } else {
                    // Undoes an earlier fade, so a row that was above a former selection shows
                    // again once it is at or below the new one.
                    viewState.view.setAlpha(1.0f);
                    viewState.view.setVisibility(View.VISIBLE);
                }
            }
        }

        return ret;
    }

    /**
     * Fades the play button and detail of a feature row to alpha 0 and leaves other rows alone.
     * animateViews later animates both back from 0 to 1 when the row is selected.
     */
    public void hidePlayPauseButtons(View view) {

        final Object tag = view.getTag();

        if (tag instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) tag;
            holder.playButton.animate().alpha(0f).start();
            holder.detail.animate().alpha(0f).start();
        }
    }
}
