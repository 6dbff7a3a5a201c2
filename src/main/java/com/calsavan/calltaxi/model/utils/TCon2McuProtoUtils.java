package com.calsavan.calltaxi.model.utils;

import com.calsavan.baselibs.proto.absclass.TAProtoUtils;

/**
 * 与服务器通信协议的消息ID与协议类映射
 */
public class TCon2McuProtoUtils extends TAProtoUtils {
}
