/*
 * Supplies fragment_coupon as the coupon page's layout and adds no behaviour of its own; onAttach
 * only delegates to super.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.app.Activity;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;

/**
 *
 * 卡券的优惠碎片
 */
public class CouponFragment extends BaseFragment {

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
