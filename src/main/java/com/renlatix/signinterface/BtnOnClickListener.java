/*
 * Declares a single no-argument onClick callback for implementers to supply.
 */
package com.renlatix.signinterface;

public interface BtnOnClickListener{
        public void onClick();
}
