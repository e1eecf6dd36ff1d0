/*
 * Lets an activity return its result through back().
 */
package com.mibelix.ibike.module.team.teambean;

public interface TeamBeanView {
    /**
     * 返回值传值
     */
    void back();
}
