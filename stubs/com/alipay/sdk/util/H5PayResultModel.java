/*
 * Stand-in for the Alipay SDK's H5PayResultModel (com.alipay.sdk:alipaysdk-android; a billing
 * service, replaced): the result PayTask.payInterceptorWithUrl hands to H5PayCallback - the
 * result code ("9000" paid, other codes not paid) and the page to return to.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String resultCode;
    private String returnUrl;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
