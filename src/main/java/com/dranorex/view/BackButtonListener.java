/*
 * Turns a tap on the top-bar back button into a back-key release on the owner. It first sets the
 * owner's isDestory flag, so repeat taps do nothing until MainMenuView clears the flag on
 * regaining window focus.
 */
package com.dranorex.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 回退监听。
 *
 */
final class BackButtonListener implements OnClickListener
{

    /**
     * 外部类引用。
     */
    final MainMenuView owner;

    /**
     * ctor.
     *
     * @param mainMenuView 外部类引用
     */
    BackButtonListener(MainMenuView mainMenuView)
    {
        owner = mainMenuView;
    }

    @Override
    public void onClick(View v) 
    {
        if (!owner.isDestory())
        {
        	owner.setDestory(true);
        	owner.activity.getEngine().playSound(0);
            // The null event is acceptable because MainMenuView.onKeyUp reads only the key code.
            owner.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        }
    }
}
