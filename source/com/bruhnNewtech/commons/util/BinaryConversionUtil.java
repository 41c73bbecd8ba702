package com.bruhnNewtech.commons.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts unsigned numbers and floats to and from bytes. A true <code>littleEndian</code> puts
 * the low byte first; the methods without it are little-endian.
 */
public final class BinaryConversionUtil {

  /**
   * Not instantiable; every member is static.
   */
  private BinaryConversionUtil() {
  }

  /**
   * @param value A non-negative int.
   * @return Its 4 bytes, low byte first.
   * @throws IllegalArgumentException If the value is negative.
   */
  public static byte[] toBytesFromUnsigned(final int value) {
    return toBytesFromUnsigned(value, true);
  }

  /**
   * @param value A non-negative int.
   * @param littleEndian true for the low byte first, false for the high byte first.
   * @return Its 4 bytes.
   * @throws IllegalArgumentException If the value is negative.
   */
  public static byte[] toBytesFromUnsigned(final int value, final boolean littleEndian) {
    if (value < 0) {
      throw new IllegalArgumentException("Not an unsigned int: " + value);
    }
    return buffer(Integer.BYTES, littleEndian).putInt(value).array();
  }

  /**
   * @param value A non-negative short.
   * @return Its 2 bytes, low byte first.
   * @throws IllegalArgumentException If the value is negative.
   */
  public static byte[] toBytesFromUnsigned(final short value) {
    return toBytesFromUnsigned(value, true);
  }

  /**
   * @param value A non-negative short.
   * @param littleEndian true for the low byte first, false for the high byte first.
   * @return Its 2 bytes.
   * @throws IllegalArgumentException If the value is negative.
   */
  public static byte[] toBytesFromUnsigned(final short value, final boolean littleEndian) {
    if (value < 0) {
      throw new IllegalArgumentException("Not an unsigned short: " + value);
    }
    return buffer(Short.BYTES, littleEndian).putShort(value).array();
  }

  /**
   * @param bytes 4 bytes, low byte first.
   * @return The non-negative int they hold.
   * @throws IllegalArgumentException If the bytes are null, not 4, or hold a negative int.
   */
  public static int toUnsignedInt(final byte[] bytes) {
    return toUnsignedInt(bytes, true);
  }

  /**
   * @param bytes 4 bytes.
   * @param littleEndian true for the low byte first, false for the high byte first.
   * @return The non-negative int they hold.
   * @throws IllegalArgumentException If the bytes are null, not 4, or hold a negative int.
   */
  public static int toUnsignedInt(final byte[] bytes, final boolean littleEndian) {
    if (!isValidUnsignedInt(bytes, littleEndian)) {
      throw new IllegalArgumentException("Not an unsigned int: " + StringUtil.arrayToString(bytes));
    }
    return wrap(bytes, littleEndian).getInt();
  }

  /**
   * @param bytes 2 bytes, low byte first.
   * @return The non-negative short they hold.
   * @throws IllegalArgumentException If the bytes are null, not 2, or hold a negative short.
   */
  public static short toUnsignedShort(final byte[] bytes) {
    return toUnsignedShort(bytes, true);
  }

  /**
   * @param bytes 2 bytes.
   * @param littleEndian true for the low byte first, false for the high byte first.
   * @return The non-negative short they hold.
   * @throws IllegalArgumentException If the bytes are null, not 2, or hold a negative short.
   */
  public static short toUnsignedShort(final byte[] bytes, final boolean littleEndian) {
    if (!isValidUnsignedShort(bytes, littleEndian)) {
      throw new IllegalArgumentException("Not an unsigned short: "
          + StringUtil.arrayToString(bytes));
    }
    return wrap(bytes, littleEndian).getShort();
  }

  /**
   * @param bytes Bytes, low byte first, or null.
   * @return true if they are 4 bytes holding a non-negative int.
   */
  public static boolean isValidUnsignedInt(final byte[] bytes) {
    return isValidUnsignedInt(bytes, true);
  }

  /**
   * @param bytes Bytes, or null.
   * @param littleEndian true for the low byte first, false for the high byte first.
   * @return true if they are 4 bytes holding a non-negative int.
   */
  public static boolean isValidUnsignedInt(final byte[] bytes, final boolean littleEndian) {
    return bytes != null && bytes.length == Integer.BYTES && wrap(bytes, littleEndian).getInt() >= 0;
  }

  /**
   * @param bytes Bytes, low byte first, or null.
   * @return true if they are 2 bytes holding a non-negative short.
   */
  public static boolean isValidUnsignedShort(final byte[] bytes) {
    return isValidUnsignedShort(bytes, true);
  }

  /**
   * @param bytes Bytes, or null.
   * @param littleEndian true for the low byte first, false for the high byte first.
   * @return true if they are 2 bytes holding a non-negative short.
   */
  public static boolean isValidUnsignedShort(final byte[] bytes, final boolean littleEndian) {
    return bytes != null && bytes.length == Short.BYTES && wrap(bytes, littleEndian).getShort() >= 0;
  }

  /**
   * @param value A float.
   * @param littleEndian true for the low byte first, false for the high byte first.
   * @return The 4 bytes of its IEEE 754 bits.
   */
  public static byte[] toBytesFromFloat(final float value, final boolean littleEndian) {
    return buffer(Float.BYTES, littleEndian).putFloat(value).array();
  }

  /**
   * @param size The number of bytes.
   * @param littleEndian The byte order.
   * @return A new buffer of that size and order.
   */
  private static ByteBuffer buffer(final int size, final boolean littleEndian) {
    return wrap(new byte[size], littleEndian);
  }

  /**
   * @param bytes The bytes to read or write.
   * @param littleEndian The byte order.
   * @return A buffer over the bytes in that order.
   */
  private static ByteBuffer wrap(final byte[] bytes, final boolean littleEndian) {
    return ByteBuffer.wrap(bytes).order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
  }
}
