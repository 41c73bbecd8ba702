package com.bruhnNewtech.commons.util;

import com.bruhnNewtech.commons.exception.XMLParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Reads or writes a stream of documents over StAX. The stream holds one root element wrapping the
 * documents: a reader returns each child element of the root, with its subtree, as a document of
 * its own; a writer wraps the documents it is given in a root element of its own.
 */
public final class StaxXMLUtil {

  /** The name of the root element that a writer wraps its documents in. */
  private static final String ROOT = "documents";

  /** The StAX reader, for a reader; null for a writer. */
  private final XMLStreamReader reader;

  /** The StAX writer, for a writer; null for a reader. */
  private final XMLStreamWriter writer;

  /** true once a writer has written the XML declaration and opened its root. */
  private boolean open;

  /**
   * @param reader The StAX reader, or null.
   * @param writer The StAX writer, or null.
   */
  private StaxXMLUtil(final XMLStreamReader reader, final XMLStreamWriter writer) {
    this.reader = reader;
    this.writer = writer;
  }

  /**
   * Creates a reader of the documents inside the stream's root element.
   * @param stream The stream.
   * @return The reader.
   * @throws IOException If the stream doesn't start with a root element.
   */
  public static StaxXMLUtil createReader(final InputStream stream) throws IOException {
    try {
      XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(stream);
      reader.nextTag();
      return new StaxXMLUtil(reader, null);
    } catch (XMLStreamException e) {
      throw new IOException(e);
    }
  }

  /**
   * Creates a writer of UTF-8 documents wrapped in a root element.
   * @param stream The stream.
   * @return The writer.
   * @throws IOException If no StAX writer can be created.
   */
  public static StaxXMLUtil createWriter(final OutputStream stream) throws IOException {
    try {
      return new StaxXMLUtil(null,
          XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "UTF-8"));
    } catch (XMLStreamException e) {
      throw new IOException(e);
    }
  }

  /**
   * Reads the next child element of the root, with its subtree, into a new document.
   * @return The document, or null after the last.
   * @throws XMLStreamException If the stream can't be read.
   */
  public Document readDocument() throws XMLStreamException {
    if (reader.nextTag() != XMLStreamConstants.START_ELEMENT) {
      return null;
    }
    Document document;
    try {
      document = XMLUtil.createDocument();
    } catch (XMLParseException e) {
      throw new XMLStreamException(e);
    }
    Node parent = document;
    for (int event = reader.getEventType(); true; event = reader.next()) {
      if (event == XMLStreamConstants.START_ELEMENT) {
        Element element = document.createElementNS(reader.getNamespaceURI(),
            qualify(reader.getName()));
        for (int i = 0; i < reader.getNamespaceCount(); i++) {
          String prefix = reader.getNamespacePrefix(i);
          element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
              StringUtil.isNullOrEmpty(prefix) ? "xmlns" : "xmlns:" + prefix,
              reader.getNamespaceURI(i));
        }
        for (int i = 0; i < reader.getAttributeCount(); i++) {
          element.setAttributeNS(reader.getAttributeNamespace(i),
              qualify(reader.getAttributeName(i)), reader.getAttributeValue(i));
        }
        parent = parent.appendChild(element);
      } else if (event == XMLStreamConstants.END_ELEMENT) {
        parent = parent.getParentNode();
        if (parent == document) {
          return document;
        }
      } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA
          || event == XMLStreamConstants.SPACE) {
        parent.appendChild(document.createTextNode(reader.getText()));
      }
    }
  }

  /**
   * Writes a document's element inside the root; the first call writes the XML declaration and
   * opens the root.
   * @param document The document.
   * @throws XMLStreamException If it can't be written.
   */
  public void writeDocument(final Document document) throws XMLStreamException {
    if (!open) {
      writer.writeStartDocument("UTF-8", "1.0");
      writer.writeStartElement(ROOT);
      open = true;
    }
    write(document.getDocumentElement());
  }

  /**
   * Ends what is open, flushes, and closes the StAX reader or writer; the underlying stream stays
   * open.
   * @throws IOException If closing fails.
   */
  public void close() throws IOException {
    try {
      if (reader != null) {
        reader.close();
      } else {
        if (open) {
          writer.writeEndDocument();
        }
        writer.flush();
        writer.close();
      }
    } catch (XMLStreamException e) {
      throw new IOException(e);
    }
  }

  /**
   * Writes an element with its attributes, child elements and text.
   * @param node The node to write.
   * @throws XMLStreamException If it can't be written.
   */
  private void write(final Node node) throws XMLStreamException {
    if (node instanceof Element) {
      writer.writeStartElement(node.getNodeName());
      NamedNodeMap attributes = node.getAttributes();
      for (int i = 0; i < attributes.getLength(); i++) {
        writer.writeAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
      }
      for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
        write(child);
      }
      writer.writeEndElement();
    } else if (node instanceof Text) {
      writer.writeCharacters(node.getNodeValue());
    }
  }

  /**
   * @param name A name as StAX reports it.
   * @return The name with its prefix, if any, as <code>prefix:local</code>.
   */
  private static String qualify(final QName name) {
    return StringUtil.isNullOrEmpty(name.getPrefix()) ? name.getLocalPart()
        : name.getPrefix() + ":" + name.getLocalPart();
  }
}
