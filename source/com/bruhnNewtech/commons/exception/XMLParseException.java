package com.bruhnNewtech.commons.exception;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

/**
 * Thrown when a document can't be parsed. The error code tells why: 0 the input can't be read or
 * no parser can be configured, 1 the schema can't be compiled, 2 the input is not well-formed, 3
 * the input is well-formed but breaks the schema. For code 3 the partially built document and
 * every error the validator reported are kept.
 */
public class XMLParseException extends XMLException {

  /** The error code of a document that breaks its schema. */
  private static final int INVALID = 3;

  /** Serial version. */
  private static final long serialVersionUID = 1L;

  /** Why the parse failed. */
  private final int errorCode;

  /** The document as far as it was built, for an invalid document. */
  private final transient Document partialDocument;

  /** The errors the validator reported, for an invalid document. */
  private final ArrayList<SAXParseException> validationErrors;

  /**
   * Creates the exception for a parse that failed before a document was built.
   * @param message What failed.
   * @param errorCode Why it failed.
   * @param cause The underlying failure.
   */
  public XMLParseException(final String message, final int errorCode, final Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
    this.partialDocument = null;
    this.validationErrors = null;
  }

  /**
   * Creates the exception for a document that breaks its schema, with error code 3.
   * @param partialDocument The document as far as it was built.
   * @param validationErrors Every error the validator reported.
   */
  public XMLParseException(final Document partialDocument,
      final ArrayList<SAXParseException> validationErrors) {
    super(validationErrors.get(0).getMessage(), validationErrors.get(0));
    this.errorCode = INVALID;
    this.partialDocument = partialDocument;
    this.validationErrors = validationErrors;
  }

  /**
   * @return Why the parse failed.
   */
  public int getErrorCode() {
    return errorCode;
  }

  /**
   * @return The document as far as it was built, or null when the document wasn't validated.
   */
  public Document getPartialDocument() {
    return partialDocument;
  }

  /**
   * @return Every error the validator reported, or null when the document wasn't validated.
   */
  public ArrayList<SAXParseException> getValidationErrors() {
    return validationErrors;
  }
}
