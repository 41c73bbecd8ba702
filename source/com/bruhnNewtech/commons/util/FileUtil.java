package com.bruhnNewtech.commons.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers.
 */
public final class FileUtil {

  /**
   * Not instantiable; every member is static.
   */
  private FileUtil() {
  }

  /**
   * @param file A UTF-8 text file.
   * @return Its whole contents.
   * @throws IOException If it can't be read.
   */
  public static String getFileContentsAsString(final File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /**
   * @param path The path of a UTF-8 text file.
   * @return Its whole contents.
   * @throws IOException If it can't be read.
   */
  public static String getFileContentsAsString(final String path) throws IOException {
    return getFileContentsAsString(new File(path));
  }
}
