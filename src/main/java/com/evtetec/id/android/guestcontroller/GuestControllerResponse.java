/*
 * Holds a parsed service response (status code, headers, raw and data JSON, and an error block)
 * and derives from it a success flag, a comma-joined list of error codes and the code of the key
 * error. The nested Error type carries the error list and a key category, and GCError carries the
 * fields of one error, with Gson's SerializedName binding fields to JSON keys. isSuccess,
 * getErrorCodes and the GCError accessors are routed through DIDInvocationCountAspect: each public
 * method builds a JoinPoint from a static part made in initStaticParts, packs the target, any
 * argument and the join point into a closure, and hands the linked closure to weaveJoinPoint. When
 * the aspect proceeds, the closure calls the matching static Body method, which holds the actual
 * logic, so each state array must list its values in the order its closure casts them.
 */
package com.evtetec.id.android.guestcontroller;

import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.log.DIDInvocationCountAspect;
import com.evtetec.id.android.processor.DIDInternalElement;
import com.google.gson.annotations.SerializedName;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

@SuppressWarnings({"UnusedDeclaration", "unused"})
@DIDInternalElement
public class GuestControllerResponse {
    // Arrays.asList gives a fixed-size list, and contains is case-sensitive, so isSuccessBody
    // upper-cases the category before the lookup and any entry added here must be upper case.
    private static final List<String> KEY_CATEGORIES_INDICATING_SUCCESS_FALSE = Arrays.asList("GC_CODE_OR_CONFIG_ERROR", "SYSTEM_UNAVAILABLE", "UNKNOWN_ERROR", "SERVICE_UNAVAILABLE");

    // Stays 0 until setStatusCode is called; nothing in this class derives it from the other
    // fields.
    private int statusCode;

    private JSONObject raw;
    private JSONObject data;
    private Map<String, String> headers;
    // Gson maps the JSON key error here; when that key is absent the field stays null, and
    // hasError, isSuccess, getErrorCodes and getKeyError all read null as no error.
    @SerializedName("error")
    private Error error;
    // Lazily filled cache for getKeyError; null means no key error has been found yet, so the
    // search runs again on the next call.
    private String keyError;

    // Both static parts are null until the static initializer runs initStaticParts, and makeJP in
    // isSuccess and getErrorCodes reads them.
    private static JoinPoint.StaticPart isSuccessStaticPart = null;
    private static JoinPoint.StaticPart getErrorCodesStaticPart = null;
    public static final String ETAG = "eTag";

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        // The factory is tied to this class; each makeSJP call pairs the kind method-execution
        // with a signature (modifiers, name, declaring type, parameter types and names,
        // exceptions, return type) that has to describe the advised method as it is declared.
        Factory factory = new Factory("GuestControllerResponse.java", GuestControllerResponse.class);

