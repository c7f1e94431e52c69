/*
 * Adds nothing to MobileCAImpl and only passes the config to its constructor.
 */
package com.soldevik.mobile.ca.cxca;

import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.impl.MobileCAImpl;

public class CXMobileCA extends MobileCAImpl {

    public CXMobileCA(MobileCAConfig mobileCAConfig) {
        super(mobileCAConfig);
    }

}
