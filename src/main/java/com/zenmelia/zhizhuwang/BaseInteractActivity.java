/*
 * Base screen for network calls. Subclasses must handle successful responses in onSuccess. onFail
 * shows the model's message as a toast by default, and onCancel does nothing unless overridden.
 */
package com.zenmelia.zhizhuwang;

import com.zenmelia.zhizhuwang.obj.BaseModel;

/**
 * 界面父类<br/>
 * 实现网络交互的基础支持类
 */
public abstract class BaseInteractActivity extends BaseActivity {

    public BaseInteractActivity(int layoutResID) {
        super(layoutResID);
    }
    public BaseInteractActivity(int layoutResID, boolean hasTitle) {
        super(layoutResID,hasTitle);
    }

    /**
     * 接口成功返回数据时调用
     * 
     * @param model
     */
    public abstract void onSuccess(BaseModel model);

    /**
     * 接口返回数据失败时调用
     * 
     * @param model
     *            可用model.getMessage()取得错误消息，默认弹出提示，也可以根据需求重写
     */
    public void onFail(BaseModel model) {
        // Calls getMessage on the model directly, so the model passed in must not be null.
        showToast(model.getMessage());
    }

    /**
     * 接口通讯失败<br/>
     * 暂时没有用到，留下接口
     * 
     * @param model
     */
    public void onCancel(BaseModel model) {
    }

}
