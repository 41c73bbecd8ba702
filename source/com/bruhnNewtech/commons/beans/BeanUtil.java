package com.bruhnNewtech.commons.beans;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dynamic bean helpers.
 */
public final class BeanUtil {

  /**
   * A reference "bean.property": the bean name of letters, digits and underscores, the property
   * the same plus dots.
   */
  private static final Pattern BEAN_REFERENCE = Pattern.compile("(\\w+)\\.([\\w.]+)");

  /**
   * Not instantiable; every member is static.
   */
  private BeanUtil() {
  }

  /**
   * Splits a "bean.property" reference at its first dot.
   * @param reference The reference.
   * @return {bean, property}, or null if the reference is not legal.
   */
  public static String[] parseBeanReference(final String reference) {
    Matcher matcher = BEAN_REFERENCE.matcher(reference);
    return matcher.matches() ? new String[] {matcher.group(1), matcher.group(2)} : null;
  }
}
