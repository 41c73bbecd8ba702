package test.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.util.FileUtil;
import com.bruhnNewtech.commons.util.StaxXMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The Class StaxXMLUtilTest.
 */
public class StaxXMLUtilTest {

  /** The Constant STAXXMLUTIL_1_INP. */
  private static final String STAXXMLUTIL_1_INP = "/inp/staxxmlutil_1.inp";

  /** The Constant STAXXMLUTIL_1_REF. */
  private static final String STAXXMLUTIL_1_REF = "/ref/staxxmlutil_1.ref";

  /** The Constant STAXXMLUTIL_1_OUT. */
  private static final String STAXXMLUTIL_1_OUT = "generated/testdata/staxxmlutil_1.out";
  
  /** The Constant PACKAGE_DIRECTORY_NAME. */
  private static final String PACKAGE_DIRECTORY_NAME = "./source/" + StaxXMLUtilTest.class.getPackage().getName().replace('.', '/');

  /**
   * @throws java.lang.Exception If something unexpected happens.
   */
  @BeforeClass
  public static void setUpBeforeClass() throws Exception {
  }

  /**
   * @throws java.lang.Exception If something unexpected happens.
   */
  @AfterClass
  public static void tearDownAfterClass() throws Exception {
  }

  /**
   * @throws java.lang.Exception If something unexpected happens.
   */
  @Before
  public void setUp() throws Exception {
  }

  /**
   * @throws java.lang.Exception If something unexpected happens.
   */
  @After
  public void tearDown() throws Exception {
  }

  /**
   * Test method for {@link com.bruhnNewtech.commons.util.StaxXMLUtil#readDocument()}.
   * 
   * @throws IOException If there is a problem reading the file.
   */
  @Test
  public void testReadAndWriteDocument() throws IOException {
    // set up directories
    File dir = new File("generated/testdata");
    // FileOutputStream fails if the directory does not exist. mkdirs does nothing when it is
    // already there.
    dir.mkdirs();
    
    // Input and reference files live under the package source directory. The output goes under the
    // working directory.
    File inFile = new File(PACKAGE_DIRECTORY_NAME + STAXXMLUTIL_1_INP);
    FileInputStream fis = new FileInputStream(inFile);
    File outFile = new File(STAXXMLUTIL_1_OUT);
    FileOutputStream fos = new FileOutputStream(outFile);
    StaxXMLUtil si = StaxXMLUtil.createReader(fis);
    StaxXMLUtil so = StaxXMLUtil.createWriter(fos);
    try {
      Document doc;
      // readDocument returns null at the end of the input. Each document is written in the order
      // it was read.
      while ((doc = si.readDocument()) != null) {
        so.writeDocument(doc);
      }
    } catch (XMLStreamException e) {
      e.printStackTrace();
      Assert.fail("Should not get here! " + e.getMessage());
    } finally {
      // The StAX reader and writer are closed before their underlying streams, and all closing
      // happens before the output file is read back.
      si.close();
      so.close();
      fos.close();
      fis.close();
    }
    String refStr = FileUtil.getFileContentsAsString(PACKAGE_DIRECTORY_NAME + STAXXMLUTIL_1_REF);
    String outStr = FileUtil.getFileContentsAsString(STAXXMLUTIL_1_OUT);
    // This is an exact text comparison, so any change in output formatting breaks it.
    Assert.assertEquals(refStr, outStr);
  }

}
