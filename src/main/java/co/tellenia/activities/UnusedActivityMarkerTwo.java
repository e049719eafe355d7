/*
 * Declares another empty final class holding no members or behavior.
 */
package co.tellenia.activities;

public final class UnusedActivityMarkerTwo {
}
