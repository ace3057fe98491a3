/*
 * Collects the query values for requesting one page of feed content. setParmer fills in paging,
 * content type and device details in one call. It reads IMEI, IP, connection type and operator
 * type through DeviceUtil and the device ID through MyApplication, so it needs a valid Context.
 * Until setParmer runs, fields keep their defaults: size is 10, and the rest are 0 or null. System
 * type, device type and cid are fixed at 1, 1 and "1".
 */
package com.pelmevex.app104275.entity.baiduflow;

import android.content.Context;
import android.os.Build;

import com.pelmevex.app104275.MyApplication;

import com.pelmevex.app104275.util.DeviceUtil;

/**
 * @描述：百度信息流内容请求参数
 * */
public class BaiduInfoFlowParameter {
    public int page;        //客户端请求Feed页数
    public int size = 10;   //每一页返回的Feed条数，默认为10
    public int device_system_type;      //系统类型
    public int device_type;  //硬件型号枚举值
    public String device_version;   //系统版本号
    public String idfa;       //Apple设备标识符
    public String idfa_md5;     //Apple设备标识符经过md5的值
    public String imei;           //Android设备标识符（明文）
    public String imei_md5;        //Android设备标识符经md5处理后的值
    public String android_id;         //Android设备ID值
    public String ip_v4;           //ipv4地址
    public int network_connection_type;        //联网方式枚举值
    public int networ_operator_type;       //运营商类型枚举值
    public int content_type;      //返回的内容类型
    public String cid; // 用户标识

    public void setParmer(Context ctx, int page, int content_type, int size) {
        this.page = page;
        // Replaces the default of 10 with the caller's value, so pass 10 explicitly to keep the
        // usual page size.
        this.size = size;
        this.device_system_type = 1;
        this.device_type = 1;
        // Stores the SDK level as a decimal string; for example, API level 30 becomes "30".
        this.device_version = Build.VERSION.SDK_INT + "";
        this.device_version = Build.VERSION.SDK_INT + "";
        this.imei = DeviceUtil.getImei(ctx);
        this.android_id = MyApplication.getDeviceId_2();
        this.ip_v4 = DeviceUtil.getIpAddress(ctx);
        this.network_connection_type = DeviceUtil.getConnectionType(ctx);
        this.networ_operator_type = DeviceUtil.getOperatorType(ctx);
        this.content_type = content_type;
        this.cid = "1";
    }

    @Override
    public String toString() {
        // Prints most fields for logging but leaves out size and cid. setParmer does not set idfa,
        // idfa_md5 or imei_md5, so these print as null unless assigned directly.
        return "BaiduInfoFlowParameter{" +
                "page=" + page +
                ", device_system_type=" + device_system_type +
                ", device_type=" + device_type +
                ", device_version='" + device_version + '\'' +
                ", idfa='" + idfa + '\'' +
                ", idfa_md5='" + idfa_md5 + '\'' +
                ", imei='" + imei + '\'' +
                ", imei_md5='" + imei_md5 + '\'' +
                ", android_id='" + android_id + '\'' +
                ", ip_v4='" + ip_v4 + '\'' +
                ", network_connection_type=" + network_connection_type +
                ", network_operator_type=" + networ_operator_type +
                ", content_type=" + content_type +
                '}';
    }
}
