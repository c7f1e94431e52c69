/*
 * Declares two hooks for view customizers: adjusting view dimensions (adjustViewDip) and releasing
 * resources (destroy).
 */
package cn.org.bjca.anysign.core.UI.Interface;

public interface BJCAAnySignViewCustomizor {
	
    public void adjustViewDip();
    
    public void destroy();
}
