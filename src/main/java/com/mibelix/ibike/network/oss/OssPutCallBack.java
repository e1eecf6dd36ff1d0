package com.mibelix.ibike.network.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/** Aliyun OSS put result callback. */
public interface OssPutCallBack {
  /**
   * Aliyun OSS put succeeded callback.
   *
   * @param request put request
   * @param result put result
   */
  void Success(PutObjectRequest request, PutObjectResult result);

  /**
   * Aliyun OSS put failed callback.
   *
   * @param request put request
   * @param clientException client exception
   * @param serviceException service exception
   */
  void Fail(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
}
