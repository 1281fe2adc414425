/*
 * Holds two static lookup tables filled once when the class loads. tbConfig maps user-agent
 * keywords, Accept header types and the crsmarttag pseudo tag to a content type. imgConfig maps
 * image MIME types to a short format name. The fields and the constructor have package access, so
 * only code in this package can read the tables or create instances.
 */
package com.torvevia.report.web.shared;

import java.util.Hashtable;

public class DeviceInfoBase
{
        // Tag string -> preferred content types
        static Hashtable<String ,String> tbConfig = new Hashtable<String ,String>();
        static Hashtable<String ,String> imgConfig= new Hashtable<String ,String>();

        static {
                // keyword -> MIME type
                tbConfig.put("mozilla",                "text/html");
                tbConfig.put("epoch",                  "text/html");
                tbConfig.put("jdk",                    "application/xml");
                // WAP browser
                tbConfig.put("up",                     "text/vnd.wap.wml");
                tbConfig.put("up.browser",             "text/vnd.wap.wml");
                tbConfig.put("up.link",                "text/vnd.wap.wml");
                tbConfig.put("nokia-mit-browser",      "text/vnd.wap.wml");
                tbConfig.put("rainbow",                "text/vnd.wap.wml");
                // chtml browser
                tbConfig.put("url",                    "text/chtml");
                // i-mode browser
                tbConfig.put("docomo",                 "text/chtml");

                // Accept types -> preferred MIME type
                tbConfig.put("*/*",                    "text/html");
                tbConfig.put("text/*",                 "text/html");
                tbConfig.put("text/html",              "text/html");
                tbConfig.put("text/vnd.wap.wml",       "text/vnd.wap.wml");

                //For pseudo tags
                tbConfig.put("text/crsmarttag",           "text/crsmarttag");
                tbConfig.put("crsmarttag",             "text/crsmarttag");

                // Accept types -> preferred image format
                imgConfig.put("image/bmp",             "bmp");
                imgConfig.put("image/x-xbitmap",       "bmp");
                imgConfig.put("image/jpeg",            "jpg");
                imgConfig.put("image/pjpeg",           "jpg");
                imgConfig.put("image/gif",             "gif");
                imgConfig.put("image/vnd.wap.wbmp",    "wbmp");
        }

        DeviceInfoBase()
        {
        }
}
