package com.mibelix.ibike.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String rules the app rests on: emptiness, number checks, the MD5 signature of requests, the
 * number inside a record file's name, HTML helpers and pinyin for sorting.
 */
public class StringUtil {

    private static final Pattern NUMBER = Pattern.compile("[0-9]+");
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"]",
            Pattern.CASE_INSENSITIVE);

    private StringUtil() {
    }

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True when the whole string is made of the digits 0-9 (no sign, no point); false for null/"". */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    /** MD5 of the string's UTF-8 bytes as 32 lower-case hex digits ("" for null). */
    public static String encryptMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The number a record file is named by: the first run of digits in the file name (the last
     * path segment), e.g. ".../records/20190302123456.xml" gives "20190302123456". "" if none.
     */
    public static String getInnerNumber(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        Matcher m = NUMBER.matcher(name);
        return m.find() ? m.group() : "";
    }

    /** The digits of a string, in order, e.g. "3月" gives "3" and "2019年" gives "2019". */
    public static String getStringNumber(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^0-9]", "");
    }

    /** The text of an HTML fragment: script and style blocks and all tags removed, trimmed. */
    public static String delHTMLTag(String htmlStr) {
        if (htmlStr == null) {
            return "";
        }
        String text = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
        text = text.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
        text = text.replaceAll("(?s)<[^>]+>", "");
        return text.trim();
    }

    /** The src of every img tag in the HTML, in document order (an empty array when none). */
    public static String[] returnImageUrlsFromHtml(String htmlCode) {
        List<String> urls = new ArrayList<>();
        if (htmlCode != null) {
            Matcher m = IMG_SRC.matcher(htmlCode);
            while (m.find()) {
                urls.add(m.group(1));
            }
        }
        return urls.toArray(new String[0]);
    }

    /**
     * Lower-case pinyin of the Chinese characters, without tones, one syllable per character;
     * other characters are kept as they are.
     */
    public static String getPinYin(String str) {
        if (str == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                LogUtil.e("StringUtil", "pinyin format", e);
            }
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
