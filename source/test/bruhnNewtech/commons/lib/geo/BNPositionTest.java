package test.bruhnNewtech.commons.lib.geo;

import com.bruhnNewtech.commons.constant.GridFormatConstant;
import com.bruhnNewtech.commons.lib.geo.BNPosition;
import com.bruhnNewtech.commons.util.GridConversionUtil;

import java.text.ParseException;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Test the functions in the BNPosition utility class. The class performs several checks, first
 * of all a correctly parsed position must be in all possible formats. Once parsed the BNPosition class
 * can calculate distance, azimuth, and calculate new position using distance and azimuth. The new
 * position must result in the same position string as the target position string used to create
 * the second BNPosition object.
 * 
 *
 */
public final class BNPositionTest {
  /**
   * One point written in every supported format. The UTM and decimal-degree tests expect all eight
   * strings back from any one of them, so changing one value means changing the set. Example:
   * "32UNG100100" at 100 m holds 100/100, that is 10000/10000 m, matching "32UNG1000010000".
   */
  private static final String LEGAL_COORDINATE_UTM_1M = "32UNG1000010000";
  private static final String LEGAL_COORDINATE_UTM_10M = "32UNG10001000";
  private static final String LEGAL_COORDINATE_UTM_100M ="32UNG100100";
  private static final String LEGAL_COORDINATE_LATLONG_DEGREES_6DECIMAL = "55.136570N009.156860E";
  /**
   * The minute forms are what the 1 m point renders to. Parsing them back gives a different point,
   * so their own tests use the expectations below.
   */
  private static final String LEGAL_COORDINATE_LATLONG_MINUTES = "5508N00909E";
  private static final String LEGAL_COORDINATE_LATLONG_MINUTES_4DECIMAL = "5508.1833N00909.4000E";
  private static final String LEGAL_COORDINATE_LATLONG_SECONDS = "550811N0090924E";
  private static final String LEGAL_COORDINATE_LATLONG_SECONDS_1DECIMAL = "550811.0N0090924.0E";
  
  /**
   * Expected output for "5508N00909E" as input. These record what the conversion yields, not the
   * input rewritten: it comes back as "5508N00908E" and "00908.9833E".
   */
  private static final String LATLONG_MINUTES_TO_UTM_1M = "32UNG0956309639";
  private static final String LATLONG_MINUTES_TO_UTM_10M = "32UNG09560963";
  private static final String LATLONG_MINUTES_TO_UTM_100M = "32UNG095096";
  private static final String LATLONG_MINUTES_TO_LATLONG_DEGREES_6DECIMAL = "55.133335N009.150000E";
  private static final String LATLONG_MINUTES_TO_LATLONG_MINUTES = "5508N00908E";
  private static final String LATLONG_MINUTES_TO_LATLONG_MINUTES_4DECIMAL = "5508.0000N00908.9833E";
  private static final String LATLONG_MINUTES_TO_LATLONG_SECONDS = "550800N0090859E";
  private static final String LATLONG_MINUTES_TO_LATLONG_SECONDS_1DECIMAL = "550800.0N0090859.0E";

  /**
   * Expected output for "5508.1833N00909.4000E", which renders back as "5508.1667N00909.4000E".
   */
  private static final String LATLONG_MINUTES_4DECIMAL_TO_UTM_1M = "32UNG0998809980";
  private static final String LATLONG_MINUTES_4DECIMAL_TO_UTM_10M = "32UNG09980998";
  private static final String LATLONG_MINUTES_4DECIMAL_TO_UTM_100M = "32UNG099099";
  private static final String LATLONG_MINUTES_4DECIMAL_TO_LATLONG_DEGREES_6DECIMAL = "55.136387N009.156667E";
  private static final String LATLONG_MINUTES_4DECIMAL_TO_LATLONG_MINUTES = "5508N00909E";
  private static final String LATLONG_MINUTES_4DECIMAL_TO_LATLONG_MINUTES_4DECIMAL = "5508.1667N00909.4000E";
  private static final String LATLONG_MINUTES_4DECIMAL_TO_LATLONG_SECONDS = "550810N0090924E";
  private static final String LATLONG_MINUTES_4DECIMAL_TO_LATLONG_SECONDS_1DECIMAL = "550810.0N0090924.0E";
  
  /**
   * Same easting, northings 10000 and 20000, so the two points are 10 km apart along the northing.
   */
  private static final String POSITION1 = "32UNG1000010000";
  private static final String POSITION2 = "32UNG1000020000";
  
  /**
   * Pair in zone 31N, 10 km apart in northing. Their distances are only printed; nothing is
   * asserted on them.
   */
  private static final String POSITION3 = "31NAA6610000000";
  private static final String POSITION4 = "31NAA6610010000";
  
  
  /**
   * Initialize the test case and bits related to the test case.
   */
  @BeforeClass
  public static void init() {
  }

