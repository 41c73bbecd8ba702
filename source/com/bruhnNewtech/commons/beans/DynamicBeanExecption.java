package com.bruhnNewtech.commons.beans;

/**
 * Thrown when a dynamic bean, a proxy or a property can't be used as asked: a name already held,
 * an unknown bean or property, a property that can't be read or written, a destroyed bean.
 */
public class DynamicBeanExecption extends Exception {

  /** Serial version. */
  private static final long serialVersionUID = 1L;

  /**
   * @param message What failed.
   */
  public DynamicBeanExecption(final String message) {
    super(message);
  }
}
