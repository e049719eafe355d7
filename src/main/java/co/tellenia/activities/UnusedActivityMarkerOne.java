/*
 * Declares an empty final class with no fields or methods.
 */
package co.tellenia.activities;

public final class UnusedActivityMarkerOne {
}
