/*
 * Resolves a storage root for the app and offers file helpers built on it: directory creation,
 * recursive delete and size, size formatting, and writing bytes to a temp photo file.
 * getStoragePath uses the external storage root when it is mounted, otherwise the app's internal
 * files directory, and caches that choice in a static field. getOrCreateDirectory appends a
 * relative path to the root. saveBytesToFile gets its target from ImageUtils.createTempPhotoFile,
 * which itself goes back through getOrCreateDirectory. The delete and size helpers work on any
 * path passed in and do not touch the cached root.
 */
package com.garnonia.chongwu.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garnonia.chongwu.component.application.MyApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * Cached storage root shared by all callers; it stays null or empty until getStoragePath finds
     * a path, and is looked up again on each call while it is empty.
     */
    private static String basePath;


    /**
     * 获取存储卡的路径
     * 如果相应路径不存在，则创建此路径
     *
     * @param path
     * @return
     */
    public static File getOrCreateDirectory(String path) {

        // Returns null only when neither external nor internal storage yields a path; callers that
        // call getPath on the result must expect that.
        String basePath = getStoragePath();
        if (basePath == null) {
            return null;
        }

        // The path is appended without a separator, so it must start with one, e.g.
        // "/GarnoNiaCZQ/Temp/Pic".
        File fileDir = new File(basePath + path);
        if (!fileDir.exists()) {
            // The result of mkdirs is not checked, so the returned File may name a directory that
            // could not be created.
            fileDir.mkdirs();
        }
        return fileDir;
    }

    /**
     * 获取内存卡路径
     *
     * @return
     */
    public static String getStoragePath() {
        // External storage is tried first. Once a non-empty path is cached, neither lookup runs
        // again, so a later unmount does not switch the root.
        if (TextUtils.isEmpty(basePath)) {
            basePath = getExternalStoragePath(MyApplication.getInstance());// 先去读外存的路径
        }

        // Falls back to the app's private files directory only when external storage is not
        // mounted or gave an empty path.
        if (TextUtils.isEmpty(basePath)) {
            basePath = getFilesDirPath(MyApplication.getInstance());// 然后去读内存的路径
        }
        return basePath;
    }


    /**
     * will return file directory within /data/
     *
     * @return /data/...
     */
    public static String getFilesDirPath(Context context) {
        File file = context.getFilesDir();
        return file != null ? file.getPath() : null;
    }


    /**
     * 得到外存设备path
     *
     * @return
     */
    public static String getExternalStoragePath(Context context) {
        //判断外存是否可用
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        // Any state other than MEDIA_MOUNTED counts as unavailable and yields null, including a
        // read-only mount.
        if (!sdCardExist)
            return null;
        //获取根目录
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Looks for a secondary card by scanning the output of the mount command instead of using the
     * storage APIs; returns null when no line matches or the command fails.
     */
    public static String getExtSdCardPath() {
        String sdcardPath = null;
        String sdDriver = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (sdDriver.endsWith("/")) {
            sdDriver = sdDriver.substring(0, sdDriver.length() - 1);
        }

        Process proc = null;
        BufferedReader br = null;
        try {
            // 运行mount命令，获取命令的输出，得到系统中挂载的所有目录
            Runtime runtime = Runtime.getRuntime();
            // Runs the command as a child process whose standard output is read line by line
            // below; the finally block destroys the process whether or not reading succeeds.
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                //将常见的linux分区过滤掉
                if (line.contains("secure")) continue;
                if (line.contains("asec")) continue;

                if (line.contains("extSdCard")) {
                    // The mount point is the second space-separated field, so "device
                    // /mnt/extSdCard vfat ..." gives /mnt/extSdCard. If several lines match, the
                    // last one that is a directory wins.
                    String[] parts = line.split(" ");
                    String path = parts[1];
                    File sdFile = new File(path);
                    if (sdFile.isDirectory()) {
                        sdcardPath = path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return sdcardPath;
    }


    /**
     * 根据文件路径获取文件名
     *
     * @param path
     * @return
     */
    public static String getFileNameWithoutExtension(String path) {
        // Null or empty input returns an empty string instead of throwing.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Takes the text between the last separator and the last dot, so /sdcard/pic/cat.v2.jpg
        // gives cat.v2. A dot must come after the last separator; otherwise the end index falls
        // before the start and substring throws.
        return path.substring(path.lastIndexOf(File.separator) + 1, path.lastIndexOf("."));
    }

    /**
     * Does nothing when the file is absent. The boolean from delete is ignored, so a failed delete
     * is silent, and File.delete only removes a directory that is empty.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (null != file && file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the path overload, but it also accepts null, which is ignored.
     */
    public static void deleteFile(File file) {
        if (null != file && file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static String getExternalRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 删除指定目录下所有文件
     * 如果子目录中没有文件，确保子目录也被删除
     *
     * @param path
     * @param flag 是否删除path本身
     */
    public static void deleteFiles(String path, boolean flag) {

        // Null or empty paths are ignored. Each child is deleted recursively with flag true, so
        // files go first and then any directory that is left empty; a directory that still holds
        // an undeletable file survives, and so do its parents.
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    File[] listFile = file.listFiles();
                    for (int i = 0; i < listFile.length; i++) {
                        deleteFiles(listFile[i].getAbsolutePath(), true);// 如果子目录中没有文件，确保子目录也被删除
                    }
                }
                // With flag false only the contents are removed and path itself stays. With true,
                // path is also deleted if it is a file or has become an empty directory.
                if (flag) {
                    if (!file.isDirectory()) {// 判断是否是文件，不是文件直接删除
                        file.delete();
                    } else if (file.listFiles().length == 0) {// 是目录则，判断此目录下文件是否为空
                        file.delete();// 目录为空直接删除
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取目录文件大小
     *
     * @param dir
     * @return
     */
    public static long getFolderSize(File dir) {
        // Sums file lengths in bytes and recurses into subdirectories. If dir is a plain file, the
        // listing is null and the caught exception leaves the result at 0.
        long size = 0;
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getFolderSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 单位换算
     *
     * @param size 单位为B
     * @return 单位为B，KB，MB，GB
     */
    public static String formatFileSize(double size) {
        // Divides by 1024 at each step and uses the first unit where the value is below 1024,
        // rounding half up to two decimals: 1536 gives 1.50KB and 5,242,880 gives 5.00MB.
        String fileSizeString = "";
        double result = size / 1024;
        if (result < 1) {
            // Values below 1024 keep their raw double text without rounding, so 512 gives 512.0B.
            fileSizeString = size + "B";
        } else if ((result / 1024) < 1) {
            // Going through Double.toString makes BigDecimal start from the printed decimal rather
            // than the exact binary value, so 1.005 rounds to 1.01 and not 1.00.
            java.math.BigDecimal bd = new java.math.BigDecimal(Double.toString(result));
            bd = bd.setScale(2, java.math.RoundingMode.HALF_UP);
            fileSizeString = bd.toPlainString() + "KB";
        } else if (((result / 1024) / 1024) < 1) {
            java.math.BigDecimal bd = new java.math.BigDecimal(Double.toString(result / 1024));
            bd = bd.setScale(2, java.math.RoundingMode.HALF_UP);
            fileSizeString = bd.toPlainString() + "MB";
        } else if ((((result / 1024) / 1024) / 1024) < 1) {
            java.math.BigDecimal bd = new java.math.BigDecimal(Double.toString((result / 1024) / 1024));
            bd = bd.setScale(2, java.math.RoundingMode.HALF_UP);
            fileSizeString = bd.toPlainString() + "GB";
        } else {
            // Any size of 1024 GB or more is shown in TB; there is no larger unit.
            java.math.BigDecimal bd = new java.math.BigDecimal(((result / 1024) / 1024) / 1024);
            bd = bd.setScale(2, java.math.RoundingMode.HALF_UP);
            fileSizeString = bd.toPlainString() + "TB";
        }
        return fileSizeString;
    }

    //将二进制数据流写成文件，返回文件路径
    public static String saveBytesToFile(byte[] bytes) {
        // The target is a fresh, uniquely named file under the Temp/Photo directory.
        File photoFile = ImageUtils.createTempPhotoFile();
        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        FileOutputStream fileout = null;
        try {
            if (!photoFile.exists())
                photoFile.createNewFile();
            fileout = new FileOutputStream(photoFile);
            byte[] buff = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks; read returns -1 once the whole array has been consumed.
            while ((len = input.read(buff)) != -1) {
                fileout.write(buff, 0, len);
            }
            fileout.flush();
            // The absolute path is returned only after a complete write and flush; the finally
            // block still closes both streams.
            return photoFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeAll(input, fileout);
        }
        // Reached only after an exception. The empty string signals failure, and the created temp
        // file stays on disk.
        return "";
    }

    /**
     * Closes each non-null argument in order and skips a null array or null entries. An
     * IOException on close is rethrown unchecked, which stops the remaining closes.
     */
    public static void closeAll(Closeable... io) {
        if (io != null && io.length > 0)
            for (Closeable temp : io) {
                if (temp != null) {
                    try {
                        temp.close();
                    } catch (IOException e) {
                        throw new RuntimeException(FileUtils.class.getClass().getName(), e);
                    }
                }
            }
    }

}
