/*
 * Logs a running count of calls per intercepted method through DIDLogger, then lets the call
 * proceed and returns its result. One static instance holds the counts, which are never reset.
 */
package com.evtetec.id.android.log;

import com.evtetec.id.android.DIDLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;

/**
 * Counts the calls of each woven SDK method, then runs the method.
 */
public class DIDInvocationCountAspect {

    private static final String TAG = DIDInvocationCountAspect.class.getSimpleName();
    private static final DIDInvocationCountAspect INSTANCE = new DIDInvocationCountAspect();

    private final Map<String, Integer> invocationCounts = new ConcurrentHashMap<>();

    public static DIDInvocationCountAspect aspectOf() {
        return INSTANCE;
    }

    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Signature signature = joinPoint.getSignature();
        String method = signature.getDeclaringTypeName() + "#" + signature.getName();
        // merge is atomic on a ConcurrentHashMap, so concurrent calls each get their own count.
        // Overloads share one key: calling Foo#bar(int) and then Foo#bar(String) logs call 1 and
        // then call 2.
        int count = invocationCounts.merge(method, 1, Integer::sum);
        DIDLogger.d(TAG, method + " call " + count);
        return joinPoint.proceed();
    }
}
