/*
 * Service contract for looking up nearby service points from request parameters and an Android
 * Handler.
 */
package com.mibelix.ibike.service;

import android.os.Handler;

import com.mibelix.ibike.network.RequestParameter;

import java.util.List;

public interface RideService extends IService {

	public void getNearServicePoint(List<RequestParameter> requestParameters,
			Handler handler);

}
