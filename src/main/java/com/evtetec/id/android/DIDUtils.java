/*
 * Reads typed values from org.json objects without throwing, tests strings, JSON objects and
 * arrays for emptiness, renders stack traces, converts between epoch milliseconds and UTC ISO 8601
 * text, and checks whether an Android Context is still usable. Each public method marked
 * @DIDInstrumented builds a JoinPoint from its static part, packs its arguments and that JoinPoint
 * into the matching DIDUtils$...Closure, and hands the closure to
 * DIDInvocationCountAspect.weaveJoinPoint. The closure's run method calls the package-private
 * ...Body method, which does the actual work. Some bodies call public methods again, so one call
 * can pass through the aspect more than once. The static parts are filled by initJoinPoints in the
 * last static block, and the shared date format is guarded by the DIDUtils class lock.
 */
package com.evtetec.id.android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.evtetec.id.android.log.DIDInstrumented;
import com.evtetec.id.android.log.DIDInvocationCountAspect;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DIDUtils {

    /**
     * Log tag for the JSONException reports in the getter bodies.
     */
    private static final String TAG = DIDUtils.class.getSimpleName();

    /**
     * Shared by the parse and format paths. SimpleDateFormat is not thread-safe, so every use is
     * wrapped in synchronized (DIDUtils.class). The Z pattern letter writes and reads RFC 822
     * offsets such as +0000.
     */
    private static DateFormat ISO_8601_DATE_TIME = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    static {
        // Formatting in UTC makes the offset always +0000, which toISO8601TimeBody then swaps for
        // Z; parsing takes its offset from the text itself.
        ISO_8601_DATE_TIME.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @DIDInstrumented
    public static String getString(JSONObject json, String key) throws Throwable {
        // The aspect's Object result is cast back to String; it is null when the key is absent,
        // holds JSON null, or fails to read.
        return (String) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$GetStringClosure(new Object[]{json, key, Factory.makeJP(getStringJoinPoint, null, null, json, key)}).linkClosureAndJoinPoint(65536));
    }

    static final String getStringBody(JSONObject json, String key, JoinPoint jp) {
        // Null is the fallback for a null json, a missing key, a JSON null value, and a
        // JSONException.
        String result = null;

        // isNull is true both for an absent key and for a key mapped to JSON null, so neither case
        // reaches getString.
        if (json != null && !json.isNull(key)) {
            try {
                result = json.getString(key);
            } catch (JSONException e) {
                // The error is logged and swallowed, so callers see only the null fallback and
                // never the exception.
                DIDLogger.logException(TAG, e);
            }
        }

        return result;
    }

    @DIDInstrumented
    public static boolean getBoolean(JSONObject json, String key) throws Throwable {
        // Conversions.booleanValue unboxes the Object that the aspect returns back into the
        // primitive the signature needs.
        return Conversions.booleanValue(DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$GetBooleanClosure(new Object[]{json, key, Factory.makeJP(getBooleanJoinPoint, null, null, json, key)}).linkClosureAndJoinPoint(65536)));
    }

    static final boolean getBooleanBody(JSONObject json, String key, JoinPoint jp) {
        // False is returned for a null json, a missing or JSON-null key, and a value that
        // getBoolean rejects.
        boolean result = false;

        if (json != null && !json.isNull(key)) {
            try {
                result = json.getBoolean(key);
            } catch (JSONException e) {
                DIDLogger.logException(TAG, e);
            }
        }

        return result;
    }

    @DIDInstrumented
    public static int getInt(JSONObject json, String key) {
        try {
            return Conversions.intValue(DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$GetIntClosure(new Object[]{json, key, Factory.makeJP(getIntJoinPoint, null, null, json, key)}).linkClosureAndJoinPoint(65536)));
        } catch (Throwable throwable) {
            // Written as throw so the compiler sees the branch end; rethrow itself never returns.
            throw rethrow(throwable);
        }
    }

    static final int getIntBody(JSONObject json, String key, JoinPoint jp) throws Throwable {
        // Delegates to the public three-argument overload with default 0, so this read passes
        // through the aspect a second time under getIntDefaultJoinPoint.
        return getInt(json, key, 0);
    }

    @DIDInstrumented
    public static int getInt(JSONObject json, String key, int defaultValue) throws Throwable {
        // The default is boxed both into the closure state and into the JoinPoint arguments, so
        // the aspect sees all three parameters.
        return Conversions.intValue(DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$GetIntDefaultClosure(new Object[]{json, key, Conversions.intObject(defaultValue), Factory.makeJP(getIntDefaultJoinPoint, null, null, new Object[]{json, key, Conversions.intObject(defaultValue)})}).linkClosureAndJoinPoint(65536)));
    }

    static final int getIntDefaultBody(JSONObject json, String key, int defaultValue, JoinPoint jp) {
        // Starting from defaultValue means a null json, a missing or JSON-null key, or a failed
        // read all return it. For example, {"n":"abc"} with default 5 logs the error from getInt
        // and returns 5.
        int result = defaultValue;

        if (json != null && !json.isNull(key)) {
            try {
                result = json.getInt(key);
            } catch (JSONException e) {
                DIDLogger.logException(TAG, e);
            }
        }

        return result;
    }

    @DIDInstrumented
    public static long getLong(JSONObject json, String key) throws Throwable {
        return Conversions.longValue(DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$GetLongClosure(new Object[]{json, key, Factory.makeJP(getLongJoinPoint, null, null, json, key)}).linkClosureAndJoinPoint(65536)));
    }

    static final long getLongBody(JSONObject json, String key, JoinPoint jp) throws Throwable {
        // The literal 0 widens to a long and selects the public getLong(json, key, long), so the
        // call is woven again under getLongDefaultJoinPoint.
        return getLong(json, key, 0);
    }

    @DIDInstrumented
    public static long getLong(JSONObject json, String key, long defaultValue) throws Throwable {
        return Conversions.longValue(DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$GetLongDefaultClosure(new Object[]{json, key, Conversions.longObject(defaultValue), Factory.makeJP(getLongDefaultJoinPoint, null, null, new Object[]{json, key, Conversions.longObject(defaultValue)})}).linkClosureAndJoinPoint(65536)));
    }

    static final long getLongDefaultBody(JSONObject json, String key, long defaultValue, JoinPoint jp) {
        // Same fallback rule as getIntDefaultBody: defaultValue survives any null, absent,
        // JSON-null or unreadable value.
        long result = defaultValue;

        if (json != null && !json.isNull(key)) {
            try {
                result = json.getLong(key);
            } catch (JSONException e) {
                DIDLogger.logException(TAG, e);
            }
        }

        return result;
    }

    @DIDInstrumented
    public static JSONObject getJSONObject(JSONObject json, String key) throws Throwable {
        return (JSONObject) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$GetJSONObjectClosure(new Object[]{json, key, Factory.makeJP(getJSONObjectJoinPoint, null, null, json, key)}).linkClosureAndJoinPoint(65536));
    }

    static final JSONObject getJSONObjectBody(JSONObject json, String key, JoinPoint jp) {
        // Null is the fallback; a value that is present but is not an object makes getJSONObject
        // throw, which is logged and leaves null.
        JSONObject result = null;

        if (json != null && !json.isNull(key)) {
            try {
                result = json.getJSONObject(key);
            } catch (JSONException e) {
                DIDLogger.logException(TAG, e);
            }
        }

        return result;
    }

    @DIDInstrumented
    public static String stackTrace(Exception e) throws Throwable {
        // The Exception and its JoinPoint fill the two closure slots; the cast returns the trace
        // text.
        return (String) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$StackTraceClosure(new Object[]{e, Factory.makeJP(stackTraceJoinPoint, null, null, e)}).linkClosureAndJoinPoint(65536));
    }

    static final String stackTraceBody(Exception e, JoinPoint jp) {
        // Collects the trace in memory, so the result is the same text printStackTrace would write
        // to a stream, including causes.
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // e must be non-null; calling printStackTrace on null throws NullPointerException inside
        // the closure.
        e.printStackTrace(printWriter);

        return result.toString();
    }

    @DIDInstrumented
    public static boolean hasKey(JSONObject json, String key) {
        try {
            // Checked Throwables from the aspect are rethrown unchecked, so hasKey can be called
            // without a throws clause.
            return Conversions.booleanValue(DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$HasKeyClosure(new Object[]{json, key, Factory.makeJP(hasKeyJoinPoint, null, null, json, key)}).linkClosureAndJoinPoint(65536)));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final boolean hasKeyBody(JSONObject json, String key, JoinPoint jp) {
        // Counts a key mapped to JSON null as missing, so {"k":null} gives false, which matches
        // the getters' fallback rule.
        return json != null && !json.isNull(key);
    }

    @DIDInstrumented
    public static boolean isNullOrEmpty(String s) {
        try {
            // Overload for String; the two other isNullOrEmpty overloads use separate closures and
            // static parts so the aspect can tell them apart.
            return Conversions.booleanValue(DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$IsNullOrEmptyStringClosure(new Object[]{s, Factory.makeJP(isNullOrEmptyStringJoinPoint, null, null, s)}).linkClosureAndJoinPoint(65536)));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final boolean isNullOrEmptyStringBody(String s, JoinPoint jp) {
        // Besides null and "", the literal text null in any letter case counts as empty, so "NULL"
        // gives true; whitespace such as " " gives false.
        return s == null || s.length() == 0 || s.equalsIgnoreCase("null");
    }

    @DIDInstrumented
    public static boolean isNullOrEmpty(JSONObject j) {
        try {
            return Conversions.booleanValue(DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$IsNullOrEmptyJSONObjectClosure(new Object[]{j, Factory.makeJP(isNullOrEmptyJSONObjectJoinPoint, null, null, j)}).linkClosureAndJoinPoint(65536)));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final boolean isNullOrEmptyJSONObjectBody(JSONObject j, JoinPoint jp) {
        // An object with no keys counts as empty; an object whose only key maps to JSON null has
        // length 1 and does not.
        return j == null || j.length() == 0;
    }

    @DIDInstrumented
    public static boolean isNullOrEmpty(JSONArray j) {
        try {
            return Conversions.booleanValue(DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$IsNullOrEmptyJSONArrayClosure(new Object[]{j, Factory.makeJP(isNullOrEmptyJSONArrayJoinPoint, null, null, j)}).linkClosureAndJoinPoint(65536)));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final boolean isNullOrEmptyJSONArrayBody(JSONArray j, JoinPoint jp) {
        // Empty means a null reference or zero elements; an array holding only JSON null values is
        // not empty.
        return j == null || j.length() == 0;
    }

    @DIDInstrumented
    public static long toUnixTime(String iso8601string) throws Throwable {
        // Unboxes the milliseconds from the aspect's Object result; 0 means the text was empty or
        // could not be parsed.
        return Conversions.longValue(DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$ToUnixTimeClosure(new Object[]{iso8601string, Factory.makeJP(toUnixTimeJoinPoint, null, null, iso8601string)}).linkClosureAndJoinPoint(65536)));
    }

    static final long toUnixTimeBody(String iso8601string, JoinPoint jp) {
        // 0 is both the not-parsed value and the epoch itself, so callers cannot tell the two
        // apart.
        long result = 0L;

        // Uses the public, instrumented isNullOrEmpty, so empty, null, or the text "null" skip
        // parsing and return 0.
        if (!isNullOrEmpty(iso8601string)) {
            // first try with Z replaced by +0000
            try {
                // Takes the same class lock as toISO8601TimeBody, because both use the one shared
                // SimpleDateFormat.
                synchronized (DIDUtils.class) {
                    // Replaces every Z, so a UTC suffix becomes an RFC 822 offset the Z pattern
                    // letter accepts. For example, text ending in .000Z is parsed as ending in
                    // .000+0000.
                    result = ISO_8601_DATE_TIME.parse(iso8601string.replace("Z", "+0000")).getTime();
                }
            } catch (ParseException e) {
                DIDLogger.logException(DIDUtils.class.getSimpleName(), "Something went wrong parsing a date string after replacing Z with +0000.", e);
                // Resetting to 0 is the signal that the second attempt below must run.
                result = 0L;
            }

            // keep trying to parse it if it hasn't worked yet
            if (result == 0) {
                try {
                    synchronized (DIDUtils.class) {
                        // Tries the colon form +00:00 in case the first offset form was not
                        // accepted.
                        result = ISO_8601_DATE_TIME.parse(iso8601string.replace("Z", "+00:00")).getTime();
                    }
                } catch (ParseException e) {
                    // If this attempt also fails, the error is logged and result stays 0.
                    DIDLogger.logException(DIDUtils.class.getSimpleName(), "Something went wrong parsing a date string after replacing Z with +00:00.", e);
                }
            }
        }

        return result;
    }

    @DIDInstrumented
    public static String toISO8601Time(long unixTime) {
        try {
            // unixTime is boxed twice, once for the closure state and once for the JoinPoint
            // arguments; the result is null when unixTime is not positive.
            return (String) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new DIDUtils$ToISO8601TimeClosure(new Object[]{Conversions.longObject(unixTime), Factory.makeJP(toISO8601TimeJoinPoint, null, null, Conversions.longObject(unixTime))}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final String toISO8601TimeBody(long unixTime, JoinPoint jp) {
        String result = null;

        // Zero and negative values, which include toUnixTime's failure value 0, produce null
        // instead of text.
        if (unixTime > 0) {
            Date date = new Date(unixTime);
            synchronized (DIDUtils.class) {
                // Formats under the shared class lock, with millisecond precision and a +0000
                // suffix because the format's zone is UTC.
                result = ISO_8601_DATE_TIME.format(date);
            }
            // Swaps the RFC 822 UTC offset for Z. For example, 1500 ms formats with milliseconds
            // 500 and ends in .500Z, and toUnixTime turns the Z back into +0000 when parsing.
            result = result.replace("+0000", "Z");
        }

        return result;
    }

    /**
     * Not instrumented, so it runs directly without a closure or JoinPoint.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices fall back to
            // checking isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !((Activity) context).isDestroyed() && !((Activity) context).isFinishing();
            } else {
                return !((Activity) context).isFinishing();
            }
        } else {
            // Any Context that is not an Activity, such as an Application context, counts as
            // alive.
            return true;
        }
    }

    /**
     * Throws the given Throwable without having to declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original Throwable is thrown unchanged.
        // T is inferred as RuntimeException at each call site, so callers need no throws clause.
        throw (T) thrown;
    }

    /**
     * Static part for getString's JoinPoint; each of the fields below is set once by
     * initJoinPoints during class initialization and is then only read by its own public method.
     */
    private static JoinPoint.StaticPart getStringJoinPoint;

    private static JoinPoint.StaticPart getBooleanJoinPoint;

    private static JoinPoint.StaticPart getIntJoinPoint;

    /**
     * Separate from getIntJoinPoint so the two getInt overloads produce distinct JoinPoints, since
     * getIntBody calls the three-argument form.
     */
    private static JoinPoint.StaticPart getIntDefaultJoinPoint;

    private static JoinPoint.StaticPart getLongJoinPoint;

    /**
     * Distinct from getLongJoinPoint for the same reason: getLongBody re-enters through the
     * overload that takes a default.
     */
    private static JoinPoint.StaticPart getLongDefaultJoinPoint;

    private static JoinPoint.StaticPart getJSONObjectJoinPoint;

    private static JoinPoint.StaticPart stackTraceJoinPoint;

    private static JoinPoint.StaticPart hasKeyJoinPoint;

    /**
     * One of three static parts for the isNullOrEmpty overloads; the three are told apart only by
     * their parameter types.
     */
    private static JoinPoint.StaticPart isNullOrEmptyStringJoinPoint;

    private static JoinPoint.StaticPart isNullOrEmptyJSONObjectJoinPoint;

    private static JoinPoint.StaticPart isNullOrEmptyJSONArrayJoinPoint;

    private static JoinPoint.StaticPart toUnixTimeJoinPoint;

    private static JoinPoint.StaticPart toISO8601TimeJoinPoint;

    /**
     * JoinPoint initializations
     */
    static private void initJoinPoints() {

        // The Factory is tied to DIDUtils and its source file name, and it is used only inside
        // this method.
        Factory localFactory = new Factory("DIDUtils.java", DIDUtils.class);

        // Each method signature gives the declaring type, colon-separated parameter types and
        // names, the exceptions (left empty), and the return type, which must match the real
        // method so the JoinPoint describes it.
        getStringJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "getString", "com.evtetec.id.android.DIDUtils",
                        "org.json.JSONObject:java.lang.String", "json:key", "", "java.lang.String"), 31);
        getBooleanJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "getBoolean", "com.evtetec.id.android.DIDUtils",
                        "org.json.JSONObject:java.lang.String", "json:key", "", "boolean"), 43);
        isNullOrEmptyJSONObjectJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "isNullOrEmpty", "com.evtetec.id.android.DIDUtils",
                        "org.json.JSONObject", "j", "", "boolean"), 119);
        isNullOrEmptyJSONArrayJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "isNullOrEmpty", "com.evtetec.id.android.DIDUtils",
                        "org.json.JSONArray", "j", "", "boolean"), 125);
        toUnixTimeJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "toUnixTime", "com.evtetec.id.android.DIDUtils",
                        "java.lang.String", "iso8601string", "", "long"), 143);
        toISO8601TimeJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "toISO8601Time", "com.evtetec.id.android.DIDUtils",
                        "long", "unixTime", "", "java.lang.String"), 165);
        getIntJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "getInt", "com.evtetec.id.android.DIDUtils",
                        "org.json.JSONObject:java.lang.String", "json:key", "", "int"), 55);
        // The parameter lists separate this entry from the two-argument getInt entry above.
        getIntDefaultJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "getInt", "com.evtetec.id.android.DIDUtils",
                        "org.json.JSONObject:java.lang.String:int", "json:key:defaultValue", "", "int"), 60);
        getLongJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "getLong", "com.evtetec.id.android.DIDUtils",
                        "org.json.JSONObject:java.lang.String", "json:key", "", "long"), 72);
        getLongDefaultJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "getLong", "com.evtetec.id.android.DIDUtils",
                        "org.json.JSONObject:java.lang.String:long", "json:key:defaultValue", "", "long"), 77);
        getJSONObjectJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "getJSONObject", "com.evtetec.id.android.DIDUtils",
                        "org.json.JSONObject:java.lang.String", "json:key", "", "org.json.JSONObject"), 89);
        stackTraceJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "stackTrace", "com.evtetec.id.android.DIDUtils",
                        "java.lang.Exception", "ex", "", "java.lang.String"), 101);
        hasKeyJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "hasKey", "com.evtetec.id.android.DIDUtils",
                        "org.json.JSONObject:java.lang.String", "json:key", "", "boolean"), 108);
        // The String overload is told apart from the JSONObject and JSONArray overloads by its
        // parameter type alone.
        isNullOrEmptyStringJoinPoint = localFactory.makeSJP("method-execution",
                localFactory.makeMethodSig("9", "isNullOrEmpty", "com.evtetec.id.android.DIDUtils",
                        "java.lang.String", "s", "", "boolean"), 113);
    }

    static {
        // Runs after the fields above are declared and sets every static part once the class
        // loads, before any public method can use one.
        initJoinPoints();
    }
}
