/*
 * Reports Java heap figures from the Runtime, kept behind a SoftReference that obtainRuntimeBuffer
 * re-creates when empty, and native heap figures from android.os.Debug, all in bytes.
 */
package cn.org.bjca.anysign.system;

import android.os.Debug;

import java.lang.ref.SoftReference;

public class BJCAAnySignMemoryMonitor {
	
	private static SoftReference<Runtime> buffer;

	public final static long getTotalMemory(){
		obtainRuntimeBuffer();
		return buffer.get().totalMemory();
	}
	
	public final static long getAllocatedMemory(){
		obtainRuntimeBuffer();
		Runtime rt=buffer.get();
		// Allocated is total minus free, so 64 MB total and 16 MB free gives 48 MB.
		return rt.totalMemory() - rt.freeMemory();
	}
	
	public final static long getHeapSizeLimit() { 
		obtainRuntimeBuffer();
		return buffer.get().maxMemory(); 
	}
	
	public final static long getNativeHeapAllocatedSize() { 
		return Debug.getNativeHeapAllocatedSize(); 
	}
	
	public final static long getNativeHeapFreeSize() { 
		return Debug.getNativeHeapFreeSize(); 
	}
	
	private static void obtainRuntimeBuffer(){
		if(buffer==null || buffer.get()==null)
			buffer=new SoftReference<Runtime>(Runtime.getRuntime());
	}
}
