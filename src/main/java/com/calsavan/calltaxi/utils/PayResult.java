/*
 * Splits a key={value};key={value} string into three values in the constructor, each found by its
 * own regular expression. A key that is absent yields an empty string.
 */
package com.calsavan.calltaxi.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果: resultStatus={..};result={..};memo={..}
 */
public class PayResult
{
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult)
    {
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
        memo = value(rawResult, "memo");
    }

    private static String value(String raw, String key)
    {
        // A key matches only at the start or after ";". A value ends at the first "}" that is
        // followed by ";word={" or the end, so inner braces survive: in "result={a}b};memo={}",
        // result is "a}b" and memo is "". A null raw throws NullPointerException.
        Matcher m = Pattern.compile("(?:^|;)" + key + "=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL).matcher(raw);
        return m.find() ? m.group(1) : "";
    }

    public String getResultStatus()
    {
        return resultStatus;
    }

    public String getResult()
    {
        return result;
    }

    public String getMemo()
    {
        return memo;
    }
}
