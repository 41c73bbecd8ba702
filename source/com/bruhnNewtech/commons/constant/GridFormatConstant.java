package com.bruhnNewtech.commons.constant;

/**
 * The formats a position can be written in, each with an example of the same point.
 */
public enum GridFormatConstant {

  /** MGRS to 1 metre: "32UNG1000010000". */
  MGRS_1_METER,

  /** MGRS to 10 metres: "32UNG10001000". */
  MGRS_10_METER,

  /** MGRS to 100 metres: "32UNG100100". */
  MGRS_100_METER,

  /** Latitude and longitude in degrees with 6 decimals: "55.136570N009.156860E". */
  LATLONG_DEGREES_6DECIMAL,

  /** Latitude and longitude in degrees and whole minutes: "5508N00909E". */
  LATLONG_MINUTES,

  /** Latitude and longitude in degrees and minutes with 4 decimals: "5508.1833N00909.4000E". */
  LATLONG_MINUTES_4DECIMAL,

  /** Latitude and longitude in degrees, minutes and whole seconds: "550811N0090924E". */
  LATLONG_SECONDS,

  /**
   * Latitude and longitude in degrees, minutes and seconds with 1 decimal:
   * "550811.0N0090924.0E".
   */
  LATLONG_SECONDS_1DECIMAL
}
