package com.bruhnNewtech.commons.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Collection and array helpers.
 */
public final class CollectionUtil {

  /**
   * Not instantiable; every member is static.
   */
  private CollectionUtil() {
  }

  /**
   * @param value A string, or null.
   * @return true if it is null or holds no characters.
   */
  public static boolean isNullOrEmpty(final String value) {
    return StringUtil.isNullOrEmpty(value);
  }

  /**
   * Tells whether two collections hold the same elements, by <code>equals</code>, with the same
   * counts, in any order. A null element counts as an element.
   * @param first A collection, or null.
   * @param second A collection, or null.
   * @return true if both hold the same elements, or both are null.
   */
  public static boolean equalsIgnoreOrder(final Collection<?> first, final Collection<?> second) {
    if (first == null || second == null) {
      return first == second;
    }
    if (first.size() != second.size()) {
      return false;
    }
    Map<Object, Integer> counts = new HashMap<Object, Integer>();
    for (Object element : first) {
      Integer count = counts.get(element);
      counts.put(element, count == null ? 1 : count + 1);
    }
    for (Object element : second) {
      Integer count = counts.get(element);
      if (count == null || count == 0) {
        return false;
      }
      counts.put(element, count - 1);
    }
    return true;
  }

  /**
   * Tells whether two arrays hold the same elements, by <code>equals</code>, with the same counts,
   * in any order. A null element counts as an element.
   * @param first An array, or null.
   * @param second An array, or null.
   * @return true if both hold the same elements, or both are null.
   */
  public static boolean equalsIgnoreOrder(final Object[] first, final Object[] second) {
    if (first == null || second == null) {
      return first == second;
    }
    return equalsIgnoreOrder(Arrays.asList(first), Arrays.asList(second));
  }
}
