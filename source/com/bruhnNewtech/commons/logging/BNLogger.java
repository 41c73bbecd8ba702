package com.bruhnNewtech.commons.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A thin logger over java.util.logging, named after the class it logs for. Obtained from
 * {@link BNLoggerFactory}.
 */
public final class BNLogger {

  /**
   * The java.util.logging logger that receives the records.
   */
  private final Logger logger;

  /**
   * Creates a logger named after the given class.
   * @param type The class whose name the logger takes.
   */
  BNLogger(final Class<?> type) {
    this.logger = Logger.getLogger(type.getName());
  }

  /**
   * Logs a warning with its cause.
   * @param message The message to log.
   * @param cause The throwable that caused the warning.
   */
  public void warn(final String message, final Throwable cause) {
    logger.log(Level.WARNING, message, cause);
  }
}
