/*
 * Process-wide entry point for one comment signing session. getInstance stores the given memcache
 * and lazily creates one shared controller, whose constructor clears the config buffer and takes
 * the result listener from that memcache. Callers then set the comment id and context and call
 * startSign. startSign finds the matching comment object, builds a CommentDialog and its layout,
 * exposes the container view through getView and attaches a SignConfirmListener. reset drops the
 * shared instance so the next getInstance builds a new one.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.View;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;

/**
 * anysign的控制版
 * 这里使用双重检查的同步单例，见{@link #getInstance(AnySignMemcache)}
 */
public class SignatureController {
	
	CommentObj comment;			//持有一个签章adapter
	CommentDialog signPanel;	//显示签名窗
	
	SignResult result;//签章结果
	private Context context;//上下文(activity v fragment)
	private View view;//签名容器
	OnSignatureResultListener listener;//签章回调
	private static AnySignMemcache memcache;//已设定的签章参数
	
	//这里使用同步单例
	private static volatile SignatureController instance = null;
	/**
	 * @param memcache 该对象不能为空，否则会报错
	 * @return 单例
	 */
	public static SignatureController getInstance(AnySignMemcache memcache) {
        
		// memcache is replaced on every call, even when the instance already exists. The
		// constructor reads it, so the first call needs a non-null memcache.
		SignatureController.memcache = memcache;
		// Double-checked locking: the volatile instance field makes the constructed object visible
		// to other threads once it is assigned.
		if (instance == null) {
            synchronized (SignatureController.class) {
                if (instance == null) {
                	instance = new SignatureController();
                }
            }
        }
		return instance;
    }
	
	//创建实例时初始化{@link #configManager}
	int commentId = -1;
	ConfigManager configManager = ConfigManager.getInstance(context);
	private SignatureController(){
		configManager.clearBuffer();
		listener = memcache.getOnSignatureResultListener();
	}
	
	//对外方法开始签章
    public int startSign() {
        int signResultError = 0;
        // The first signature with a matching Cid is taken and cast to CommentObj.
        for (Signature signature : memcache.getCommentObjs()) {
            if(signature.Cid == commentId) {
            	comment = (CommentObj)signature;
                break;
            }
        }
        signPanel = new CommentDialog( comment.mass_dlg_type, context, comment);
        result = new SignResult();
        try {
        	
        	//生成view
            signPanel.buildLayout();
            view = CommentDialog.getContainerView();
            
        } catch (Throwable e) {
        	String error = e.getMessage();
            if (error != null) {
                AnySignLogger.w_full(error);
            }
            if ((e instanceof OutOfMemoryError) && listener != null) {
                result.signIndex = commentId - 300;
                result.signType = SignatureType.SIGN_TYPE_COMMENT;
                result.resultCode = 31000404;
                listener.onSignResult(result);
            }
        }
        
        signPanel.setOnConfirmListener(new SignConfirmListener(this));//设置监听
        return signResultError;
    }

	public void setCommentId(int id) {
		commentId = id;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public View getView() {
		return view;
	}
	
	
	public void reset() {
		// Clearing the static instance and memcache makes the next getInstance build a new
		// controller.
		instance = null;
		view = null;
		memcache = null;
		comment = null;
		commentId = -1;
		configManager = null;
	}
}
