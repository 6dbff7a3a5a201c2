package com.calsavan.calltaxi.fragment;

import com.calsavan.calltaxi.fragment.netcar.TINetCarFragment;

/**
 * 网约车当前订单（参数 orderId）
 */
public class TNetCurrOrderFragment extends TCurrOrderFragment implements TINetCarFragment {
}
