/*
 * Stand-in for the Facebook SDK's Graph request methods (see GraphRequest).
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
