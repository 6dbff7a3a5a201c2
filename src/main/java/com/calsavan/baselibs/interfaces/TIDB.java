package com.calsavan.baselibs.interfaces;

import java.io.Serializable;

/**
 * 标记数据库实体的接口<br>
 * 数据库表对应的java对象可实现它
 */
public interface TIDB extends Serializable {
}
