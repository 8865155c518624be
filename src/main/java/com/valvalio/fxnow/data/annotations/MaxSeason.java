package com.valvalio.fxnow.data.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Annotation to signify the show's max season.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MaxSeason {
}
