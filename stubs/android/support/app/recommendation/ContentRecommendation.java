// Stand-in for the TV recommendation support library: the content-maturity values a home-screen recommendation carries.
package android.support.app.recommendation;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This stub keeps only the maturity constants; the library class also has a Builder.
 */
public final class ContentRecommendation {
    public static final String CONTENT_MATURITY_ALL = "android.contentMaturity.all";
    public static final String CONTENT_MATURITY_LOW = "android.contentMaturity.low";
    public static final String CONTENT_MATURITY_MEDIUM = "android.contentMaturity.medium";
    public static final String CONTENT_MATURITY_HIGH = "android.contentMaturity.high";

    @StringDef({CONTENT_MATURITY_ALL, CONTENT_MATURITY_LOW, CONTENT_MATURITY_MEDIUM, CONTENT_MATURITY_HIGH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentMaturity {
    }

    private ContentRecommendation() {
    }
}
