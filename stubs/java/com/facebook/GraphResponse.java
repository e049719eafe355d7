/*
 * Stand-in for the Facebook SDK's Graph response (see GraphRequest): the app reads nothing from it.
 */
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
