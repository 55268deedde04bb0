/*
 * Reads one bundled asset file into a single trimmed string, returning an empty string when the
 * asset cannot be opened or read.
 */
package com.jaltano.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 功能：读取assets文件夹下的文件数据
 */
public class AssetUtils {


    /**
     * Lines are appended with no separator because readLine drops line endings, so "a\nb" becomes
     * "ab"; bytes are decoded with the platform default charset.
     */
    public static String getAssetContent(Context context,String fileName){
        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        try {
            AssetManager assetManager = context.getAssets();
            br = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = br.readLine())!=null){
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            builder.delete(0,builder.length());
            return "";
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString().trim();
    }


}
