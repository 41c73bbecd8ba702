/*
 * Tests for XMLUtil: building a document and turning it back into a string, parsing from files,
 * streams, strings and schema-checked sources, finding elements and attributes, and setting
 * attributes. Parse failures are checked through the error code on XMLParseException: 0 when the
 * input cannot be read, 1 for a broken schema, 2 for malformed XML, and 3 for schema violations,
 * which also carry a partial document and a list of errors. The helper testValidation runs both
 * the valid and the invalid schema cases. A working directory is created once before all tests and
 * removed after them. Two nested entity classes define value equality in which the order of list
 * entries does not count.
 */
package test.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.exception.XMLException;
import com.bruhnNewtech.commons.exception.XMLParseException;
import com.bruhnNewtech.commons.logging.BNLogger;
import com.bruhnNewtech.commons.logging.BNLoggerFactory;
import com.bruhnNewtech.commons.util.CollectionUtil;
import com.bruhnNewtech.commons.util.StringUtil;
import com.bruhnNewtech.commons.util.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public final class XMLUtilTest {

	private static final BNLogger logger = BNLoggerFactory
			.getLogger(XMLUtilTest.class);

	/**
	 * Bare root element for the expected output; wrapXML adds the XML declaration and CRLF line
	 * ends so it can be compared with the serializer's output.
	 */
	private static final String X_DOC = "<x/>"; 
	private static final String Y_DOC = "<y/>";
	/**
	 * Static so the class-level setup and teardown share it; it stays null until init runs.
	 */
	private static File workingDirectory = null;
	
	@BeforeClass
	public static void init() {
		// The timestamp suffix gives each run a fresh directory name; mkdir creates only this last
		// level under the current directory.
		workingDirectory = new File("./XMLUtilTest-" + System.currentTimeMillis());
		if(! workingDirectory.exists()){workingDirectory.mkdir();}
		if(! workingDirectory.exists()){Assert.fail("Unable to create working directory: " + workingDirectory.getAbsolutePath());}
	}
	
	@AfterClass
	public static void destroy() {
		// File.delete removes only an empty directory, so the next check fails the class if
		// anything is left inside.
		if(workingDirectory != null && workingDirectory.exists()){workingDirectory.delete();}
		if(workingDirectory != null && workingDirectory.exists()){Assert.fail("Unable to delete working directory: " + workingDirectory.getAbsolutePath());}
	}
	
	
	@Test
	public void createElement() throws XMLException {
		Document document = null;
		// The root element is added to this document below; the serializer needs a document that
		// has one.
		document = XMLUtil.createDocument();
		
		Element element = XMLUtil.createElement("x");  
		// adoptNode makes this document the owner of the element, which DOM requires before
		// appendChild when the node was made by another document.
		document.adoptNode(element);
		document.appendChild(element);
		String xActual = XMLUtil.convertDomToString(document, true, false);
		String xExpected = wrapXML(X_DOC);
		Assert.assertEquals(xExpected, xActual);
	}
	
	@Test
	public void parseDocument() throws XMLException, IOException {
		
		// The declaration has no version attribute, so the schema text itself cannot be parsed;
		// the test expects error code 1.
		String badXSDString = "<?xml ?><xs:sxema />";
		String goodXSDString = new StringBuilder()
			.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
			.append("  <xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">")
			.append("    <xs:element name=\"x\">")
			.append("      <xs:complexType>")
			.append("        <xs:sequence>")
			.append("          <xs:element name=\"y\" type=\"ytype\" minOccurs=\"1\" maxOccurs=\"2\"/>")
			.append("        </xs:sequence>")
			.append("        <xs:attribute name=\"z\" type=\"xs:string\"/>")
			.append("      </xs:complexType>")
			.append("    </xs:element>")
			.append("    <xs:complexType name=\"ytype\">")
			.append("      <xs:attribute name=\"t\" type=\"xs:integer\"/>")
			.append("    </xs:complexType>")
			.append("  </xs:schema>")
		.toString();
		// The closing tag does not match the opening one, so this fails well-formedness before any
		// validation and should give code 2.
		final String malFormedXMLString = "<x></y>";
		final String invalidXMLWrongDocTag= "<y/>";
		
		// Each invalid input below is paired with the number of validation errors that
		// testValidation expects later: a missing required y, three y where at most two are
		// allowed, and an undeclared attribute each give one.
		final String invalidXMLNoChild= "<x/>"; 
		final String invalidXMLTooManyChildren= "<x><y/><y/><y/></x>";
		final String invalidXMLBadAttribute= "<x><y foo=\"bar\"/></x>";
		// Two faults at once: x lacks its required y child and has an attribute t that x does not
		// declare, hence two errors.
		final String invalidXMLMultipleErrors= "<x t=\"z\"/>";
		// The only fault is the non-integer value of t on y, yet two reported errors are expected
		// for it.
		final String invalidXMLBadDatatype= "<x z=\"z\"><y t=\"t\"/></x>";
		
		// Smallest document the schema accepts: one y child and no attributes.
		final String goodXMLMinimal= "<x><y /></x>";
		final String goodXMLComplex= "<x z=\"z\"><y t=\"234\"/></x>";
		
		try {
			XMLUtil.parseDocument((File)null);
		} catch (XMLParseException xmlpe) {
			Assert.assertEquals(0, xmlpe.getErrorCode());
		}
		try {
			// A timestamped path under nested relative folders, with a newline as the file name,
			// so the file cannot exist; like the null file this expects code 0.
			XMLUtil.parseDocument(new File("x/y/z/t/" + System.currentTimeMillis(), "\n"));
		} catch (XMLParseException xmlpe) {
			Assert.assertEquals(0, xmlpe.getErrorCode());
		}
		
		// Well-formed XML is paired with the broken schema so that only the schema can cause the
		// failure, which isolates code 1.
		Source badXSDSource = new StreamSource(new ByteArrayInputStream(badXSDString.getBytes()));
		InputSource goodXMLSource = new InputSource(new ByteArrayInputStream(goodXMLMinimal.getBytes()));
		try {
			XMLUtil.parseDocument(goodXMLSource, badXSDSource);
			Assert.fail("Successfully parsed an invalid xml schema");
		} catch (XMLParseException xmlpe) {
			Assert.assertEquals(1, xmlpe.getErrorCode());
		}
		
		try {
			Source goodXSDSource = new StreamSource(new ByteArrayInputStream(goodXSDString.getBytes()));
			InputSource malformedXMLSource = new InputSource(new ByteArrayInputStream(malFormedXMLString.getBytes()));
			XMLUtil.parseDocument(malformedXMLSource, goodXSDSource);
			Assert.fail("Successfully parsed malformed xml");
		} catch (XMLParseException xmlpe) {
			Assert.assertEquals(2, xmlpe.getErrorCode());
		}
		
		try {
			Source goodXSDSource = new StreamSource(new ByteArrayInputStream(goodXSDString.getBytes()));
			// This source has only a system id and no stream, so the parser must resolve
			// badSystemId; that fails as unreadable input, code 0, not as malformed XML.
			InputSource invalidXMLSource = new InputSource("badSystemId");
			XMLUtil.parseDocument(invalidXMLSource, goodXSDSource);
			Assert.fail("Successfully parsed xml with an invalid StreamSource");
		} catch (XMLParseException xmlpe) {
			Assert.assertEquals(0, xmlpe.getErrorCode());
		}
		
		// Each call expects XMLParseException with code 3 and exactly this many validation errors;
		// 0 means the parse must succeed.
		testValidation(invalidXMLWrongDocTag, goodXSDString, 1);
		testValidation(invalidXMLNoChild, goodXSDString, 1);
		testValidation(invalidXMLTooManyChildren, goodXSDString, 1);
		testValidation(invalidXMLBadAttribute, goodXSDString, 1);
		testValidation(invalidXMLMultipleErrors, goodXSDString, 2);
		testValidation(invalidXMLBadDatatype, goodXSDString, 2);
		
		
		testValidation(goodXMLMinimal, goodXSDString, 0);
		testValidation(goodXMLComplex, goodXSDString, 0);
		// Parsing without a schema from a stream and from a string; the test passes as long as
		// neither call throws.
		InputStream inputStream = new ByteArrayInputStream(Y_DOC.getBytes());
		XMLUtil.parseDocument(inputStream);
		XMLUtil.parseDocument(Y_DOC);
	}
	
	

	
	@Test
	public final void getElementsByTagName() throws XMLParseException {
		// Tree: root x (attributes w, v, text "x") holds y(m) with z, inside it y(m, n), inside
		// that z; then t(m) holding x, an empty t, and an empty y. So x has 4 child elements, 2 of
		// them y; there are 3 y and 2 z in all.
		String xml = "<x w=\"1\" v=\"2\">x" +
					 "<y m=\"3\">" +
					 	"<z>" +
					 		"<y m=\"3\" n=\"4\">" +
					 			"<z>abc</z>" +
					 		"</y>" +
					 	"</z>" +
					 "</y>" +
					 "<t m=\"3\">" +
					 	"<x/>" +
					 "</t>" +
					 "<t/>" +
					 "<y/>" +
					 "</x>";
		Document document = XMLUtil.parseDocument(xml);
		Assert.assertNotNull(document);
		
		Element element = document.getDocumentElement();
		Assert.assertNotNull(element);

		Attr[] attributes = XMLUtil.getAttributes(element);
		Assert.assertNotNull(attributes);
		Assert.assertEquals(2, attributes.length);
		
		// A null element gives an empty array rather than null, so callers can loop without a null
		// check.
		Attr[] emptyAttributesOne = XMLUtil.getAttributes((Element)null);
		Assert.assertNotNull(emptyAttributesOne);
		Assert.assertEquals(0, emptyAttributesOne.length);
		
		Element[] zElements = XMLUtil.getElementsByTagName(element, "z");
		Assert.assertNotNull(zElements);
		Assert.assertEquals(2, zElements.length);

		Attr[] emptyAttributesTwo = XMLUtil.getAttributes(zElements[0]);
		Assert.assertNotNull(emptyAttributesTwo);
		Assert.assertEquals(0, emptyAttributesTwo.length);
		
		// w exists only as an attribute name, so no element named w is found.
		Element nullElementOne = XMLUtil.getFirstElementByTagName(document, "w");
		Assert.assertNull(nullElementOne);
		
		// Null documents, elements or tag names all give empty arrays, never null.
		Element[] emptyElementsOne = XMLUtil.getElementsByTagName((Document)null, null);
		Assert.assertNotNull(emptyElementsOne);
		Assert.assertEquals(0, emptyElementsOne.length);
		
		Element[] emptyElementsTwo = XMLUtil.getElementsByTagName(document, "w");		
		Assert.assertNotNull(emptyElementsTwo);
		Assert.assertEquals(0, emptyElementsTwo.length);

		Element[] emptyElementsThree = XMLUtil.getElementsByTagName(element, "w");		
		Assert.assertNotNull(emptyElementsThree);
		Assert.assertEquals(0, emptyElementsThree.length);
		
		Element[] emptyElementsFour = XMLUtil.getElementsByTagName((Element)null, null);
		Assert.assertNotNull(emptyElementsFour);
		Assert.assertEquals(0, emptyElementsFour.length);
		
		Element[] emptyElementsFive = XMLUtil.getElementsByTagName(document, (String)null);
		Assert.assertNotNull(emptyElementsFive);
		Assert.assertEquals(0, emptyElementsFive.length);
		
		Element[] emptyElementsSix = XMLUtil.getElementsByTagName(element, (String)null);
		Assert.assertNotNull(emptyElementsSix);
		Assert.assertEquals(0, emptyElementsSix.length);
		
		// Single-element lookups return null when nothing matches, unlike the array forms.
		Element nullElement = XMLUtil.getElementByTagName(element, "null");
		Assert.assertNull(nullElement);
		
		// The first z element has no attributes, so this gives an empty array.
		Attr[] emptyAttributes = XMLUtil.getAttributes(XMLUtil.getElementByTagName(element, "z"));
		Assert.assertNotNull(emptyAttributes);
		Assert.assertEquals(0, emptyAttributes.length);
		
		// Only element children count: y, t, t, y; the text node "x" is not counted.
		Element[] childElementsOfDocumentElement = XMLUtil.getChildElements(element);
		Assert.assertNotNull(childElementsOfDocumentElement);
		Assert.assertEquals(4, childElementsOfDocumentElement.length);
		
		Element[] childYElementsOfDocumentElement = XMLUtil.getChildElements(element, "y");
		Assert.assertNotNull(childYElementsOfDocumentElement);
		Assert.assertEquals(2, childYElementsOfDocumentElement.length);
		
		HashMap<String, String> someAttributes = new HashMap<String, String>();
		someAttributes.put("m", "3");
		// A null tag name with an attribute map matches any child that has m="3": the first y and
		// the first t, so 2.
		Element[] allChildrenWithMAttribute = XMLUtil.getChildElements(element, (String)null, someAttributes);
		Assert.assertNotNull(allChildrenWithMAttribute);
		Assert.assertEquals(2, allChildrenWithMAttribute.length);

		// Adding the tag filter leaves only the first y; the last y has no attributes.
		Element[] allYChildrenWithMAttribute = XMLUtil.getChildElements(element, "y", someAttributes);
		Assert.assertNotNull(allYChildrenWithMAttribute);
		Assert.assertEquals(1, allYChildrenWithMAttribute.length);
		
		
		//get first y element
		Element firstYElement = XMLUtil.getFirstElementByTagName(document, "y");
		// The first y in document order is the outer one, with the single attribute m.
		Assert.assertNotNull(firstYElement);
		Attr[] attributesOfFirstYElement = XMLUtil.getAttributes(firstYElement);
		Assert.assertNotNull(attributesOfFirstYElement);
		Assert.assertEquals(1, attributesOfFirstYElement.length);
		
		//get first y element second level y element
		Element firstSubYElement = XMLUtil.getElementByTagName(firstYElement, "y");
		// Searching below the outer y finds the nested y, not the outer one, so it has both m and
		// n.
		Assert.assertNotNull(firstSubYElement);
		Attr[] attributesOfFirstSubYElement = XMLUtil.getAttributes(firstSubYElement);
		Assert.assertNotNull(attributesOfFirstSubYElement);
		Assert.assertEquals(2, attributesOfFirstSubYElement.length);
		
		
		
		// Search goes through all descendants, not only children, giving 3; from the document it
		// is also 3 because the root x is not itself a y.
		Element[] allYElements = XMLUtil.getElementsByTagName(element, "y");
		Assert.assertNotNull(allYElements);
		Assert.assertEquals(3, allYElements.length);
		
		Element[] allYElementsFromDocument = XMLUtil.getElementsByTagName(document, "y");
		Assert.assertNotNull(allYElementsFromDocument);
		Assert.assertEquals(3, allYElementsFromDocument.length);	
		
	}
	
	@Test
	public final void setAttribute() throws XMLException{
		// A fresh document needs a root element before setAttribute can act on getDocumentElement.
		Document document = XMLUtil.createDocument();
		document.appendChild(document.createElement("x"));
		
		//should not break with nulls
		XMLUtil.setAttribute(null, null, null);
		XMLUtil.setAttribute(document.getDocumentElement(), null, null);
		XMLUtil.setAttribute(null, "someName", null);
		
		XMLUtil.setAttribute(document.getDocumentElement(), "foo", "bar");
		String xmlString = XMLUtil.convertDomToString(document, true, false);
		// Only the end of the string is checked, because the serialized output starts with an XML
		// declaration.
		Assert.assertTrue(xmlString.trim().endsWith("<x foo=\"bar\"/>"));
	}
	
	/**
	 * Entity with a number kept as a string and a list of XMLTestEntityTwo values; two instances
	 * are equal when the numbers match and the lists hold the same entries in any order.
	 */
	public static class XMLTestEntityOne {
		
		
		public static final String TAG_NAME_TEST = "bn:test";
	
		
		/**
		 * Starts as "0"; getAnInt parses it on each call and gives 0 if it is not numeric.
		 */
		private String aNumericString = String.valueOf(0);
		private ArrayList<XMLTestEntityTwo> someStrings = new ArrayList<XMLTestEntityTwo>();
	
		/**
		 * @return aNumericString as an int, or 0 if it is not numeric
		 */
		public final int getAnInt() {
			int result = 0;
			try {
				result = Integer.parseInt(this.aNumericString);
			} catch (NumberFormatException nfe) {
				// falls back to 0
			}
			return result;
		}
	
		/**
		 * @param anInt
		 *            the value to store as aNumericString
		 */
		public final void setAnInt(int anInt) {
			this.aNumericString = String.valueOf(anInt);
		}
	
		/**
		 * @return someStrings
		 */
		public final XMLTestEntityTwo[] getSomeStrings() {
			// Returns a new array each time, so changing the array does not change the list.
			return this.someStrings.toArray(new XMLTestEntityTwo[this.someStrings.size()]);
		}
	
		/**
		 * @param someNewStrings
		 *            the someStrings to set
		 */
		public final void setSomeStrings(XMLTestEntityTwo[] someNewStrings) {
			// Always replaces the list; a null argument leaves it empty, and null entries in the
			// array are kept.
			this.someStrings = new ArrayList<XMLTestEntityTwo>();
			if (someNewStrings != null) {
				for (XMLTestEntityTwo aNewString : someNewStrings) {
					this.someStrings.add(aNewString);
				}
			}
		}

		/**
		 * @param aNewString
		 *            the value to add to someStrings
		 */
		public final void addAString(String aNewString) {
			XMLTestEntityTwo newEntity = new XMLTestEntityTwo();
			newEntity.setValue(aNewString);
			this.someStrings.add(newEntity);
		}
	
		
		/**
		 * The values are sorted before joining, so lists with the same entries in any order give
		 * the same hash, in line with equals. For example, anInt 5 with "b","a" hashes the string
		 * made from 5 and the joined "a","b".
		 */
		public final int hashCode(){
			XMLTestEntityTwo[] theEntities = this.getSomeStrings();
			ArrayList<String> theStrings = new ArrayList<String>();
			for(XMLTestEntityTwo entity : theEntities){
				theStrings.add(entity.getValue());
			}
			String[] theStringsArray = theStrings.toArray(new String[theStrings.size()]);
			Arrays.sort(theStringsArray);
			return (getAnInt() + StringUtil.arrayToString(theStringsArray)).hashCode();
		}
		
		/**
		 * The getClass comparison means a subclass instance is never equal to this class.
		 */
		public final boolean equals(Object obj){
			if ( this == obj ) return true;
			if ((obj == null) ) return false;
			if (getClass() != obj.getClass()) return false;
			XMLTestEntityOne other = (XMLTestEntityOne) obj;	
			return (other.getAnInt() == this.getAnInt()) 
				&&  (CollectionUtil.equalsIgnoreOrder(other.getSomeStrings(), this.getSomeStrings()));
		}

	}
	
	/**
	 * Wraps a single string that starts as "" but may be set to null; equals and hashCode both
	 * handle null.
	 */
	public static class XMLTestEntityTwo {
		private String value = "";

		/**
		 * @return value
		 */
		public final String getValue() {
			return this.value;
		}

		/**
		 * @param value
		 *            the value to set
		 */
		public final void setValue(String value) {
			this.value = value;
		}

		public final int hashCode(){
			// A null value hashes to 0, and two null values are equal.
			return this.value == null ? 0 : this.value.hashCode();
		}
		
		public final boolean equals(Object obj){
			if ( this == obj ) return true;
			if ((obj == null) ) return false;
			if (getClass() != obj.getClass()) return false;
			XMLTestEntityTwo other = (XMLTestEntityTwo) obj;	
			if (this.value == null) {
				if (other.value != null)
					return false;
			} else if (!this.value.equals(other.value))
				return false;
			return true;
		}
	}
	
	
	/**
	 * With expectedErrorCount 0 the parse must succeed. Otherwise it must throw code 3 with a
	 * partial document and exactly that many validation errors. Assert.fail throws AssertionError,
	 * which this catch block does not catch.
	 */
	private final void testValidation(String xml, String xsd, int expectedErrorCount) throws IOException {
		try {
			Source goodXSDSource = new StreamSource(new ByteArrayInputStream(xsd.getBytes()));
			InputSource invalidXMLSource = new InputSource(new ByteArrayInputStream(xml.getBytes()));
			XMLUtil.parseDocument(invalidXMLSource, goodXSDSource);
			if(expectedErrorCount > 0) {
				Assert.fail("Successfully parsed invalid xml");
			}
		} catch (XMLParseException xmlpe) {
			if(expectedErrorCount == 0) {
				// For an unexpected failure, the exception message is the default text, replaced
				// by the first validation error's message if there is one.
				String errorMessage = xmlpe.getMessage();
				if(xmlpe.getValidationErrors() != null && xmlpe.getValidationErrors().size() > 0) {
					SAXParseException saxpe = xmlpe.getValidationErrors().get(0);
					errorMessage = saxpe.getLineNumber() + ":" + saxpe.getColumnNumber() + ":" + saxpe.getMessage();
					errorMessage = xmlpe.getValidationErrors().get(0).getMessage();
				}
				Assert.fail("Unable to parse valid xml: " + errorMessage);
			}
			Assert.assertEquals(3, xmlpe.getErrorCode());
			Document invalidDocument = xmlpe.getPartialDocument();
			ArrayList<SAXParseException> validationErrors = xmlpe.getValidationErrors();
			Assert.assertNotNull(invalidDocument);
			Assert.assertNotNull(validationErrors);
			Assert.assertEquals(expectedErrorCount,validationErrors.size());
		}
	}
	
	
	
	/**
	 * Adds the standalone="no" UTF-8 declaration plus CRLF unless the text already starts with
	 * "<?", then adds a trailing CRLF unless it ends with "\n". For example, "<x/>" becomes the
	 * declaration, CRLF, "<x/>", CRLF. Null input gives null.
	 */
	private String wrapXML (String xml) {
		String wrappedXML = null;
		if(xml != null) {
			if(! xml.startsWith("<?")) {
				wrappedXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r\n" + xml;
			} else {
				wrappedXML = xml;
			}
			if(! xml.endsWith("\n")) {wrappedXML = wrappedXML + "\r\n";}
		}
		
		return wrappedXML;
	}
}
