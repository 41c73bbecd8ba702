package com.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.constant.GridFormatConstant;

import java.text.ParseException;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognizes, parses and writes positions in the formats of {@link GridFormatConstant}, and
 * converts between MGRS (UTM on WGS84) and latitude/longitude. Latitude and longitude are held as
 * float degrees, south and west negative.
 */
public final class GridConversionUtil {

  /** The pattern of each format; its groups are the parts of the position. */
  private static final Map<GridFormatConstant, Pattern> PATTERNS =
      new EnumMap<GridFormatConstant, Pattern>(GridFormatConstant.class);

  static {
    String mgrs = "(\\d{1,2})([C-HJ-NP-X])([A-HJ-NP-Z])([A-HJ-NP-V])";
    PATTERNS.put(GridFormatConstant.MGRS_1_METER, Pattern.compile(mgrs + "(\\d{5})(\\d{5})"));
    PATTERNS.put(GridFormatConstant.MGRS_10_METER, Pattern.compile(mgrs + "(\\d{4})(\\d{4})"));
    PATTERNS.put(GridFormatConstant.MGRS_100_METER, Pattern.compile(mgrs + "(\\d{3})(\\d{3})"));
    PATTERNS.put(GridFormatConstant.LATLONG_DEGREES_6DECIMAL,
        Pattern.compile("(\\d{2}\\.\\d{6})([NS])(\\d{3}\\.\\d{6})([EW])"));
    PATTERNS.put(GridFormatConstant.LATLONG_MINUTES, Pattern.compile("(\\d{4})([NS])(\\d{5})([EW])"));
    PATTERNS.put(GridFormatConstant.LATLONG_MINUTES_4DECIMAL,
        Pattern.compile("(\\d{4}\\.\\d{4})([NS])(\\d{5}\\.\\d{4})([EW])"));
    PATTERNS.put(GridFormatConstant.LATLONG_SECONDS, Pattern.compile("(\\d{6})([NS])(\\d{7})([EW])"));
    PATTERNS.put(GridFormatConstant.LATLONG_SECONDS_1DECIMAL,
        Pattern.compile("(\\d{6}\\.\\d)([NS])(\\d{7}\\.\\d)([EW])"));
  }

  /** The latitude band letters, 8 degrees each from 80 S; X spans 72 N to 84 N. */
  private static final String BANDS = "CDEFGHJKLMNPQRSTUVWX";

  /** The 100 km column letters, a set for each of three zones in turn. */
  private static final String[] COLUMNS = {"ABCDEFGH", "JKLMNPQR", "STUVWXYZ"};

  /** The 100 km row letters, repeating every 2000 km; even zones start 5 rows on. */
  private static final String ROWS = "ABCDEFGHJKLMNPQRSTUV";

  /** The length of the row letter cycle, in metres. */
  private static final double ROW_CYCLE = 2000000;

  /** The WGS84 semi-major axis, in metres. */
  private static final double A = 6378137;

  /** The WGS84 flattening. */
  private static final double F = 1 / 298.257223563;

  /** The UTM scale factor on the central meridian. */
  private static final double K0 = 0.9996;

  /** The first eccentricity squared. */
  private static final double E2 = F * (2 - F);

  /** The second eccentricity squared. */
  private static final double EP2 = E2 / (1 - E2);

  /** The leading factor of the meridian distance series. */
  private static final double M1 = 1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * E2 * E2 * E2 / 256;

  /** The UTM false easting, in metres. */
  private static final double FALSE_EASTING = 500000;

  /** The UTM false northing of the southern hemisphere, in metres. */
  private static final double FALSE_NORTHING = 10000000;

  /**
   * Not instantiable; every member is static.
   */
  private GridConversionUtil() {
  }

  /**
   * @param position A position.
   * @return The format the position is written in.
   * @throws ParseException If it is written in none of them.
   */
  public static GridFormatConstant validate(final String position) throws ParseException {
    for (GridFormatConstant format : GridFormatConstant.values()) {
      if (PATTERNS.get(format).matcher(position).matches()) {
        return format;
      }
    }
    throw new ParseException("Position in no known format: " + position, 0);
  }

