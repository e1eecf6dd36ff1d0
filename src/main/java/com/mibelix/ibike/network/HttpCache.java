/*
 * Stores server responses as text files and reads them back, in separate directories for general
 * URL responses, the TTS config, medal configs and segment match files. URL responses are keyed by
 * a file name that getCacheDecodeString derives from the URL. Their age limit depends on
 * IBikeApp.mNetWorkState. The other groups do not expire and are replaced on each save. As the
 * class example shows, callers try getUrlCache first and call setUrlCache after a fresh fetch.
 * Read failures are logged and returned as null rather than thrown.
 */
package com.mibelix.ibike.network;

import android.net.ConnectivityManager;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Http cache
 *
 * <h2>Example usage</h2>
 * <p>
 * <pre><code>
 *       // 设置http缓存
 *      String result = HttpCache.getUrlCache(request.getRequest());
 *
 *         if(result != null){
 *             return result;
 *         }else if (IBikeApp.mNetWorkState != -1) {
 *
 *             result = request.get();
 *             if(result != null){
 *                 HttpCache.setUrlCache(result, request.getRequest());
 *             }
 *             return result;
 *         } else {
 *             return null;
 *         }
 * </code></pre>
 *
 */
public class HttpCache {

    private static final String TAG = HttpCache.class.getName();

