/*
 * Collects templates as OriginalContent entries so they can be handed over in one batch, with a
 * lock flag that freezes the contents. Each added Template is copied into a new OriginalContent
 * when it is added. While the list is locked, addTemplate and clear only log a warning and change
 * nothing, and reads stay allowed whatever the lock state.
 */
package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.android.api.core.OriginalContent;

import java.util.ArrayList;

/**
 * 电子印章服务-模板列表
 *
 */

public class TemplateList {

    /**
     * 是否加锁
     */
    private boolean mLocked = false;

    protected ArrayList<OriginalContent> mList = new ArrayList<>();

    /**
     * 添加模板
     *
     * @param template
     */
    public void addTemplate(Template template) {
        if (mLocked) {
            AnySignLogger.w(
                    "Template.addTemplate() : can not modify list's content after SignatureAPI.setTemplates() , ignored adding.");
        } else {
            // A null template is skipped with a warning rather than stored, so this path never
            // adds a null entry.
            if(template != null){
                OriginalContent content = new OriginalContent(template.getTemplateType(),template.getmContentUtf8(),
                        template.getmBusinessId(),template.getmTemplateSerial());
                mList.add(content);
            } else {
                AnySignLogger.w(
                        "Template.addTemplate() : parameter template could not be null, ignored adding.");
            }
        }
    }

    /**
     * 清空列表
     */
    public void clear() {
        if (mLocked) {
            AnySignLogger.w(
                    "Template.clear() : can not modify list's content after SignatureAPI.setTemplates() , ignored clearing.");
        } else {
            mList.clear();
        }
    }

    /**
     * 根据位置获取模板，越界时返回null
     *
     * @param index
     */
    public OriginalContent getTemplateAt(int index) {

        OriginalContent result = null;
        final int size = mList.size();
        // An out-of-range index, such as 3 in a list of size 3 or any negative value, logs a
        // warning and returns null instead of throwing.
        if (index < 0 || index >= size) {
            AnySignLogger
                    .w("Template.getTemplateAt() : parameter index should be at [0,TemplateList.getSize()-1].");

        } else {
            result = mList.get(index);
        }
        return result;
    }

    /**
     * 获取现有模板数量
     */
    public int getSize() {
        return mList.size();
    }

    /**
     * Protected, so only package or subclass code can freeze or unfreeze the list; repeated lock()
     * calls have the same effect as one.
     */
    protected void lock() {
        mLocked = true;
    }

    protected void unlock() {
        mLocked = false;
    }
}