  /**
   * Parses a position in any format. An MGRS position at 10 or 100 metres is taken with zeros
   * appended.
   * @param position The position.
   * @return {latitude, longitude} in degrees.
   * @throws ParseException If it is written in no known format.
   */
  public static float[] toLatLong(final String position) throws ParseException {
    GridFormatConstant format = validate(position);
    Matcher matcher = PATTERNS.get(format).matcher(position);
    matcher.matches();
    if (format.name().startsWith("MGRS")) {
      return mgrsToLatLong(matcher);
    }
    double latitude = parseAngle(matcher.group(1), 2, format);
    double longitude = parseAngle(matcher.group(3), 3, format);
    return new float[] {(float) ("S".equals(matcher.group(2)) ? -latitude : latitude),
        (float) ("W".equals(matcher.group(4)) ? -longitude : longitude)};
  }

  /**
   * Writes a position in a format.
   * @param latitude The latitude in degrees.
   * @param longitude The longitude in degrees.
   * @param format The format.
   * @return The position.
   */
  public static String toPosition(final float latitude, final float longitude,
      final GridFormatConstant format) {
    switch (format) {
      case MGRS_1_METER:
        return toMgrs(latitude, longitude, 5);
      case MGRS_10_METER:
        return toMgrs(latitude, longitude, 4);
      case MGRS_100_METER:
        return toMgrs(latitude, longitude, 3);
      default:
        return formatAngle(latitude, 2, format) + (latitude < 0 ? 'S' : 'N')
            + formatAngle(longitude, 3, format) + (longitude < 0 ? 'W' : 'E');
    }
  }

  /**
   * @param text A latitude or longitude without its hemisphere.
   * @param degreeDigits The number of digits of the whole degrees.
   * @param format The latitude/longitude format it is written in.
   * @return The angle in degrees.
   */
  private static double parseAngle(final String text, final int degreeDigits,
      final GridFormatConstant format) {
    double degrees = Double.parseDouble(text.substring(0, degreeDigits));
    String rest = text.substring(degreeDigits);
    switch (format) {
      case LATLONG_DEGREES_6DECIMAL:
        return Double.parseDouble(text);
      case LATLONG_MINUTES:
      case LATLONG_MINUTES_4DECIMAL:
        return degrees + Double.parseDouble(rest) / 60;
      default:
        return degrees + Integer.parseInt(rest.substring(0, 2)) / 60.0
            + Double.parseDouble(rest.substring(2)) / 3600;
    }
  }

  /**
   * Writes a latitude or longitude without its hemisphere. Degrees are rounded half-up to 6
   * decimals; whole minutes and whole seconds are truncated.
   * @param angle The angle in degrees.
   * @param degreeDigits The number of digits of the whole degrees.
   * @param format The latitude/longitude format.
   * @return The text.
   */
  private static String formatAngle(final double angle, final int degreeDigits,
      final GridFormatConstant format) {
    double value = Math.abs(angle);
    int degrees = (int) value;
    double minutes = (value - degrees) * 60;
    int wholeMinutes = (int) minutes;
    int seconds = (int) ((minutes - wholeMinutes) * 60);
    String text = String.format(Locale.ROOT, "%0" + degreeDigits + "d", degrees);
    switch (format) {
      case LATLONG_DEGREES_6DECIMAL:
        return String.format(Locale.ROOT, "%0" + (degreeDigits + 7) + ".6f", value);
      case LATLONG_MINUTES:
        return text + String.format(Locale.ROOT, "%02d", wholeMinutes);
      case LATLONG_MINUTES_4DECIMAL:
        return text + String.format(Locale.ROOT, "%07.4f", wholeMinutes + seconds / 60.0);
      case LATLONG_SECONDS:
        return text + String.format(Locale.ROOT, "%02d%02d", wholeMinutes, seconds);
      default:
        return text + String.format(Locale.ROOT, "%02d%02d.0", wholeMinutes, seconds);
    }
  }

  /**
   * @param mgrs A matched MGRS position.
   * @return {latitude, longitude} in degrees.
   */
  private static float[] mgrsToLatLong(final Matcher mgrs) {
    int zone = Integer.parseInt(mgrs.group(1));
    int band = BANDS.indexOf(mgrs.group(2));
    double easting = (COLUMNS[(zone - 1) % 3].indexOf(mgrs.group(3)) + 1) * 100000
        + metres(mgrs.group(5));
    double northing = (ROWS.indexOf(mgrs.group(4)) + (zone % 2 == 0 ? 15 : 0)) % 20 * 100000
        + metres(mgrs.group(6));
    // The row letter repeats every 2000 km: take the cycle nearest the middle of the band.
    double bandMiddle = toUtm(band * 8 - 76, 6 * zone - 183, zone)[1];
    northing += Math.round((bandMiddle - northing) / ROW_CYCLE) * ROW_CYCLE;
    double[] latLong = fromUtm(easting, northing, zone, mgrs.group(2).compareTo("N") < 0);
    return new float[] {(float) latLong[0], (float) latLong[1]};
  }