    /**
     * Age limits are in milliseconds: 15 * 60 * 1000 = 900000 for Wi-Fi and 60 * 60 * 1000 =
     * 3600000 for mobile. Each is compared with the time since the cache file was last modified.
     */
    public static final int CONFIG_CACHE_WIFI_TIMEOUT = 15 * 60 * 1000; //15分钟
    public static final int CONFIG_CACHE_MOBILE_TIMEOUT = 60 * 60 * 1000; //1小时
    /**
     * Returns null when there is no file, the file is too old for the current network type, or it
     * cannot be read. For example, a file written 20 minutes ago (1200000 ms) is rejected on Wi-Fi
     * but returned on mobile. When mNetWorkState is -1, no age check is made at all.
     */
    public static String getUrlCache(String url) {
        if (url == null) return null;

        File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.CACHES) + "/" + getCacheDecodeString(url));
        if (file.exists() && file.isFile()) {
            long expiredTime = System.currentTimeMillis() - file.lastModified();
            LogUtil.d(TAG, file.getAbsolutePath() + " expiredTime:" + (expiredTime / (60 * 1000)) + "min");
            if (IBikeApp.mNetWorkState != -1 && expiredTime < 0) {//这里做判断是为了防止用户修改本地时间。
                return null;
            }
            if(IBikeApp.mNetWorkState == ConnectivityManager.TYPE_WIFI && expiredTime > CONFIG_CACHE_WIFI_TIMEOUT) {
            	return null;
            } else if(IBikeApp.mNetWorkState == ConnectivityManager.TYPE_MOBILE && expiredTime > CONFIG_CACHE_MOBILE_TIMEOUT) {
            	return null;
            }
            try {
                return FileUtil.readTextFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes to the same URL-derived file name that getUrlCache reads. Writing also updates the
     * modification time, which restarts expiry. A failed write is only logged, so the caller
     * cannot tell whether the cache was updated.
     */
    public static void setUrlCache(String content, String url) {

        File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.CACHES) + "/" + getCacheDecodeString(url));

        try {
            FileUtil.writeTextFile(file, content);
        } catch (IOException e) {
            LogUtil.d(TAG, "write " + file.getAbsolutePath() + " data failed!");
        }
    }

    /**
     * 保存服务器返回的TTS配置文件，文件名称为：tts.json
     *
     * @param content 服务器返回的内容
     */
    public static void saveTTSUrlCache(String content) {
        String ttsPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.TTS) + "tts.json";
        LogUtil.i(TAG, "ttsPath=" + ttsPath);
        // The directory is created if it is absent, and any old tts.json is deleted before
        // writing. After a failed write the old contents are therefore gone. The mkdirs and delete
        // results are not checked.
        File dir = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.TTS));
        if (!dir.exists()) {
            File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.TTS));
            boolean mkdirs = file.mkdirs();
        }
        File file = new File(ttsPath);
        if (file.exists()) {
            boolean delete = file.delete();
        }

        try {
            FileUtil.writeTextFile(file, content);
        } catch (IOException e) {
            LogUtil.d(TAG, "write " + file.getAbsolutePath() + " data failed!");
        }
    }

    /**
     * 返回保存的TTS配置文件
     *
     * @return 服务器返回的TTS配置文件，文件名称为：tts.json
     */
    public static String getTTSUrlCache() {
        String ttsPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.TTS) + "tts.json";
        File file = new File(ttsPath);
        try {
            if (!file.exists()) {
                return null;
            } else {
                return FileUtil.readTextFile(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "获取tts文件异常");
        }
        return null;
    }

    /**
     * 功能：保存服务器返回的教练勋章配置文件和我的勋章配置文件
     * 需要保存的文件为：以下4个
     * 路线勋章：route，能力勋章：capability，成就勋章：achieve，我的勋章：myMedals
     *
     * @param content 服务器返回的内容
     * @param key 需要保存的文件名:route/capability/achieve/myMedals
     */
    public static synchronized boolean saveMedalsUrlCache(String content, String key) {
        // Synchronized, so two saves for the same key cannot interleave on the shared .tmp file.
        // Returns false if the directory cannot be created, the write fails or the rename fails.
        // In each of these cases the temp file is deleted.
        File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.MEDALS));
        File outDir = file;
        if (!file.isDirectory() && !file.mkdirs())
            return false;

        // The name is "m" followed by the decimal hashCode of the key, the same name that
        // clearMealsUrlCache and getMedalsUrlCache build. A negative hash keeps its minus sign, as
        // in "m-123".
        File outFile = new File(outDir, "m" + key.hashCode());
        File tmpFile = new File(outDir, outFile.getName() + ".tmp");

        try {
            // 先完整写入临时文件并关闭，再重命名为正式文件
            try (FileOutputStream fos = new FileOutputStream(tmpFile)) {
                byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
                fos.write(bytes);
                // sync forces the bytes to storage before the rename, so the final file never
                // holds partly flushed data.
                fos.getFD().sync();
            }
            if (tmpFile.renameTo(outFile))
                return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "write medal cache failed", e);
        }
        tmpFile.delete();
        return false;
    }

    /**
     * 删除保存的教练勋章配置文件和我的勋章配置文件
     * 需要保存的文件为：以下4个
     * 路线勋章：route，能力勋章：capability，成就勋章：achieve，我的勋章：myMedals
     *
     * @param key 需要删除的文件名:route/capability/achieve/myMedals
     * @return true 删除成功，false:删除失败
     */
    public static boolean clearMealsUrlCache(String key) {
        // Returns true only when a file for the key existed and was deleted. A missing file gives
        // false, the same result as a failed delete.
        String medalsPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.MEDALS) + "m" + key.hashCode();
        File file = new File(medalsPath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 功能：获取保存的教练勋章配置文件和我的勋章配置文件
     * 需要保存的文件为：以下4个
     * 路线勋章：route，能力勋章：capability，成就勋章：achieve，我的勋章：myMedals
     *
     * @param key 需要获取的文件名:route/capability/achieve/myMedals
     * @return 保存的勋章配置文件内容，不存在时返回null
     */
    public static String getMedalsUrlCache(String key) {
        String medalsPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.MEDALS) + "m" + key.hashCode();
        File file = new File(medalsPath);
        try {
            if (!file.exists()) {
                return null;
            } else {
                return FileUtil.readTextFile(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "获取medals文件异常");
        }
        return null;
    }

    public static String getCacheDecodeString(String url) {
        if (url != null) {
            url = url.replaceAll("[.:/,%?&=]", "+");
            url = url.replaceAll("[+]+", "+");
        }
        return url;
    }

    /**
     * 保存配速匹配的配置文件
     * 需要保存的文件名为：Server+"Segment_match"
     *
     * @param content 服务器返回的内容
     * @param name    需要保存的文件名:Server+"Segment_match"
     */
    public static void saveSegmentMatchCache(String content, String name) {
        // As in saveTTSUrlCache, the directory is created if needed and the old file is deleted
        // before writing. Failures are only logged.
        String ttsPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SEGMENT_MATCH) + name;
        LogUtil.i(TAG, "SegmentMatch=" + ttsPath);
        File dir = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SEGMENT_MATCH));
        if (!dir.exists()) {
            File file = new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SEGMENT_MATCH));
            boolean mkdirs = file.mkdirs();
        }
        File file = new File(ttsPath);
        if (file.exists()) {
            boolean delete = file.delete();
        }

        try {
            FileUtil.writeTextFile(file, content);
        } catch (IOException e) {
            LogUtil.d(TAG, "write " + file.getAbsolutePath() + " data failed!");
        }
    }

    /**
     * 获取保存的配速匹配文件
     *
     * @return 保存的match文件内容，不存在时返回null
     */

    public static String getSegmentMatchCache(String nane) {
        String matchPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SEGMENT_MATCH) + nane;
        File file = new File(matchPath);
        try {
            if (!file.exists()) {
                return null;
            } else {
                return FileUtil.readTextFile(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "获取match文件异常");
        }
        return null;
    }

    /**
     * 获取match文件夹所有的名字：先获取所有文件，在提取正则匹配的数字
     *
     * @return SegmentMatch
     */
    public static List<String> getSegmentMatchKey() {
        // Takes the first run of digits from each file name, in listFiles order; for example,
        // Match12to34 yields "12". A file with no digits adds nothing. A missing directory makes
        // listFiles return null, which gives an empty list.
        String matchPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SEGMENT_MATCH);
        List<String> match = new ArrayList<>();
        File segmentMatch = new File(matchPath);
        File[] files = segmentMatch.listFiles();
        if (files == null) {
            return match;
        }
        for (File file1 : files) {
            String fileName = file1.getName();
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(fileName);
            if (matcher.find()) {
                match.add(matcher.group());
            }
        }
        return match;
    }

    /**
     * 功能：删除保存的match文件夹
     * 需要搜索的文件为：Match+startId+Endid
     *
     * @param key 需要删除的文件名:Match+startId+Endid
     * @return true 删除成功，false:删除失败
     */
    public static boolean clearSegmentMatchCache(String key) {
        String matchPath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SEGMENT_MATCH) + key;
        File file = new File(matchPath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 判断路线勋章，能力勋章，成就勋章，我的勋章四个缓存文件是否存在
     *
     * @return true 全部存在，false 有一个不存在
     */
    public static boolean getMedalCaches() {
        // Each call reads a whole medal file, so this check costs four file reads. It is true only
        // if all four files exist and read without an IOException.
        return HttpCache.getMedalsUrlCache("route") != null && HttpCache.getMedalsUrlCache("capability") != null
                && HttpCache.getMedalsUrlCache("achieve") != null && HttpCache.getMedalsUrlCache("myMedals") != null;
    }


}
