package com.evtetec.id.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method or constructor whose execution time TraceAspect logs, up to the end of the
 * method named by traceUntilMethod when one is given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface DIDTrace {
    String traceUntilMethod() default "";
}
