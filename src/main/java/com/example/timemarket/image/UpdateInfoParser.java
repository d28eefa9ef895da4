/*
 * Pull-parses the stream as UTF-8, visiting every start tag up to the end of the document. The
 * text of matching tags is copied into one Address.
 */
package com.example.timemarket.image;

import android.util.Xml;

import com.example.timemarket.bean.Address;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the update XML: &lt;update&gt;&lt;version&gt;versionName&lt;/version&gt;&lt;description&gt;notes&lt;/description&gt;
 * &lt;url&gt;APK URL&lt;/url&gt;&lt;/update&gt; into province, city and street.
 */
public class UpdateInfoParser {

	public static Address parse(InputStream is) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		Address info = new Address();
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				// version text goes to province, description to city, and url to street. Other
				// tags are skipped. A repeated tag overwrites the earlier value, and a missing tag
				// leaves its field unset.
				if ("version".equals(parser.getName()))
					info.setProvince(parser.nextText());
				else if ("description".equals(parser.getName()))
					info.setCity(parser.nextText());
				else if ("url".equals(parser.getName()))
					info.setStreet(parser.nextText());
			}
		}
		return info;
	}
}
