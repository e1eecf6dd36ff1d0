/*
 * Escapes text for XML in two ways. escape encodes the five special characters and drops code
 * points that XML 1.0 forbids, for raw text or attribute values. escapeUnescapedAmpersands repairs
 * an XML string by escaping only an '&' that starts no recognized entity. It scans position by
 * position, copies CDATA sections, comments and processing instructions verbatim, and returns its
 * input unchanged on a DTD or an unterminated block. Two checks report special or forbidden
 * characters without changing the text.
 */
package com.mibelix.ibike.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XML 转义工具，支持属性、标签文本以及包含 '&' 的任意字符串。
 */
public final class XmlEscapeUtils {

    /**
     * Matches only the five predefined entities and numeric character references. Any other named
     * entity, such as &nbsp;, is not matched, so its '&' is escaped.
     */
    private static final Pattern XML_ENTITY = Pattern.compile("&(?:amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);");

    private XmlEscapeUtils() {
    }

    /**
     * Scans char by char; any one of the five characters returns true, and null returns false.
     */
    public static boolean containsSpecialCharacters(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&' || c == '<' || c == '>' || c == '"' || c == '\'') {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks by code point so that a surrogate pair is checked as one character; an unpaired
     * surrogate comes back as its own value and counts as invalid.
     */
    public static boolean hasInvalidXmlCharacters(String text) {
        if (text == null) {
            return false;
        }
        int index = 0;
        while (index < text.length()) {
            int codePoint = text.codePointAt(index);
            if (!isValidXmlCodePoint(codePoint)) {
                return true;
            }
            index += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 对 XML 特殊字符进行转义，并去除不允许的控制字符，确保属性或内容符合 XML 1.0 规范。
     */
    public static String escape(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            // Existing entities are escaped again, e.g. "&amp;" becomes "&amp;amp;".
            switch (codePoint) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                default:
                    // Forbidden code points vanish, so "a<b" followed by U+0001 yields "a&lt;b".
                    if (isValidXmlCodePoint(codePoint)) {
                        out.appendCodePoint(codePoint);
                    }
                    break;
            }
        }
        return out.toString();
    }

    /**
     * 仅转义未组成实体的 '&'，CDATA、注释和处理指令保持原样。
     */
    public static String escapeUnescapedAmpersands(String xml) {
        // A null input stays null here, unlike escape, which returns an empty string.
        if (xml == null || xml.indexOf('&') < 0) {
            return xml;
        }
        StringBuilder out = new StringBuilder(xml.length());
        Matcher entityMatcher = XML_ENTITY.matcher(xml);
        int index = 0;
        while (index < xml.length()) {
            String blockEnd = null;
            int blockStart = index;
            // Blocks are recognized only at the current scan position. A DOCTYPE found after text
            // was already copied still makes the method return the untouched original.
            if (xml.startsWith("<![CDATA[", index)) {
                blockEnd = "]]>";
                blockStart = index + "<![CDATA[".length();
            } else if (xml.startsWith("<!--", index)) {
                blockEnd = "-->";
                blockStart = index + "<!--".length();
            } else if (xml.startsWith("<?", index)) {
                blockEnd = "?>";
                blockStart = index + 2;
            } else if (xml.startsWith("<!DOCTYPE", index)) {
                // 含 DTD 时直接返回原字符串
                return xml;
            }

            if (blockEnd != null) {
                int blockEndIndex = xml.indexOf(blockEnd, blockStart);
                if (blockEndIndex < 0) {
                    // 无法确认段落结束，直接返回原始字符串
                    return xml;
                }
                // The terminator is copied too and scanning resumes after it, so no '&' inside the
                // block is changed.
                int blockTerminator = blockEndIndex + blockEnd.length();
                out.append(xml, index, blockTerminator);
                index = blockTerminator;
                continue;
            }

            char current = xml.charAt(index);
            if (current == '&') {
                // The region makes lookingAt anchor at this '&'. "&#x41;" is kept as is, while "&
                // b" becomes "&amp; b".
                entityMatcher.region(index, xml.length());
                if (entityMatcher.lookingAt()) {
                    out.append(xml, index, entityMatcher.end());
                    index = entityMatcher.end();
                } else {
                    out.append("&amp;");
                    index++;
                }
                continue;
            }

            out.append(current);
            index++;
        }
        return out.toString();
    }

    private static boolean isValidXmlCodePoint(int codePoint) {
        // These ranges follow the XML 1.0 Char production, which excludes most control characters,
        // the surrogate range, and U+FFFE and U+FFFF.
        return codePoint == 0x9
                || codePoint == 0xA
                || codePoint == 0xD
                || (codePoint >= 0x20 && codePoint <= 0xD7FF)
                || (codePoint >= 0xE000 && codePoint <= 0xFFFD)
                || (codePoint >= 0x10000 && codePoint <= 0x10FFFF);
    }
}
