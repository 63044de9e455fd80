package com.draberia.psb.Listener;

/**
 * 定位结果回调：add 地址，jd 经度，wd 纬度，type 定位类型
 */
public interface GetLocation {
    void getLocation(String add, String jd, String wd, String type, String province, String city, String district);
}
