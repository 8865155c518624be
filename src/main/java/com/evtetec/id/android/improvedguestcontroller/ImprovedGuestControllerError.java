/*
 * Wraps a Guest Controller error response, read either from a JSONObject or from a VolleyError's
 * network response, and answers questions about its key error. The constructors store the
 * response's "error" object in backingJSON and build GuestControllerErrors from it, and every
 * query reads those two fields, which are set only at construction. getKeyErrorCategory reads
 * "keyCategory" and getKeyError uses that category to pick the first matching error. The code and
 * message getters read fields from that error, while isSuccess and isCriticalError test the
 * category and code against fixed lists. Each public member builds a join point from a static part
 * made in ajc$preClinit, packs this and the join point into a closure, and returns what
 * DIDInvocationCountAspect's weaveJoinPoint returns, with the matching static _aroundBody method
 * doing the work when the closure runs.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.android.volley.VolleyError;
import com.evtetec.id.android.guestcontroller.GuestControllerErrorCode;
import com.evtetec.id.android.log.DIDInvocationCountAspect;
import com.evtetec.id.android.processor.DIDInternalElement;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

/**
 * This object layers the concept of Guest Controller errors on top of Volley errors.
 */
@DIDInternalElement
public class ImprovedGuestControllerError {

    /**
     * Returned by the key error code and message getters when no key error can be found.
     */
    private static final String NOT_AVAILABLE = "N/A";

    // Join point descriptors for the invocation-count aspect, filled in by ajc$preClinit().
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    private static JoinPoint.StaticPart ajc$tjp_3 = null;
    private static JoinPoint.StaticPart ajc$tjp_4 = null;
    private static JoinPoint.StaticPart ajc$tjp_5 = null;
    private static JoinPoint.StaticPart ajc$tjp_6 = null;
    private static JoinPoint.StaticPart ajc$tjp_7 = null;

    /**
     * If any of the key categories found in this list is present in a Guest Controller error response, then
     * <code>isSuccess()</code> returns false.
     */
    private static final List<String> KEY_CATEGORIES_INDICATING_SUCCESS_FALSE;

    /**
     * Error codes that are considered to indicate persistent failures. If one of these error codes is the key
     * error code of a guest controller error response, a call to <code>isCriticalError()</code> will return true.
     */
    private static final List<String> CRITICAL_GUEST_CONTROLLER_ERRORS;

    /**
     * The response's "error" object, or null when the response has no object under that key;
     * hasData and getKeyErrorCategory both check for null.
     */
    private JSONObject backingJSON;
    /**
     * Parsed view of backingJSON that getKeyError searches by category; it is set together with
     * backingJSON in the JSONObject constructor.
     */
    private GuestControllerErrors errors;

    static {
        // The ajc$tjp_* initializers to null run before this block in textual order, so calling
        // ajc$preClinit here keeps its values. Moving this block above those fields would let them
        // reset to null.
        ajc$preClinit();
        // Matched with List.contains, so a category must equal an entry exactly, including case:
        // "SYSTEM_UNAVAILABLE" makes isSuccess false, while "system_unavailable" does not.
        KEY_CATEGORIES_INDICATING_SUCCESS_FALSE = Arrays.asList(
                "GC_CODE_OR_CONFIG_ERROR",
                "SYSTEM_UNAVAILABLE",
                "UNKNOWN_ERROR",
                "SERVICE_UNAVAILABLE");
        // Holds GuestControllerErrorCode constants; isCriticalError compares the key error code
        // with them by equals.
        CRITICAL_GUEST_CONTROLLER_ERRORS = Arrays.asList(
                GuestControllerErrorCode.AUTHORIZATION_INVALID_REFRESH_TOKEN,
                GuestControllerErrorCode.PROFILE_DISABLED,
                GuestControllerErrorCode.AUTHORIZATION_ACCOUNT_SECURITY_LOCKED_OUT);
    }

