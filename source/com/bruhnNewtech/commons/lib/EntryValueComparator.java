package com.bruhnNewtech.commons.lib;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their values' natural order.
 * @param <T> The entry type; its values must be Comparable with each other.
 */
public class EntryValueComparator<T extends Map.Entry<?, ?>> implements Comparator<T> {

  /**
   * Creates the comparator.
   */
  public EntryValueComparator() {
  }

  /** {@inheritDoc} */
  @SuppressWarnings("unchecked")
  @Override
  public int compare(final T first, final T second) {
    return ((Comparable<Object>) first.getValue()).compareTo(second.getValue());
  }
}
