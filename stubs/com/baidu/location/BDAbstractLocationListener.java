// Stand-in for Baidu Location SDK's com.baidu.location.BDAbstractLocationListener (not served; see README "stubs/"):
// the newer form of BDLocationListener.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
