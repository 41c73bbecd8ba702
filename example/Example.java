package example;

import com.bruhnNewtech.commons.constant.GridFormatConstant;
import com.bruhnNewtech.commons.lib.geo.BNPosition;
import com.bruhnNewtech.commons.util.CompressUtil;
import com.bruhnNewtech.commons.util.XMLUtil;

import org.w3c.dom.Document;

/**
 * Calls a few of the library's jobs the way a caller would and prints the results.
 */
public final class Example {

  /**
   * Not instantiable; run {@link #main(String[])}.
   */
  private Example() {
  }

  /**
   * Runs the example.
   * @param args Not used.
   * @throws Exception If a call fails.
   */
  public static void main(final String[] args) throws Exception {
    BNPosition position = new BNPosition();
    position.setPosition("32UNG1000010000");
    System.out.println("MGRS 32UNG1000010000 = "
        + position.getPosition(GridFormatConstant.LATLONG_DEGREES_6DECIMAL));

    String text = "Compress me, compress me, compress me again";
    byte[] compressed = CompressUtil.compress(text);
    System.out.println(text.length() + " characters -> " + compressed.length + " bytes -> "
        + CompressUtil.decompress(compressed));

    Document document = XMLUtil.parseDocument("<order id=\"7\"><line item=\"pen\"/></order>");
    System.out.println("order id = " + document.getDocumentElement().getAttribute("id"));
  }
}
