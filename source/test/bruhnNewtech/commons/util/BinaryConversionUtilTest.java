/*
 * Checks that BinaryConversionUtil turns non-negative ints and shorts into four- and two-byte
 * arrays and back, in both byte orders, and that it turns floats into four bytes. The tests expect
 * the one-argument forms to act like passing true, which reads and writes the least significant
 * byte first; false puts the most significant byte first. The static tables are read in parallel
 * by index, so each number, byte array and expected flag at index i belong together. Byte results
 * are compared with the private helper areByteArraysEqual, or with Arrays.equals for floats.
 */
package test.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.util.BinaryConversionUtil;
import com.bruhnNewtech.commons.util.StringUtil;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Unit tests for BinaryConversionUtil class.
 */
public final class BinaryConversionUtilTest {
	// numbers for conversion testing
	private static final int[] INT_LITTLE_ENDIAN_NUMBERS = new int[] { 3, 257 }, INT_BIG_ENDIAN_NUMBERS = new int[] { 50331648, 16842752 };
	/**
	 * Each row matches both number tables at the same index: {1,1,0,0} read least significant byte
	 * first is 1 + 1*256 = 257, and read most significant byte first is 0x01010000 = 16842752.
	 */
	private static final byte[][] INT_BYTE_ARRAYS = new byte[][] { { 3, 0, 0, 0 }, { 1, 1, 0, 0 } };
	
	/**
	 * testIntegerConversion expects the five non-negative samples to survive a round trip, and the
	 * three negative ones, Integer.MIN_VALUE among them, to be rejected with
	 * IllegalArgumentException.
	 */
	private static final int[] INT_SAMPLES = { 0, 357, -78392, -112, 42, 490192, Integer.MIN_VALUE, Integer.MAX_VALUE };

	// byte arrays for validity testing
	private static final byte[][] INT_VALID_BYTE_ARRAYS = new byte[][] {
		{ 3, 0, 0, 0 },
		{ 3, 0, 0 },
		{ 1, 1, 0, 0 },
		{ 0, 0, 0, -128 }
	};
		
	// validity assertions for little endian conversion
	private static final boolean[] INT_VALID_LITTLE_ENDIAN = new boolean[] {
		true,
		false,
		true,
		false
	};
	
	// validity assertions for big endian conversion
	private static final boolean[] INT_VALID_BIG_ENDIAN = new boolean[] {
		true,
		false,
		true,
		true
	};
	
	// numbers for conversion testing
	private static final short[] SHORT_LITTLE_ENDIAN_NUMBERS = new short[] { 89, 17441 }, SHORT_BIG_ENDIAN_NUMBERS = new short[] { 22784, 8516 };
	/**
	 * Row {33,68} is 33 + 68*256 = 17441 least significant byte first, and 33*256 + 68 = 8516 most
	 * significant byte first; {89,0} gives 89 and 89*256 = 22784.
	 */
	private static final byte[][] SHORT_BYTE_ARRAYS = new byte[][] { { 89, 0 }, { 33, 68 } };
	
	/**
	 * As with the int samples, testShortConversion expects the non-negative values to round-trip
	 * and the negative ones, Short.MIN_VALUE among them, to be rejected.
	 */
	private static final short[] SHORT_SAMPLES = { 0, 299, 19738, -447, -12011, 7886, Short.MIN_VALUE, Short.MAX_VALUE };

	// byte arrays for validity testing
	private static final byte[][] SHORT_VALID_BYTE_ARRAYS = new byte[][] {
		{ 89, 0 },
		{ 89, 0, 0 },
		{ 33, 68 },
		{ 0, -128 }
	};
		
	// validity assertions for little endian conversion
	private static final boolean[] SHORT_VALID_LITTLE_ENDIAN = new boolean[] {
		true,
		false,
		true,
		false
	};
	
	// validity assertions for big endian conversion
	private static final boolean[] SHORT_VALID_BIG_ENDIAN = new boolean[] {
		true,
		false,
		true,
		true
	};
	
	// float conversion testing samples
	private static final float[] FLOAT_SAMPLES = new float[] {
		0.000123f,
		12.23f,
		123456.789f,
		9
	};
	
	// expected byte arrays from converting little endian floats
	private static final byte[][] FLOAT_LITTLE_ENDIAN_VALID_BYTE_ARRAYS = new byte[][] {
		{ -112, -7, 0, 57 },	// 0.000123f
		{ 20, -82, 67, 65 },	// 12.23f
		{ 101, 32, -15, 71 },	// 123456.79f
		{ 0, 0, 16, 65 }, 		// 9
	};
	
