package com.bruhnNewtech.commons.lib.geo;

import com.bruhnNewtech.commons.constant.GridFormatConstant;
import com.bruhnNewtech.commons.util.GridConversionUtil;

import java.text.ParseException;

/**
 * A position on the earth, held as float latitude and longitude degrees. It is parsed from and
 * written in any format of {@link GridFormatConstant}; distance, azimuth and new positions are
 * computed on the great circle of a spherical earth.
 */
public class BNPosition {

  /** The radius of the spherical earth, in metres. */
  private static final double EARTH_RADIUS = 6371000;

  /** The latitude in degrees, south negative. */
  private float latitude;

  /** The longitude in degrees, west negative. */
  private float longitude;

  /** true once a position has been parsed or computed. */
  private boolean valid;

  /**
   * Creates a position that is not valid until one is set.
   */
  public BNPosition() {
  }

  /**
   * Sets the position from a string in any format; a string in no format leaves the position
   * not valid.
   * @param position The position.
   */
  public void setPosition(final String position) {
    try {
      float[] latLong = GridConversionUtil.toLatLong(position);
      latitude = latLong[0];
      longitude = latLong[1];
      valid = true;
    } catch (ParseException e) {
      valid = false;
    }
  }

  /**
   * @return true if the position was parsed or computed.
   */
  public boolean isValid() {
    return valid;
  }

  /**
   * @param format A format.
   * @return The position written in that format.
   */
  public String getPosition(final GridFormatConstant format) {
    return GridConversionUtil.toPosition(latitude, longitude, format);
  }

  /**
   * @return The latitude in degrees, south negative.
   */
  public float getLatitude() {
    return latitude;
  }

  /**
   * @return The longitude in degrees, west negative.
   */
  public float getLongitude() {
    return longitude;
  }

  /**
   * @param other Another position.
   * @return The great circle distance to it, in radians of arc.
   */
  public double distance(final BNPosition other) {
    double lat1 = Math.toRadians(latitude);
    double lat2 = Math.toRadians(other.latitude);
    double sinLat = Math.sin((lat2 - lat1) / 2);
    double sinLon = Math.sin((Math.toRadians(other.longitude) - Math.toRadians(longitude)) / 2);
    return 2 * Math.asin(Math.sqrt(sinLat * sinLat
        + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon));
  }

  /**
   * @param other Another position.
   * @return The initial great circle course to it, in radians clockwise from north, 0 to 2 pi.
   */
  public double azimuth(final BNPosition other) {
    double lat1 = Math.toRadians(latitude);
    double lat2 = Math.toRadians(other.latitude);
    double dLon = Math.toRadians(other.longitude) - Math.toRadians(longitude);
    double course = Math.atan2(Math.sin(dLon) * Math.cos(lat2),
        Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon));
    return (course + 2 * Math.PI) % (2 * Math.PI);
  }

  /**
   * @param distance A great circle distance in radians of arc.
   * @param azimuth An initial course in radians clockwise from north.
   * @return The position reached from this one.
   */
  public BNPosition getNewPosition(final double distance, final double azimuth) {
    double lat1 = Math.toRadians(latitude);
    double lat = Math.asin(Math.sin(lat1) * Math.cos(distance)
        + Math.cos(lat1) * Math.sin(distance) * Math.cos(azimuth));
    double lon = Math.toRadians(longitude) + Math.atan2(
        Math.sin(azimuth) * Math.sin(distance) * Math.cos(lat1),
        Math.cos(distance) - Math.sin(lat1) * Math.sin(lat));
    BNPosition position = new BNPosition();
    position.latitude = (float) Math.toDegrees(lat);
    position.longitude = (float) Math.toDegrees(lon);
    position.valid = true;
    return position;
  }

  /**
   * @param other Another position.
   * @return The great circle distance to it, in metres.
   */
  public double distanceMeters(final BNPosition other) {
    return distance(other) * EARTH_RADIUS;
  }
}