  /**
   * Converts the position to the format of the given string and checks that the
   * result equals that string.
   * @param position
   * @return true if equal
   */
  private boolean comparePosition(BNPosition position, String strPosition, boolean print) {
    // A ParseException leaves result false, so an unrecognized expected string fails the calling
    // assert instead of throwing.
    boolean result = false;

    GridFormatConstant positionFormat = null;
    
    try {
      // The expected string's own format, as detected by validate, selects the output format, so
      // one helper covers all eight formats.
      positionFormat = GridConversionUtil.validate(strPosition);
      String convPosition = position.getPosition(positionFormat);
    
      if (print) {
        System.out.println(String.format("Converting position lat:%1$f, long:%2$f to %3$s result %4$s", position.getLatitude(), position.getLongitude(), strPosition, convPosition));
      }
      // Exact string match, so a difference in the last rounded digit counts as a failure.
      result = strPosition.equals(convPosition);
    } catch (ParseException e) {}
    
    return result;
  }
  
  /**
   * This test parses the string: 32UNG1000010000 thru the BNPosition parsing method. Once
   * parsed it uses BNPosition method to get different format types. The test verifies for
   * each created string to see if it matches with the original string.
   */
  @Test
  public void setPositionTest_UTM_1M() {
    BNPosition position = new BNPosition();
    // setPosition accepts any of the formats above; isValid shows whether parsing succeeded before
    // any conversion is compared.
    position.setPosition(LEGAL_COORDINATE_UTM_1M);
    
    Assert.assertTrue(position.isValid());
    
    // Set to true to print each conversion with the latitude and longitude it started from.
    boolean print = false;
    
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_1M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_10M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_100M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_DEGREES_6DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_MINUTES, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_MINUTES_4DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_SECONDS, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_SECONDS_1DECIMAL, print));
  }
  
  /**
   * This test parses the string: 32UNG10001000 thru the BNPosition parsing method. Once
   * parsed it uses BNPosition method to get different format types. The test verifies for
   * each created string to see if it matches with the original string.
   */
  @Test
  public void setPositionTest_UTM_10M() {
    BNPosition position = new BNPosition();
    position.setPosition(LEGAL_COORDINATE_UTM_10M);
    
    Assert.assertTrue(position.isValid());
    
    boolean print = false;
    
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_1M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_10M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_100M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_DEGREES_6DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_MINUTES, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_MINUTES_4DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_SECONDS, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_SECONDS_1DECIMAL, print));
  }
  
  /**
   * This test parses the string: 32UNG100100 thru the BNPosition parsing method. Once
   * parsed it uses BNPosition method to get different format types. The test verifies for
   * each created string to see if it matches with the original string.
   */
  @Test
  public void setPositionTest_UTM_100M() {
    BNPosition position = new BNPosition();
    // The 100 m form must give back the 1 m string, so the missing digits come back as zeros: 100
    // becomes 10000.
    position.setPosition(LEGAL_COORDINATE_UTM_100M);
    
    Assert.assertTrue(position.isValid());
    
    boolean print = false;
    
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_1M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_10M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_100M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_DEGREES_6DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_MINUTES, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_MINUTES_4DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_SECONDS, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_SECONDS_1DECIMAL, print));
  }
  
  /**
   * This test parses the string: 55.136570N009.156860E thru the BNPosition parsing method. Once
   * parsed it uses BNPosition method to get different format types. The test verifies for
   * each created string to see if it matches with the original string.
   */
  @Test
  public void setPositionTest_LATLONG_DEGREES_6DECIMAL() {
    BNPosition position = new BNPosition();
    position.setPosition(LEGAL_COORDINATE_LATLONG_DEGREES_6DECIMAL);
    
    Assert.assertTrue(position.isValid());
    
    boolean print = false;
    
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_1M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_10M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_UTM_100M, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_DEGREES_6DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_MINUTES, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_MINUTES_4DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_SECONDS, print));
    Assert.assertTrue(comparePosition(position, LEGAL_COORDINATE_LATLONG_SECONDS_1DECIMAL, print));
  }
  
  /**
   * This test parses the string: 5508N00909E thru the BNPosition parsing method. Once
   * parsed it uses BNPosition method to get different format types. The test verifies for
   * each created string to see if it matches with the expected converted string.
   */
  @Test
  public void setPositionTest_LATLONG_MINUTES() {
    BNPosition position = new BNPosition();
    // Uses the LATLONG_MINUTES_TO_* expectations because this input does not reproduce the point
    // behind the LEGAL strings.
    position.setPosition(LEGAL_COORDINATE_LATLONG_MINUTES);
    
    Assert.assertTrue(position.isValid());
    
    boolean print = false;
    
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_TO_UTM_1M, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_TO_UTM_10M, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_TO_UTM_100M, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_TO_LATLONG_DEGREES_6DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_TO_LATLONG_MINUTES, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_TO_LATLONG_MINUTES_4DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_TO_LATLONG_SECONDS, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_TO_LATLONG_SECONDS_1DECIMAL, print));
  }
  
  /**
   * This test parses the string: 5508.1833N00909.4000E thru the BNPosition parsing method. Once
   * parsed it uses BNPosition method to get different format types. The test verifies for
   * each created string to see if it matches with the expected converted string.
   */
  @Test
  public void setPositionTest_LATLONG_MINUTES_4DECIMAL() {
    BNPosition position = new BNPosition();
    position.setPosition(LEGAL_COORDINATE_LATLONG_MINUTES_4DECIMAL);
    
    Assert.assertTrue(position.isValid());
    
    boolean print = false;
    
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_4DECIMAL_TO_UTM_1M, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_4DECIMAL_TO_UTM_10M, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_4DECIMAL_TO_UTM_100M, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_4DECIMAL_TO_LATLONG_DEGREES_6DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_4DECIMAL_TO_LATLONG_MINUTES, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_4DECIMAL_TO_LATLONG_MINUTES_4DECIMAL, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_4DECIMAL_TO_LATLONG_SECONDS, print));
    Assert.assertTrue(comparePosition(position, LATLONG_MINUTES_4DECIMAL_TO_LATLONG_SECONDS_1DECIMAL, print));
  }
  
  /**
   * This test parses the string: 550811N0090924E thru the BNPosition parsing method and
   * verifies that the resulting position is valid.
   */
  @Test
  public void setPositionTest_LATLONG_SECONDS() {
    BNPosition position = new BNPosition();
    // Only parsing is checked for the seconds formats; no conversions are compared.
    position.setPosition(LEGAL_COORDINATE_LATLONG_SECONDS);
    Assert.assertTrue(position.isValid());
  }
  
  /**
   * This test parses the string: 550811.0N0090924.0E through the BNPosition parsing method and
   * verifies that the resulting position is valid.
   */
  @Test
  public void setPositionTest_LATLONG_SECONDS_1DECIMAL() {
    BNPosition position = new BNPosition();
    position.setPosition(LEGAL_COORDINATE_LATLONG_SECONDS_1DECIMAL);
    Assert.assertTrue(position.isValid());
  }
  
  /**
   * This function creates two position objects each with a given MGRS string. It then computes
   * distance and azimuth between the two positions. Then use position 1 and distance and azimuth to
   * verify that new position from position 1 is pointing position 2.
   */
  @Test
  public void newPosition() {
    BNPosition position1 = new BNPosition();
    position1.setPosition(POSITION1);
    
    BNPosition position2 = new BNPosition();
    position2.setPosition(POSITION2);
    
    // Distance and azimuth go straight into getNewPosition. The round trip must land exactly on
    // POSITION2 at 1 m precision.
    double radDistance = position1.distance(position2);
    double radAzimuth = position1.azimuth(position2);
    
    BNPosition newPosition = position1.getNewPosition(radDistance, radAzimuth);
    String newPositionStr = newPosition.getPosition(GridFormatConstant.MGRS_1_METER);
    
    Assert.assertTrue(POSITION2.equals(newPositionStr));
    
    BNPosition position3 = new BNPosition();
    position3.setPosition(POSITION3);
    
    BNPosition position4 = new BNPosition();
    position4.setPosition(POSITION4);
    
    // Same span printed in meters and in the unit of distance(); neither is asserted.
    double meterDistance = position3.distanceMeters(position4);
    System.out.println(String.format("Distance meter %1$f", meterDistance));
    double radiansDistance = position3.distance(position4);
    System.out.println(String.format("Distance radians %1$f", radiansDistance));
  }

  /**
   * A string in no format is refused: validate throws, and setPosition leaves the position not
   * valid.
   */
  @Test
  public void setPositionTest_NoFormat() {
    try {
      GridConversionUtil.validate("32UNG10000");
      Assert.fail("Accepted a string in no format");
    } catch (ParseException e) {
    }
    BNPosition position = new BNPosition();
    position.setPosition("32UNG10000");
    Assert.assertFalse(position.isValid());
  }

  /**
   * A point in the southern and western hemispheres, from latitude/longitude to MGRS and back.
   * The expected strings come from GeographicLib's GeoConvert, not from this code.
   */
  @Test
  public void setPositionTest_SouthWest() {
    BNPosition position = new BNPosition();
    position.setPosition("33.447487S070.673676W");
    Assert.assertEquals("19HCC4443797850", position.getPosition(GridFormatConstant.MGRS_1_METER));
    Assert.assertEquals("332650S0704025W", position.getPosition(GridFormatConstant.LATLONG_SECONDS));
    position.setPosition("19HCC4443797850");
    Assert.assertEquals("332650S0704025W", position.getPosition(GridFormatConstant.LATLONG_SECONDS));
  }
}
