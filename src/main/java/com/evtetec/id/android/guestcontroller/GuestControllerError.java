/*
 * Volley error that carries the parsed Guest Controller response for a failed request.
 * GuestControllerRequest builds one with a message and cause, then calls setResponse. getResponse
 * hands a closure and a join point to DIDInvocationCountAspect, which runs getResponseBody to
 * return the stored value. The static initializer builds the join-point description on class load,
 * before any getResponse call.
 */
package com.evtetec.id.android.guestcontroller;

import com.android.volley.VolleyError;
import com.evtetec.id.android.log.DIDInvocationCountAspect;
import com.evtetec.id.android.processor.DIDInternalElement;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

/**
 * Class that represents an error encountered while fulfilling a network request to the Guest
 * Controller. An instance of this class can be used to determine the specific nature of the
 * error.
 */
@DIDInternalElement
public class GuestControllerError extends VolleyError {
    /**
     * Static description of the getResponse execution, built once in initJoinPoints and shared by
     * every call.
     */
    private static JoinPoint.StaticPart getResponse$aroundBody0;
    /**
     * Stays null until setResponse is called, and getResponse then returns null.
     */
    private GuestControllerResponse guestControllerResponse;

    protected void setResponse(GuestControllerResponse guestControllerResponse) {
        this.guestControllerResponse = guestControllerResponse;
    }

    protected GuestControllerError(String detailMessage) {
        super(detailMessage);
    }

    protected GuestControllerError(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    @DIDInternalElement
    public GuestControllerResponse getResponse() {
        try {
            // The state array holds this and then the join point, which must match the indexes
            // that GuestControllerError$AjcClosure1.run reads.
            return (GuestControllerResponse) DIDInvocationCountAspect.aspectOf().weaveJoinPoint(new GuestControllerError$AjcClosure1(new Object[]{this, Factory.makeJP(getResponse$aroundBody0, this, this)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Real body of getResponse, reached through the closure rather than called directly.
     */
    static final GuestControllerResponse getResponseBody(GuestControllerError thiz, JoinPoint jp) {
        return thiz.guestControllerResponse;
    }

    // Rethrows any throwable from the woven call without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GuestControllerError.java", GuestControllerError.class);
        getResponse$aroundBody0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResponse", "com.evtetec.id.android.guestcontroller.GuestControllerError", "", "", "", "com.evtetec.id.android.guestcontroller.GuestControllerResponse"), 25);
    }

    static {
        // Runs on class load so getResponse$aroundBody0 is set before the first call builds a join
        // point from it.
        initJoinPoints();
    }
}
