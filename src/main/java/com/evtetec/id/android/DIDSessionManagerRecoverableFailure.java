/*
 * Represents a session failure that carries a numeric status, response headers and a raw JSON
 * body, plus a key error category and code taken from an ImprovedGuestControllerError at
 * construction. Each public accessor creates an AspectJ join point for its method, hands a closure
 * around the matching static body method to DIDInvocationCountAspect, and returns what the aspect
 * yields. The join point descriptors are built once in the static initializer, so they exist
 * before any accessor runs. The body methods read the instance fields directly, and
 * getFailureInformation exposes status, headers and body only for a fixed set of category and code
 * values.
 */
package com.evtetec.id.android;

import com.evtetec.id.android.guestcontroller.GuestControllerErrorCode;
import com.evtetec.id.android.improvedguestcontroller.ImprovedGuestControllerError;
import com.evtetec.id.android.log.DIDInvocationCountAspect;
import com.evtetec.id.android.processor.DIDInternalElement;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

@DIDInternalElement
public class DIDSessionManagerRecoverableFailure extends DIDSessionManagerFailure {
   /**
    * Compared against keyErrorCategory in getFailureInformation_aroundBody4; a match unlocks the
    * detailed failure information.
    */
   private static final String PPU_ACTIONABLE_INPUT_CATEGORY = "PPU_ACTIONABLE_INPUT";
   private int status;
   /**
    * Private copy of the headers passed to the constructor, serialized as a JSON object under
    * "headers" when details are exposed.
    */
   private Map<String, String> headers;
   private JSONObject rawInformation;
   /**
    * Category and code are both fixed at construction from the ImprovedGuestControllerError and
    * are never reassigned in this class.
    */
   private String keyErrorCategory;
   private String keyErrorCode;
   /**
    * Join point descriptors, one per wrapped accessor, assigned once by initJoinPoints from the
    * static initializer; each accessor passes its own descriptor to Factory.makeJP.
    */
   private static JoinPoint.StaticPart getDiagnosticsJoinPoint;
   private static JoinPoint.StaticPart isForcedLogoutJoinPoint;
   private static JoinPoint.StaticPart getFailureInformationJoinPoint;
   private static JoinPoint.StaticPart getLocalizedMessageJoinPoint;
   private static JoinPoint.StaticPart getKeyErrorCategoryJoinPoint;
   private static JoinPoint.StaticPart getKeyErrorCodeJoinPoint;

   /**
    * Derives the key error category and code by building an ImprovedGuestControllerError from the
    * same rawInformation.
    */
   protected DIDSessionManagerRecoverableFailure(int status, Map<String, String> headers, JSONObject rawInformation) {
      this(status, headers, rawInformation, new ImprovedGuestControllerError(rawInformation));
   }

   protected DIDSessionManagerRecoverableFailure(int status, Map<String, String> headers, JSONObject rawInformation, ImprovedGuestControllerError error) {
      // The headers are copied into a fresh HashMap, so later changes to the caller's map do not
      // show up here; a null map makes putAll throw NullPointerException.
      this.headers = new HashMap<>();
      this.status = status;
      this.headers.putAll(headers);
      this.rawInformation = rawInformation;
      // Category and code are read once here, so getKeyErrorCategory and getKeyErrorCode return
      // these captured values from then on.
      this.keyErrorCategory = error.getKeyErrorCategory();
      this.keyErrorCode = error.getKeyErrorCode();
   }

   /**
    * Fallback failure with status 400, no headers and an empty JSON body; its category and code
    * are whatever ImprovedGuestControllerError derives from an empty object.
    */
   protected static DIDSessionManagerRecoverableFailure getDefaultError() {
      return new DIDSessionManagerRecoverableFailure(400, Collections.emptyMap(), new JSONObject());
   }