	// expected byte arrays from converting big endian floats
	private static final byte[][] FLOAT_BIG_ENDIAN_VALID_BYTE_ARRAYS = new byte[][] {
		{ 57, 0, -7, -112 },	// 0.000123f
		{ 65, 67, -82, 20 },	// 12.23f
		{ 71, -15, 32, 101 },	// 123456.79f
		{ 65, 16, 0, 0 } 		// 9
	};
	
	/**
	 * No setup is done here; every fixture is a static final table built when the class loads.
	 */
	@BeforeClass
	public static final void init() {
	}
	
	/**
	 * Tests the toBytes method.
	 */
	@Test
	public final void toBytes() {
		// The loop bound comes from one table, so INT_BIG_ENDIAN_NUMBERS and INT_BYTE_ARRAYS must
		// be at least as long.
		for (int i = 0; i < INT_LITTLE_ENDIAN_NUMBERS.length; i++) {
			// test unsigned integer to byte array conversions
			Assert.assertTrue("Incorrect byte array returned by toBytes(int)", areByteArraysEqual(BinaryConversionUtil.toBytesFromUnsigned(INT_LITTLE_ENDIAN_NUMBERS[i]), INT_BYTE_ARRAYS[i]));
			// Passing true must give the same bytes as the one-argument form.
			Assert.assertTrue("Incorrect byte array returned by toBytes(int, true)", areByteArraysEqual(BinaryConversionUtil.toBytesFromUnsigned(INT_LITTLE_ENDIAN_NUMBERS[i], true), INT_BYTE_ARRAYS[i]));
			// With false, the other number must produce the same row: 16842752 is 0x01010000,
			// written most significant byte first as {1,1,0,0}.
			Assert.assertTrue("Incorrect byte array returned by toBytes(int, false)", areByteArraysEqual(BinaryConversionUtil.toBytesFromUnsigned(INT_BIG_ENDIAN_NUMBERS[i], false), INT_BYTE_ARRAYS[i]));
			
			// test conversion from unsigned numbers to byte arrays and back
			Assert.assertEquals("Different number returned by toUnsignedInt(byte[]) when passed result of toBytes(number)", INT_LITTLE_ENDIAN_NUMBERS[i], BinaryConversionUtil.toUnsignedInt(BinaryConversionUtil.toBytesFromUnsigned(INT_LITTLE_ENDIAN_NUMBERS[i])));
			// The round trip must use false on both sides; mixing orders would read 16842752 back
			// as 257.
			Assert.assertEquals("Different number returned by toUnsignedInt(byte[], false) when passed result of toBytes(number, false)", INT_BIG_ENDIAN_NUMBERS[i], BinaryConversionUtil.toUnsignedInt(BinaryConversionUtil.toBytesFromUnsigned(INT_BIG_ENDIAN_NUMBERS[i], false), false));
		}
		
		// The index is a short but is widened to int for the comparison and for array access.
		for (short i = 0; i < SHORT_LITTLE_ENDIAN_NUMBERS.length; i++) {
			// test unsigned short to byte array conversions
			Assert.assertTrue("Incorrect byte array returned by toBytes(short)", areByteArraysEqual(BinaryConversionUtil.toBytesFromUnsigned(SHORT_LITTLE_ENDIAN_NUMBERS[i]), SHORT_BYTE_ARRAYS[i]));
			Assert.assertTrue("Incorrect byte array returned by toBytes(short, true)", areByteArraysEqual(BinaryConversionUtil.toBytesFromUnsigned(SHORT_LITTLE_ENDIAN_NUMBERS[i], true), SHORT_BYTE_ARRAYS[i]));
			// 8516 is 0x2144, so writing it most significant byte first must give {0x21, 0x44},
			// which is {33,68}.
			Assert.assertTrue("Incorrect byte array returned by toBytes(short, false)", areByteArraysEqual(BinaryConversionUtil.toBytesFromUnsigned(SHORT_BIG_ENDIAN_NUMBERS[i], false), SHORT_BYTE_ARRAYS[i]));
			
			// test conversion from unsigned numbers to byte arrays and back
			Assert.assertEquals("Different number returned by toUnsignedShort(byte[]) when passed result of toBytes(number)", SHORT_LITTLE_ENDIAN_NUMBERS[i], BinaryConversionUtil.toUnsignedShort(BinaryConversionUtil.toBytesFromUnsigned(SHORT_LITTLE_ENDIAN_NUMBERS[i])));
			// Round trip with false on both sides for shorts.
			Assert.assertEquals("Different number returned by toUnsignedShort(byte[], false) when passed result of toBytes(number, false)", SHORT_BIG_ENDIAN_NUMBERS[i], BinaryConversionUtil.toUnsignedShort(BinaryConversionUtil.toBytesFromUnsigned(SHORT_BIG_ENDIAN_NUMBERS[i], false), false));
		}
	}
	
