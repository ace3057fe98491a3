/*
 * Stand-in for the Alipay SDK's H5PayCallback (com.alipay.sdk:alipaysdk-android; a billing
 * service, replaced): the outcome of an Alipay web payment PayTask intercepted. In this build it
 * is always unpaid (see PayTask).
 */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
