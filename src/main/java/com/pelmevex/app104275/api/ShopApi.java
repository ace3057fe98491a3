/*
 * Builds request bodies for wallet, address, order, password, third-party binding and package
 * endpoints, and hands each one to the inherited sendRequest with a URL constant from ApiUrls and
 * the caller's callback. Every method creates its own JSONObject, so calls share no state and can
 * run in any order. Parameters are copied into the body under fixed snake_case keys. Methods
 * without parameters send an empty object, and the endpoint alone selects the data.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

/**
 * T is only passed through to each ApiResultCallback, so one ShopApi instance serves callbacks of
 * a single result type.
 */
public class ShopApi<T> extends BaseApi<T> {
    public void getWalletAccount(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        // The body is empty, so the request carries nothing beyond what sendRequest itself adds.
        sendRequest(ApiUrls.walletAccountUrl, json, callback);
    }

    public void getBillList(int page, int type, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        // If a put throws, the keys after it are skipped, the exception is only printed, and
        // sendRequest still runs with the partial body.
        try {
            // page and type are forwarded unchecked, so zero or negative values reach the server
            // unchanged.
            json.put("page", page);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletBillListUrl, json, callback);
    }

    public void getMyRewardList(int page, int type, ApiResultCallback<T> callback) {
        // Sends the same page and type keys as getBillList and differs only in the target URL.
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.rewardMyListUrl, json, callback);
    }

    public void getAddressList(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequest(ApiUrls.addressListUrl, json, callback);
    }

    public void getBillInfo(int id, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The bill is selected by the key "id" alone.
            json.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletBillInfoUrl, json, callback);
    }

    public void deleteAddress(int aid, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The address to delete is identified by "aid". The same key is used by updateAddress
            // and setDefaultAddress.
            json.put("aid", aid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressDeleteUrl, json, callback);
    }

    /**
     * isDefault is an int, not a boolean, and goes out as given under "is_default". None of the
     * strings are checked for null or emptiness.
     */
    public void addAddress(String name, String mobile, String province, int isDefault, String city, String area, String detail, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("mobile", mobile);
            json.put("province", province);
            json.put("is_default", isDefault);
            json.put("city", city);
            json.put("area", area);
            json.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressAddUrl, json, callback);
    }

    public void updateAddress(int aid, String name, String mobile, String province, int isDefault, String city, String area, String detail, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // aid selects the address to overwrite. The remaining keys match addAddress, only put
            // in a different order, and the server reads them by name.
            json.put("aid", aid);
            json.put("name", name);
            json.put("mobile", mobile);
            json.put("is_default", isDefault);
            json.put("province", province);
            json.put("city", city);
            json.put("area", area);
            json.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressModifyUrl, json, callback);
    }

    public void setDefaultAddress(int aid, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("aid", aid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressSetDefaultUrl, json, callback);
    }

    public void getProvinces(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        // Sends an empty body, unlike getCities and getAreas, which each need an id.
        sendRequest(ApiUrls.addressGetProvincesUrl, json, callback);
    }

    public void getCities(int id, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // getCities and getAreas build an identical body with a single "id" and differ only in
            // URL.
            json.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressGetCitiesUrl, json, callback);
    }

    public void getAreas(int id, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.addressGetAreasUrl, json, callback);
    }

    public void applyCash(float amt, String key, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // amt is a float, so a value such as 123456.78 is held as 123456.78125 before it goes
            // into the body.
            json.put("amt", amt);
            // The key travels next to the amount in the same body, unchanged by this method.
            json.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletCashApplyUrl, json, callback);
    }

    public void getWalletGiftList(int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // This list is paged by page alone, with no type key.
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletGiftListUrl, json, callback);
    }

    public void getCashIndex(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        // getCashIndex and getThirdParty both send an empty body and differ only in URL.
        sendRequest(ApiUrls.walletCashIndexUrl, json, callback);
    }

    public void getThirdParty(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequest(ApiUrls.walletThirdPartyUrl, json, callback);
    }

    public void getOrderPayInfo(int orderId, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The key "order_id" is shared with payOrder, closeOrder and reportPayResult.
            json.put("order_id", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderGetOrderForPayUrl, json, callback);
    }

    public void buyGold(int gold, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // gold is an int count, sent without bounds checking.
            json.put("gold", gold);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletBuyGoldUrl, json, callback);
    }

    /**
     * amount is a float, so it has the same precision limits as amt in applyCash.
     */
    public void recharge(float amount, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletRechargeUrl, json, callback);
    }

    public void payOrder(int orderId, int addressId, int payType, String password, String msg, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // All five values go into one body: order, delivery address, payment type, password
            // and message.
            json.put("order_id", orderId);
            json.put("address_id", addressId);
            json.put("pay_type", payType);
            // The password string is placed in the body exactly as passed, with no transformation
            // here.
            json.put("password", password);
            json.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderPayOrderUrl, json, callback);
    }

    public void changePassword(String oldPwd, String newPwd, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The old and new passwords travel together in one request under separate keys.
            json.put("old_pwd", oldPwd);
            json.put("new_pwd", newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userChangePwdUrl, json, callback);
    }

    public void resetPassword(String authCode, String smsCode, String pwd, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The auth code, SMS code and new password are all sent in the same call.
            json.put("auth_code", authCode);
            json.put("sms_code", smsCode);
            json.put("pwd", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userResetPwdUrl, json, callback);
    }

    public void findPaymentKey(String code, String key, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.walletFindPaymentKeyUrl, json, callback);
    }

    public void sendMyVerifyCode(int type, String code, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // sendMyVerifyCode and verifyMyPhoneCode build the same type/code body and differ only
            // in URL.
            json.put("type", type);
            json.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userSendMyVerifyCodeUrl, json, callback);
    }

    public void verifyMyPhoneCode(int type, String code, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userVerifyMyPhoneCodeUrl, json, callback);
    }

    public void bindThirdParty(int third, int type, String openid, String unionid, String nickname, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // third and type are ints forwarded as given. openid, unionid and nickname are copied
            // as strings without checks.
            json.put("third", third);
            json.put("type", type);
            json.put("openid", openid);
            json.put("unionid", unionid);
            json.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userBindThirdPlatformUrl, json, callback);
    }

    public void closeOrder(int orderId, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderCloseOrderUrl, json, callback);
    }

    public void createOrder(int type, String item, int sendType, String address, int payTarget, int allowPayType,
                            ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            // item and address are plain Strings, so whatever text the caller passes is sent as a
            // string value, not as a nested object.
            json.put("item", item);
            json.put("send_type", sendType);
            json.put("address", address);
            json.put("pay_target", payTarget);
            // allow_pay_type is the last of six keys. All of them are ints or strings taken
            // straight from the parameters.
            json.put("allow_pay_type", allowPayType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderCreateOrderUrl, json, callback);
    }
    /**
     * orderJson is sent under the key "json".
     */
    public void createOrderForJs(String orderJson, ApiResultCallback<T> callback) {

        JSONObject json = new JSONObject();
        try {
            // orderJson is stored as a String, so text such as {"a":1} ends up as a quoted string
            // value under "json" rather than as nested fields.
            json.put("json", orderJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderCreateForJsUrl, json, callback);
    }

    public void reportPayResult(int orderId, int result, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
            // result is an int forwarded as is, alongside the order id it reports on.
            json.put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.orderPayResultUrl, json, callback);
    }

    public void getPackageDetail(int packageId, int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // package_id and page together select one page of the package detail.
            json.put("package_id", packageId);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageDetailUrl, json, callback);
    }

    public void sendPackage(int type, int source, int sourceId, int num, String sum, String msg,
                                   ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("source", source);
            json.put("source_id", sourceId);
            // num is an int while sum is a String, so the sum's text is forwarded without numeric
            // parsing here.
            json.put("num", num);
            json.put("sum", sum);
            // msg is the last key. The body carries type, source, source_id, num, sum and msg.
            json.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageSendUrl, json, callback);
    }

    public void receivePackage(int packageId, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // receivePackage and openPackage send an identical body with only "package_id" and
            // differ only in URL.
            json.put("package_id", packageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageRecvUrl, json, callback);
    }

    public void openPackage(int packageId, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("package_id", packageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageOpenUrl, json, callback);
    }

    public void getPackageRecord(int type, int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // The record list is filtered by type and paged by page, both forwarded unchecked.
            json.put("type", type);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.packageRecordUrl, json, callback);
    }

}
