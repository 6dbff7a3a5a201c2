/*
 * Provides static helpers that create files and directories on external storage, write byte arrays
 * and streams into them, copy files, and load or save bitmaps. Each write helper first creates the
 * parent directory with createSDDir, then the file with createSDFile, and only then opens a
 * FileOutputStream on it. Errors are logged through TTools.javaErr and turned into a null result
 * or a silent return, so callers must check what comes back. Bitmaps loaded from storage go
 * through a reference-counted cache kept in three static maps. Every getBitmapFromSDcardPath call
 * should be matched by one recyleBitmap call, and the bitmap is recycled only when its count
 * reaches zero.
 */
package com.calsavan.baselibs.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * file deal tools
 *
 */
public class TFileTools extends Activity {

    /**
     * SD卡的根目录
     */
    public static final String SDPath = Environment.getExternalStorageDirectory().getPath() + "/";

    /**
     * The constructor is private, so no code outside this class can create an instance.
     */
    private TFileTools() {

    }

    /**
     * 从Assets中读取图片
     */
    public Bitmap getBitmapFromAssets(String fileName) {
        Bitmap image = null;
        InputStream is = null;
        try {
            is = TSysGlobalData.am.open(fileName);
            // A missing asset throws IOException, which is logged, while data that cannot be
            // decoded makes decodeStream return null, so a null result can mean either case.
            image = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            TTools.javaErr(e);
        } finally {
            // Closing in finally releases the asset stream even when decoding fails.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    TTools.javaErr(e);
                }
            }
        }
        return image;
    }

    /**
     * 在SD卡上创建文件
     *
     * @param fileName 文件名
     * @return 一文件
     */
    public static File createSDFile(String fileName) {
        File file = new File(fileName);
        try {
            // An existing regular file is left as it is, with its content intact. Otherwise
            // createNewFile makes an empty file, which needs the parent directory to exist, so
            // callers run createSDDir first.
            if (file.isFile()) {
            } else
                file.createNewFile();
        } catch (IOException e) {
            // The File object is returned even after a failure, so the error shows up later when
            // the caller tries to open it.
            TTools.javaErr(file);
            TTools.javaErr(e);
        }
        return file;
    }

    /**
     * 在SD卡上创建文件夹
     *
     * @param pathName 文件夹名
     * @return 一文件
     */
    public static File createSDDir(String pathName) {
        File dir = new File(pathName);
        try {
            // An existing directory is left as it is; mkdirs also creates any missing parents, and
            // its false result is not checked.
            if (dir.isDirectory()) {
            } else
                dir.mkdirs();
        } catch (Exception e) {
            TTools.javaErr(e);
        }
        return dir;
    }

    /**
     * @param fileName 文件名
     */
    public static InputStream getStreamFromName(String fileName) {
        InputStream ins = null;
        try {
            // Returns null if the asset cannot be opened; on success the caller owns the stream
            // and must close it.
            ins = TSysGlobalData.am.open(fileName);
        } catch (IOException e) {
            TTools.javaErr(e);
        }
        return ins;
    }

    /**
     * @param absPath 文件绝对路径
     * @param inputStream 输入流
     * @return 写入后的文件对象
     */
    public static File writeFromPath(String absPath, InputStream inputStream) {
        // Stays null on any failure, so a null return means nothing usable was written.
        File resultFile = null;
        OutputStream output = null;
        try {
            File file = new File(absPath);
            // Creates the directory that holds the target file, taken from the parent of absPath.
            createSDDir(file.getParent()); // 先判断文件夹是否存在，不存在则创建文件夹
            resultFile = createSDFile(absPath);
            // Opening without append truncates any existing content of the file.
            output = new FileOutputStream(resultFile);
            byte buf[] = new byte[1024 * 8];
            int len = -1;
            // read returns up to 8192 bytes per call, and only the len bytes actually read are
            // written.
            while ((len = inputStream.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            output.flush();
        } catch (FileNotFoundException e) {
            TTools.javaErr(e);
            resultFile = null;
        } catch (Exception e) {
            TTools.javaErr(e);
            resultFile = null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    TTools.javaErr(e);
                }
            }
            // The caller's inputStream is closed here as well, so it cannot be reused after this
            // call.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    TTools.javaErr(e);
                }
            }
        }
        return resultFile;
    }

    /**
     * @param absPath 文件绝对路径
     * @param bytes 写入的二进制数据
     */
    public static void write2Sd(String absPath, byte[] bytes) {
        // Delegates in overwrite mode, replacing any existing content.
        write2Sd(absPath, bytes, false);
    }

    /**
     * 将一个字节数组写入到指定文件，以字节为单位，8192字节
     *
     * @param filePathName 包含文件名的绝对路径
     * @param bytes 写入的二进制数据
     * @param isAppend 是否在原有文件上追加
     */
    public static void write2Sd(String filePathName, byte[] bytes, boolean isAppend) {
        // For null bytes nothing is written and no file is created. An empty array still creates
        // the file, and without append it leaves the file empty.
        if (bytes == null)
            return;
        OutputStream output = null;
        try {
            File file = new File(filePathName);
            createSDDir(file.getParent()); // 先判断文件夹是否存在，不存在则创建文件夹
            file = createSDFile(filePathName);
            output = new FileOutputStream(file, isAppend);
            final int max = 1024 * 8;
            int allLen = bytes.length;
            int offset = 0;
            // The array is written in 8192-byte chunks. For 20000 bytes the first two passes write
            // 8192 each, leaving offset at 16384. Then 16384 + 8192 > 20000, so the last write is
            // 20000 % 8192 = 3616 bytes.
            for (; offset < allLen;) {
                if (offset + max > allLen) {
                    // offset is always a multiple of max here, so allLen % max is exactly the
                    // number of bytes left. For an exact multiple such as 16384, this branch is
                    // never taken and the loop ends when offset equals allLen.
                    output.write(bytes, offset, allLen % max);
                    break;
                }
                output.write(bytes, offset, max);
                offset += max;
            }
            output.flush();
        } catch (FileNotFoundException e) {
            TTools.javaErr(e);
        } catch (Exception e) {
            TTools.javaErr(e);
        } finally {
            try {
                if (output != null) {
                    output.close();
                    output = null;
                }
            } catch (Exception e) {
                TTools.javaErr(e);
            }
        }
    }

    /**
     * @param path 文件路径, 不包括文件名
     * @param filename 文件名
     * @param inputStream 输入流
     * @return 写入后文件对象
     */
    public static File writeFromPath(String path, String filename, InputStream inputStream) {
        // Joins directory and name with a single slash and delegates, so the caller's input stream
        // is closed by the callee.
        String absPath = path + "/" + filename; // 这是一个文件的绝对路径
        return writeFromPath(absPath, inputStream);
    }

    /**
     * 从流中读取数据并存储到 sd
     *
     * @param path 文件路径, 不包括文件名
     * @param filename 文件名
     * @param inputStream 输入流
     * @return 写入后文件对象
     */
    public static File write2SDFromInput(String path, String filename, InputStream inputStream) {
        File resultFile = null;
        OutputStream output = null;
        try {
            // Unlike writeFromPath, path itself is the directory to create, not the parent of a
            // full file path.
            createSDDir(path); // 先判断文件夹是否存在，不存在则创建文件夹
            resultFile = createSDFile(path + "/" + filename);
            output = new FileOutputStream(resultFile);
            byte buf[] = new byte[1024 * 8];
            int len = -1;
            // Any failure while reading or writing is caught and turns the result into null. This
            // method closes only its output stream, so the caller must close inputStream.
            while ((len = inputStream.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            output.flush();
        } catch (Exception e) {
            TTools.javaErr(e);
            resultFile = null;
        } finally {
            try {
                output.close();
                output = null;
            } catch (Exception e) {
                TTools.javaErr(e);
            }
        }
        return resultFile;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath 源文件
     * @param newPath 目标文件
     */
    public static void cpFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File oldfile = new File(oldPath);
            // A missing source is only logged; the finally block still runs with both streams
            // null.
            if (!oldfile.exists()) {
                TTools.javaErr(oldPath + " is not exits");
                return;
            }
            inStream = new FileInputStream(oldPath);
            // Makes sure the target's directory exists before the FileOutputStream is opened;
            // opening then truncates any existing target.
            createSDDir(new File(newPath).getParent()); // 先判断文件夹是否存在，不存在则创建文件夹
            createSDFile(newPath);
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int byteread = 0;
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
        } catch (Exception e) {
            TTools.javaErr(e);
        } finally {
            try {
                if (inStream != null)
                    inStream.close();
                if (fs != null)
                    fs.close();
            } catch (IOException e) {
                TTools.javaErr(e);
            }
        }
    }

    /**
     * Builds the path from a prefix and a fixed suffix, so picName "x" becomes SD_PIC_PATH + "x" +
     * SD_PIC_SUFFIX. The bitmap comes from the shared cache and should be released with
     * recyleBitmap.
     */
    public static Bitmap getBitmapFromSDcard(String picName) {
        Bitmap bit = null;
        try {
            String path = TSysGlobalData.SD_PIC_PATH + picName + TSysGlobalData.SD_PIC_SUFFIX;
            bit = getBitmapFromSDcardPath(path);
        } catch (Exception e) {
            TTools.javaErr(e);
        }
        return bit;
    }

    /**
     * 图片名包括后缀, 如 a.png
     *
     * @param picName 图片名，包括后缀
     * @return Bitmap 图片对象
     */
    public static Bitmap getBitmapFromSDcardSuf(String picName) {
        Bitmap bit = null;
        // picName must already carry its extension, for example "a.png", and it is looked up under
        // SD_PHOTO_PATH.
        String path = TSysGlobalData.SD_PHOTO_PATH + picName;
        try {
            bit = getBitmapFromSDcardPath(path);
        } catch (Exception e) {
            TTools.javaErr(e);
        }
        return bit;
    }

    /**
     * 获取SD卡图片
     *
     * @param path 图片路径
     * @return Bitmap 图片对象
     */
    public static synchronized Bitmap getBitmapFromSDcardPath(String path) {
        // Synchronized on the class, like recyleBitmap, so the three cache maps are always read
        // and updated under one lock.
        Bitmap bit = null;
        if (path != null) {
            File f = new File(path);
            // A path that is missing, or that names a directory, is only logged and returns null.
            if (!f.isFile()) {
                TTools.javaErr("图片不存在 : " + path);
            } else {
                try {
                    // 有重复加载图片，直接 return 图片
                    if (mapPathBit.containsKey(path)) {
                        bit = mapPathBit.get(path);
                        int currTime = mapBitMalloc.get(bit); // 创建次数加1
                        currTime++;
                        mapBitMalloc.put(bit, currTime);
                    } else {
                        // decodeFile returns null for data it cannot decode; that result is still
                        // recorded in the maps below.
                        bit = BitmapFactory.decodeFile(path);
                        if (bit == null) {
                            TTools.javaErr("图片格式不支持 : " + path);
                        }
                        // The three maps are filled together so that recyleBitmap can find both
                        // the count and the path from the bitmap alone.
                        mapBitMalloc.put(bit, 1); // 第一次加载过后给图片加计数
                        mapBitPath.put(bit, path);
                        mapPathBit.put(path, bit);
                    }
                } catch (Exception e) {
                    TTools.javaErr(e);
                }
            }
        }
        return bit;
    }

    /**
     * @param bit 回收图片
     */
    public static synchronized void recyleBitmap(Bitmap bit) {
        if (bit != null && !bit.isRecycled()) {
            // The bitmap must have come from getBitmapFromSDcardPath; for any other bitmap there
            // is no count, and unboxing the missing value throws NullPointerException. With a
            // count of 3, two calls lower it to 2 and then 1, and the third call recycles it.
            int currTime = mapBitMalloc.get(bit); // 创建次数减1，为0时回收
            if (currTime > 1) {
                currTime--;
                mapBitMalloc.put(bit, currTime);
            } else {
                mapBitMalloc.remove(bit);
                String path = mapBitPath.get(bit);
                // Dropping the path entry makes the next load of the same path decode a fresh
                // bitmap instead of returning the recycled one.
                mapPathBit.remove(path);
                mapBitPath.remove(bit);
                bit.recycle();
            }
        }
    }

    /**
     * Shared by getBitmapFromSDcardPath and recyleBitmap, and changed only while the class lock is
     * held.
     */
    private static HashMap<Bitmap, Integer> mapBitMalloc = new HashMap<Bitmap, Integer>(); // 记录图片创建次数
    private static HashMap<String, Bitmap> mapPathBit = new HashMap<String, Bitmap>(); // 根据路径记录图片
    private static HashMap<Bitmap, String> mapBitPath = new HashMap<Bitmap, String>(); // 根据图片记录路径

    /**
     * A null array throws NullPointerException on b.length, and an empty array returns null
     * without decoding.
     */
    public Bitmap bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    public static void saveBitmap(String bitName, Bitmap mBitmap) {
        String path = bitName;
        // The suffix is appended only when missing, so "a" becomes "a" + SD_PIC_SUFFIX while a
        // name that already ends with it is used unchanged.
        if (!bitName.endsWith(TSysGlobalData.SD_PIC_SUFFIX)) {
            path = bitName + TSysGlobalData.SD_PIC_SUFFIX;
        }

        File f = new File(path);
        try {
            // createNewFile returns false for an existing file, which is then overwritten when the
            // stream opens in non-append mode.
            f.createNewFile();
        } catch (IOException e) {
            TTools.javaErr(e);
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            TTools.javaErr(e);
        }
        if (fOut != null) {
            // The bitmap is always written as PNG, whatever the suffix; PNG is lossless, so the
            // quality value of 100 does not change the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        }
        try {
            if (fOut != null) {
                fOut.flush();
            }
        } catch (IOException e) {
            TTools.javaErr(e);
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                TTools.javaErr(e);
            }
        }
    }
}
