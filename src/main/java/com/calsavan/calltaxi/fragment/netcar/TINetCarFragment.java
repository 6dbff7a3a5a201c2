package com.calsavan.calltaxi.fragment.netcar;

/**
 * 网约车模块Tab页的fragment接口
 */
public interface TINetCarFragment {

}