        // Construct static join point objects for methods to be advised.
        isSuccessStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isSuccess", "com.evtetec.id.android.guestcontroller.GuestControllerResponse", "", "", "", "boolean"), 107);
        getErrorCodesStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getErrorCodes", "com.evtetec.id.android.guestcontroller.GuestControllerResponse", "", "", "", "java.lang.String"), 118);
    }

    // Builds the text getErrorCodes returns: each error's code, then a colon and the inputName
    // when that is non-null, commas between entries, all lower-cased. For codes INVALID_VALUE with
    // inputName email and REQUIRED with none the result is invalid_value:email,required; without
    // an error block or with an empty list it is the empty string.
    static final String getErrorCodesBody(GuestControllerResponse response, JoinPoint joinPoint) throws Throwable {
        StringBuilder sb = new StringBuilder();

        if (response.hasError() && response.getError().hasErrors()) {
            List<GCError> errors = response.getError().getErrors();
            for (GCError error : errors) {
                // StringBuilder appends a null code as the text null, which the final lower-casing
                // leaves as null.
                sb.append(error.getCode());
                if (error.getInputName() != null) {
					sb.append(":");
					sb.append(error.getInputName());
				}
                // The last element gets no comma, so the result never ends with a separator.
                if (response.isCurrentErrorNotLastInCollection(error, errors))
                    sb.append(",");
            }
        }

        return sb.toString().toLowerCase(Locale.US);
    }

    // Backs isSuccess: without an error block the response counts as a success, and with one it
    // fails only when the key category, upper-cased, is in the list. keyCategory
    // System_Unavailable reads back as system_unavailable, becomes SYSTEM_UNAVAILABLE and yields
    // false, while a null category or VALIDATION yields true.
    static final boolean isSuccessBody(GuestControllerResponse response, JoinPoint joinPoint) {
        if (!response.hasError()) return true;

        String errorCategory = response.getError().getKeyCategory();
        // The key category comes back lower-cased, the list holds upper-case names.
        return errorCategory == null || !KEY_CATEGORIES_INDICATING_SUCCESS_FALSE.contains(errorCategory.toUpperCase(Locale.US));
    }

    public JSONObject getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    // The try block catches the Throwable that weaveJoinPoint declares and rethrows it unchanged
    // through rethrow, so callers need no handler for a checked exception.
    @DIDInternalElement
    public String getErrorCodes() {
        try {
            // Routes the call through the invocation-count aspect.
            JoinPoint joinPoint = Factory.makeJP(getErrorCodesStaticPart, this, this);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The state order this then join point matches the casts in GetErrorCodesClosure.run,
            // and the String cast relies on the aspect returning what the closure produced.
            return (String) aspect.weaveJoinPoint(new GetErrorCodesClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    // Finds the code of the first error whose category equals the key category ignoring case and
    // caches it. With keyCategory AUTH and errors (category input, code A) then (category Auth,
    // code B), getKeyCategory gives auth, the second error matches and B is returned and kept;
    // with no match, or a match whose code is null, the result is null.
    protected String getKeyError() {
        if (keyError != null) return keyError;

        if (this.hasError() && this.getError().getKeyCategory() != null && this.getError().hasErrors()) {
            for (GCError currentError : this.getError().getErrors()) {
                // getKeyCategory returns lower case while getCategory returns the stored text, so
                // only equalsIgnoreCase lets them match; a null category never matches.
                if (this.getError().getKeyCategory().equalsIgnoreCase(currentError.getCategory())) {
                    keyError = currentError.getCode();
                    break;
                }
            }
        }

        return keyError;
    }

    public JSONObject getRaw() {
        return raw;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasData() {
        return !DIDUtils.isNullOrEmpty(this.data);
    }

    // Only checks that an error block exists; that block may still have no errors and no key
    // category, which is why callers also test hasErrors or getKeyCategory.
    public boolean hasError() {
        return error != null;
    }

    // Compares the element's first index with the last index; GCError does not override equals, so
    // indexOf matches by identity. For [a, b, c] it gives true for a and b and false for c, and
    // since each call scans the list, getErrorCodesBody does work that grows with the square of
    // the list size.
    protected boolean isCurrentErrorNotLastInCollection(GCError currentError, List<GCError> errors) {
        return errors.indexOf(currentError) != errors.size() - 1;
    }

    // Routed like getErrorCodes; IsSuccessClosure hands back a boxed Boolean, which
    // Conversions.booleanValue turns back into a primitive.
    @DIDInternalElement
    public boolean isSuccess() {
        try {
            // Routes the call through the invocation-count aspect.
            JoinPoint joinPoint = Factory.makeJP(isSuccessStaticPart, this, this);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, joinPoint};
            return Conversions.booleanValue(aspect.weaveJoinPoint(new IsSuccessClosure(state).linkClosureAndJoinPoint(69648)));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    // keyError is not cleared here, so a key error cached for an earlier error block is still
    // returned after the block is replaced.
    public void setError(Error error) {
        this.error = error;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setRaw(JSONObject raw) {
        this.raw = raw;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged whether checked or
        // not; the RuntimeException return type only lets callers write throw rethrow(thrown) so
        // the compiler sees the branch end.
        throw (T) thrown;
    }

    // ********************************************************************************
    // INNER CLASS Error
    // ********************************************************************************

    @DIDInternalElement
    public class Error {
        /**
         * Gson fills this from the JSON array errors and leaves it null when absent, which
         * hasErrors treats like an empty list; getErrors hands out this same list, so changes made
         * through it change this object.
         */
        @SerializedName("errors") private ArrayList<GCError> errors;
        /**
         * Kept as received; getKeyCategory lower-cases on read, while hasKeyCategory tests the
         * stored value.
         */
        @SerializedName("keyCategory") private String keyCategory;

        @SerializedName("conversationId") private String conversationId;
        @SerializedName("correlationId") private String correlationId;

        public String getConversationId() {
            return conversationId;
        }

        public String getCorrelationId() {
            return correlationId;
        }

        public ArrayList<GCError> getErrors() {
            return errors;
        }

        public String getKeyCategory() {
            // Locale.US gives the same result on every device; null stays null, so isSuccessBody
            // and getKeyError check for it before use.
            return keyCategory == null ? null : keyCategory.toLowerCase(Locale.US);
        }

        public boolean hasErrors() {
            return errors != null && !errors.isEmpty();
        }

        public boolean hasKeyCategory() {
            // Unlike a null check on getKeyCategory this also rejects the empty string: for an
            // empty category it returns false while getKeyCategory returns the empty string.
            return keyCategory != null && keyCategory.length() > 0;
        }

        public void setConversationId(String conversationId) {
            this.conversationId = conversationId;
        }

        public void setCorrelationId(String correlationId) {
            this.correlationId = correlationId;
        }

        public void setErrors(ArrayList<GCError> errors) {
            this.errors = errors;
        }

        public void setKeyCategory(String keyCategory) {
            this.keyCategory = keyCategory;
        }
	}

    // ********************************************************************************
    // INNER CLASS GCError
    // ********************************************************************************

    @DIDInternalElement
    public class GCError {
        /**
         * Gson binds each field to the JSON key of the same name; the fields are read and written
         * only inside the static Body methods, which the public accessors reach through their
         * closures.
         */
        @SerializedName("category") private String category;
        @SerializedName("code") private String code;
        @SerializedName("data") private String data;
        @SerializedName("developerMessage") private String developerMessage;
        @SerializedName("timestamp") private String timestamp;

        @SerializedName("errorId") private String errorId;
        @SerializedName("inputName") private String inputName;

        /**
         * Filled once by initStaticParts during class initialization and then shared by every
         * GCError instance for building its join points.
         */
        private static JoinPoint.StaticPart getCodeStaticPart = null;
        private static JoinPoint.StaticPart hasCodeStaticPart = null;
		private static JoinPoint.StaticPart setTimestampStaticPart = null;
        private static JoinPoint.StaticPart getErrorIdStaticPart = null;
        private static JoinPoint.StaticPart setErrorIdStaticPart = null;
        private static JoinPoint.StaticPart getDeveloperMessageStaticPart = null;
        private static JoinPoint.StaticPart setDeveloperMessageStaticPart = null;
        private static JoinPoint.StaticPart setCodeStaticPart = null;
        private static JoinPoint.StaticPart getCategoryStaticPart = null;
        private static JoinPoint.StaticPart setCategoryStaticPart = null;
        private static JoinPoint.StaticPart getInputNameStaticPart = null;
        private static JoinPoint.StaticPart setInputNameStaticPart = null;
        private static JoinPoint.StaticPart getDataStaticPart = null;
        private static JoinPoint.StaticPart setDataStaticPart = null;
        private static JoinPoint.StaticPart getTimestampStaticPart = null;

        static {
            initStaticParts();
        }

        private static void initStaticParts() {
            // Works like the outer initStaticParts, but the declaring type is written with $ for
            // the nested class, and each setter signature also names its one String parameter.
            Factory factory = new Factory("GuestControllerResponse.java", GCError.class);

            // Construct static join point objects for methods to be advised.
            getCodeStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCode", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "", "", "", "java.lang.String"), 223);
            hasCodeStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hasCode", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "", "", "", "boolean"), 229);
            setTimestampStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTimestamp", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "java.lang.String", "timestamp", "", "void"), 274);
            getErrorIdStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getErrorId", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "", "", "", "java.lang.String"), 279);
            setErrorIdStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setErrorId", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "java.lang.String", "errorId", "", "void"), 284);
            getDeveloperMessageStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDeveloperMessage", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "", "", "", "java.lang.String"), 289);
            setDeveloperMessageStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDeveloperMessage", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "java.lang.String", "developerMessage", "", "void"), 294);
            setCodeStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCode", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "java.lang.String", "code", "", "void"), 234);
            getCategoryStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCategory", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "", "", "", "java.lang.String"), 239);
            setCategoryStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCategory", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "java.lang.String", "category", "", "void"), 244);
            getInputNameStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getInputName", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "", "", "", "java.lang.String"), 249);
            setInputNameStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setInputName", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "java.lang.String", "inputName", "", "void"), 254);
            getDataStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getData", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "", "", "", "java.lang.String"), 259);
            setDataStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setData", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "java.lang.String", "data", "", "void"), 264);
            getTimestampStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTimestamp", "com.evtetec.id.android.guestcontroller.GuestControllerResponse$GCError", "", "", "", "java.lang.String"), 269);
        }

        /**
         * The Body methods hold the actual accessor logic; each takes the instance as its first
         * parameter because the closures call them statically with state[0].
         */
        static final String getCategoryBody(GCError gcError, JoinPoint joinPoint) {
            return gcError.category;
        }

        static final String getCodeBody(GCError gcError, JoinPoint joinPoint) {
            return gcError.code;
        }

        static final String getDataBody(GCError gcError, JoinPoint joinPoint) {
            return gcError.data;
        }

        static final String getDeveloperMessageBody(GCError gcError, JoinPoint joinPoint) {
            return gcError.developerMessage;
        }

        static final String getErrorIdBody(GCError gcError, JoinPoint joinPoint) {
            return gcError.errorId;
        }

        static final String getInputNameBody(GCError gcError, JoinPoint joinPoint) {
            return gcError.inputName;
        }

        static final String getTimestampBody(GCError gcError, JoinPoint joinPoint) {
            return gcError.timestamp;
        }

        /**
         * An empty code counts as absent: null and the empty string give false, while a code such
         * as X gives true.
         */
        static final boolean hasCodeBody(GCError gcError, JoinPoint joinPoint) {
            return gcError.code != null && gcError.code.length() > 0;
        }

        /**
         * Setter bodies take the new value second and the join point last, matching the state
         * order this, value, join point that each setter builds and its closure reads.
         */
        static final void setCategoryBody(GCError gcError, String category, JoinPoint joinPoint) {
            gcError.category = category;
        }

        static final void setCodeBody(GCError gcError, String code, JoinPoint joinPoint) {
            gcError.code = code;
        }

        static final void setDataBody(GCError gcError, String data, JoinPoint joinPoint) {
            gcError.data = data;
        }

        static final void setDeveloperMessageBody(GCError gcError, String developerMessage, JoinPoint joinPoint) {
            gcError.developerMessage = developerMessage;
        }

        static final void setErrorIdBody(GCError gcError, String errorId, JoinPoint joinPoint) {
            gcError.errorId = errorId;
        }

        static final void setInputNameBody(GCError gcError, String inputName, JoinPoint joinPoint) {
            gcError.inputName = inputName;
        }

        static final void setTimestampBody(GCError gcError, String timestamp, JoinPoint joinPoint) {
            gcError.timestamp = timestamp;
        }

        /**
         * getCategory and getCode catch the declared Throwable and rethrow it unchecked, so
         * callers such as getKeyError and getErrorCodesBody need no handler; the remaining
         * accessors declare throws Throwable and let it propagate.
         */
        @DIDInternalElement
        public String getCategory() {
            try {
                JoinPoint joinPoint = Factory.makeJP(getCategoryStaticPart, this, this);
                DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
                Object[] state = {this, joinPoint};
                return (String) aspect.weaveJoinPoint(new GCErrorGetCategoryClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        /**
         * @return error code
         */
        @DIDInternalElement
        public String getCode() {
            try {
                JoinPoint joinPoint = Factory.makeJP(getCodeStaticPart, this, this);
                DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
                Object[] state = {this, joinPoint};
                return (String) aspect.weaveJoinPoint(new GCErrorGetCodeClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        /**
         * Returns this error's data string as bound from JSON, which is separate from the outer
         * response's JSONObject data.
         */
        @DIDInternalElement
        public String getData() throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(getDataStaticPart, this, this);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, joinPoint};
            return (String) aspect.weaveJoinPoint(new GCErrorGetDataClosure(state).linkClosureAndJoinPoint(69648));
        }

        @DIDInternalElement
        public String getDeveloperMessage() throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(getDeveloperMessageStaticPart, this, this);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, joinPoint};
            return (String) aspect.weaveJoinPoint(new GCErrorGetDeveloperMessageClosure(state).linkClosureAndJoinPoint(69648));
        }

        @DIDInternalElement
        public String getErrorId() throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(getErrorIdStaticPart, this, this);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, joinPoint};
            return (String) aspect.weaveJoinPoint(new GCErrorGetErrorIdClosure(state).linkClosureAndJoinPoint(69648));
        }

        /**
         * Since this accessor declares throws Throwable, getErrorCodesBody, which calls it, has to
         * declare the same.
         */
        @DIDInternalElement
        public String getInputName() throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(getInputNameStaticPart, this, this);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, joinPoint};
            return (String) aspect.weaveJoinPoint(new GCErrorGetInputNameClosure(state).linkClosureAndJoinPoint(69648));
        }

        @DIDInternalElement
        public String getTimestamp() throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(getTimestampStaticPart, this, this);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, joinPoint};
            return (String) aspect.weaveJoinPoint(new GCErrorGetTimestampClosure(state).linkClosureAndJoinPoint(69648));
        }

        @DIDInternalElement
        public boolean hasCode() throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(hasCodeStaticPart, this, this);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The closure boxes the boolean with Conversions.booleanObject, and this line unboxes
            // the aspect's result back to a primitive.
            return Conversions.booleanValue(aspect.weaveJoinPoint(new GCErrorHasCodeClosure(state).linkClosureAndJoinPoint(69648)));
        }

        @DIDInternalElement
        public void setCategory(String category) throws Throwable {
            // The argument also goes to makeJP so the join point exposes it to the aspect; the
            // state order this, category, join point matches the casts in
            // GCErrorSetCategoryClosure.
            JoinPoint joinPoint = Factory.makeJP(setCategoryStaticPart, this, this, category);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, category, joinPoint};
            // The aspect's return value is ignored; for setters the closure's run returns null.
            aspect.weaveJoinPoint(new GCErrorSetCategoryClosure(state).linkClosureAndJoinPoint(69648));
        }

        @DIDInternalElement
        public void setCode(String code) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(setCodeStaticPart, this, this, code);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, code, joinPoint};
            aspect.weaveJoinPoint(new GCErrorSetCodeClosure(state).linkClosureAndJoinPoint(69648));
        }

        @DIDInternalElement
        public void setData(String data) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(setDataStaticPart, this, this, data);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, data, joinPoint};
            aspect.weaveJoinPoint(new GCErrorSetDataClosure(state).linkClosureAndJoinPoint(69648));
        }

        @DIDInternalElement
        public void setDeveloperMessage(String developerMessage) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(setDeveloperMessageStaticPart, this, this, developerMessage);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, developerMessage, joinPoint};
            aspect.weaveJoinPoint(new GCErrorSetDeveloperMessageClosure(state).linkClosureAndJoinPoint(69648));
        }

        @DIDInternalElement
        public void setErrorId(String errorId) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(setErrorIdStaticPart, this, this, errorId);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, errorId, joinPoint};
            aspect.weaveJoinPoint(new GCErrorSetErrorIdClosure(state).linkClosureAndJoinPoint(69648));
        }

        @DIDInternalElement
        public void setInputName(String inputName) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(setInputNameStaticPart, this, this, inputName);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, inputName, joinPoint};
            aspect.weaveJoinPoint(new GCErrorSetInputNameClosure(state).linkClosureAndJoinPoint(69648));
        }

        @DIDInternalElement
        public void setTimestamp(String timestamp) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(setTimestampStaticPart, this, this, timestamp);
            DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
            Object[] state = {this, timestamp, joinPoint};
            aspect.weaveJoinPoint(new GCErrorSetTimestampClosure(state).linkClosureAndJoinPoint(69648));
        }

        // Throws any throwable without declaring it.
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Instance counterpart of the outer rethrow, used by getCategory and getCode so their
            // declared String result can pass on any Throwable.
            throw (T) thrown;
        }
    }
}
