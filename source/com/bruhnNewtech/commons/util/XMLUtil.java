package com.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.exception.XMLException;
import com.bruhnNewtech.commons.exception.XMLParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * DOM helpers: creating, parsing, validating, writing and searching documents. The
 * DocumentBuilderFactory is looked up anew on each call, so a factory configured for the JVM is
 * honoured.
 */
public final class XMLUtil {

  /** Error code: the input can't be read or no parser can be configured. */
  private static final int UNREADABLE = 0;

  /** Error code: the schema can't be compiled. */
  private static final int INVALID_SCHEMA = 1;

  /** Error code: the input is not well-formed. */
  private static final int MALFORMED = 2;

  /** Line end written after the XML declaration and after the document, on every platform. */
  private static final String CRLF = "\r\n";

  /**
   * Not instantiable; every member is static.
   */
  private XMLUtil() {
  }

  /**
   * @return A new empty document.
   * @throws XMLParseException With code 0 if no document builder can be configured.
   */
  public static Document createDocument() throws XMLParseException {
    return newDocumentBuilder(null).newDocument();
  }

  /**
   * @param name The element's tag name.
   * @return A new element, owned by a new document of its own.
   * @throws XMLParseException With code 0 if no document builder can be configured.
   */
  public static Element createElement(final String name) throws XMLParseException {
    return createDocument().createElement(name);
  }

