/*
 * Supplies the cells of a stage grid, building a new cell view on every getView call with no view
 * reuse. Each cell scales in from its center and shows a stage icon background, then one of three
 * states chosen by comparing the stage's id with the map's current stage. A cleared stage gets the
 * player's head and a star badge, the current stage gets the head and a pulsing fight marker, and
 * a locked stage is shaded with a box and a lock. Images pass one at a time through the map view's
 * shared bitmap and layoutParams fields.
 */
package com.dranorex.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.control.TDImageView;
import com.dranorex.db.StageData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

/**
 * 关卡网格适配器.
 */
final class StageGridAdapter extends BaseAdapter {
    
    /**
     * Parent page adapter; through panel.owner it reaches the stage list and the map view.
     */
    final StagePageAdapter panel;
    
    StageGridAdapter(final StagePageAdapter panel) {
        this.panel = panel;
    }

    public final int getCount() {
        // At most 10 cells: 7 stages give 7, 14 stages give 10.
        return panel.owner.stages.size() < 10 ? panel.owner.stages.size() : 10;
    }

    /**
     * No item objects or stable ids are exposed; each cell is built from its position alone.
     */
    public final Object getItem(final int position) {
        return null;
    }

    public final long getItemId(final int position) {
        return 0L;
    }

    public final View getView(final int position, final View convertView, 
    final ViewGroup parent) {
    	panel.owner.stages.get(position);
    	//关卡层
    	RelativeLayout layout = new RelativeLayout(panel.owner.mapView.activity);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Grows from zero to full size around its center over 250 ms each time a cell is created.
        ScaleAnimation layoutScale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        layoutScale.setDuration(250L);
        layout.startAnimation(layoutScale);
        
        //关卡背景层
        TDImageView stageBg = new TDImageView(panel.owner.mapView.activity);
        // Child ids 1 to 3 mark the layers: background, then head or box, then star, fight marker
        // or lock.
        stageBg.setId(1);
        panel.owner.mapView.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        panel.owner.mapView.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        stageBg.setLayoutParams(panel.owner.mapView.layoutParams);
        panel.owner.mapView.bitmap = BattleImages.getEffectImage("ui/mainUI/mapUI/imgStageIconBg.png");
        stageBg.setImage(panel.owner.mapView.bitmap);
        // The shared bitmap field is cleared after each use, so it never holds an image past the
        // layer that set it.
        panel.owner.mapView.bitmap = null;
        layout.addView(stageBg);
        
        //已开启的和当前的关卡添加头像层
        if (((StageData)panel.owner.stages.get(position)).getStageID() <= panel.owner.mapView.currentStage.getStageID()) {
            TDImageView head = new TDImageView(panel.owner.mapView.activity);
            head.setId(2);
            // Sex id 0 picks icon 5000; any other value picks icon 5001.
            if (MHJZActivity.getCurrentUser().getSexID() == 0) {
                panel.owner.mapView.bitmap = BattleImages.getMapImage("actor/general/icon/5000.png");
            } 
            else {
                panel.owner.mapView.bitmap = BattleImages.getMapImage("actor/general/icon/5001.png");
            }
            // The head is drawn at 95% of the bitmap's width and height, truncated to int, so a
            // 100×80 icon takes 95×76.
            panel.owner.mapView.layoutParams = new RelativeLayout.LayoutParams((int)(0.95F * panel.owner.mapView.bitmap.getWidth()), (int)(0.95F * panel.owner.mapView.bitmap.getHeight()));
            panel.owner.mapView.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            head.setLayoutParams(panel.owner.mapView.layoutParams);
            head.setImage(panel.owner.mapView.bitmap);
            panel.owner.mapView.bitmap = null;
            layout.addView(head);  
            
            //已开启的关卡添加星等级
            if (((StageData)panel.owner.stages.get(position)).getStageID() < panel.owner.mapView.currentStage.getStageID()) {
                // A star count of 0 shows no badge; a count of n loads imgPassLevel(n-1), so 3
                // stars use imgPassLevel2.
                if (((StageData)panel.owner.stages.get(position)).getStar() > 0) {
                    TDImageView star = new TDImageView(panel.owner.mapView.activity);
                    star.setId(3);
                    panel.owner.mapView.bitmap = BattleImages.getEffectImage(
                            "ui/endUI/imgPassLevel" + (((StageData)panel.owner.stages.get(position)).getStar() - 1) + ".png");
                    // The badge is shown at half the bitmap size in the bottom-right corner.
                    panel.owner.mapView.layoutParams = new RelativeLayout.LayoutParams(
                            (int)(0.5F * panel.owner.mapView.bitmap.getWidth()), (int)(0.5F * panel.owner.mapView.bitmap.getHeight()));
                    panel.owner.mapView.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    panel.owner.mapView.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    star.setLayoutParams(panel.owner.mapView.layoutParams);
                    star.setImage(panel.owner.mapView.bitmap);
                    panel.owner.mapView.bitmap = null;
                    layout.addView(star);
                }
            }
            //为当前关卡添加图标
            else {
                // Reached only when the ids are equal, that is, for the current stage itself.
                TDImageView go = new TDImageView(panel.owner.mapView.activity);
                go.setId(3);
                panel.owner.mapView.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                panel.owner.mapView.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                panel.owner.mapView.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Sits centered at the bottom, 14 screen-size units above the edge.
                panel.owner.mapView.layoutParams.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(14.0F));
                go.setLayoutParams(panel.owner.mapView.layoutParams);
                panel.owner.mapView.bitmap = BattleImages.getEffectImage("ui/mainUI/mapUI/imgFight.png");
                go.setImage(panel.owner.mapView.bitmap);
                panel.owner.mapView.bitmap = null;
                layout.addView(go);
                // Pulses between 30% and full opacity every 500 ms, without end.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.3F, 1.0F);
                alphaAnimation.setRepeatCount(-1);
                alphaAnimation.setRepeatMode(Animation.REVERSE);
                alphaAnimation.setDuration(500L);
                go.startAnimation(alphaAnimation);
            }
        }
        //未开启的关卡
        else {
            // The background is shaded, then a box and a lock are stacked at the center, with the
            // lock on top since it is added last.
            stageBg.setShaded(true);
            TDImageView door = new TDImageView(panel.owner.mapView.activity);
            door.setId(2);
            panel.owner.mapView.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            panel.owner.mapView.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            door.setLayoutParams(panel.owner.mapView.layoutParams);
            panel.owner.mapView.bitmap = BattleImages.getEffectImage("ui/mainUI/mapUI/imgSmallStageBox.png");
            door.setImage(panel.owner.mapView.bitmap);
            panel.owner.mapView.bitmap = null;
            layout.addView(door);
            
            TDImageView lock = new TDImageView(panel.owner.mapView.activity);
            lock.setId(3);
            panel.owner.mapView.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            panel.owner.mapView.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lock.setLayoutParams(panel.owner.mapView.layoutParams);
            panel.owner.mapView.bitmap = BattleImages.getEffectImage("ui/mainUI/mapUI/imgLock.png");
            lock.setImage(panel.owner.mapView.bitmap);
            panel.owner.mapView.bitmap = null;
            layout.addView(lock);
            
            // Sets the background drawable's alpha of all three layers to 150 out of 255.
            stageBg.getBackground().setAlpha(150); 
            door.getBackground().setAlpha(150);   
            lock.getBackground().setAlpha(150); 
        }
        // The grid attaches the returned cell to its parent.
        return layout;
    }

}
