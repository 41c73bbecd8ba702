package test.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.exception.XMLParseException;
import com.bruhnNewtech.commons.logging.BNLogger;
import com.bruhnNewtech.commons.logging.BNLoggerFactory;
import com.bruhnNewtech.commons.util.XMLUtil;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * <b>Title: XMLUtilInvalidConfigurationTest</b><br>
 * <br> 
 * This class is used to test the XMLUtil class bad configuration error handling.
 * It must invoked in a separate JVM since we need to change a property that will
 * then be permanently changed until the environment is restarted.
 * @see com.bruhnNewtech.commons.util.XMLUtil
 */
public final class XMLUtilInvalidConfigurationTest {

  /**
   * The application logger.
   */
  private static final BNLogger logger = BNLoggerFactory.getLogger(XMLUtilInvalidConfigurationTest.class);

  /**
   * This method is run prior to the execution of any of the tests. It installs the
   * failing DocumentBuilderFactory implementation.
   */
  @BeforeClass
  public static void init() {
    // DocumentBuilderFactory.newInstance() looks up this system property first. From here on,
    // every factory created in this JVM is the failing implementation, which must therefore be a
    // public static class with a no-arg constructor. The property is never reset.
    System.setProperty("javax.xml.parsers.DocumentBuilderFactory", BadDocumentBuilderFactoryImpl.class.getName());
  }

  /**
   * This method is run after the execution of all of the tests.
   */
  @AfterClass
  public static void destroy() {
  }

  /**
   * Tests the createDocument method with a failing factory.
   */
  @Test
  public void saveDocument() {
    try {
      XMLUtil.createDocument();
      Assert.fail("Created a document even though every document builder creation throws");
    } catch (XMLParseException xmlpe) {
      // A ParserConfigurationException from the factory is expected to surface as an
      // XMLParseException with error code 0 and the original exception as its cause.
      Assert.assertEquals(0L, xmlpe.getErrorCode());
      Assert.assertTrue(xmlpe.getCause() instanceof ParserConfigurationException);
    }
  }

  /**
   * Tests the parseDocument method with a failing factory.
   */
  @Test
  public void parseDocument() {
    // The schema and document are well-formed. The failure being tested comes from the replaced
    // factory, as the cause check below confirms.
    String xsd = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                 "  <xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">" +
                 "    <xs:element name=\"x\" />" +
                 "  </xs:schema>";
    String xml = "<x/>";
    Source badXSDSource = new StreamSource(new ByteArrayInputStream(xsd.getBytes()));
    InputSource goodXMLSource = new InputSource(new ByteArrayInputStream(xml.getBytes()));
    try {
      XMLUtil.parseDocument(goodXMLSource, badXSDSource);
      // Reaching this line means parsing succeeded even though every document builder creation
      // throws.
      Assert.fail("Successfully parsed an invalid xml schema");
    } catch (XMLParseException xmlpe) {
      Assert.assertEquals(0L, xmlpe.getErrorCode());
      Assert.assertTrue(xmlpe.getCause() instanceof ParserConfigurationException);
    }
  }

  /**
   * A DocumentBuilderFactory whose newDocumentBuilder always fails.
   */
  public static class BadDocumentBuilderFactoryImpl extends DocumentBuilderFactory {

    /* (non-Javadoc)
     * @see javax.xml.parsers.DocumentBuilderFactory#getAttribute(java.lang.String)
     */
    @SuppressWarnings("unused")
    @Override
    public final Object getAttribute(final String name) {
      // A stub required by the abstract factory; no attributes are stored.
      return null;
    }

    /* (non-Javadoc)
     * @see javax.xml.parsers.DocumentBuilderFactory#getFeature(java.lang.String)
     */
    @SuppressWarnings("unused")
    @Override
    public final boolean getFeature(final String name) {
      return false;
    }

    /* (non-Javadoc)
     * @see javax.xml.parsers.DocumentBuilderFactory#newDocumentBuilder()
     */
    @Override
    public final DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
      // Every attempt to get a builder fails, which is the condition both tests rely on.
      throw new ParserConfigurationException("Invalid DocumentBuilderFactory");
    }

    /* (non-Javadoc)
     * @see javax.xml.parsers.DocumentBuilderFactory#setAttribute(java.lang.String, java.lang.Object)
     */
    @SuppressWarnings("unused")
    @Override
    public final void setAttribute(final String name, final Object value) {
      
    }

    /* (non-Javadoc)
     * @see javax.xml.parsers.DocumentBuilderFactory#setFeature(java.lang.String, boolean)
     */
    @SuppressWarnings("unused")
    @Override
    public final void setFeature(final String name, final boolean value) {
    }

    /* (non-Javadoc)
     * @see javax.xml.parsers.DocumentBuilderFactory#setSchema(javax.xml.validation.Schema)
     */
    @SuppressWarnings("unused")
    @Override
    public final void setSchema(Schema schema) {
    }

    
  }
}
