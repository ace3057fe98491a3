/*
 * Mutable holder for one shipping address record. The setter stores the reference it is given, so
 * the getter returns that same object.
 */
package com.pelmevex.app104275.data;

import com.pelmevex.app104275.entity.wallet.MyShippingAddressEntity;

public class AddressHolder {
    private MyShippingAddressEntity.MyShippingAddressData address;

    public MyShippingAddressEntity.MyShippingAddressData getAddress() {
        return address;
    }

    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
    }
}
