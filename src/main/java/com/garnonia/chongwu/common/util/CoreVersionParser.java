/*
 * Turns the version XML returned by the native media library into a CoreVersion and caches it in a
 * static field. getCoreVersion makes the native call only while nothing is cached, so a parse that
 * yields null is tried again on the next call.
 */
package com.garnonia.chongwu.common.util;

import com.garnonia.chongwu.common.entity.CoreVersion;
import com.fenriza.garnonia.basemedia.jniBaseMedia;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 分析解释核心版本信息的类
 */
public class CoreVersionParser {

	private static CoreVersion coreVersion;

	public static CoreVersion getCoreVersion() {
		if (coreVersion == null) {
			coreVersion = parseCoreVersion(jniBaseMedia.GetVersion());
		}
		return coreVersion;
	}

	/**
	 * 解析XML数据
	 *
	 * @param XML_DATA
	 *            　XML数据
	 */
	private static CoreVersion parseCoreVersion(String XML_DATA) {
		// Walks the tags in order. A version tag creates a new object, so when there are several
		// the last one wins. id, date, time, context and owner are matched case-insensitively and
		// only after a version tag, and nextText reads each one's text. On a parse error the
		// exception is logged and whatever was built so far is returned, which may be null or only
		// partly filled.
		CoreVersion coreVersion = null;
		XmlPullParser xmlPullParser;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			// With namespace awareness on, getName returns the local name without any prefix.
			pullParserFactory.setNamespaceAware(true);
			xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(XML_DATA));
			int eventType = xmlPullParser.getEventType();//激发事件

            while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String elementName = xmlPullParser.getName();
						if ((elementName.equalsIgnoreCase("version"))) {
							coreVersion = new CoreVersion();
						} else if (coreVersion != null) {
							if (elementName.equalsIgnoreCase("id")) {
								coreVersion.setId(xmlPullParser.nextText());
							} else if (elementName.equalsIgnoreCase("date")) {
								coreVersion.setDate(xmlPullParser.nextText());
							} else if (elementName.equalsIgnoreCase("time")) {
								coreVersion.setTime(xmlPullParser.nextText());
							} else if (elementName.equalsIgnoreCase("context")) {
								coreVersion.setContext(xmlPullParser.nextText());
							} else if (elementName.equalsIgnoreCase("owner")) {
								coreVersion.setOwner(xmlPullParser.nextText());
							}
						}
						break;
                    case XmlPullParser.END_TAG:
                        break;
					default:
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			LogUtils.debug("XMLPaser", e.toString());
		}
		return coreVersion;
	}

	static final String TAG = "XMLPaser";
}
