package test.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.util.CompressUtil;
import com.bruhnNewtech.commons.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
  * The Class CompressionUtilTest.
  */
public final class CompressionUtilTest {

  /** The Constant UNCOMPRESSED message. */
  private static final String UNCOMPRESSED = "This is an uncompressed test string";

  /** The path to a sample document. */
  private static final String XMLFILE_1 = "./source/test/bruhnNewtech/commons/util/analyzer_output_1.xml";

  /** The path to a sample document. */
  private static final String XMLFILE_2 = "./source/test/bruhnNewtech/commons/util/analyzer_output_2.xml";

  /**
   * a document builder to reuse.
   */
  private DocumentBuilder reuseDocumentBuilder = null;

  /**
  * Instantiates a new compress util test.
  * @throws ParserConfigurationException if unable to get a document builder.
  */
  public CompressionUtilTest() throws ParserConfigurationException {
    super();
    // JUnit creates a new instance of this class for every test method, so this builder is shared
    // only by the parses within one test. It is used only when asDocument is called with reuse set
    // to true.
    reuseDocumentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
  }

  /**
   * Test compress string.
   * @throws IOException if there is a problem compressing or uncompressing the string.
   */
  @Test
  public void testCompressString() throws IOException {
    // Round trip through the String overloads. compress and decompress must use matching encodings
    // for the text to come back equal.
    byte[] compressed = CompressUtil.compress(UNCOMPRESSED);
    String uncompressedResult = CompressUtil.decompress(compressed);
    Assert.assertTrue("The compression decompression failed", UNCOMPRESSED.equals(uncompressedResult));
  }

  /**
   * Test compress byte array.
   * @throws IOException if there is a problem compressing or uncompressing the string.
   */
  @Test
  public void testCompressByteArray() throws IOException {
    // The byte[] overload must produce output that the String-returning decompress can read. Both
    // sides rely on the platform default charset here.
    byte[] compressed = CompressUtil.compress(UNCOMPRESSED.getBytes());
    String uncompressedResult = CompressUtil.decompress(compressed);
    Assert.assertTrue("The compression decompression failed", UNCOMPRESSED.equals(uncompressedResult));
  }

  /**
   * Test decompress to byte array.
   * @throws IOException if there is a problem compressing or uncompressing the string.
   */
  @Test
  public void testDecompressToByteArray() throws IOException {
    byte[] compressed = CompressUtil.compress(UNCOMPRESSED.getBytes());
    // Same round trip, but the result stays as bytes and is turned into a String only for the
    // comparison.
    byte[] uncompressedResult = CompressUtil.decompressToByteArray(compressed);
    Assert.assertTrue("The compression decompression failed", UNCOMPRESSED.equals(new String(uncompressedResult)));
  }

  /**
   * Test compress and base64 encode.
   * @throws IOException if there is a problem compressing or uncompressing the string.
   */
  @Test
  public void testCompressAndBase64Encode() throws IOException {
    String compressedAndEncoded = CompressUtil.compressAndBase64Encode(UNCOMPRESSED);
    String uncompressedResult = CompressUtil.decompressAndBase64Decode(compressedAndEncoded);
    Assert.assertTrue("The compression decompression failed", UNCOMPRESSED.equals(uncompressedResult));
  }

  /**
   * Test compress XML.
   * @param xmlFileString the file string.
   * @param debugPrint if true, print debug information such as sizes of the various arrays.
   * @param reuse if true, reuse document builders for time testing.
   * @throws IOException if there is a problem compressing or uncompressing the string.
   */
  private void testCompressXMLFromFile(String xmlFileString, boolean debugPrint, boolean reuse) throws IOException {

    // The XML text is compressed and Base64 encoded, then decoded. The check is that the result
    // still parses, not that it equals the input.
    String compressedAndEncoded = CompressUtil.compressAndBase64Encode(xmlFileString);
    if (debugPrint) {
      // Both figures are String.length(), so they count chars, not bytes.
      System.out.println(String.format("XML size : %1$d", xmlFileString.length()));
      System.out.println(String.format("Base 64 Compressed size : %1$d", compressedAndEncoded.length()));
    }

    String uncompressedResult = CompressUtil.decompressAndBase64Decode(compressedAndEncoded);
    // asDocument prints the error and returns null instead of throwing, so this null check is the
    // only sign that parsing failed.
    Document resultDoc = asDocument(uncompressedResult, reuse);
    Assert.assertNotNull("Parsing result document failed", resultDoc);
  }