  /**
   * Writes a document as text. The XML declaration, when written, and the document are each
   * followed by CRLF.
   * @param document The document to write.
   * @param xmlDeclaration true to start with the XML declaration.
   * @param indent true to indent the markup.
   * @return The text.
   * @throws XMLException If the document can't be written.
   */
  public static String convertDomToString(final Document document, final boolean xmlDeclaration,
      final boolean indent) throws XMLException {
    StringWriter writer = new StringWriter();
    if (xmlDeclaration) {
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\""
          + (document.getXmlStandalone() ? "yes" : "no") + "\"?>" + CRLF);
    }
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
      transformer.transform(new DOMSource(document), new StreamResult(writer));
    } catch (TransformerException e) {
      throw new XMLException("Unable to write document", e);
    }
    return writer.append(CRLF).toString();
  }

  /**
   * Parses a file without a schema.
   * @param file The file.
   * @return The document.
   * @throws XMLParseException With code 0 if the file is null or can't be read, 2 if it is not
   *           well-formed.
   */
  public static Document parseDocument(final File file) throws XMLParseException {
    if (file == null) {
      throw new XMLParseException("No file to parse", UNREADABLE, null);
    }
    return parse(new InputSource(file.toURI().toString()), null);
  }

  /**
   * Parses a stream without a schema.
   * @param stream The stream.
   * @return The document.
   * @throws XMLParseException With code 0 if the stream can't be read, 2 if it is not
   *           well-formed.
   */
  public static Document parseDocument(final InputStream stream) throws XMLParseException {
    return parse(new InputSource(stream), null);
  }

  /**
   * Parses a string without a schema.
   * @param xml The XML text.
   * @return The document.
   * @throws XMLParseException With code 2 if it is not well-formed.
   */
  public static Document parseDocument(final String xml) throws XMLParseException {
    return parse(new InputSource(new StringReader(xml)), null);
  }

  /**
   * Parses and validates a document against a W3C XML schema. Every error and warning the
   * validator reports is collected.
   * @param source The document.
   * @param schema The schema.
   * @return The document.
   * @throws XMLParseException With code 0 if the document can't be read or no parser can be
   *           configured, 1 if the schema can't be compiled, 2 if the document is not
   *           well-formed, 3 with the partial document and the errors if it breaks the schema.
   */
  public static Document parseDocument(final InputSource source, final Source schema)
      throws XMLParseException {
    Schema compiled;
    try {
      compiled = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schema);
    } catch (SAXException e) {
      throw new XMLParseException("Unable to compile schema", INVALID_SCHEMA, e);
    }
    return parse(source, compiled);
  }

  /**
   * @param element An element, or null.
   * @return Its attributes; empty for null.
   */
  public static Attr[] getAttributes(final Element element) {
    if (element == null) {
      return new Attr[0];
    }
    NamedNodeMap attributes = element.getAttributes();
    Attr[] result = new Attr[attributes.getLength()];
    for (int i = 0; i < result.length; i++) {
      result[i] = (Attr) attributes.item(i);
    }
    return result;
  }

  /**
   * @param element An element, or null.
   * @param name A tag name, or null.
   * @return Every descendant element of that name, the element itself excluded; empty for null
   *         arguments.
   */
  public static Element[] getElementsByTagName(final Element element, final String name) {
    return element == null || name == null ? new Element[0]
        : toElements(element.getElementsByTagName(name));
  }

  /**
   * @param document A document, or null.
   * @param name A tag name, or null.
   * @return Every element of that name in the document; empty for null arguments.
   */
  public static Element[] getElementsByTagName(final Document document, final String name) {
    return document == null || name == null ? new Element[0]
        : toElements(document.getElementsByTagName(name));
  }

  /**
   * @param element An element, or null.
   * @param name A tag name, or null.
   * @return The first descendant element of that name, or null.
   */
  public static Element getElementByTagName(final Element element, final String name) {
    return first(getElementsByTagName(element, name));
  }

  /**
   * @param document A document, or null.
   * @param name A tag name, or null.
   * @return The first element of that name in the document, or null.
   */
  public static Element getFirstElementByTagName(final Document document, final String name) {
    return first(getElementsByTagName(document, name));
  }

  /**
   * @param element An element, or null.
   * @return Its direct child elements; empty for null.
   */
  public static Element[] getChildElements(final Element element) {
    return getChildElements(element, null, null);
  }

  /**
   * @param element An element, or null.
   * @param name A tag name, or null for any.
   * @return Its direct child elements of that name; empty for a null element.
   */
  public static Element[] getChildElements(final Element element, final String name) {
    return getChildElements(element, name, null);
  }

  /**
   * @param element An element, or null.
   * @param name A tag name, or null for any.
   * @param attributes Attribute names with the values the children must have, or null.
   * @return Its direct child elements of that name having each of the attribute values; empty for
   *         a null element.
   */
  public static Element[] getChildElements(final Element element, final String name,
      final Map<String, String> attributes) {
    List<Element> children = new ArrayList<Element>();
    for (Node child = element == null ? null : element.getFirstChild(); child != null;
        child = child.getNextSibling()) {
      if (child instanceof Element && (name == null || name.equals(child.getNodeName()))
          && hasAttributes((Element) child, attributes)) {
        children.add((Element) child);
      }
    }
    return children.toArray(new Element[children.size()]);
  }

  /**
   * Sets an attribute; does nothing when the element or the name is null.
   * @param element An element, or null.
   * @param name The attribute name, or null.
   * @param value The attribute value.
   */
  public static void setAttribute(final Element element, final String name, final String value) {
    if (element != null && name != null) {
      element.setAttribute(name, value);
    }
  }

  /**
   * Gets a namespace aware document builder from a new factory.
   * @param schema The schema to validate against, or null.
   * @return The builder.
   * @throws XMLParseException With code 0 if no builder can be configured.
   */
  private static DocumentBuilder newDocumentBuilder(final Schema schema) throws XMLParseException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setSchema(schema);
    try {
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new XMLParseException("Unable to configure a document builder", UNREADABLE, e);
    }
  }

  /**
   * Parses a document, validating it if a schema is given, and collects every error and warning
   * rather than stopping at the first.
   * @param source The document.
   * @param schema The schema, or null.
   * @return The document.
   * @throws XMLParseException With code 0, 2 or 3 as for
   *           {@link #parseDocument(InputSource, Source)}.
   */
  private static Document parse(final InputSource source, final Schema schema)
      throws XMLParseException {
    DocumentBuilder builder = newDocumentBuilder(schema);
    final ArrayList<SAXParseException> errors = new ArrayList<SAXParseException>();
    builder.setErrorHandler(new ErrorHandler() {
      @Override
      public void warning(final SAXParseException exception) {
        errors.add(exception);
      }

      @Override
      public void error(final SAXParseException exception) {
        errors.add(exception);
      }

      @Override
      public void fatalError(final SAXParseException exception) throws SAXException {
        throw exception;
      }
    });
    Document document;
    try {
      document = builder.parse(source);
    } catch (IOException e) {
      throw new XMLParseException("Unable to read document", UNREADABLE, e);
    } catch (SAXException e) {
      throw new XMLParseException("Document is not well-formed", MALFORMED, e);
    }
    if (!errors.isEmpty()) {
      throw new XMLParseException(document, errors);
    }
    return document;
  }

  /**
   * @param nodes Element nodes.
   * @return The same elements as an array.
   */
  private static Element[] toElements(final NodeList nodes) {
    Element[] elements = new Element[nodes.getLength()];
    for (int i = 0; i < elements.length; i++) {
      elements[i] = (Element) nodes.item(i);
    }
    return elements;
  }

  /**
   * @param elements Elements.
   * @return The first, or null if there is none.
   */
  private static Element first(final Element[] elements) {
    return elements.length == 0 ? null : elements[0];
  }

  /**
   * @param element An element.
   * @param attributes Attribute names with their required values, or null.
   * @return true if the element has each of the attribute values.
   */
  private static boolean hasAttributes(final Element element,
      final Map<String, String> attributes) {
    if (attributes != null) {
      for (Map.Entry<String, String> attribute : attributes.entrySet()) {
        if (!attribute.getValue().equals(element.getAttribute(attribute.getKey()))) {
          return false;
        }
      }
    }
    return true;
  }
}
