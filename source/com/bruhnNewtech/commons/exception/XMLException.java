package com.bruhnNewtech.commons.exception;

/**
 * Thrown when XML can't be created, parsed or written.
 */
public class XMLException extends Exception {

  /** Serial version. */
  private static final long serialVersionUID = 1L;

  /**
   * Creates the exception.
   * @param message What failed.
   * @param cause The underlying failure, or null.
   */
  public XMLException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
