/*
 * Stores the latitude and longitude of each location fix in static fields of MyApplication, so
 * other code can read the most recent position.
 */
package com.fennelin.jzservercord.kuaidian;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.fennelin.jzservercord.base.MyApplication;

public class MyLocationListener extends BDAbstractLocationListener {
    /**
     * 定位结果回调，保存经纬度
     *
     * @param location 定位结果
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        MyApplication.latitude = location.getLatitude();
        MyApplication.longitude = location.getLongitude();
        //获取定位精度
        float radius = location.getRadius();

        //获取经纬度坐标类型
        String coorType = location.getCoorType();

        //获取定位类型、定位错误返回码
        int errorCode = location.getLocType();
    }

}
