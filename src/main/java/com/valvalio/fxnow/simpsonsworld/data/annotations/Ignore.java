/*
 * A member-less marker annotation that may only be placed on fields. It is kept at runtime so
 * reflection can find it.
 */
package com.valvalio.fxnow.simpsonsworld.data.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
public @interface Ignore {
}
