/*
 * Replacement for the API Gateway generated-client annotation (aws-android-sdk-apigateway-core is
 * not served). It names the endpoint a client interface talks to; ApiClientFactory uses it when no
 * endpoint was given to the factory.
 */
package com.amazonaws.mobileconnectors.apigateway.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
    String endpoint() default "";
}
