package com.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.logging.BNLogger;
import com.bruhnNewtech.commons.logging.BNLoggerFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamUtil {

  /** The class logger. */
  private static final BNLogger LOGGER = BNLoggerFactory.getLogger(StreamUtil.class);

  /**
   * Not instantiable; every member is static.
   */
  private StreamUtil() {
  }

  /**
   * Closes a stream; a failure to close is only logged.
   * @param stream The stream, or null.
   */
  public static void closeStream(final InputStream stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
        LOGGER.warn("Unable to close stream", e);
      }
    }
  }
}
