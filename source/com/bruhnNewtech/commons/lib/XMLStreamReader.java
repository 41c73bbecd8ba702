package com.bruhnNewtech.commons.lib;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Splits a UTF-8 stream of XML messages into single messages. A message is one complete
 * top-level element, optionally preceded by an XML declaration; whitespace between messages is
 * skipped.
 */
public class XMLStreamReader {

  /** The stream's characters. */
  private final Reader reader;

  /**
   * @param stream The stream of messages.
   */
  public XMLStreamReader(final InputStream stream) {
    this.reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
  }

  /**
   * Reads the next message, following the nesting of start, end and empty-element tags. A
   * <code>&gt;</code> inside a quoted attribute value doesn't end a tag.
   * @return The message's text.
   * @throws EOFException If the stream ends before a message starts.
   * @throws IOException If the stream ends inside a message or can't be read.
   */
  public String getNextMessage() throws IOException {
    int c = reader.read();
    while (c >= 0 && Character.isWhitespace(c)) {
      c = reader.read();
    }
    if (c < 0) {
      throw new EOFException("No more messages");
    }
    StringBuilder message = new StringBuilder();
    int depth = 0;
    boolean started = false;
    while (true) {
      message.append((char) c);
      if (c == '<') {
        int tagStart = message.length() - 1;
        char quote = 0;
        do {
          c = next();
          message.append((char) c);
          if (quote == 0 && (c == '"' || c == '\'')) {
            quote = (char) c;
          } else if (c == quote) {
            quote = 0;
          }
        } while (c != '>' || quote != 0);
        char kind = message.charAt(tagStart + 1);
        if (kind == '/') {
          depth--;
        } else if (kind != '?' && kind != '!') {
          started = true;
          if (message.charAt(message.length() - 2) != '/') {
            depth++;
          }
        }
        if (started && depth == 0) {
          return message.toString();
        }
      }
      c = next();
    }
  }

  /**
   * @return The next character inside a message.
   * @throws IOException If the stream ends there or can't be read.
   */
  private int next() throws IOException {
    int c = reader.read();
    if (c < 0) {
      throw new IOException("Stream ended inside a message");
    }
    return c;
  }
}
