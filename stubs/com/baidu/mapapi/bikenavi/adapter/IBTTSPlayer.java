// Stand-in for Baidu Map SDK's com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer (not served; see README "stubs/"):
// speaks the guidance text of riding navigation.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBTTSPlayer {
    int playTTSText(String text, boolean preempt);
}
