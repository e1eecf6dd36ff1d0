/*
 * Reports an OSS put request's outcome: Success carries the request and its result, and Fail
 * carries the request with a client-side or service-side exception.
 */
package com.mibelix.ibike.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public  interface OssPutCallBack {


		
		void Success(PutObjectRequest request, PutObjectResult result);


		
		void Fail(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
		
}