	/**
	 * Tests the toUnsignedInt method.
	 */
	@Test
	public final void toUnsignedInt() {
		// null byte array
		try {
			// If the call returns instead of throwing IllegalArgumentException, the forced false
			// assertion below fails the test; the catch only records a pass.
			BinaryConversionUtil.toUnsignedInt(null);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect null byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}
		
		// Each overload is checked on its own, because each could validate its argument
		// separately.
		try {
			BinaryConversionUtil.toUnsignedInt(null, true);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect null byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}
		
		try {
			BinaryConversionUtil.toUnsignedInt(null, false);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect null byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}
		
		// incorrect length byte array
		byte[] dummyArray = new byte[3];
		
		// Three bytes is one short of an int's width, so every overload is expected to reject it
		// instead of padding it.
		try {
			BinaryConversionUtil.toUnsignedInt(dummyArray);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect length byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}
		
		try {
			BinaryConversionUtil.toUnsignedInt(dummyArray, true);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect length byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}
		
		try {
			BinaryConversionUtil.toUnsignedInt(dummyArray, false);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect length byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}

		// Decoding each row with the default order or true must give the first number table, and
		// with false the second.
		for (int i = 0; i < INT_LITTLE_ENDIAN_NUMBERS.length; i++) {
			// test byte array to unsigned integer conversions
			Assert.assertEquals("Incorrect number returned by toUnsignedInt(byte[])", INT_LITTLE_ENDIAN_NUMBERS[i], BinaryConversionUtil.toUnsignedInt(INT_BYTE_ARRAYS[i]));
			Assert.assertEquals("Incorrect number returned by toUnsignedInt(byte[], true)", INT_LITTLE_ENDIAN_NUMBERS[i], BinaryConversionUtil.toUnsignedInt(INT_BYTE_ARRAYS[i], true));
			// {3,0,0,0} read most significant byte first is 3 << 24 = 50331648.
			Assert.assertEquals("Incorrect number returned by toUnsignedInt(byte[], false)", INT_BIG_ENDIAN_NUMBERS[i], BinaryConversionUtil.toUnsignedInt(INT_BYTE_ARRAYS[i], false));
		}
	}
	
	/**
	 * Tests the toUnsignedShort method.
	 */
	@Test
	public final void toUnsignedShort() {
		// null byte array
		try {
			// Same null check as for ints, applied to the two-byte decoder.
			BinaryConversionUtil.toUnsignedShort(null);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect null byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}
		
		try {
			BinaryConversionUtil.toUnsignedShort(null, true);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect null byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}
		
		try {
			BinaryConversionUtil.toUnsignedShort(null, false);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect null byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}
		
		// incorrect length byte array
		byte[] dummyArray = new byte[1];
		
		// One byte is one short of the two a short needs, so all three overloads must throw.
		try {
			BinaryConversionUtil.toUnsignedShort(dummyArray);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect length byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}
		
		try {
			BinaryConversionUtil.toUnsignedShort(dummyArray, true);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect length byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}
		
		try {
			BinaryConversionUtil.toUnsignedShort(dummyArray, false);
			
			Assert.assertTrue("IllegalArgumentException not thrown when incorrect length byte array passed in", false);
		}
		catch (IllegalArgumentException iaex) {
			Assert.assertTrue(true);
		}

		// The expected numbers here are the reverse of what toBytes feeds in, so these rows cover
		// decoding alone.
		for (int i = 0; i < SHORT_LITTLE_ENDIAN_NUMBERS.length; i++) {
			// test byte array to unsigned short conversions
			Assert.assertEquals("Incorrect number returned by toUnsignedShort(byte[])", SHORT_LITTLE_ENDIAN_NUMBERS[i], BinaryConversionUtil.toUnsignedShort(SHORT_BYTE_ARRAYS[i]));
			Assert.assertEquals("Incorrect number returned by toUnsignedShort(byte[], true)", SHORT_LITTLE_ENDIAN_NUMBERS[i], BinaryConversionUtil.toUnsignedShort(SHORT_BYTE_ARRAYS[i], true));
			// {33,68} read most significant byte first is 33*256 + 68 = 8516.
			Assert.assertEquals("Incorrect number returned by toUnsignedShort(byte[], false)", SHORT_BIG_ENDIAN_NUMBERS[i], BinaryConversionUtil.toUnsignedShort(SHORT_BYTE_ARRAYS[i], false));
		}
	}
	
