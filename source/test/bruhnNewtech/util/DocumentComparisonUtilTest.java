package test.bruhnNewtech.util;

import com.bruhnNewtech.commons.util.XMLUtil;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Tests the document comparison helper: an equal document passes, a changed attribute value
 * fails.
 */
public final class DocumentComparisonUtilTest {

  /**
   * Compares a document with an equal one and with one whose attribute value differs.
   * @throws Exception Should not throw.
   */
  @Test
  public void compareDocuments() throws Exception {
    Document reference = XMLUtil.parseDocument("<x a=\"1\"><y>t</y></x>");
    DocumentComparisonUtil.compareDocuments(reference, XMLUtil.parseDocument("<x a=\"1\"><y>t</y></x>"));
    try {
      DocumentComparisonUtil.compareDocuments(reference, XMLUtil.parseDocument("<x a=\"2\"><y>t</y></x>"));
    } catch (AssertionError e) {
      return;
    }
    Assert.fail("A changed attribute value passed");
  }

  /**
   * Compares a document that declares namespaces and uses prefixed names with an equal one.
   * @throws Exception Should not throw.
   */
  @Test
  public void compareNamespacedDocuments() throws Exception {
    String xml = "<x xmlns=\"urn:a\" xmlns:p=\"urn:p\" p:a=\"1\"><p:y>t</p:y><y/></x>";
    DocumentComparisonUtil.compareDocuments(XMLUtil.parseDocument(xml), XMLUtil.parseDocument(xml));
  }
}
