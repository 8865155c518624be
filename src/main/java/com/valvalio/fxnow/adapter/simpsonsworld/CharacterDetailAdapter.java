/*
 * Drives a RecyclerView for one character's detail screen as an ordered list of sections, and each
 * section has its own view type and layout. Before a character arrives, setupLoadingViews can put
 * the list into a transition state that shows only the hero row, built from a loading image URL.
 * setCharacter then rebuilds the section list and refreshes it. The hero comes first, then
 * moments, family and quotes, each only when its data is non-empty, and the footer comes last.
 * Binding the real hero row asks the weakly held activity to start its enter transition if that
 * has not begun. The family and quotes rows use dedicated holders that create their nested
 * adapters once, at construction.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Character;
import com.valvalio.fxnow.data.CharacterDetail;
import com.valvalio.fxnow.interfaces.CharacterClickListener;
import com.valvalio.fxnow.ui.simpsonsworld.CharacterDetailActivity;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.SimplePageIndicator;
import com.valvalio.fxnow.widget.simpsonsworld.CharacterHeroView;
import com.valvalio.fxnow.widget.simpsonsworld.MomentPlaylistRow;
import com.valvalio.fxnow.widget.simpsonsworld.NavigationFooterView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CharacterDetailAdapter extends RecyclerView.Adapter<CharacterDetailAdapter.CharacterDetailSectionHolder> {

    private static final String TAG = CharacterDetailAdapter.class.getSimpleName();

    /**
     * Ordered sections shown outside the transition state. After setCharacter, MAIN is first and
     * FOOTER is last. Before that the list is empty, so the adapter shows no rows unless it is in
     * the transition state.
     */
    private List<CharacterDetailSection> mSections;

    private Character mCharacter;

    private CharacterDetail mDetail;

    /**
     * Held weakly so the adapter does not keep the activity alive. get() may return null, which
     * the hero binding checks but the family holder receives as-is for its listener.
     */
    private WeakReference<CharacterDetailActivity> mDetailActivityWeakRef;

    /**
     * Set only by setupLoadingViews. Together with a null mCharacter, it decides whether the list
     * is in its transition state.
     */
    private String mLoadingHeroImageUrl;

    /**
     * Construct a new detail adapter for the specified activity
     *
     * @param detailActivity The activity this adapter is being used in, held weakly
     */
    public CharacterDetailAdapter(CharacterDetailActivity detailActivity) {
        mDetailActivityWeakRef = new WeakReference<>(detailActivity);
        mSections = new ArrayList<>();
    }

    /**
     * Stores the image URL for the hero row while no character is set. After the refresh, a
     * non-empty URL with mCharacter still null collapses the list to the single hero row. An empty
     * URL leaves the normal section list in place.
     */
    public void setupLoadingViews(@NonNull String heroImageUrl) {
        Lumberjack.d(TAG, "setupLoadingViews()");
        mLoadingHeroImageUrl = heroImageUrl;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the sections from scratch on every call, so repeated calls never duplicate entries.
     * Example: a detail with two quotes and no moments, collections or relatives gives MAIN,
     * QUOTES, FOOTER, and a null detail gives only MAIN, FOOTER. character must be non-null, and
     * setting it ends the transition state.
     */
    public void setCharacter(Character character) {
        mCharacter = character;
        mSections.clear();
        mSections.add(CharacterDetailSection.MAIN);
        mDetail = character.getCharacterDetail();

        if (mDetail != null) {
            // Moments and collections share one row, so either list being non-empty adds MOMENTS;
            // && binds tighter than ||, which groups the collections checks together.
            if ((mDetail.getMoments() != null && mDetail.getMoments().size() > 0)
                    || mDetail.getCollections() != null && mDetail.getCollections().size() > 0) {
                mSections.add(CharacterDetailSection.MOMENTS);
            }
            if (mDetail.getRelatives() != null && mDetail.getRelatives().size() > 0) {
                mSections.add(CharacterDetailSection.FAMILY);
            }
            if (mDetail.getQuotes() != null && mDetail.getQuotes().size() > 0) {
                mSections.add(CharacterDetailSection.QUOTES);
            }
        }
        mSections.add(CharacterDetailSection.FOOTER);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // During the transition exactly one item exists, whatever mSections holds.
        return isInActivityTransition() ? 1 : mSections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored during the transition because the single item is always the hero.
        return isInActivityTransition() ? CharacterDetailSection.MAIN.getViewType()
                : mSections.get(position).getViewType();
    }

    @Override
    public CharacterDetailSectionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each view type maps back to one section; unknown values fall back to MAIN.
        CharacterDetailSection section = CharacterDetailSection.fromViewType(viewType);

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View rowView = null;
        switch (section) {
            case MAIN:
                rowView = inflater.inflate(R.layout.item_character_hero, viewGroup, false);
                break;
            case MOMENTS:
                rowView = inflater.inflate(R.layout.item_moments_playlists_row, viewGroup, false);
                break;
            case FAMILY:
                rowView = inflater.inflate(R.layout.item_family_members, viewGroup, false);
                // Family and quotes return specialised holders so onBindViewHolder can cast the
                // holder itself; the other sections use the plain holder, and binding casts its
                // itemView instead.
                return new FamilyMembersSectionHolder(rowView, mDetailActivityWeakRef.get());
            case QUOTES:
                rowView = inflater.inflate(R.layout.item_quote_section, viewGroup, false);
                return new QuotePagerHolder(rowView);
            case FOOTER:
                rowView = inflater.inflate(R.layout.item_navigation_footer, viewGroup, false);
                break;
        }
        return new CharacterDetailSectionHolder(rowView);
    }

    @Override
    public void onBindViewHolder(CharacterDetailSectionHolder holder, int position) {
        // The section comes from the holder's view type rather than mSections, so the hero binds
        // correctly during the transition while mSections may still be empty.
        CharacterDetailSection section = CharacterDetailSection.fromViewType(
                holder.getItemViewType());

        switch (section) {
            case MAIN: {
                CharacterHeroView headerView = (CharacterHeroView) holder.itemView;
                Lumberjack.d(TAG, String.format("onBindViewHolder mCharacter %s && mLoadingHeroImageUrl = %s",
                        mCharacter == null ? "== null" : "NOT null",
                        mLoadingHeroImageUrl == null ? "null" : "\"" + mLoadingHeroImageUrl + "\""));
                CharacterDetailActivity detailActivity = mDetailActivityWeakRef.get();
                if (isInActivityTransition()) {
                    Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0isInActivityTransition");
                    headerView.setupDefaultViewsForTransition(mLoadingHeroImageUrl, detailActivity);
                } else {
                    Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0Not in Transition");
                    headerView.setCharacter(mCharacter);
                    // onComplete is called only when the real character is bound and
                    // hasEnterTransitionStarted still reports false, so later rebinds of the hero
                    // row do not trigger it again.
                    if (detailActivity != null && !detailActivity.hasEnterTransitionStarted()) {
                        Lumberjack.d(TAG, "\u00a0\u00a0\u00a0\u00a0Hasn't started, so start transition");
                        detailActivity.onComplete();
                    }
                }
                break;
            }
            case MOMENTS: {
                MomentPlaylistRow momentPlaylistRow = (MomentPlaylistRow) holder.itemView;
                // mDetail is non-null here because MOMENTS is only added when a detail exists with
                // moments or collections.
                momentPlaylistRow.setCharacter(mCharacter, mDetail.getMoments(), mDetail.getCollections());
                break;
            }
            case FAMILY:
                FamilyMembersSectionHolder familyHolder = (FamilyMembersSectionHolder) holder;
                // The relatives list is non-empty here because FAMILY is only added in that case.
                familyHolder.adapter.setCharacters(mDetail.getRelatives());
                break;
            case QUOTES:
                QuotePagerHolder quoteHolder = (QuotePagerHolder) holder;
                quoteHolder.bindCharacter(mCharacter);
                break;
            case FOOTER:
                NavigationFooterView footerView = (NavigationFooterView) holder.itemView;
                // On this screen the footer's tab container is always hidden.
                footerView.setTabContainerVisibility(false);
                break;
        }
    }

    /**
     * True only after a non-empty loading URL was given and before any character is set. Example:
     * URL set and character null gives true, and once setCharacter runs it is false from then on.
     */
    private boolean isInActivityTransition() {
        return mCharacter == null && !TextUtils.isEmpty(mLoadingHeroImageUrl);
    }

    /**
     * Horizontal quote pager with a page indicator; its pager adapter is created once per holder
     * and reused across binds.
     */
    protected static class QuotePagerHolder extends CharacterDetailSectionHolder {
        @InjectView(R.id.quote_pager)
        ViewPager pager;

        @InjectView(R.id.quote_page_indicator)
        SimplePageIndicator indicator;

        public QuotePagerAdapter adapter;

        public QuotePagerHolder(View itemView) {
            super(itemView);
            // Must run before the setup below, because it fills pager and indicator.
            ButterKnife.inject(this, itemView);

            Context context = itemView.getContext();
            adapter = new QuotePagerAdapter();
            indicator.setColors(ContextCompat.getColor(context, R.color.white),
                    ContextCompat.getColor(context, R.color.white__3_alpha));
            indicator.setIsVertical(false);
            pager.setAdapter(adapter);
            // The indicator listens to page changes so its highlight follows the current page.
            pager.addOnPageChangeListener(indicator);
        }

        /**
         * The pager adapter returns the page to start on, which is applied without animation. The
         * indicator's count comes from the character's quote list, which is non-empty because
         * QUOTES is only added then.
         */
        public void bindCharacter(Character character) {
            int centerPosition = adapter.setCharacter(character);
            pager.setCurrentItem(centerPosition, false);
            indicator.setItemCount(character.getCharacterDetail().getQuotes().size());
        }
    }

    /**
     * Shows relatives in a horizontal nested list; the listener given here is handed to the row
     * adapter along with the context.
     */
    protected static class FamilyMembersSectionHolder extends CharacterDetailSectionHolder {
        @InjectView(R.id.family_members_recycler_view)
        RecyclerView recyclerView;

        public CharacterRowAdapter adapter;

        public FamilyMembersSectionHolder(View itemView,
                CharacterClickListener listener) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            Context context = itemView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                    false));
            adapter = new CharacterRowAdapter(context, true, listener);
            recyclerView.setAdapter(adapter);
        }
    }

    protected static class CharacterDetailSectionHolder extends RecyclerView.ViewHolder {
        public CharacterDetailSectionHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Each section's viewType is the integer RecyclerView sees, and fromViewType inverts it, so
     * the values must stay distinct.
     */
    private enum CharacterDetailSection {
        MAIN(0), MOMENTS(1), FAMILY(2), QUOTES(3), FOOTER(4);

        private final int viewType;

        private CharacterDetailSection(int type) {
            this.viewType = type;
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * Any value that matches no other section, including MAIN's own 0, resolves to MAIN.
         */
        public static CharacterDetailSection fromViewType(int viewType) {
            return viewType == MOMENTS.viewType ? MOMENTS :
                    viewType == FAMILY.viewType ? FAMILY : viewType == QUOTES.viewType ? QUOTES :
                            viewType == FOOTER.viewType ? FOOTER : MAIN;
        }
    }
}
