/*
 * Keeps one MD5 hex signature per user and unit through MmkvUtil, so a caller can tell which parts
 * of a BB50UserInfo changed since they were last recorded. detectChangedUnits compares the profile
 * signature, and through detectChangedImageUnits the three image URL signatures, against the
 * stored values. After handling a unit, a caller records it with putForUnit, so the next
 * comparison sees that unit as unchanged. Keys combine a fixed prefix, the user id and the unit
 * name, so each user gets separate entries, and clear removes all four keys of one user.
 */
package com.mibelix.ibike.module.device.inbike.bb50.userinfo;

import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MmkvUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * BB50 车手信息逐单元签名存储。
 * <p>
 * 对内容做 MD5 签名，再将结果写入 MMKV，避免把用户信息明文存储到本地。
 * </p>
 *
 * <p>每个 unit 单独存一个签名 key，{@link #detectChangedUnits} 一次返回所有发生变化的 unit 名。</p>
 */
public class BB50UserInfoSignatureStore {

    private static final String TAG = "BB50UserInfoSigStore";

    /** 车手基础信息：昵称、体重、等级、积分、排名。 */
    public static final String UNIT_PROFILE = "profile";
    /** 车手真实头像。 */
    public static final String UNIT_AVATAR = "avatar";
    /** 距离马拉松奖牌。 */
    public static final String UNIT_MEDAL0 = "medal0";
    /** 坡度马拉松奖牌。 */
    public static final String UNIT_MEDAL1 = "medal1";

    private BB50UserInfoSignatureStore() {}

    /**
     * 根据用户 ID 和采集单元名称生成 MMKV 存储 key。
     */
    private static String key(String userId, String unit) {
        // For example, user 42 and unit avatar give bb50_userinfo_42_avatar; a null id becomes the
        // text null inside the key.
        return "bb50_userinfo_" + userId + "_" + unit;
    }

    /** 读取指定 unit 的 MD5 签名；未采集过返回 {@code null}。 */
    public static String get(String userId, String unit) {
        return MmkvUtil.decodeString(key(userId, unit));
    }

    /** 写入指定 unit 的 MD5 签名。{@code null} 写空串。 */
    public static void put(String userId, String unit, String value) {
        // Storing an empty string for null keeps the key present, and an empty value differs from
        // any 32-character digest.
        MmkvUtil.encode(key(userId, unit), value == null ? "" : value);
    }

    /** 清空指定用户的全部 4 个单元签名。 */
    public static void clear(String userId) {
        // A null or empty id does nothing, so keys built from such ids stay in place.
        if (userId == null || userId.isEmpty()) return;
        MmkvUtil.removeKey(key(userId, UNIT_PROFILE));
        MmkvUtil.removeKey(key(userId, UNIT_AVATAR));
        MmkvUtil.removeKey(key(userId, UNIT_MEDAL0));
        MmkvUtil.removeKey(key(userId, UNIT_MEDAL1));
    }

    /**
     * 按当前最新数据写入某一单元的签名。
     */
    public static void putForUnit(String userId, String unit, BB50UserInfo info) {
        // Each unit hashes the same input that the detect methods compare against, so a put here
        // makes that unit read as unchanged; an unknown unit name is ignored, and a null unit
        // throws from the switch.
        switch (unit) {
            case UNIT_PROFILE:
                put(userId, UNIT_PROFILE, profileSignature(info));
                break;
            case UNIT_AVATAR:
                put(userId, UNIT_AVATAR, urlSignature(info.avatarUrl));
                break;
            case UNIT_MEDAL0:
                put(userId, UNIT_MEDAL0, urlSignature(info.medalDistanceUrl));
                break;
            case UNIT_MEDAL1:
                put(userId, UNIT_MEDAL1, urlSignature(info.medalRampUrl));
                break;
            default:
                break;
        }
    }

    /**
     * 对比当前 {@link BB50UserInfo} 与缓存签名，返回发生变化的 unit 名称列表。
     *
     * @return 变化的 unit 列表；全部未变化返回空列表
     */
    public static List<String> detectChangedUnits(String userId, BB50UserInfo info) {
        List<String> changed = new ArrayList<>();
        // eq is false when nothing is stored yet, so the first run always reports profile.
        if (!eq(get(userId, UNIT_PROFILE), profileSignature(info))) {
            changed.add(UNIT_PROFILE);
        }
        // Images are checked without forcing, so the result comes in the order profile, avatar,
        // medal0, medal1, with only the changed ones present.
        changed.addAll(detectChangedImageUnits(userId, info, false));
        return changed;
    }

    /**
     * 对比图片 URL 与缓存签名，返回需要触发下载的图片 unit 列表。
     *
     * @param forceAll 为 {@code true} 时无视缓存，只要 URL 非空就列入返回列表。
     */
    public static List<String> detectChangedImageUnits(String userId, BB50UserInfo info, boolean forceAll) {
        List<String> changed = new ArrayList<>();
        // A null info gives an empty list, and the same happens in detectChangedUnits after its
        // profile check.
        if (info == null) return changed;
        // A null or empty URL is never reported, even when a signature was stored earlier, so a
        // medal that disappears adds no entry.
        if (notEmpty(info.avatarUrl)
                && (forceAll || !eq(get(userId, UNIT_AVATAR), urlSignature(info.avatarUrl)))) {
            changed.add(UNIT_AVATAR);
        }
        if (notEmpty(info.medalDistanceUrl)
                && (forceAll || !eq(get(userId, UNIT_MEDAL0), urlSignature(info.medalDistanceUrl)))) {
            changed.add(UNIT_MEDAL0);
        }
        if (notEmpty(info.medalRampUrl)
                && (forceAll || !eq(get(userId, UNIT_MEDAL1), urlSignature(info.medalRampUrl)))) {
            changed.add(UNIT_MEDAL1);
        }
        return changed;
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    private static boolean eq(String a, String b) {
        // A null stored value is never equal, so a unit that was never recorded counts as changed.
        return a != null && a.equals(b);
    }

    // ========== 各单元的签名输入 ==========

    /** 用户基础信息（昵称/体重/等级/积分/排名）的复合 MD5 签名。 */
    public static String profileSignature(BB50UserInfo info) {
        if (info == null) return "";
        // The fields are joined with |, so name Bob, weight 70, level 3, 1200 points and rank 45
        // hash the text Bob|70|3|1200|45; a null name hashes as empty.
        return md5((info.name != null ? info.name : "")
                + "|" + info.weight
                + "|" + info.level
                + "|" + info.annualPoints
                + "|" + info.annualRanking);
    }

    /**
     * 图片 URL 的 MD5 签名。空 URL 也会算出一个确定值（md5("")）。
     */
    public static String urlSignature(String url) {
        return md5(url == null ? "" : url);
    }

    /** 计算 UTF-8 字符串的 MD5 摘要；出错时回退原文。 */
    public static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, high nibble first, so the 16-byte
                // digest gives 32 characters; masking with 0xF stops sign extension on negative
                // bytes, so 0xAB gives a then b.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "md5 error", e);
            // Returning the input unchanged keeps the result deterministic, so comparisons stay
            // consistent across calls.
            return input;
        }
    }
}
