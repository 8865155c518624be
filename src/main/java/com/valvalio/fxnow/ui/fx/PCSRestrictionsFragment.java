/*
 * Lets the user choose a maximum rating from the restriction_levels array and shows which levels
 * are blocked. A level is blocked when it comes after the user's own limit or the provider's
 * limit. Both limits start from the user's VCHIP entries, and updateViews rebuilds every row after
 * each tap. Save passes the chosen level to a Callback, taken from the constructor or else found
 * in onCreate.
 */
package com.valvalio.fxnow.ui.fx;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.accessenabler.AdobePassManager;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.FXTextView;

public class PCSRestrictionsFragment extends Fragment {

    /**
     * These defaults apply only when a ratings map is null; a map without a "VCHIP" entry sets the
     * value to null instead.
     */
    String maxPcs = "TV-MA", maxMvpd = "TV-MA";
    AdobePassManager mAdobePassManager;
    String[] actualLevels;
    /**
     * Set during the row walk in updateViews, where they mean "a level before this row matched";
     * they are reset at the start of each walk.
     */
    boolean blockedByPcs, blockedByMvpd;
    /**
     * Kept so updateViews can inflate rows again when a row click triggers a rebuild.
     */
    LayoutInflater inflater;
    LinearLayout listHolder;

    public interface Callback {
        void updateRestrictions(String maxPcs);

        void showRestrictionGuide();
    }

    Callback mDummyCallback = new Callback() {
        @Override
        public void updateRestrictions(String maxPcs) {

        }

        @Override
        public void showRestrictionGuide() {

        }
    };

    Callback mCallback = mDummyCallback;

    public PCSRestrictionsFragment() {
    }

    public PCSRestrictionsFragment(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only replaces the no-op callback, trying parent fragment, then target fragment, then
        // activity, and keeping the first that implements Callback.
        if (mCallback == mDummyCallback) {
            if (getParentFragment() instanceof Callback) {
                mCallback = (Callback) getParentFragment();
            } else if (getTargetFragment() instanceof Callback) {
                mCallback = (Callback) getTargetFragment();
            } else if (getActivity() instanceof Callback) {
                mCallback = (Callback) getActivity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_settings_pcs_restrictions, container, false);

        FXTextView txtCurrent = (FXTextView) rootView.findViewById(R.id.currentSettingsText);
        FXTextView txtContact = (FXTextView) rootView.findViewById(R.id.contactText);
        Button btnSave = (Button) rootView.findViewById(R.id.btnSave);
        Button ratingsGuide = (Button) rootView.findViewById(R.id.ratingsSpinner);

        ratingsGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.showRestrictionGuide();
            }
        });

        actualLevels = getResources().getStringArray(R.array.restriction_levels);
        listHolder = (LinearLayout) rootView.findViewById(R.id.restrictions);

        mAdobePassManager = (AdobePassManager) getActivity().getApplicationContext().getSystemService("fxnow.service.adobepass");

        if (mAdobePassManager.getUser().getMaxRatingsUser() != null) {
            maxPcs = mAdobePassManager.getUser().getMaxRatingsUser().get("VCHIP");
        }

        if (mAdobePassManager.getUser().getMaxRatingsMVPD() != null) {
            maxMvpd = mAdobePassManager.getUser().getMaxRatingsMVPD().get("VCHIP");
        }

        txtCurrent.setText(String.format(getString(R.string.restrictions_current),
                mAdobePassManager.getUser().getSelectedProvider().getDisplayName(), maxPcs));

        // The beyond-limit message is set only when the provider gives a non-empty limit;
        // otherwise the layout's text stays.
        if (maxMvpd != null && maxMvpd.length() > 0) {
            txtContact.setText(String.format(getString(R.string.restrictions_beyond),
                    maxMvpd.toUpperCase(),
                    mAdobePassManager.getUser().getSelectedProvider().getDisplayName()));
        }

        updateViews();


        // Saves whatever maxPcs holds at click time, which is the starting value unless a row was
        // tapped.
        btnSave.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.updateRestrictions(maxPcs);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackPageView("settings:parental controls:step 2", "settings", getActivity());
    }

    /**
     * Rebuilds every row and marks a row blocked when an earlier level matched a limit. With
     * levels L1 to L4, maxPcs L2 and maxMvpd L3, rows L1 and L2 are unblocked, L3 shows the
     * parental-control message, and L4 shows the provider message.
     */
    private void updateViews() {
        blockedByPcs = false;
        blockedByMvpd = false;
        listHolder.removeAllViews();

        for (int i = 0; i < actualLevels.length; i++) {

            View testLayout = inflater.inflate(R.layout.row_restriction, listHolder, false);

            // The loop index is copied into a final local so the click listener can capture it.
            final int finalI = i;

            testLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row makes its level the new choice and redraws the list so the
                    // blocked marks follow it.
                    maxPcs = actualLevels[finalI];
                    updateViews();
                }
            });

            FXTextView levelText = (FXTextView) testLayout.findViewById(R.id.levelText);
            FXTextView blockedText = (FXTextView) testLayout.findViewById(R.id.blockedText);
            ImageView blockedImage  = (ImageView) testLayout.findViewById(R.id.blockedImage);

            levelText.setText(actualLevels[i]);
            blockedText.setText("");

            // Checked before this row's own match updates the flags, so the matching level itself
            // stays unblocked and only later rows are marked.
            if(blockedByPcs || blockedByMvpd) {
                blockedImage.setImageResource(R.drawable.ic_slider_blocked);
                levelText.setTypeface(null, Typeface.NORMAL);

                if(blockedByPcs) {
                    blockedText.setText(getString(R.string.restrictions_blocked_pcs));
                }

                // Runs after the parental-control text, so when both limits apply the provider
                // message is the one shown.
                if(blockedByMvpd) {
                    blockedText.setText(getString(R.string.restrictions_blocked_mvpd));
                }
            }

            // A maxPcs that matches no level blocks nothing, and every row stays selectable.
            if(maxPcs != null && maxPcs.equals(actualLevels[i])) {
                blockedByPcs = true;
            }

            if(maxMvpd != null &&  maxMvpd.equals(actualLevels[i])) {
                blockedByMvpd = true;
            }

            listHolder.addView(testLayout);
        }
    }
}
