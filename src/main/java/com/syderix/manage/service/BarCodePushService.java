package com.syderix.manage.service;

import com.igexin.sdk.PushService;

/**
 * 推送服务
 */
public class BarCodePushService extends PushService {

}
