package com.lansara.weitaomi.ui.mi;

import android.util.Log;

import com.lansara.weitaomi.app.TaoMeeApplication;

import java.math.BigDecimal;

/**
 * 帖子图片工具
 */
public class PostUtil {
    /**
     * Rounds (imageLength·W)/(imageWidth·H) to one decimal and tests it against 1.5. With W=1080,
     * H=1920, length 2000 and width 800, the ratio is 1.40625, which rounds to 1.4, so the result
     * is false.
     */
    public static boolean isShowPostLongImage(int imageWidth,int imageLength){
        return div(imageLength * TaoMeeApplication.W, imageWidth * TaoMeeApplication.H, 1) > 1.5;
    }

    public static boolean isLongImage(int imageWidth,int imageLength){
        Log.e("windowWidth",""+ TaoMeeApplication.W);
        Log.e("windowheight",""+ TaoMeeApplication.H);
        Log.e("windowWidth1",""+imageWidth);
        Log.e("windowheight1",""+imageLength);
        // Same ratio, but the threshold is 1. A ratio of 1.04 rounds to 1.0 and does not count.
        double scart = div(imageLength * TaoMeeApplication.W, imageWidth * TaoMeeApplication.H, 1);
        Log.e("scart",""+scart);

        return scart >1;
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */

    public static double div(double v1,double v2,int scale){
        if(scale<0){
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString keeps the printed decimal value rather than the binary expansion. A zero
        // divisor throws ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


}
