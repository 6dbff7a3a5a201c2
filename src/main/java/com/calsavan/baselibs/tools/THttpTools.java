/*
 * Reads URL content over HttpURLConnection, either as one string or saved to a file through
 * TFileTools.write2SDFromInput. getInputStreamFromUrl opens the connection and can copy the value
 * of one named response header into a caller-supplied byte array before the body stream is
 * returned. downFile chains these calls, closes the stream itself and reports 0 for success or -1
 * for failure. Errors are logged through TTools.javaErr rather than thrown.
 */
package com.calsavan.baselibs.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * base http tools
 *
 *
 */
public class THttpTools {

    private static THttpTools httpTools = null;

    private THttpTools() {

    }

    /**
     * Creates the single instance lazily on first call; the download methods are static and do not
     * need it.
     */
    public static THttpTools getInstance() {
        if (httpTools == null) {
            httpTools = new THttpTools();
        }
        return httpTools;
    }

    /**
     * 根据Url读取内容作为一个String返回
     * 
     * @return URL内容
     */
    public static String download(String urlStr) {
        StringBuffer sb = new StringBuffer();

        BufferedReader buffer = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // InputStreamReader uses the platform default charset here.
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            String line = null;
            while ((line = buffer.readLine()) != null) {
                // Lines are appended without separators, so a body of "a\nb" comes back as "ab".
                // After an error the text read so far, possibly empty, is returned.
                sb.append(line);
            }
        } catch (IOException e) {
            TTools.javaErr(e);
        } finally {
            try {
                if (buffer != null) {
                    buffer.close();
                }
            } catch (IOException e) {
                TTools.javaErr(e);
            }
        }
        return sb.toString();
    }

    /**
     * 根据url指向文件并存入以filename为文件名的sd卡存储里path目录里
     * 
     * @param urlStr 下载地址
     * @param path sd卡路径, 不包括文件名
     * @param filename 文件名
     * @return 0：结束 -1：下载失败
     */
    public static int downFile(String urlStr, String path, String filename) {
        // An empty queryHead skips the header copy, so the null res array is never touched.
        return downFile(urlStr, path, filename, "", null);
    }

    /**
     * 下载文件, 支持 http 请求头字段解析
     */
    public static int downFile(String urlStr, String path, String filename, String queryHead,
            byte[] res) {
        int resultCode = -1;
        InputStream inputStream = null;
        File file = new File(path + "/" + filename);
        try {
            // Any existing file at the target path is deleted before the download starts.
            if (file.exists()) {
                file.delete();
            }
            // If the connection fails this stream is null; reading it inside write2SDFromInput
            // then throws, which that method catches, so it returns null and the result stays -1.
            inputStream = getInputStreamFromUrl(urlStr, queryHead, res);
            File resultFile = TFileTools.write2SDFromInput(path, filename, inputStream);
            if (resultFile != null) {
                resultCode = 0;
            } else {
                TTools.javaErr("resultFile is null!");
            }
        } catch (Exception e) {
            TTools.javaErr(e);
            resultCode = -1;
        } finally {
            try {
                // Closes the input stream, which write2SDFromInput leaves open.
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                TTools.javaErr(e);
            }
        }
        return resultCode;
    }

    /**
     * 请求字段解析
     */
    public static InputStream getInputStreamFromUrl(String urlStr, String queryHead, byte[] res) {
        HttpURLConnection urlConn;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            // Reading a header opens the connection. The copy happens only for a non-empty header
            // name that the response actually contains.
            if (queryHead != null && queryHead.length() > 0 && urlConn.getHeaderField(queryHead) != null) {
                byte[] headerValue = urlConn.getHeaderField(queryHead).getBytes();
                // res must hold at least headerValue.length bytes. A null or shorter array throws
                // an exception that is not caught here, and downFile turns it into -1. Bytes are
                // copied from index 0, getBytes uses the default charset, and the rest of res is
                // left unchanged.
                System.arraycopy(headerValue, 0, res, 0, headerValue.length);
                TTools.javaDeb(queryHead + "\t" + new String(headerValue));
            }
            inputStream = urlConn.getInputStream();
        } catch (MalformedURLException e) {
            TTools.javaErr(e);
        } catch (IOException e) {
            TTools.javaErr(e);
        }
        // Returns null when the URL is malformed or the connection fails.
        return inputStream;
    }
}
