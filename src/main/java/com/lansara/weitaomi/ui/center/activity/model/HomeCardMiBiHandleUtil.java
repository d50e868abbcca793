/*
 * Formats a numeric string by putting a comma after every three integer digits and dropping a
 * fractional part of .0 or .00. It reverses the integer part so that grouping starts from the
 * units digit, cuts it into chunks of three, and then reverses it back.
 */
package com.lansara.weitaomi.ui.center.activity.model;

public class HomeCardMiBiHandleUtil {
    /**
     * 给整数部分每三位加上逗号分隔，小数部分为 .0 或 .00 时去掉
     */
    public static String handleMibi(String mibi){

        String temp = "";

        //整数部分逆序，temp 保存小数点及之后的部分
        String forwardsStr;
        if(mibi.contains(".")){
            forwardsStr = mibi.substring(0, mibi.indexOf("."));
            StringBuilder stringBuilder1 = new StringBuilder(forwardsStr);
            forwardsStr = stringBuilder1.reverse().toString();
            // temp keeps the decimal point as well, so "1234.50" gives temp ".50".
            temp = mibi.substring(mibi.indexOf("."), mibi.length());
        }else{
            forwardsStr = mibi;
            StringBuilder stringBuilder1 = new StringBuilder(forwardsStr);
            forwardsStr = stringBuilder1.reverse().toString();
        }


        String madeStr = "";

        int length = forwardsStr.length();
        for(int i = 0; i < length; i++){
          // Trace: reversed "7654321" gives "765,", then "432,", then the short tail "1". When the
          // digit count is a multiple of three, the loop ends with a trailing comma instead, and
          // that comma is removed below.
          if(i*3+3 > forwardsStr.length()){
               madeStr+=forwardsStr.substring(i*3,forwardsStr.length());
              break;
          }
           String substring =  forwardsStr.substring(i*3,i*3+3);
            madeStr = madeStr+substring+",";
        }

        if(madeStr.endsWith(",")){
            madeStr = madeStr.substring(0,madeStr.length()-1);
        }
        StringBuilder stringBuilder2 = new StringBuilder(madeStr);
        madeStr = stringBuilder2.reverse().toString();
        // So "1234567.50" returns "1,234,567.50", while "1000.00" returns "1,000".
        if(!(temp.equals(".0") || temp.equals(".00") )){
            madeStr = madeStr + temp;
        }

        return madeStr;

    }
}
