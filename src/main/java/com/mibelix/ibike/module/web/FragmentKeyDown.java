package com.mibelix.ibike.module.web;

import android.view.KeyEvent;

/**
 * Fragment 拦截按键事件的接口
 */
public interface FragmentKeyDown {
    /**
     * 处理onKeyDown事件统一分发
     *
     * @param keyCode 键值
     * @param event   key事件
     * @return {@code true} 消费事件
     * {@code false} 交由系统处理
     */
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
