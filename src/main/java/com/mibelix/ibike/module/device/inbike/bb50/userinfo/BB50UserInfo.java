package com.mibelix.ibike.module.device.inbike.bb50.userinfo;

/**
 * 车机画布用户信息快照。
 * 三个图片 URL 由 {@link BB50UserInfoRepository} 选定，分别表示真实头像、距离马拉松奖牌和坡度奖牌。
 */
public class BB50UserInfo {
    /** 车手昵称。 */
    public final String name;
    /** 车手体重。 */
    public final int weight;
    /** 车手等级。 */
    public final int level;
    /** 车手积分。 */
    public final int annualPoints;
    /** 车手排名。 */
    public final int annualRanking;
    /** 真实用户头像 URL，来自 {@link com.mibelix.ibike.module.user.bean.User#getPortrait()}。 */
    public final String avatarUrl;
    /** 距离马拉松奖牌图 URL；没有已获奖牌时为 {@code null}。 */
    public final String medalDistanceUrl;
    /** 坡度奖牌图 URL；没有已获奖牌时为 {@code null}。 */
    public final String medalRampUrl;

    /**
     * 构造车手画布信息快照。
     *
     * @param name 车手昵称。
     * @param weight 体重。
     * @param level 车手等级。
     * @param annualPoints 车手积分。
     * @param annualRanking 车手排名。
     * @param avatarUrl 真实用户头像 URL。
     * @param medalDistanceUrl 距离奖牌图 URL。
     * @param medalRampUrl 坡度奖牌图 URL。
     */
    public BB50UserInfo(String name,
                        int weight,
                        int level,
                        int annualPoints,
                        int annualRanking,
                        String avatarUrl,
                        String medalDistanceUrl,
                        String medalRampUrl) {
        // Values are stored as given, with no null checks or range limits. BB50UserInfoRepository
        // caps weight at 99, and points and ranking at 99999, before it calls this.
        this.name = name;
        this.weight = weight;
        this.level = level;
        this.annualPoints = annualPoints;
        this.annualRanking = annualRanking;
        this.avatarUrl = avatarUrl;
        this.medalDistanceUrl = medalDistanceUrl;
        this.medalRampUrl = medalRampUrl;
    }

    /**
     * Lists every field, including the nickname and all three URLs.
     */
    @Override
    public String toString() {
        return "BB50UserInfo{name=" + name
                + ", weight=" + weight
                + ", level=" + level
                + ", points=" + annualPoints
                + ", rank=" + annualRanking
                + ", avatarUrl=" + avatarUrl
                + ", medalDistanceUrl=" + medalDistanceUrl
                + ", medalRampUrl=" + medalRampUrl + "}";
    }
}
