/*
 * Finds and creates a cache root folder on external storage, falls back to the app cache folder,
 * and removes files from it. createFile and getRootFile fill the static rootFile that
 * createSubFile reads, so one of them must run before createSubFile. deleteFile removes a single
 * plain file, while delete walks a folder, removes selected children and then the folder itself.
 */
package com.lenovo.lenovoservice.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static File rootFile;

    public static final String fileName = "/lenovo/";

    /**
     * 创建根缓存目录
     */
    public static File createFile(Context context) {
        // The root is built once and cached in a static field, under "/lenovo/" on external
        // storage. If that directory cannot be created, the app cache directory is used instead.
        if (rootFile == null) {
            String SaveFileName = Environment.getExternalStorageDirectory().getPath() + fileName;
            rootFile = new File(SaveFileName);
            // mkdirs returns false when the folder already exists, so the isDirectory check keeps
            // an existing folder instead of discarding it.
            if (!rootFile.mkdirs() && !rootFile.isDirectory()) {
                rootFile = null;
            }
        }

        if (rootFile == null) {
            rootFile = context.getCacheDir();
        }

        return rootFile;
    }

    /**
     * 获取根目录
     */
    public static File getRootFile(Context context) {
        createFile(context);
        return rootFile;
    }


    /**
     * 得到子缓存目录
     */
    public File createSubFile(String nmae) {
        File subFile = null;
        if (rootFile != null) {
            String subFileName = rootFile.getPath() + "/" + nmae;
            subFile = new File(subFileName);
            subFile.mkdirs();
        }
        return subFile;
    }


    /**
     * 删除单个文件
     * @param   sPath    被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
        // Returns false for a folder or a missing path, because only a plain file is deleted.
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }


    /**
     * 删除缓存内容
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            // Only children whose absolute path contains one of the two fixed database paths are
            // removed recursively, and all other children stay. The folder delete that follows
            // only succeeds once the folder is empty.
            for (int i = 0; i < childFiles.length; i++) {
                String path = childFiles[i].getAbsoluteFile().toString();
                if(path.contains("/data/user/0/com.lenovo.lenovoservice/databases/accounts.db")){
                    delete(childFiles[i]);
                }else if(path.contains("/data/user/0/com.lenovo.lenovoservice/databases/accounts.db-journal")){
                    delete(childFiles[i]);
                }
            }
            file.delete();
        }
    }
}
