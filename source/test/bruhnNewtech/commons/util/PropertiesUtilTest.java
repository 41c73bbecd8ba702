/*
 * Tests PropertiesUtil against input files under the inp folder next to this class. Before each
 * test, setUp loads a setup properties file and copies it into the system properties. The tests
 * then load an application properties file and check how its placeholders were expanded, so setUp
 * must run first.
 */
package test.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.util.PropertiesUtil;

import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PropertiesUtilTest {

  /**
   * Turns the package name into a folder, e.g. test.bruhnNewtech.commons.util becomes
   * ./source/test/bruhnNewtech/commons/util, so files are found only when the working directory
   * contains source.
   */
  private static final String PACKAGE_DIRECTORY_NAME = 
       "./source/" + PropertiesUtilTest.class.getPackage().getName().replace('.', '/');

  private static final String INP_DIRECTORY_NAME = PACKAGE_DIRECTORY_NAME + "/inp";

  private static final String APPLICATION_PROPERTIES_FILE_PATH = INP_DIRECTORY_NAME + "/testPropertiesUtil.properties.inp";

  private static final String TEST_PROPERTIES_UTIL_SETUP_PROPERTIES = INP_DIRECTORY_NAME + "/testPropertiesUtilSetup.properties";

  @BeforeClass
  public static void setUpBeforeClass() throws Exception {
  }

  @AfterClass
  public static void tearDownAfterClass() throws Exception {
  }

  /**
   * Loads the setup properties file into the system properties.
   */
  @Before
  public void setUp() throws Exception {
    File propertiesFile = new File(TEST_PROPERTIES_UTIL_SETUP_PROPERTIES);
    Properties props = null;
    props = PropertiesUtil.loadFromFile(propertiesFile);
    // The tests read bn.datadir back through System.getProperty, so this step must run before
    // them.
    PropertiesUtil.setSystemProperties(props);
  }

  @After
  public void tearDown() throws Exception {
  }

  /**
   * Test method for {@link com.bruhnNewtech.commons.util.PropertiesUtil#loadApplicationProperties(java.lang.String)}.
   */
  @Test
  public void testLoadApplicationProperties() {
    String dataDir = System.getProperty("bn.datadir");
    Assert.assertTrue("bn.datadir is not as expected:" + dataDir, "./generated/res/data".equals(dataDir));

    Properties testProps = PropertiesUtil.loadApplicationProperties(APPLICATION_PROPERTIES_FILE_PATH);
    Assert.assertTrue("Properties not loaded: " + APPLICATION_PROPERTIES_FILE_PATH, null != testProps);
    String testValue = testProps.getProperty("file.path");
    // The expected value is the bn.datadir value above plus a file name, which checks that
    // placeholders resolve against the system properties.
    Assert.assertTrue("Property file.path is not as expected: " + testValue, "./generated/res/data/filename.hurray".equals(testValue));
    testValue = testProps.getProperty("file.path2");
    testValue = testProps.getProperty("file.text");
    // Placeholders with no value are expected to stay unchanged, in both the ${name} and %NAME%
    // forms.
    Assert.assertTrue("Property file.test is not as expected: " + testValue, "${cannot.be.found}%CANNOT_BE_FOUND%".equals(testValue));
  }

  /**
   * An environment variable placeholder is resolved, and a file that can't be read gives null.
   */
  @Test
  public void testLoadApplicationPropertiesEnvironmentAndMissing() {
    Properties testProps = PropertiesUtil.loadApplicationProperties(APPLICATION_PROPERTIES_FILE_PATH);
    // The expected value depends on the PATH of the process that runs the tests.
    Assert.assertEquals(System.getenv("PATH"), testProps.getProperty("file.path2"));
    Assert.assertNull(PropertiesUtil.loadApplicationProperties(INP_DIRECTORY_NAME + "/missing.properties"));
  }
}
