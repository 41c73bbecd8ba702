package test.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.util.StringUtil;

import java.awt.Color;
import java.util.ArrayList;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * <b>Title: StringUtilTest</b><br>
 * <br> 
 * This class is used to test the StringUtil class.
 * @see com.bruhnNewtech.commons.util.StringUtil
 */
public final class StringUtilTest {

  /**
   * null value.
   */
  private static final String NULL = null;

  /**
   * empty string.
   */
  private static final String EMPTY = "";

  /**
   * a single space.
   */
  private static final String SPACE = " ";

  /**
   * non-empty string.
   */
  private static final String ABC = "abc";

  /**
   * A string representation of all UNICODE chararcters from 0 to 255.
   */
  private static String all = "";

  /**
   * Test array of booleans.
   */
  private static final boolean[] BLARRAY = {true, false}; 

  /**
   * Test array of characters.
   */
  private static final char[] CHARARRAY = {'a', 'b'}; 

  /**
   * Test array of bytes.
   */
  private static final byte[] BYTEARRAY = {Byte.MIN_VALUE + 1, 0, Byte.MAX_VALUE}; 

  /**
   * Test array of shorts.
   */
  private static final short[] SHORTARRAY = {Short.MAX_VALUE - 1, Short.MAX_VALUE}; 

  /**
   * Test array of ints.
   */
  private static final int[] INTARRAY = {1, 2, 3}; 

  /**
   * string representation of the INT_ARRAY.
   */
  private static final String INTARRAYSTRING = "{\"1\",\"2\",\"3\"}";

  /**
   * Test array of longs.
   */
  private static final long[] LONGARRAY = {Long.MIN_VALUE, 0L, Long.MAX_VALUE}; 

  /**
   * Test array of floats.
   */
  private static final float[] FLOATARRAY = {Float.MIN_VALUE, 0f, Float.MAX_VALUE}; 

  /**
   * Test array of doubles.
   */
  private static final double[] DOUBLEARRAY = {Double.MIN_VALUE, 0d, Double.MAX_VALUE}; 

  /**
   * Test array of objects.
   */
  private static final Integer[] INTOBJARRAY = {1, 2, 3}; 

  /**
   * Test collection of colors.
   */
  private static final ArrayList<Color> COLORLIST = new ArrayList<Color>(); 

  static {
    // The null element checks that arrayToString renders it as a bare null without quotes.
    COLORLIST.add(Color.YELLOW);
    COLORLIST.add(Color.RED);
    COLORLIST.add(null);
  }

  /**
   * Test array of strings.
   */
  private static final String[] STRINGARRAY = {"aaaaaaa", "kkkj}", "zzz1"}; 

  /**
   * This method is run prior to the execution of any of the tests. It builds the
   * string of all characters from 0 to 255.
   */
  @BeforeClass
  public static void init() {
    StringBuffer sb = new StringBuffer();
    // 256 chars, codes 0 to 255, including NUL and control characters.
    for (int i = 0; i < 256; i++) {
      sb.append((char) i);
    }
    all = String.valueOf(sb);
  }

  /**
   * Tests the nullToEmpty method.
   */
  @Test
  public void nullToEmpty() {
    Assert.assertEquals(StringUtil.nullToEmpty(NULL), EMPTY);
    Assert.assertEquals(StringUtil.nullToEmpty(EMPTY), EMPTY);
    Assert.assertEquals(StringUtil.nullToEmpty(ABC), ABC);
    Assert.assertEquals(StringUtil.nullToEmpty(all), all);
    Assert.assertEquals(StringUtil.nullToEmpty(SPACE), SPACE);
  }

  /**
   * Tests the isNullOrEmpty method.
   */
  @Test
  public void isNullOrEmpty() {
    Assert.assertFalse(StringUtil.isNullOrEmpty(ABC));
    Assert.assertTrue(StringUtil.isNullOrEmpty(NULL));
  }

