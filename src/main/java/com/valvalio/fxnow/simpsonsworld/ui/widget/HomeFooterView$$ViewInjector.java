/*
 * Finds the footer's two views by id with Butter Knife and sends clicks on the load-more button to
 * the footer's onLoadMoreClicked. reset sets both fields back to null.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class HomeFooterView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HomeFooterView target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the text passed in names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.navigation_footer, "field 'mNavigationFooterView'");
        target.mNavigationFooterView = (NavigationFooterView) view;
        view = finder.findRequiredView(source, R.id.load_more, "field 'mLoadMoreButton' and method 'onLoadMoreClicked'");
        target.mLoadMoreButton = (TextView) view;
        // The click listener is set on the found view itself, so taps reach the target without any
        // extra wiring in the footer.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onLoadMoreClicked();
                    }
                });
    }

    public static void reset(HomeFooterView target) {
        target.mNavigationFooterView = null;
        target.mLoadMoreButton = null;
    }
}