  /**
   * Test compress XML.
   * @param fileName the file to test.
   * @param debugPrint if true, print debug information such as sizes of the various arrays.
   * @param reuse if true, reuse document builders for time testing.
   * @throws IOException if there is a problem compressing or uncompressing the string.
   */
  private void testCompressXMLFile(String fileName, boolean debugPrint, boolean reuse) throws IOException {
    File xmlFile = new File(fileName);
    Assert.assertTrue("Test file not present", xmlFile.exists());
    // The existence check above makes a missing sample file fail with a clear message rather than
    // with an IOException from the read.
    testCompressXMLFromFile(FileUtil.getFileContentsAsString(xmlFile), debugPrint, reuse);
  }
  
 
  /**
   * Parses the XML passed in String format into a Document object.
   * @param xml The String with the XML to pass.
   * @param reuse - if true, reuse document builders for time testing.
   * @return The resulting Document object (null if not successful where
   * error messages will be printed).
   */
  public  Document asDocument(String xml, boolean reuse ) {
    Document doc = null;
    DocumentBuilder documentBuilder = null;
    try {
      if (reuse) {
        documentBuilder = this.reuseDocumentBuilder;
      } else {
        documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      }
      // The same builder may parse many times in a row. Each parse returns a new Document.
      doc = documentBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
    } catch (SAXException e) {
      System.out.println(e.toString());
    } catch (ParserConfigurationException e) {
      System.out.println(e.toString());
    } catch (IOException e) {
      System.out.println(e.toString());
    }
    return doc;
  }

  /**
   * Test compress XML.
   * @throws IOException if there is a problem compressing or uncompressing the string.
   */
  @Test
  public void testCompressXML() throws IOException {
    testCompressXMLFile(XMLFILE_1, true, false);
    testCompressXMLFile(XMLFILE_2, true, false);
  }

  /**
   * Test compress XML time test.
   * @throws IOException if there is a problem compressing or uncompressing the string.
   */
  @Test
  public void testCompressXMLTimeTest() throws IOException {
    File xmlFile = new File(XMLFILE_1);
    Assert.assertTrue("Test file not present", xmlFile.exists());
    String xmlFileString = FileUtil.getFileContentsAsString(xmlFile);

    // Five timed rounds of 1000 round trips, each with a new builder. Times are only printed;
    // nothing asserts on them.
    for (int repeate = 0; repeate < 5; repeate++ ) {
      long startTime = System.currentTimeMillis();
      for (int idx = 0; idx < 1000; idx++) {
        testCompressXMLFromFile(xmlFileString, false, false);
      }
      long runTime = System.currentTimeMillis() - startTime;
      System.out.println(String.format("Run time for %1$d compress decompress iterations = %2$d milli seconds", 1000, runTime));
    }
    // The same rounds with one reused builder, so the two sets of printed times show what creating
    // a builder per parse costs.
    for (int repeate = 0; repeate < 5; repeate++ ) {
      long startTime = System.currentTimeMillis();
      for (int idx = 0; idx < 1000; idx++) {
        testCompressXMLFromFile(xmlFileString, false, true);
      }
      long runTime = System.currentTimeMillis() - startTime;
      System.out.println(String.format("Reuse Run time for %1$d compress decompress iterations = %2$d milli seconds", 1000, runTime));
    }
  }

  /**
   * Input that is not compressed data gives an IOException.
   * @throws IOException expected.
   */
  @Test(expected = IOException.class)
  public void testDecompressCorrupt() throws IOException {
    CompressUtil.decompress(UNCOMPRESSED.getBytes());
  }
}
