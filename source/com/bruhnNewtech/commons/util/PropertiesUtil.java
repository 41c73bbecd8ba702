package com.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.logging.BNLogger;
import com.bruhnNewtech.commons.logging.BNLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads properties files and resolves their placeholders.
 */
public final class PropertiesUtil {

  /** The class logger. */
  private static final BNLogger LOGGER = BNLoggerFactory.getLogger(PropertiesUtil.class);

  /**
   * A <code>${name}</code> placeholder for a system property or a <code>%NAME%</code>
   * placeholder for an environment variable.
   */
  private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}|%([^%]+)%");

  /**
   * Not instantiable; every member is static.
   */
  private PropertiesUtil() {
  }

  /**
   * @param file A properties file.
   * @return Its properties.
   * @throws IOException If it can't be read.
   */
  public static Properties loadFromFile(final File file) throws IOException {
    Properties properties = new Properties();
    InputStream in = new FileInputStream(file);
    try {
      properties.load(in);
    } finally {
      StreamUtil.closeStream(in);
    }
    return properties;
  }

  /**
   * Copies each property into the system properties.
   * @param properties The properties to copy.
   */
  public static void setSystemProperties(final Properties properties) {
    for (String name : properties.stringPropertyNames()) {
      System.setProperty(name, properties.getProperty(name));
    }
  }

  /**
   * Loads a properties file and replaces, in each value, every <code>${name}</code> by the system
   * property <code>name</code> and every <code>%NAME%</code> by the environment variable
   * <code>NAME</code>. A placeholder that can't be resolved is left as written.
   * @param path The path of the properties file.
   * @return The resolved properties, or null (logged) if the file can't be read.
   */
  public static Properties loadApplicationProperties(final String path) {
    Properties properties;
    try {
      properties = loadFromFile(new File(path));
    } catch (IOException e) {
      LOGGER.warn("Unable to load application properties: " + path, e);
      return null;
    }
    for (String name : properties.stringPropertyNames()) {
      Matcher matcher = PLACEHOLDER.matcher(properties.getProperty(name));
      StringBuffer value = new StringBuffer();
      while (matcher.find()) {
        String resolved = matcher.group(1) != null
            ? System.getProperty(matcher.group(1)) : System.getenv(matcher.group(2));
        matcher.appendReplacement(value,
            Matcher.quoteReplacement(resolved != null ? resolved : matcher.group()));
      }
      properties.setProperty(name, matcher.appendTail(value).toString());
    }
    return properties;
  }
}
