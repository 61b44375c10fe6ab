package com.raldanor.baimeizhibo.activity.my.msg.view

import android.view.View
import android.widget.Button

import com.raldanor.baimeizhibo.utils.view.ViewStyler

/**
 * 隐藏按钮的动作类，继承自ViewStyler。
 * 该类的目的是提供一种方式来隐藏按钮视图。
 */
internal class HideButtonAction : ViewStyler() {
    /**
     * 将视图隐藏的方法。
     * @param button 需要隐藏的按钮视图，可空类型。
     */
    override fun applyToButton(button: Button?) {
        // 检查按钮是否存在，如果存在则将其可见性设置为不可见
        button?.visibility = View.GONE
    }
}
