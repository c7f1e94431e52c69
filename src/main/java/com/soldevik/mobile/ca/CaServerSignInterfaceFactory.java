/*
 * Supplies a fresh CAServerSignInterfaceImpl on every call; no instance is cached.
 */
package com.soldevik.mobile.ca;

import com.soldevik.mobile.ca.impl.CAServerSignInterfaceImpl;

public class CaServerSignInterfaceFactory {

    public static CAServerSignInterface getCAServerSignInterface() {
        return new CAServerSignInterfaceImpl();
    }

}
