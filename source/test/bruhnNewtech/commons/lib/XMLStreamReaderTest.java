package test.bruhnNewtech.commons.lib;

import com.bruhnNewtech.commons.lib.XMLStreamReader;
import com.bruhnNewtech.commons.util.ReflectionUtil;
import com.bruhnNewtech.commons.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the XML stream reader class within the common-tools project. The class reads a file containing 
 * 4256 messages and that test verifies that the XMLStreamReader returns the correct number  
 * of messages. Test fails if wrong number or any problem with file.
 * 
 *
 */
public final class XMLStreamReaderTest {
	@Test
	public void timeReader() { 
		InputStream is = null;

		try {
		  
		  is = ReflectionUtil.getResourceAsStream("test/bruhnNewtech/commons/lib/4256_Messages.xml");
			
			XMLStreamReader reader = new XMLStreamReader(is);	
			
			int count = 0;
			
      // The loop ends only on EOFException, which marks the end of the stream; any other
      // IOException fails the test. count rises only after a successful read.
      while (true) {
        try {
          reader.getNextMessage();
          count++;
        } catch(EOFException e) {
          break;
        } catch(IOException e) {
          Assert.fail("Unexpected Error: " + e.getMessage());
        }
			}
      
      Assert.assertEquals(4256, count);
    } finally {
      // Runs even when an assertion fails, so the stream is closed in every case.
      StreamUtil.closeStream(is);
		}
	}

  /**
   * A stream that ends inside a message gives a plain IOException, not the EOFException that
   * marks the end of the messages.
   */
  @Test
  public void messageCutOff() {
    XMLStreamReader reader = new XMLStreamReader(new ByteArrayInputStream("<a/>\n<b><c/>".getBytes()));
    try {
      Assert.assertEquals("<a/>", reader.getNextMessage());
      reader.getNextMessage();
      Assert.fail("Read a message that was cut off");
    } catch (EOFException e) {
      Assert.fail("End of messages reported inside a message");
    } catch (IOException e) {
    }
  }
}
