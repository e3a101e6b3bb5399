package com.syraria.xinzha;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图像与base64字符串的相互转换
 */
public class ConvertionBetweenImageAndBase64 {

    /**
     * 将图像文件转化为base64字符串
     *
     * @param image_absolutePath 图像的绝对路径
     * @return String, if success return String, if not return null
     */
    public static String imageToBase64(String image_absolutePath) {
        // A null or empty path returns null before any file is opened.
        if (TextUtils.isEmpty(image_absolutePath)) {
            return null;
        }

        String image_base64 = null;
        InputStream inputStream_in = null;

        // Any failure while opening, reading or encoding is caught, and the method then returns
        // null.
        try {
            inputStream_in = new FileInputStream(image_absolutePath);
            int available_size = inputStream_in.available();
            byte[] image_bytes = new byte[available_size];
            inputStream_in.read(image_bytes);
            image_base64 = Base64.encodeToString(image_bytes, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != inputStream_in) {
                try {
                    // A failed close is only logged and does not change the returned value.
                    inputStream_in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return image_base64;
    }

    /**
     * 将base64字符串转化为本地图像文件
     * @param image_base64 base64字符串
     * @param absolutePath 要新建的图像文件的绝对路径
     * @return boolean, if success return true, if not return false
     */
    public static boolean base64ToFile(String image_base64, String absolutePath){
        // Only IOException is caught below, so an IllegalArgumentException from malformed base64
        // goes up to the caller.
        byte[] bytes = Base64.decode(image_base64,Base64.NO_WRAP);
        for(int i = 0; i < bytes.length; ++i)
        {
            //负值加256（对byte类型结果不变）
            if(bytes[i]<0)
            {
                bytes[i]+=256;
            }
        }
        try (OutputStream out = new FileOutputStream(absolutePath)) {
            out.write(bytes);
            out.flush();
            // True only after write, flush and close have all succeeded. An IOException from any
            // of them returns false, and the file is closed either way.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This overload has the same name but writes no file. decodeByteArray returns null when the
     * bytes are not a decodable image.
     */
    public static Bitmap base64ToFile(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
