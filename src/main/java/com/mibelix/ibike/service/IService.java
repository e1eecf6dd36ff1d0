/*
 * Declares two ways to start an asynchronous HTTP GET whose outcome goes to a Handler, one also
 * taking cache-read and cache-write flags.
 */
package com.mibelix.ibike.service;

import android.os.Handler;

import com.mibelix.ibike.network.AsyncHttpGet;
import com.mibelix.ibike.network.RequestParameter;

import java.util.List;

public interface IService {

	AsyncHttpGet execute(String url, List<RequestParameter> param,
			boolean  useCache, boolean cache,Handler mhandler);

	AsyncHttpGet execute(String url, List<RequestParameter> param,Handler mhandler);

}
