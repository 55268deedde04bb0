/*
 * Small file helpers for writing text files, building internal, app-external and shared-storage
 * paths, clearing a folder, and loading or saving JSON text. Most methods catch their own
 * exceptions and signal failure with false or an empty string instead of throwing, so callers must
 * check the result. The JSON loader uses isJsonObject and isJsonArray to reject content that does
 * not parse.
 */
package com.jaltano.sdk.utils;

import android.content.Context;
import android.os.Environment;

import com.jaltano.sdk.statistics.BnLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class BnFileUtils {
    /**
     * 重新写文件内容
     * String body
     * File file 文件路径
     */
    public static boolean writerFile(File file, String body) {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            try {
                writer.write(body);
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 判断文件后缀是否为指定格式
     */
    public static boolean judgeFormat(String pathName, String format) {
        try {
            if (StringUtils.isEmpty(pathName)) {
                return false;
            }
            // Splits on a literal dot and compares the last piece exactly: "a/b.tar.gz" with "gz"
            // is true, "B.JSON" with "json" is false, and a name with no dot compares the whole
            // name. A null format is caught and gives false.
            String[] names = pathName.split("\\" + ".");
            if (names.length > 0 && format.equals(names[names.length - 1])) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 内部存储路径
     */
    public static String getInsideFilePath(Context context) {
        try {
            return context.getFilesDir().getPath() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 外部存储路径
     *
     * @param name 文件下的目录名称
     */
    public static String getOutsideFilePath(Context context, String name) {
        try {
            // getExternalFilesDir can return null when shared storage is unavailable; the
            // resulting exception is caught and "" is returned.
            return context.getExternalFilesDir(name).getPath() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取sd卡一个目录
     */
    public static String getSDCardPath(String name) {
        // Only joins strings; the directory is neither checked nor created.
        return Environment.getExternalStorageDirectory() + "/" + name;
    }

    /**
     * 功能：删除文件夹下所有文件
     *
     * @param filePath 文件夹路径
     */
    public static void deleteFiles(String filePath) {
        try {
            File dir = new File(filePath);
            // Only direct children are targeted and each delete result is ignored, so non-empty
            // subfolders stay. A path that is not a readable directory gives no array, and the
            // exception is caught so nothing is deleted.
            File[] files = dir.listFiles();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 从file中获取json格式的数据
     * @param filePath 文件路径
     * @param fileName 文件名称
     * @return */
    public static String getJsonFormFile(String filePath, String fileName) {
        try {
            StringBuffer sb = new StringBuffer();
            File myFile = new File(filePath, fileName);
            // Lines are joined without separators, and the text is returned only if it parses as a
            // JSON object or array; otherwise, or when the file cannot be read, the result is "".
            BufferedReader reader = new BufferedReader(new FileReader(myFile));
            try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                reader.close();
            }
            BnLog.easyLog("File-JSON", "path" + "：" + filePath + "   data:" + sb.toString());
            if (isJsonObject(sb.toString()) || isJsonArray(sb.toString())) {
                return sb.toString();
            }
        } catch (Exception e) {
            BnLog.easyLog("File-JSON", "get json form file error" + e.toString());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 功能：将json数据保存到文件中
     *
     * @param folderPath 存放文件的文件夹路径
     * @param fileName   文件名称
     * @param jsonStr    存放到文件中的字符串
     */
    public static boolean saveJsonToFile(String folderPath, String fileName, String jsonStr) {
        try {
            // Creates missing parent folders first, then creates or overwrites the file itself.
            File file = new File(folderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            FileWriter writer = new FileWriter(folderPath + "/" + fileName);
            try {
                writer.flush();
                writer.write(jsonStr);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //判断字符串是否是json对象
    public static boolean isJsonObject(String content) {
        if (StringUtils.isEmpty(content)) return false;
        try {
            // Validity is decided by whether org.json can parse the text; the parsed object is
            // discarded.
            JSONObject jsonObject = new JSONObject(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //判断字符串是否是json数组
    public static boolean isJsonArray(String content) {
        if (StringUtils.isEmpty(content)) return false;
        try {
            StringUtils.isEmpty(content);
            JSONArray jsonArray = new JSONArray(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
