package com.bruhnNewtech.commons.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * String helpers.
 */
public final class StringUtil {

  /**
   * The strings, compared ignoring case, that {@link #getStringAsBoolean(String)} takes as true.
   */
  private static final List<String> TRUE_STRINGS = Arrays.asList("1", "true", "yes", "t", "y");

  /**
   * Not instantiable; every member is static.
   */
  private StringUtil() {
  }

  /**
   * @param value A string, or null.
   * @return The string, or "" for null.
   */
  public static String nullToEmpty(final String value) {
    return value == null ? "" : value;
  }

  /**
   * @param value A string, or null.
   * @return true if the string is null or has no characters.
   */
  public static boolean isNullOrEmpty(final String value) {
    return value == null || value.isEmpty();
  }

  /**
   * Reads a string as a boolean.
   * @param value A string, or null.
   * @return true only when the whole string is, ignoring case, "1", "true", "yes", "t" or "y".
   */
  public static boolean getStringAsBoolean(final String value) {
    return value != null && TRUE_STRINGS.contains(value.toLowerCase(Locale.ROOT));
  }

  /**
   * Renders an array of any type, or a Collection, as <code>{"e1","e2"}</code>, a null element
   * as a bare <code>null</code>. Any other value is rendered by <code>String.valueOf</code>.
   * @param value The array, collection or value.
   * @return The rendering.
   */
  public static String arrayToString(final Object value) {
    return arrayToString(value, "{", "\"", "\"", ",", "}");
  }

  /**
   * Renders an array of any type, or a Collection, element by element with
   * <code>String.valueOf</code>; a null element is rendered as a bare <code>null</code>. Any other
   * value, null included, is rendered by <code>String.valueOf</code>.
   * @param value The array, collection or value.
   * @param open Written before the first element.
   * @param before Written before each non-null element.
   * @param after Written after each non-null element.
   * @param separator Written between elements.
   * @param close Written after the last element.
   * @return The rendering.
   */
  public static String arrayToString(final Object value, final String open, final String before,
      final String after, final String separator, final String close) {
    Iterator<?> elements;
    if (value instanceof Collection) {
      elements = ((Collection<?>) value).iterator();
    } else if (value != null && value.getClass().isArray()) {
      Object[] boxed = new Object[Array.getLength(value)];
      for (int i = 0; i < boxed.length; i++) {
        boxed[i] = Array.get(value, i);
      }
      elements = Arrays.asList(boxed).iterator();
    } else {
      return String.valueOf(value);
    }
    StringBuilder sb = new StringBuilder(open);
    while (elements.hasNext()) {
      Object element = elements.next();
      sb.append(element == null ? "null" : before + element + after);
      if (elements.hasNext()) {
        sb.append(separator);
      }
    }
    return sb.append(close).toString();
  }

  /**
   * Returns a new string that occurs in none of the given strings: it is longer than each of
   * them.
   * @param strings The strings to avoid; null elements are skipped.
   * @return The unique string.
   */
  public static String getUniqueString(final String[] strings) {
    StringBuilder sb = new StringBuilder("_");
    for (String string : strings) {
      while (string != null && sb.length() <= string.length()) {
        sb.append('_');
      }
    }
    return sb.toString();
  }

  /**
   * @param value A string.
   * @return The string with its first character upper-cased and the rest unchanged.
   */
  public static String capitalizeString(final String value) {
    if (isNullOrEmpty(value)) {
      return value;
    }
    return Character.toUpperCase(value.charAt(0)) + value.substring(1);
  }
}
