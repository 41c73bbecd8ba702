package com.bruhnNewtech.commons.logging;

/**
 * Hands out the library's loggers.
 */
public final class BNLoggerFactory {

  /**
   * Not instantiable; every member is static.
   */
  private BNLoggerFactory() {
  }

  /**
   * Returns a logger named after the given class.
   * @param type The class that logs.
   * @return The logger for that class.
   */
  public static BNLogger getLogger(final Class<?> type) {
    return new BNLogger(type);
  }
}
