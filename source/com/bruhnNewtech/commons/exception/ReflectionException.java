package com.bruhnNewtech.commons.exception;

/**
 * Thrown when a reflective operation such as creating an instance fails.
 */
public class ReflectionException extends Exception {

  /** Serial version. */
  private static final long serialVersionUID = 1L;

  /**
   * Creates the exception.
   * @param message What failed.
   * @param cause The underlying failure, or null.
   */
  public ReflectionException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
