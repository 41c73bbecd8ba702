package com.bruhnNewtech.commons.beans;

/**
 * Thrown when a property is read or written through a proxy while its bean is not valid.
 */
public class DynamicBeanInvalidExecption extends Exception {

  /** Serial version. */
  private static final long serialVersionUID = 1L;

  /**
   * @param message What failed.
   */
  public DynamicBeanInvalidExecption(final String message) {
    super(message);
  }
}
