package com.renvozo.libmtsns.framwork.util;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads one platform entry of assets/ShareSDK.xml: a tag named after the platform folder
 * (e.g. {@code <TikTok Id="1" AppKey="..." AppSecret="..."/>}) gives an instance of
 * ROOT.TikTok.PlatformTikTokConfig with each attribute passed to its setter (setId, setAppKey ...).
 */
public final class SnsXmlParser {

    private SnsXmlParser() {
    }

    /** A tag with no config class in the root package (e.g. the document's root) gives null. */
    public static PlatformConfig parsePlatformConfig(XmlPullParser parser, String rootPackage) {
        String tag = parser.getName();
        if (tag == null) {
            return null;
        }
        PlatformConfig config;
        try {
            Class<?> cls = Class.forName(rootPackage + "." + tag + ".Platform" + tag + "Config");
            config = (PlatformConfig) cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            SNSLog.d("no platform config for tag " + tag);
            return null;
        }
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            try {
                if ("Id".equals(name)) {
                    config.setId(Integer.parseInt(value.trim()));
                } else {
                    Method setter = config.getClass().getMethod("set" + name, String.class);
                    setter.invoke(config, value);
                }
            } catch (Exception e) {
                throw new ParseXmlException("Bad attribute " + name + " of " + tag + ": " + e);
            }
        }
        return config;
    }

    public static class ParseXmlException extends RuntimeException {
        public ParseXmlException(String message) {
            super(message);
        }
    }
}