   @Override
   @DIDInternalElement
   public String getDiagnostics() {
      try {
         // All six accessors share this pattern: build the join point for this call, wrap the
         // static body method in its closure with this instance and the join point as state, and
         // return the aspect's weaveJoinPoint result cast to the declared type.
         JoinPoint joinPoint = Factory.makeJP(getDiagnosticsJoinPoint, this, this);
         DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
         return (String)aspect.weaveJoinPoint(new DIDSessionManagerRecoverableFailure$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Any Throwable from the aspect or the body leaves unchanged through rethrow$ instead of
         // being wrapped in a RuntimeException.
         throw rethrow$(thrown);
      }
   }

   @Override
   @DIDInternalElement
   public boolean isForcedLogout() {
      try {
         JoinPoint joinPoint = Factory.makeJP(isForcedLogoutJoinPoint, this, this);
         DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
         // The aspect works with Objects, so the boxed Boolean built by AjcClosure3 is unboxed
         // here.
         return Conversions.booleanValue(aspect.weaveJoinPoint(new DIDSessionManagerRecoverableFailure$AjcClosure3(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648)));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @DIDInternalElement
   public JSONObject getFailureInformation() {
      try {
         JoinPoint joinPoint = Factory.makeJP(getFailureInformationJoinPoint, this, this);
         DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
         return (JSONObject)aspect.weaveJoinPoint(new DIDSessionManagerRecoverableFailure$AjcClosure5(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @DIDInternalElement
   public String getLocalizedMessage() {
      try {
         JoinPoint joinPoint = Factory.makeJP(getLocalizedMessageJoinPoint, this, this);
         DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
         return (String)aspect.weaveJoinPoint(new DIDSessionManagerRecoverableFailure$AjcClosure7(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @DIDInternalElement
   public String getKeyErrorCategory() {
      try {
         JoinPoint joinPoint = Factory.makeJP(getKeyErrorCategoryJoinPoint, this, this);
         DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
         return (String)aspect.weaveJoinPoint(new DIDSessionManagerRecoverableFailure$AjcClosure9(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @DIDInternalElement
   public String getKeyErrorCode() {
      try {
         JoinPoint joinPoint = Factory.makeJP(getKeyErrorCodeJoinPoint, this, this);
         DIDInvocationCountAspect aspect = DIDInvocationCountAspect.aspectOf();
         return (String)aspect.weaveJoinPoint(new DIDSessionManagerRecoverableFailure$AjcClosure11(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   /**
    * Body behind getDiagnostics; it always yields null.
    */
   static final String getDiagnostics_aroundBody0(DIDSessionManagerRecoverableFailure failure, JoinPoint joinPoint) {
      return null;
   }

   /**
    * Body behind isForcedLogout; it reports false for every recoverable failure.
    */
   static final boolean isForcedLogout_aroundBody2(DIDSessionManagerRecoverableFailure failure, JoinPoint joinPoint) {
      return false;
   }

   static final JSONObject getFailureInformation_aroundBody4(DIDSessionManagerRecoverableFailure failure, JoinPoint joinPoint) {
      // Starts empty, so callers get an empty object rather than null when details are withheld or
      // serialization fails.
      JSONObject information = new JSONObject();

      // A null keyErrorCategory or keyErrorCode just fails the equals checks, which leaves the
      // object empty.
      try {
         // Details are only exposed for errors the guest can act upon
         if(PPU_ACTIONABLE_INPUT_CATEGORY.equals(failure.keyErrorCategory) || GuestControllerErrorCode.PPU_LEGAL.equals(failure.keyErrorCode) || GuestControllerErrorCode.PPU_MARKETING.equals(failure.keyErrorCode)) {
            // Example: category "PPU_ACTIONABLE_INPUT", status 400 and headers {A=b} give
            // {"headers":{"A":"b"},"status":400,"response":...}; a null rawInformation leaves out
            // "response", because org.json put with a null value removes the key.
            information.put("headers", new JSONObject(failure.headers));
            information.put("status", failure.status);
            information.put("response", failure.rawInformation);
         }
      } catch (Exception e) {
         // If a put throws, the exception is logged and the object is returned with only the keys
         // added before the failure.
         DIDLogger.logException(DIDSessionManagerFailure.class.getSimpleName(), e);
      }

      return information;
   }

   static final String getLocalizedMessage_aroundBody6(DIDSessionManagerRecoverableFailure failure, JoinPoint joinPoint) {
      try {
         // The message text comes from DIDErrorStrings, keyed by the category; any exception from
         // that lookup is logged and replaced with "N/A".
         return DIDErrorStrings.getString(failure.keyErrorCategory);
      } catch (Exception e) {
         DIDLogger.logException(DIDSessionManagerFailure.class.getSimpleName(), e);
         return "N/A";
      }
   }

   /**
    * These bodies are plain field reads; the counting happens in the accessors that route through
    * the aspect.
    */
   static final String getKeyErrorCategory_aroundBody8(DIDSessionManagerRecoverableFailure failure, JoinPoint joinPoint) {
      return failure.keyErrorCategory;
   }

   static final String getKeyErrorCode_aroundBody10(DIDSessionManagerRecoverableFailure failure, JoinPoint joinPoint) {
      return failure.keyErrorCode;
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // The unchecked cast to T lets a checked Throwable pass through methods that declare none;
      // the caller's throw statement only satisfies the compiler, since this method never returns
      // normally.
      throw (T) thrown;
   }

   static {
      // Runs when the class is initialized, so the join point fields are set before any accessor
      // can pass them to Factory.makeJP.
      initJoinPoints();
   }

   private static void initJoinPoints() {
      // Each makeSJP call describes a public (modifier "1"), no-argument method-execution join
      // point by method name, declaring type and return type.
      Factory factory = new Factory("DIDSessionManagerRecoverableFailure.java", DIDSessionManagerRecoverableFailure.class);
      getDiagnosticsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDiagnostics", "com.evtetec.id.android.DIDSessionManagerRecoverableFailure", "", "", "", "java.lang.String"), 45);
      isForcedLogoutJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isForcedLogout", "com.evtetec.id.android.DIDSessionManagerRecoverableFailure", "", "", "", "boolean"), 51);
      getFailureInformationJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFailureInformation", "com.evtetec.id.android.DIDSessionManagerRecoverableFailure", "", "", "", "org.json.JSONObject"), 57);
      getLocalizedMessageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLocalizedMessage", "com.evtetec.id.android.DIDSessionManagerRecoverableFailure", "", "", "", "java.lang.String"), 81);
      getKeyErrorCategoryJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getKeyErrorCategory", "com.evtetec.id.android.DIDSessionManagerRecoverableFailure", "", "", "", "java.lang.String"), 91);
      getKeyErrorCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getKeyErrorCode", "com.evtetec.id.android.DIDSessionManagerRecoverableFailure", "", "", "", "java.lang.String"), 97);
   }
}