  /**
   * @param digits An MGRS easting or northing of 5 or fewer digits.
   * @return The metres, with zeros appended to 5 digits.
   */
  private static int metres(final String digits) {
    return Integer.parseInt((digits + "0000").substring(0, 5));
  }

  /**
   * Writes a position as MGRS, with easting and northing rounded to the nearest metre and cut to
   * the given number of digits.
   * @param latitude The latitude in degrees.
   * @param longitude The longitude in degrees.
   * @param digits The digits of each of easting and northing: 5, 4 or 3.
   * @return The MGRS position.
   */
  private static String toMgrs(final double latitude, final double longitude, final int digits) {
    int zone = (int) Math.floor((longitude + 180) / 6) + 1;
    double[] utm = toUtm(latitude, longitude, zone);
    long easting = Math.round(utm[0]);
    long northing = Math.round(utm[1]);
    long divisor = (long) Math.pow(10, 5 - digits);
    return String.format(Locale.ROOT, "%02d%c%c%c%0" + digits + "d%0" + digits + "d", zone,
        BANDS.charAt(Math.min((int) Math.floor((latitude + 80) / 8), BANDS.length() - 1)),
        COLUMNS[(zone - 1) % 3].charAt((int) (easting / 100000) - 1),
        ROWS.charAt((int) ((northing / 100000 + (zone % 2 == 0 ? 5 : 0)) % 20)),
        easting % 100000 / divisor, northing % 100000 / divisor);
  }

  /**
   * Projects a point to UTM (Snyder's series).
   * @param latitude The latitude in degrees.
   * @param longitude The longitude in degrees.
   * @param zone The UTM zone.
   * @return {easting, northing} in metres, the northing with the false northing south of the
   *         equator.
   */
  private static double[] toUtm(final double latitude, final double longitude, final int zone) {
    double phi = Math.toRadians(latitude);
    double sin = Math.sin(phi);
    double cos = Math.cos(phi);
    double n = A / Math.sqrt(1 - E2 * sin * sin);
    double t = Math.tan(phi) * Math.tan(phi);
    double c = EP2 * cos * cos;
    double a = cos * Math.toRadians(longitude - (6 * zone - 183));
    double m = A * (M1 * phi
        - (3 * E2 / 8 + 3 * E2 * E2 / 32 + 45 * E2 * E2 * E2 / 1024) * Math.sin(2 * phi)
        + (15 * E2 * E2 / 256 + 45 * E2 * E2 * E2 / 1024) * Math.sin(4 * phi)
        - (35 * E2 * E2 * E2 / 3072) * Math.sin(6 * phi));
    double easting = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
        + (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120) + FALSE_EASTING;
    double northing = K0 * (m + n * Math.tan(phi) * (a * a / 2
        + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
        + (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720));
    return new double[] {easting, latitude < 0 ? northing + FALSE_NORTHING : northing};
  }

  /**
   * Unprojects a UTM point (Snyder's series).
   * @param easting The easting in metres.
   * @param northing The northing in metres.
   * @param zone The UTM zone.
   * @param south true if the northing holds the false northing of the southern hemisphere.
   * @return {latitude, longitude} in degrees.
   */
  private static double[] fromUtm(final double easting, final double northing, final int zone,
      final boolean south) {
    double x = easting - FALSE_EASTING;
    double mu = (south ? northing - FALSE_NORTHING : northing) / K0 / (A * M1);
    double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
    double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
        + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
        + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
        + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
    double sin = Math.sin(phi1);
    double cos = Math.cos(phi1);
    double n1 = A / Math.sqrt(1 - E2 * sin * sin);
    double t1 = Math.tan(phi1) * Math.tan(phi1);
    double c1 = EP2 * cos * cos;
    double r1 = A * (1 - E2) / Math.pow(1 - E2 * sin * sin, 1.5);
    double d = x / (n1 * K0);
    double latitude = phi1 - (n1 * Math.tan(phi1) / r1) * (d * d / 2
        - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
        + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
    double longitude = (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
        + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;
    return new double[] {Math.toDegrees(latitude), 6 * zone - 183 + Math.toDegrees(longitude)};
  }
}
