/*
 * Service contract for route books: the caller's own, a general listing and a search, each taking
 * request parameters and an Android Handler.
 */
package com.mibelix.ibike.service;

import android.os.Handler;

import com.mibelix.ibike.network.RequestParameter;

import java.util.List;

public interface RouteBookService extends IService {
	
    public void getMyRouteBooks (List<RequestParameter> requestParameters, Handler handler);
    public void getRouteBooks (List<RequestParameter> requestParameters, Handler handler);
    public void searchRouteBook(List<RequestParameter> requestParameters, Handler handler);

}
