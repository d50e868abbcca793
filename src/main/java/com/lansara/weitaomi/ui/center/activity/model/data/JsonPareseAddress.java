/*
 * Builds the three-level province, city and area option lists from the bundled address.json asset
 * and keeps them in static fields shared across the app. parseAddress runs the parse on a new
 * thread; parseDetailInfo does the work and can also be called directly. The lists are only
 * appended to, so each call adds another full copy of the data.
 */
package com.lansara.weitaomi.ui.center.activity.model.data;

import android.content.Context;

import com.lansara.weitaomi.bean.AllAddressInfo;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonPareseAddress {
    /**
     * The levels are index-aligned: options2Items.get(i) holds the cities of options1Items.get(i),
     * and options3Items.get(i).get(c) holds the areas of that city.
     */
    public static List<String> options1Items = new ArrayList<>();
    public static ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    //三级联动效果
    public static ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Raw parsed records, kept alongside the string lists.
     */
    public static ArrayList<AllAddressInfo> allItems = new ArrayList<>();

    //解析地点json
    public static void parseAddress(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                parseDetailInfo(context);
            }
        }).start();
    }

    /**
     * 解析地点json数据
     *
     * @param context
     */
    public static void parseDetailInfo(Context context) {
        String address = FileUtils.readFromAsset(context, "address.json");
        //解析选择省市json
        List<AllAddressInfo> list = Arrays.asList(JsonUtils.fromJson(address, AllAddressInfo[].class));
        allItems.addAll(list);
        for (int i = 0; i < list.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            options1Items.add(list.get(i).province);
            for (int c = 0; c < list.get(i).cityList.size(); c++) {//遍历该省份的所有城市
                cityList.add(list.get(i).cityList.get(c).city);
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (list.get(i).cityList.get(c).areaList != null && list.get(i).cityList.get(c).areaList.size() > 0) {
                    for (int d = 0; d < list.get(i).cityList.get(c).areaList.size(); d++) {//该城市对应地区所有数据
                        city_AreaList.add(list.get(i).cityList.get(c).areaList.get(d).area);
                    }
                } else {
                    city_AreaList.add("");
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

      /*
          遍历完每个省份城市、地区的三维关系，添加到相对应的集合
       */

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
    }


}
