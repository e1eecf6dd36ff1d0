package com.mibelix.ibike.activity.creditmall.Multiseriate;

/**
 * 自定义方法的接口
 * 这里主要定义了两个方法：
 * 判断是否可以下拉，
 * 判断是否可以上拉，
 */
public interface Pullable {
	// 判断是否可以下拉，如果不需要下拉刷新的话，直接return false
	public boolean canPullDown();

	// 判断是否可以上拉，如果不需要上拉刷新的话，直接return false
	public boolean canPullUp();


}