    /**
     * Builds one static join point part per public member, each pairing a join point kind with
     * that member's signature. Factory.makeJP in the matching member reads the field set here, so
     * it must be filled before any instance exists, which running it from the static block
     * ensures.
     */
    private static void ajc$preClinit() {
        final Factory factory = new Factory("ImprovedGuestControllerError.java", ImprovedGuestControllerError.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError",
                        "org.json.JSONObject", "backingJSON", ""), 33);
        ajc$tjp_1 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError",
                        "com.android.volley.VolleyError", "error", ""), 40);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getErrors", "com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError",
                        "", "", "", "com.evtetec.id.android.improvedguestcontroller.GuestControllerErrors"), 44);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getKeyErrorCode",
                        "com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError", "", "", "",
                        "java.lang.String"), 66);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getKeyErrorMessage",
                        "com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError", "", "", "",
                        "java.lang.String"), 77);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getKeyErrorCategory",
                        "com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError", "", "", "",
                        "java.lang.String"), 88);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isSuccess", "com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError",
                        "", "", "", "boolean"), 93);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isCriticalError",
                        "com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError", "", "", "",
                        "boolean"), 104);
    }

    /**
     * Passes this, the response and the join point to the closure in that order, the order its run
     * method reads from its state slots. Any throwable from the aspect or the body is rethrown
     * unwrapped.
     */
    @DIDInternalElement
    public ImprovedGuestControllerError(final JSONObject networkResponse) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, networkResponse);
            final DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            final Object[] args = {this, networkResponse, joinPoint};
            aspect.weaveJoinPoint(new ImprovedGuestControllerError$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @DIDInternalElement
    public ImprovedGuestControllerError(final VolleyError error) {
        // The call to this(...) must come first, so the JSONObject constructor and its own aspect
        // pass finish before this constructor's join point is made. A null error fails here when
        // error.networkResponse is read.
        this(DIDNetworkResponseUtils.getJSONObjectFromResponseSilently(error.networkResponse));
        try {
            final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, error);
            final DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            final Object[] args = {this, error, joinPoint};
            aspect.weaveJoinPoint(new ImprovedGuestControllerError$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Bodies of the public members, invoked through the invocation-count aspect closures.

    static final void init$_aroundBody0(final ImprovedGuestControllerError self, final JSONObject networkResponse,
            final JoinPoint joinPoint) {
        // optJSONObject yields null when "error" is absent or is not an object, so backingJSON may
        // be null and GuestControllerErrors is then built from that null.
        self.backingJSON = networkResponse.optJSONObject("error");
        self.errors = new GuestControllerErrors(self.backingJSON);
    }

    /**
     * Adds nothing, because both fields were already set by the JSONObject constructor that the
     * VolleyError constructor delegates to.
     */
    static final void init$_aroundBody2(final ImprovedGuestControllerError self, final VolleyError error,
            final JoinPoint joinPoint) {
    }

    static final GuestControllerErrors getErrors_aroundBody4(final ImprovedGuestControllerError self,
            final JoinPoint joinPoint) {
        return self.errors;
    }

    /**
     * Gives "N/A" when no key error is found; otherwise it gives the key error's "code", which
     * optString turns into "" when the field is missing.
     */
    static final String getKeyErrorCode_aroundBody6(final ImprovedGuestControllerError self, final JoinPoint joinPoint) {
        final JSONObject error = self.getKeyError();

        if (error == null) {
            return NOT_AVAILABLE;
        }

        return error.optString("code");
    }

    static final String getKeyErrorMessage_aroundBody8(final ImprovedGuestControllerError self, final JoinPoint joinPoint) {
        final JSONObject error = self.getKeyError();

        if (error == null) {
            return NOT_AVAILABLE;
        }

        // optString gives "" if "developerMessage" is missing, so "" marks a missing field and
        // "N/A" a missing key error.
        return error.optString("developerMessage");
    }

    static final String getKeyErrorCategory_aroundBody10(final ImprovedGuestControllerError self,
            final JoinPoint joinPoint) {
        final JSONObject backingJSON = self.backingJSON;
        // There are three outcomes: "" when backingJSON is null, null when it lacks "keyCategory",
        // and otherwise the stored value. getKeyError treats only null as having no category.
        return backingJSON != null ? backingJSON.optString("keyCategory", null) : "";
    }

    static final boolean isSuccess_aroundBody12(final ImprovedGuestControllerError self, final JoinPoint joinPoint) {
        // A null or unlisted category is not contained, so the result is true: keyCategory
        // "UNKNOWN_ERROR" gives false, and a response without "keyCategory" gives true.
        return !KEY_CATEGORIES_INDICATING_SUCCESS_FALSE.contains(self.getKeyErrorCategory());
    }

    static final boolean isCriticalError_aroundBody14(final ImprovedGuestControllerError self, final JoinPoint joinPoint) {
        // Goes through getKeyErrorCode, so the result also depends on the key category leading to
        // a matching error whose code equals a listed constant.
        return CRITICAL_GUEST_CONTROLLER_ERRORS.contains(self.getKeyErrorCode());
    }

    /**
     * Returns the GuestControllerErrors built at construction, passed through the aspect's
     * closure.
     */
    @DIDInternalElement
    public GuestControllerErrors getErrors() {
        try {
            final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
            final DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            final Object[] args = {this, joinPoint};
            return (GuestControllerErrors) aspect.weaveJoinPoint(new ImprovedGuestControllerError$AjcClosure5(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Returns null when errors is null or the category is null. It calls the public
     * getKeyErrorCategory, so every key-error lookup also passes through that member's join point.
     */
    private JSONObject getKeyError() {
        if (errors != null) {
            final String keyErrorCategory = getKeyErrorCategory();
            if (keyErrorCategory != null) {
                return errors.getFirstErrorMatchingCategory(keyErrorCategory);
            }
        }

        return null;
    }

    @DIDInternalElement
    public String getKeyErrorCode() {
        try {
            final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
            final DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            final Object[] args = {this, joinPoint};
            return (String) aspect.weaveJoinPoint(new ImprovedGuestControllerError$AjcClosure7(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Unlike the other members it has no try/catch and declares throws Throwable, so callers must
     * handle Throwable themselves.
     */
    @DIDInternalElement
    public String getKeyErrorMessage() throws Throwable {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this);
        final DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
        final Object[] args = {this, joinPoint};
        return (String) aspect.weaveJoinPoint(new ImprovedGuestControllerError$AjcClosure9(args)
                .linkClosureAndJoinPoint(69648));
    }

    @DIDInternalElement
    public String getKeyErrorCategory() {
        try {
            final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
            final DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            final Object[] args = {this, joinPoint};
            return (String) aspect.weaveJoinPoint(new ImprovedGuestControllerError$AjcClosure11(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * True only when an "error" object was found and it has at least one key; an empty {} counts
     * as no data.
     */
    protected boolean hasData() {
        return backingJSON != null && backingJSON.length() != 0;
    }

    /**
     * The closure returns a boxed Boolean, which Conversions.booleanValue turns back into a
     * primitive.
     */
    @DIDInternalElement
    public boolean isSuccess() {
        try {
            final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this);
            final DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            final Object[] args = {this, joinPoint};
            return Conversions.booleanValue(aspect.weaveJoinPoint(new ImprovedGuestControllerError$AjcClosure13(args)
                    .linkClosureAndJoinPoint(69648)));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Uses the same boxing path as isSuccess, with the closure for the isCriticalError body.
     */
    @DIDInternalElement
    public boolean isCriticalError() {
        try {
            final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this);
            final DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            final Object[] args = {this, joinPoint};
            return Conversions.booleanValue(aspect.weaveJoinPoint(new ImprovedGuestControllerError$AjcClosure15(args)
                    .linkClosureAndJoinPoint(69648)));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable without requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
        // The unchecked cast to T is erased, so thrown leaves as itself, whether checked or not.
        // The RuntimeException return type lets callers write throw rethrow$(...), so Java sees
        // each catch block as ending there.
        throw (T) thrown;
    }

}
