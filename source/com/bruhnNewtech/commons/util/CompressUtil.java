package com.bruhnNewtech.commons.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses and decompresses bytes and text with GZIP; text is UTF-8 both ways.
 */
public final class CompressUtil {

  /**
   * Not instantiable; every member is static.
   */
  private CompressUtil() {
  }

  /**
   * @param text The text to compress.
   * @return Its UTF-8 bytes, compressed.
   * @throws IOException If compressing fails.
   */
  public static byte[] compress(final String text) throws IOException {
    return compress(text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * @param bytes The bytes to compress.
   * @return The compressed bytes.
   * @throws IOException If compressing fails.
   */
  public static byte[] compress(final byte[] bytes) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    GZIPOutputStream zip = new GZIPOutputStream(out);
    zip.write(bytes);
    zip.close();
    return out.toByteArray();
  }

  /**
   * @param compressed Compressed UTF-8 text.
   * @return The text.
   * @throws IOException If the input is not compressed data.
   */
  public static String decompress(final byte[] compressed) throws IOException {
    return new String(decompressToByteArray(compressed), StandardCharsets.UTF_8);
  }

  /**
   * @param compressed Compressed bytes.
   * @return The bytes.
   * @throws IOException If the input is not compressed data.
   */
  public static byte[] decompressToByteArray(final byte[] compressed) throws IOException {
    InputStream zip = new GZIPInputStream(new ByteArrayInputStream(compressed));
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int read = zip.read(buffer); read >= 0; read = zip.read(buffer)) {
        out.write(buffer, 0, read);
      }
      return out.toByteArray();
    } finally {
      zip.close();
    }
  }

  /**
   * @param text The text to compress.
   * @return Its UTF-8 bytes, compressed and Base64 encoded.
   * @throws IOException If compressing fails.
   */
  public static String compressAndBase64Encode(final String text) throws IOException {
    return Base64.getEncoder().encodeToString(compress(text));
  }

  /**
   * @param encoded Text compressed and Base64 encoded by {@link #compressAndBase64Encode(String)}.
   * @return The text.
   * @throws IOException If the decoded input is not compressed data.
   */
  public static String decompressAndBase64Decode(final String encoded) throws IOException {
    return decompress(Base64.getDecoder().decode(encoded));
  }
}
