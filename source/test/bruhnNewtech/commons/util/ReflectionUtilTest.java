package test.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.exception.ReflectionException;
import com.bruhnNewtech.commons.util.ReflectionUtil;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * <b>Title: ReflectionUtilTest</b><br>
 * <br> 
 * This class is used to test the ReflectionUtil class.
 * @see com.bruhnNewtech.commons.util.ReflectionUtil
 */
public final class ReflectionUtilTest {

  /**
   * This method is run prior to the execution of any of the tests.
   */
  @BeforeClass
  public static void init() {
  }

  /**
   * Tests the loadClass method.
   */
  @Test
  public void loadClass () {
    try {
      Assert.assertNotNull(ReflectionUtil.loadClass("java.lang.String"));
      Assert.assertNotNull(ReflectionUtil.loadClass("com.bruhnNewtech.commons.util.ReflectionUtil"));
      // Loading this test class shows that the loader sees the test classpath as well as the JDK
      // and library classes.
      Assert.assertNotNull(ReflectionUtil.loadClass("test.bruhnNewtech.commons.util.ReflectionUtilTest"));
    } catch (ClassNotFoundException cnfe) {
      Assert.fail("Unable to load class: " + cnfe.getMessage());
    }
  }

  /**
   * Tests the getNewInstance method.
   */
  @Test
  public void getNewInstance() {
    String someString = "abc";
    byte[] someBytes = someString.getBytes();
    try {
      // The byte[] is wrapped in an Object[] so it is passed as a single argument, which selects
      // the String(byte[]) constructor.
      String newString = (String) ReflectionUtil.getNewInstance(String.class, new Object[] {someBytes});
      Assert.assertEquals("abc", newString);
    } catch (ReflectionException re) {
      Assert.fail("Unexpected Exception: " + re.getMessage());
    }
  }

  /**
   * Simple value holder used by the comparator tests.
   */
  public static class TempA {

    private final String value;

    /**
     * @param value The String value wrapped by this object.
     */
    public TempA(final String value) {
      this.value = value;
    }

    /**
     * @return value
     */
    public String getValue() {
      return this.value;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
      return this.value;
    }
  }

  /**
   * Subclass of TempA used to test comparators on inherited methods.
   */
  public static class TempB extends TempA {
    /**
     * @param sufx Appended to string.
     */
    public TempB(final String sufx) {
      // With the prefix, the values become "b_21", "b_22" and "b_23".
      super("b_" + sufx);
    }

  }

  /**
   * Tests getting a Comparator from a class and method name.
   */
  @Test
  public void getComparator() {
    String a = "abc";
    String b = "bc";
    String c = "c";
    String[] someStrings = {b, a, c};
    // Elements are compared by the result of length(), ascending when the flag is true: "c" (1),
    // "bc" (2), "abc" (3).
    Comparator<String> lengthComparator = ReflectionUtil.getComparator(String.class, "length", true);
    Arrays.sort(someStrings, lengthComparator);
    Assert.assertEquals("c", someStrings[0]);
    Assert.assertEquals("bc", someStrings[1]);
    Assert.assertEquals("abc", someStrings[2]);
    // Comparing by toString gives plain string order, abc < bc < c. This re-sorts the array left
    // in length order by the previous sort.
    Comparator<String> stringComparator = ReflectionUtil.getComparator(String.class, "toString", true);
    Arrays.sort(someStrings, stringComparator);
    Assert.assertEquals("abc", someStrings[0]);
    Assert.assertEquals("bc", someStrings[1]);
    Assert.assertEquals("c", someStrings[2]);

    ReflectionUtilTest.TempA a1 = new ReflectionUtilTest.TempA("11");
    ReflectionUtilTest.TempA a2 = new ReflectionUtilTest.TempA("12");
    ReflectionUtilTest.TempA a3 = new ReflectionUtilTest.TempA("13");
    ReflectionUtilTest.TempA[] someAs = {a2, a1, a3};
    Comparator<ReflectionUtilTest.TempA> aComparator = ReflectionUtil.getComparator(ReflectionUtilTest.TempA.class, "getValue", true);
    Arrays.sort(someAs, aComparator);
    // TempA does not override equals, so these checks compare object identity.
    Assert.assertEquals(a1, someAs[0]);
    Assert.assertEquals(a2, someAs[1]);
    Assert.assertEquals(a3, someAs[2]);
    ReflectionUtilTest.TempB b1 = new ReflectionUtilTest.TempB("21");
    ReflectionUtilTest.TempB b2 = new ReflectionUtilTest.TempB("22");
    ReflectionUtilTest.TempB b3 = new ReflectionUtilTest.TempB("23");
    ReflectionUtilTest.TempB[] someBes = {b2, b1, b3};
    // getValue is declared in TempA and looked up through TempB, so the method lookup has to find
    // inherited public methods.
    Comparator<ReflectionUtilTest.TempB> bComparator = ReflectionUtil.getComparator(ReflectionUtilTest.TempB.class, "getValue", true);
    Arrays.sort(someBes, bComparator);
    Assert.assertEquals(b1, someBes[0]); //Inherited Method
    Assert.assertEquals(b2, someBes[1]);
    Assert.assertEquals(b3, someBes[2]);
  }

  /**
   * Tests that getNewInstance fails when no public constructor accepts the arguments.
   * @throws ReflectionException expected.
   */
  @Test(expected = ReflectionException.class)
  public void getNewInstanceNoMatch() throws ReflectionException {
    ReflectionUtil.getNewInstance(String.class, new Object[] {new Object()});
  }

  /**
   * Tests a descending comparator.
   */
  @Test
  public void getComparatorDescending() {
    String[] someStrings = {"bc", "abc", "c"};
    Arrays.sort(someStrings, ReflectionUtil.getComparator(String.class, "length", false));
    Assert.assertArrayEquals(new String[] {"abc", "bc", "c"}, someStrings);
  }
}
