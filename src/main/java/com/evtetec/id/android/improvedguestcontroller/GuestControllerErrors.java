/*
 * Read-only view of the errors array in a Guest Controller JSON body. The constructor takes the
 * errors array from the given object and falls back to an empty array. The category lookup and
 * toString each pass through DIDInvocationCountAspect to their static Body methods, which read
 * that array. The static initializer sets both join-point parts on class load, before either
 * public method can run.
 */
package com.evtetec.id.android.improvedguestcontroller;

import com.evtetec.id.android.log.DIDInvocationCountAspect;
import com.evtetec.id.android.processor.DIDInternalElement;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;
import org.json.JSONObject;

@DIDInternalElement
public class GuestControllerErrors {
    private static JoinPoint.StaticPart getFirstErrorMatchingCategory$aroundBody0;
    private static JoinPoint.StaticPart toString$aroundBody2;
    /**
     * Never null after construction. A null object or a missing or non-array errors member gives
     * an empty array.
     */
    private JSONArray backingJSON;

    @DIDInternalElement
    public JSONObject getFirstErrorMatchingCategory(String category) {
        try {
            // The state holds this, category and the join point, matching indexes 0, 1 and 2 read
            // by GuestControllerErrors$AjcClosure1.
            return (JSONObject) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new GuestControllerErrors$AjcClosure1(new Object[]{this, category, Factory.makeJP(getFirstErrorMatchingCategory$aroundBody0, this, this, category)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final JSONObject getFirstErrorMatchingCategoryBody(GuestControllerErrors thiz, String category, JoinPoint jp) {
        // Scans in array order, so the first match wins. For categories [ADVISORY,
        // ACTIONABLE_INPUT, ACTIONABLE_INPUT] and ACTIONABLE_INPUT, the element at index 1 is
        // returned.
        int length = thiz.backingJSON.length();
        for (int i = 0; i < length; i++) {
            JSONObject errorObj = thiz.backingJSON.optJSONObject(i);
            // Entries that are not objects are skipped, and an error with no category never
            // matches a non-empty category. The category argument must not be null, because equals
            // is called on it.
            if (errorObj != null && category.equals(errorObj.optString("category"))) {
                return errorObj;
            }
        }
        // Returns null, not an empty object, when nothing matches or the array is empty.
        return null;
    }

    @Override
    @DIDInternalElement
    public String toString() {
        try {
            return (String) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new GuestControllerErrors$AjcClosure3(new Object[]{this, Factory.makeJP(toString$aroundBody2, this, this)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final String toStringBody(GuestControllerErrors thiz, JoinPoint jp) {
        try {
            // Pretty-printed with two spaces of indent per nesting level.
            return thiz.backingJSON.toString(2);
        } catch (Exception e) {
            // Any failure while rendering yields an empty string rather than an exception.
            return "";
        }
    }

    protected GuestControllerErrors(JSONObject object) {
        try {
            this.backingJSON = object.getJSONArray("errors");
        } catch (Exception e) {
            this.backingJSON = new JSONArray();
        }
    }

    // Rethrows any throwable from the woven call without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GuestControllerErrors.java", GuestControllerErrors.class);
        getFirstErrorMatchingCategory$aroundBody0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFirstErrorMatchingCategory", "com.evtetec.id.android.improvedguestcontroller.GuestControllerErrors", "java.lang.String", "category", "", "org.json.JSONObject"), 28);
        toString$aroundBody2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "com.evtetec.id.android.improvedguestcontroller.GuestControllerErrors", "", "", "", "java.lang.String"), 46);
    }

    static {
        // Sets both join-point parts on class load, before either woven method builds a join point
        // from them.
        initJoinPoints();
    }
}
