/*
 * Runtime-retained marker annotation placed on status parameters, such as in Attendee's
 * constructor.
 */
package com.daldelin.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Status {

}
