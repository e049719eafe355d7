/*
 * Bindable property ids 0 to 6, which the mapper's InnerBrLookup turns back into these same names.
 */
package co.tellenia;

public class BR {
  public static final int _all = 0;
  public static final int color = 1;
  public static final int hideSeparator = 2;
  public static final int highlighted = 3;
  public static final int inputType = 4;
  public static final int label = 5;
  public static final int text = 6;
}