  /**
   * getStringAsBoolean().
   */
  @Test
  public void getStringAsBoolean() {
    Assert.assertFalse(StringUtil.getStringAsBoolean(NULL));
    Assert.assertFalse(StringUtil.getStringAsBoolean(EMPTY));
    Assert.assertFalse(StringUtil.getStringAsBoolean(ABC));
    // The whole string is matched, not a substring. The 256-char string holds '1', 'T' and 'y' and
    // still gives false.
    Assert.assertFalse(StringUtil.getStringAsBoolean(all));
    Assert.assertFalse(StringUtil.getStringAsBoolean(SPACE));
    Assert.assertTrue(StringUtil.getStringAsBoolean("1"));
    Assert.assertTrue(StringUtil.getStringAsBoolean("true"));
    // Matching ignores case, and the single-letter forms "T" and "y" count as true, as does "1".
    Assert.assertTrue(StringUtil.getStringAsBoolean("YeS"));
    Assert.assertTrue(StringUtil.getStringAsBoolean("T"));
    Assert.assertTrue(StringUtil.getStringAsBoolean("y"));
    Assert.assertFalse(StringUtil.getStringAsBoolean("false"));

  }

  /**
   * Tests the arrayToString method.
   */
  @Test
  public void arrayToString() {
    // A value that is not an array comes back as its plain string, without braces or quotes.
    Assert.assertEquals(StringUtil.arrayToString(1), "1");
    Assert.assertEquals(StringUtil.arrayToString(BLARRAY), "{\"true\",\"false\"}");
    Assert.assertEquals(StringUtil.arrayToString(CHARARRAY), "{\"a\",\"b\"}");
    // Byte.MIN_VALUE + 1 is -127, which is the first expected element.
    Assert.assertEquals(StringUtil.arrayToString(BYTEARRAY), "{\"-127\",\"0\",\"127\"}");
    Assert.assertEquals(StringUtil.arrayToString(SHORTARRAY), "{\"32766\",\"32767\"}");
    Assert.assertEquals(StringUtil.arrayToString(INTARRAY), INTARRAYSTRING);
    // A boxed Integer[] must render the same as the primitive int[].
    Assert.assertEquals(StringUtil.arrayToString(INTOBJARRAY), INTARRAYSTRING);
    Assert.assertEquals(StringUtil.arrayToString(LONGARRAY), "{\"-9223372036854775808\",\"0\",\"9223372036854775807\"}");
    // Elements use Float.toString and Double.toString, so MIN_VALUE appears as 1.4E-45 and
    // 4.9E-324.
    Assert.assertEquals(StringUtil.arrayToString(FLOATARRAY), "{\"1.4E-45\",\"0.0\",\"3.4028235E38\"}");
    Assert.assertEquals(StringUtil.arrayToString(DOUBLEARRAY), "{\"4.9E-324\",\"0.0\",\"1.7976931348623157E308\"}");
    Assert.assertEquals(StringUtil.arrayToString(COLORLIST), "{\"java.awt.Color[r=255,g=255,b=0]\",\"java.awt.Color[r=255,g=0,b=0]\",null}");

    // A null array gives the text "null", not an opening and closing brace with nothing between
    // them.
    Assert.assertEquals(StringUtil.arrayToString(null, "{", "\"", "\"", ",", "}"), "null");
    for (String element : STRINGARRAY) {
      // assertNotSame compares references, so this only checks that the returned object is not one
      // of the array's own element instances.
      Assert.assertNotSame(StringUtil.getUniqueString(STRINGARRAY), element);
    }
  }

  /**
   * Tests the capitalizeString method.
   */
  @Test
  public void capitalizeString() {
    // Only the first character changes. Empty input, non-letters and the rest of the string are
    // returned unchanged.
    Assert.assertEquals("", StringUtil.capitalizeString(""));
    Assert.assertEquals("/", StringUtil.capitalizeString("/"));
    Assert.assertEquals("1", StringUtil.capitalizeString("1"));
    Assert.assertEquals("A", StringUtil.capitalizeString("a"));
    Assert.assertEquals("A bc", StringUtil.capitalizeString("a bc"));
    Assert.assertEquals("Abc", StringUtil.capitalizeString("abc"));
    Assert.assertEquals("Abc def", StringUtil.capitalizeString("abc def"));    
  }
}