	/**
	 * Tests the isValidUnsignedInt method.
	 */
	@Test
	public final void isValidUnsignedInt() {
		// The validity check must report false, not throw, even for the three-byte row; the catch
		// turns any IllegalArgumentException into a failure. For {0,0,0,-128}, reading least
		// significant byte first puts 0x80 in the top byte, which does not fit a non-negative int,
		// so false is expected; read the other way it is just 128, so true.
		for (int i = 0; i < INT_VALID_BYTE_ARRAYS.length; i++) {
			try {
				Assert.assertEquals(String.format("Byte array [ %1$s ] incorrectly reported validity for LITTLE ENDIAN INT conversion", StringUtil.arrayToString(INT_VALID_BYTE_ARRAYS[i])), INT_VALID_LITTLE_ENDIAN[i], BinaryConversionUtil.isValidUnsignedInt(INT_VALID_BYTE_ARRAYS[i]));
				Assert.assertEquals(String.format("Byte array [ %1$s ] incorrectly reported validity for LITTLE ENDIAN INT conversion", StringUtil.arrayToString(INT_VALID_BYTE_ARRAYS[i])), INT_VALID_LITTLE_ENDIAN[i], BinaryConversionUtil.isValidUnsignedInt(INT_VALID_BYTE_ARRAYS[i], true));
				// The message is built from StringUtil.arrayToString so a failure shows which row
				// was wrong.
				Assert.assertEquals(String.format("Byte array [ %1$s ] incorrectly reported validity for BIG ENDIAN INT conversion", StringUtil.arrayToString(INT_VALID_BYTE_ARRAYS[i])), INT_VALID_BIG_ENDIAN[i], BinaryConversionUtil.isValidUnsignedInt(INT_VALID_BYTE_ARRAYS[i], false));
			}
			catch (IllegalArgumentException iaex) {
				Assert.assertTrue("IAEX thrown by isValidUnsignedInt", false);
			}
		}
	}
	
	/**
	 * Tests the isValidUnsignedShort method.
	 */
	@Test
	public final void isValidUnsignedShort() {
		// For {0,-128}, reading least significant byte first gives 0x8000 = 32768, above
		// Short.MAX_VALUE, so false; read the other way it is 128, so true. The three-byte row
		// {89,0,0} is expected to be invalid in both orders.
		for (int i = 0; i < SHORT_VALID_BYTE_ARRAYS.length; i++) {
			try {
				Assert.assertEquals(String.format("Byte array [ %1$s ] incorrectly reported validity for LITTLE ENDIAN SHORT conversion", StringUtil.arrayToString(SHORT_VALID_BYTE_ARRAYS[i])), SHORT_VALID_LITTLE_ENDIAN[i], BinaryConversionUtil.isValidUnsignedShort(SHORT_VALID_BYTE_ARRAYS[i]));
				Assert.assertEquals(String.format("Byte array [ %1$s ] incorrectly reported validity for LITTLE ENDIAN SHORT conversion", StringUtil.arrayToString(SHORT_VALID_BYTE_ARRAYS[i])), SHORT_VALID_LITTLE_ENDIAN[i], BinaryConversionUtil.isValidUnsignedShort(SHORT_VALID_BYTE_ARRAYS[i], true));
				Assert.assertEquals(String.format("Byte array [ %1$s ] incorrectly reported validity for BIG ENDIAN SHORT conversion", StringUtil.arrayToString(SHORT_VALID_BYTE_ARRAYS[i])), SHORT_VALID_BIG_ENDIAN[i], BinaryConversionUtil.isValidUnsignedShort(SHORT_VALID_BYTE_ARRAYS[i], false));
			}
			catch (IllegalArgumentException iaex) {
				Assert.assertTrue("IAEX thrown by isValidUnsignedShort", false);
			}
		}
	}
	
