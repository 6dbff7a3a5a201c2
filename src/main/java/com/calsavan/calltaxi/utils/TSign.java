/*
 * Turns an HTTP model into a signed GET query. getParm reads the request path from the model
 * class's THttpAnno, serializes the model with Gson, inserts the session token as its first field
 * and passes the JSON to getSign. getSign wraps the JSON with fixed client fields and a timestamp,
 * and computes the sn signature over those entries with funDealInfo. It then adds the city code as
 * ac, outside the signed set. checkSign repeats the signature computation for a received map, and
 * DataTypeUtil offers a separate MD5 hex helper.
 */
package com.calsavan.calltaxi.utils;

import com.google.gson.Gson;
import com.calsavan.baselibs.proto.utils.TByteUtil;
import com.calsavan.baselibs.tools.TNDKTools;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.model.http.THttpAnno;
import com.calsavan.calltaxi.model.http.TIHttpModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 签名计算
 * 
 */
public class TSign
{

    public static void main(String[] args) throws UnsupportedEncodingException
    {
    }

    public static HashMap<String, String> fixMap = new HashMap<String, String>();

    private static TSign ins = new TSign();

    private TSign()
    {
    };

    /**
     * ins is assigned when the class loads, so this normally returns that object.
     */
    public static TSign getInstance()
    {
        if (null == ins)
            ins = new TSign();
        return ins;
    }

    /**
     * 对结构发出数据处理
     * 
     * @param httpModel
     *            待发送的数据结构
     * @return 封包
     */
    public String getParm(TIHttpModel httpModel) throws UnsupportedEncodingException
    {
        // Stays empty, with the case logged, when the model is null, lacks THttpAnno or has a null
        // reqType, or when serialization yields null.
        String res = "";
        if (null != httpModel)
        {
            Class<?> cls = httpModel.getClass();
            THttpAnno anno = cls.getAnnotation(THttpAnno.class);
            if (null == anno)
                TTools.javaErr();
            else
            {
                String reqType = anno.reqType();
                if (null == reqType)
                    TTools.javaErr();
                else
                {
                    String json = new Gson().toJson(httpModel);
                    if (null != json)
                    {
                        // An empty object {} has length 2 and gets no token; otherwise, with token
                        // T, {"a":1} becomes {"token":"T","a":1}.
                        if (json.length() > 2)
                        {
                            String sToken = "\"token\":\"" + TGlobalData.token + "\",";
                            json = "{" + sToken + json.substring(1);
                        }
                        HashMap<String, String> mParamsMap = getSign(json);
                        // Keys come in HashMap order, not sorted; the query's order does not
                        // affect sn because funDealInfo sorts its own copy of the keys.
                        String[] key_ary = mParamsMap.keySet().toArray(
                                new String[mParamsMap.size()]);
                        StringBuffer basic_buffer = new StringBuffer();
                        String key, value;
                        for (int i = 0; i < key_ary.length; i++)
                        {
                            key = key_ary[i];
                            value = mParamsMap.get(key);
                            // Values are appended as stored: params is already URL-encoded by
                            // getSign, while the others are raw.
                            basic_buffer.append(key + "=" + value + "&");
                        }
                        res = basic_buffer.toString();
                        // Drops the trailing '&'; the map always holds eight entries, so the
                        // string is never empty here.
                        res = res.substring(0, res.length() - 1);
                        res = reqType + "?" + res;
                    }
                    else
                        TTools.javaErr();
                }
            }
        }
        return res;
    }

    /**
     * 生成带签名的请求参数
     * 
     * @param sJson
     *            待处理数据
     * @return 处理结果
     * @throws UnsupportedEncodingException
     */
    private HashMap<String, String> getSign(String sJson) throws UnsupportedEncodingException
    {
        HashMap<String, String> mParamsMap = new HashMap<String, String>();
        mParamsMap.put("ak", "A01");
        mParamsMap.put("av", "1.22");
        mParamsMap.put("iv", "2.1");
        // The millisecond timestamp is part of the signed data, so two calls give different sn
        // values.
        mParamsMap.put("ts", String.valueOf(System.currentTimeMillis()));
        mParamsMap.put("st", "MD5");
        // URLEncoder writes spaces as '+', so they are rewritten as %20.
        mParamsMap.put("params", URLEncoder.encode(sJson, "utf-8").replace("+", "%20"));
        // sn is computed over the six entries present at this point; ac is added afterwards and is
        // not covered.
        mParamsMap.put("sn", funDealInfo(mParamsMap));
        mParamsMap.put("ac", TMapUtil.getInstance().getCityCode());

        return mParamsMap;
    }

    /**
     * Builds GET followed by key=value for each key in sorted order with no separators, e.g.
     * GETak=A01av=1.22 and so on. It URL-encodes the whole string with spaces as %20 and returns
     * what TNDKTools.validcode produces for it.
     */
    private static String funDealInfo(Map<String, String> mParamsMap)
    {
        String HTTPMETHOD = "GET";
        String[] key_ary = mParamsMap.keySet().toArray(new String[mParamsMap.size()]);
        Arrays.sort(key_ary);
        StringBuffer basic_buffer = new StringBuffer(HTTPMETHOD);
        String key, value;
        for (int i = 0; i < key_ary.length; i++)
        {
            key = key_ary[i];
            value = mParamsMap.get(key);
            basic_buffer.append(key + "=" + value);
        }
        String basic_string = "";
        try
        {
            basic_string = URLEncoder.encode(basic_buffer.toString(), "utf-8")
                    .replace("+", "%20");
        }
        catch (UnsupportedEncodingException e)
        {
            TTools.javaErr(e);
        }
        String validcode = TNDKTools.validcode(basic_string);
        return validcode;
    }

    public static void checkSign(Map<String, String> params)
    {
        // Removes sn from the caller's map before recomputing, so the map is changed by this
        // check; the result is only printed.
        String sn = params.remove("sn");
        if (sn.equals(funDealInfo(params)))
        {
            System.out.println("true----------- 签名值相同");
        }
        else
        {
            System.out.println("false----------- 签名值不同");
        }
    }

    public final static class DataTypeUtil
    {
        /**
         * Hashes the bytes of src in the platform default charset and returns the digest as hex
         * via TByteUtil, or an empty string if MD5 is unavailable.
         */
        public static String MD5(String src)
        {
            MessageDigest md;
            try
            {
                // 生成一个MD5加密计算摘要
                md = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException e)
            {
                TTools.javaErr(e);
                return "";
            }
            // 计算md5函数
            md.update(src.getBytes());
            // 取得md5 hash值并转为十六进制字符串
            byte[] b = md.digest();
            String des = TByteUtil.hex2String(b);
            return des;
        }
    }
}
