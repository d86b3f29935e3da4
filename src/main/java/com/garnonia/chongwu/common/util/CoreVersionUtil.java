/*
 * Reads the native media library's version description once and caches it. getCoreVersion asks
 * jniBaseMedia for an XML string, and parseCoreVersion walks it with a pull parser to fill a
 * CoreVersion. The result is kept in a static field for later calls.
 */
package com.garnonia.chongwu.common.util;

import com.garnonia.chongwu.common.entity.CoreVersion;
import com.fenriza.garnonia.basemedia.jniBaseMedia;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CoreVersionUtil {
    static final String TAG = "XMLPaser";
    private static CoreVersion coreVersion;

    public static CoreVersion getCoreVersion() {
        // A null result is not cached, so a failed parse repeats the native call and the parsing
        // on the next request.
        if (coreVersion == null) {
            String xmlPath = jniBaseMedia.GetVersion();
            coreVersion = parseCoreVersion(xmlPath);
        }
        return coreVersion;
    }

    private static CoreVersion parseCoreVersion(String xmlPath) {
        CoreVersion version = null;
        try {
            XmlPullParserFactory factory;
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlParse = factory.newPullParser();
            // The native string is the XML text itself and is read from memory, not opened as a
            // file.
            xmlParse.setInput(new StringReader(xmlPath));
            int evnType = xmlParse.getEventType();
            while (evnType != XmlPullParser.END_DOCUMENT) {
                switch (evnType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlParse.getName();
                        // Tag names match ignoring case. Each version tag starts a fresh object,
                        // so the last of several wins, and child tags seen before any version tag
                        // are skipped.
                        if (tag.equalsIgnoreCase("version")) {
                            version = new CoreVersion();
                        } else {
                            if (version != null) {
                                if (tag.equalsIgnoreCase("id")) {
                                    // nextText reads the element's text and leaves the parser on
                                    // its end tag, which the next() at the loop bottom steps past.
                                    version.setId(xmlParse.nextText());
                                } else if (tag.equalsIgnoreCase("date")) {
                                    version.setDate(xmlParse.nextText());
                                } else if (tag.equalsIgnoreCase("time")) {
                                    version.setTime(xmlParse.nextText());
                                } else if (tag.equalsIgnoreCase("context")) {
                                    version.setContext(xmlParse.nextText());
                                } else if (tag.equalsIgnoreCase("owner")) {
                                    version.setOwner(xmlParse.nextText());
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                evnType = xmlParse.next();
            }
        } catch (Exception e) {
            // On an error, whatever was built so far is returned, which may be partial or null.
            LogUtils.debug(TAG, e.toString());
        }
        return version;
    }


}
