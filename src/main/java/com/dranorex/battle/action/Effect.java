/*
 * Base for battle effects updated by the effect threads; draw here draws nothing, so subclasses
 * override it.
 */
package com.dranorex.battle.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.control.sprite.AnimatedSprite;

/**
 * 战斗中显示的效果的基类，由效果线程更新。
 */
public class Effect extends AnimatedSprite {

    public Effect() {
    }

    public void draw(Canvas c, float offsetX, float offsetY, Paint paint) {
    }
}
