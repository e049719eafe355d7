/*
 * Stand-in for the Places SDK client (see Places): the app keeps one but calls none of its
 * members.
 */
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