	/**
	 * Tests converting numbers to byte arrays and back - particularly safety of number preservation.
	 */
	@Test
	public final void testIntegerConversion() {
		// Zero counts as valid, and Integer.MAX_VALUE is the largest value that must round-trip.
		for (int sample : INT_SAMPLES) {
			if (sample >= 0) {
				Assert.assertEquals(String.format("Sample [ %1$s ] not returned by toUnsignedInt(toBytes([sample]))", sample), sample, BinaryConversionUtil.toUnsignedInt(BinaryConversionUtil.toBytesFromUnsigned(sample)));
				Assert.assertEquals(String.format("Sample [ %1$s ] not returned by toUnsignedInt(toBytes([sample], false), false)", sample), sample, BinaryConversionUtil.toUnsignedInt(BinaryConversionUtil.toBytesFromUnsigned(sample, false), false));
			}
			else {
				try {
					// Only the one-argument form is checked on negatives; the forced failure below
					// runs only if no exception was thrown.
					BinaryConversionUtil.toBytesFromUnsigned(sample);
					
					Assert.assertTrue(String.format("No IAEX thrown for invalid sample [ %1$s ]", sample), false);
				}
				catch (IllegalArgumentException iaex) {
					Assert.assertTrue(true);
				}
			}
		}
	}
	
	/**
	 * Tests converting numbers to byte arrays and back - particularly safety of number preservation.
	 */
	@Test
	public final void testShortConversion() {
		// Same split as the int test, applied to the short samples.
		for (short sample : SHORT_SAMPLES) {
			if (sample >= 0) {
				Assert.assertEquals(String.format("Sample [ %1$s ] not returned by toUnsignedShort(toBytes([sample]))", sample), sample, BinaryConversionUtil.toUnsignedShort(BinaryConversionUtil.toBytesFromUnsigned(sample)));
				Assert.assertEquals(String.format("Sample [ %1$s ] not returned by toUnsignedShort(toBytes([sample], false), false)", sample), sample, BinaryConversionUtil.toUnsignedShort(BinaryConversionUtil.toBytesFromUnsigned(sample, false), false));
			}
			else {
				try {
					// A negative short must be refused before any bytes come back.
					BinaryConversionUtil.toBytesFromUnsigned(sample);
					
					Assert.assertTrue(String.format("No IAEX thrown for invalid sample [ %1$s ]", sample), false);
				}
				catch (IllegalArgumentException iaex) {
					Assert.assertTrue(true);
				}
			}
		}
	}
	
	/**
	 * Tests converting floats to byte arrays.
	 */
	@Test
	public final void testFloatConversion() {
		// The expected rows are the IEEE 754 single-precision bits of each sample, and each
		// big-endian row is the little-endian row reversed. For example, 9f is 0x41100000, so
		// false gives {65,16,0,0} and true gives {0,0,16,65}.
		for (int i = 0; i < FLOAT_SAMPLES.length; i++) {
			// Arrays.equals is used here, which treats two null arrays as equal, whereas the
			// helper below returns false for them.
			Assert.assertTrue("Incorrect byte array returned by toBytesFromFloat", Arrays.equals(BinaryConversionUtil.toBytesFromFloat(FLOAT_SAMPLES[i], true), FLOAT_LITTLE_ENDIAN_VALID_BYTE_ARRAYS[i]));
			Assert.assertTrue("Incorrect byte array returned by toBytesFromFloat", Arrays.equals(BinaryConversionUtil.toBytesFromFloat(FLOAT_SAMPLES[i], false), FLOAT_BIG_ENDIAN_VALID_BYTE_ARRAYS[i]));
		}
	}
	
	/**
	 * Compares two byte arrays for equality.
	 * @param x First byte array.
	 * @param y Second byte array.
	 * @return true if the byte arrays are equal, false otherwise.
	 */
	private static final boolean areByteArraysEqual(byte[] x, byte[] y) {
		// Either argument being null counts as unequal, so two nulls also compare as false.
		if (x == null || y == null) {
			return false;
		}
		
		// Different lengths can never match, and checking first keeps the loop within y's bounds.
		if (x.length != y.length) {
			return false;
		}

		// Stops at the first byte that differs.
		for (int i = 0; i < x.length; i++) {
			if (x[i] != y[i]) {
				return false;
			}
		}
		
		// Reached only when both arrays have the same length and every byte matches, including
		// when both are empty.
		return true;
	}
}
