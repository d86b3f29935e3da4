/*
 * Wraps an XmlPullParser so callers can walk a callback's XML. setXML must be called first,
 * because every other method uses the parser it creates. After that, getNextEvent advances the
 * parser and getName and getNextText read the current tag.
 */
package com.fenriza.garnonia.avdemo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

/**
 * Reads the XML strings the native callbacks carry, one pull event at a time.
 */
public class XmlReader {

    private XmlPullParser parser;

    public void setXML(String xml) throws XmlPullParserException {
        // Each call builds a new parser, so one reader can be reused for the next callback's
        // string.
        parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
    }

    public int getEventType() throws XmlPullParserException {
        return parser.getEventType();
    }

    public String getName() {
        return parser.getName();
    }

    public String getNextText() throws XmlPullParserException, IOException {
        // nextText expects the parser to sit on a start tag and leaves it on the matching end tag.
        return parser.nextText();
    }

    public int getNextEvent() throws XmlPullParserException, IOException {
        return parser.next();
    }
}
