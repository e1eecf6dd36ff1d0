package com.mibelix.ibike.module.stream.course.helper;

import com.mibelix.ibike.module.stream.bean.Stream;

/**
 * The map page's stream part (sender, comments, kudos), refreshed on each getOneStream reply.
 */
public interface UpdateResultMapStream {
    /**
     * @param updateType 0 first load, 1 map refresh, 2 comment edit
     */
    void updateResultMapStream(Stream stream, int updateType);
}
