/*
 * Fragment whose only behaviour is supplying its layout resource to the base class.
 */
package com.lenovo.lenovoservice.hometab.ui;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;

public class MembershipCardFragment extends BaseFragment{
    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_membershipcard;
    }
}
