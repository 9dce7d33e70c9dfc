/*
 * Plays the dialogue lines loaded for a stage, scene and branch, one per tap. The constructor
 * builds a fixed layout: a full-screen container for the speaker's portrait, a shade strip at the
 * bottom and a bubble that holds a text view. It then fills them through showDialogue(0). Each
 * showDialogue call replaces the portrait, rebuilds the speaker-and-message text and moves the
 * bubble to the left or right. onClick advances index until the last line, then runs an end action
 * chosen by branch and dismisses the dialog.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.TDImageView;
import com.dranorex.db.DialogueData;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DialogueDialog extends PopupDialog implements View.OnClickListener {
    private com.dranorex.activity.mhjz.mms.MHJZActivity activity = null;
    private RelativeLayout.LayoutParams layoutParams = null;
    private AbsoluteLayout lineContainer = null;
    private RelativeLayout bubbleLayout = null;
    private TDImageView actorView = null;
    private OutlineTextView2 messageText = null;
    private int scene = 0;
    private int stage = 0;
    /**
     * Holds DialogueData entries, which showDialogue casts back when reading them; the constructor
     * replaces this list with the one loaded for stage, scene and branch.
     */
    private CopyOnWriteArrayList dialogues = new CopyOnWriteArrayList<>();
    /**
     * Position of the line on screen, kept between 0 and dialogues.size() - 1 by onClick.
     */
    private int index = 0;
    private Bitmap bitmap = null;
    /**
     * Part of the lookup key; in onClick it also picks the end action: 0 and 3 reveal
     * dialogueView's content, 2 sets the fight controller state, and 3 opens the novice guide.
     */
    private int branch = 0;

    public DialogueDialog(com.dranorex.activity.mhjz.mms.MHJZActivity activity, int stage, int scene,
                          int branch) {
        super(activity, R.style.AlphaAnimation);
        this.activity = activity;
        this.stage = stage;
        this.scene = scene;
        this.branch = branch;
        setBackEnable(false);
        // The list needs at least one entry, because the constructor's showDialogue(0) calls
        // get(0), which throws IndexOutOfBoundsException on an empty list.
        dialogues = DialogueData.getDialogueDataList(stage, scene, branch);
        // Taps anywhere on the main layout reach onClick, which ignores clicks from any other
        // view.
        getMainLayout().setOnClickListener(this);
        lineContainer = new AbsoluteLayout(activity);
        lineContainer.setId(1);
        layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        lineContainer.setLayoutParams(layoutParams);
        addView(lineContainer);
        ImageView shadeView = new ImageView(activity);
        shadeView.setId(2);
        // The shade strip spans the full screen width and is 120 scaled units tall, aligned to the
        // parent's bottom (rule 12).
        layoutParams = new RelativeLayout.LayoutParams(MapLoader.screenWidth, MapLoader.toScreenSizeInt(120.0F));
        layoutParams.addRule(12);
        shadeView.setLayoutParams(layoutParams);
        shadeView.setBackgroundColor(-1442840576);
        addView(shadeView);
        this.bubbleLayout = new RelativeLayout(activity);
        this.bubbleLayout.setId(3);

        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(12);
        this.bubbleLayout.setLayoutParams(layoutParams);
        addView(this.bubbleLayout);
        TDImageView bubbleBackground = new TDImageView(activity);
        bubbleBackground.setId(1);
        this.bitmap = BattleImages.getCardImage("ui/mapUI/eventUI/imgMsgBg.png");
        layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(600.0F), MapLoader.toScreenSizeInt(230.0F));
        layoutParams.addRule(13);
        bubbleBackground.setLayoutParams(layoutParams);
        bubbleBackground.setImage(this.bitmap);
        this.bubbleLayout.addView(bubbleBackground);
        this.messageText = new OutlineTextView2(activity);
        this.messageText.setId(2);
        this.bitmap = BattleImages.getEffectImage("ui/mapUI/eventUI/imgMsgFg.png");
        layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(580.0F), MapLoader.toScreenSizeInt(200.0F));
        layoutParams.addRule(14);
        // The 580x200 text area is centred (rule 14) and bottom-aligned (rule 8) inside the
        // 600x230 background, then lifted 10 units.
        layoutParams.addRule(8, bubbleBackground.getId());
        layoutParams.setMargins(0, 0, 0, MapLoader.toScreenSizeInt(10.0F));
        this.messageText.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
        this.messageText.setLayoutParams(layoutParams);
        this.messageText.setPadding(MapLoader.toScreenSizeInt(6.0F), MapLoader.toScreenSizeInt(6.0F),
                MapLoader.toScreenSizeInt(6.0F), MapLoader.toScreenSizeInt(6.0F));
        this.messageText.setTextColor(-1);
        this.messageText.setTextSize(24.0F);
        this.bubbleLayout.addView(this.messageText);
        showDialogue(this.index);
    }

    private void showDialogue(int position) {
        // Clears the previous portrait, so at most one speaker is shown at a time.
        this.lineContainer.removeAllViews();
        if (this.messageText != null)
            getMainLayout().removeView(this.messageText);
        DialogueData timelineData = (DialogueData) this.dialogues.get(position);
        // A dir of 0 puts the portrait at the left edge and 1 at the right edge; 2 or more shows
        // no portrait, but the bubble still goes to the right side.
        int dir = timelineData.getDir();
        // Actor ID -1 means no portrait; 0 is the player character.
        if ((dir < 2) && (timelineData.getActorID() != -1)) {
            this.actorView = new TDImageView(this.activity);
            this.actorView.setId(1);
            Bitmap portrait;
            if (timelineData.getActorID() != 0)
                portrait = BattleImages.getCardImage("actor/general/" + timelineData.getActorID() + ".png");
            else if (MHJZActivity.getCurrentUser().getSexID() == 0)
                portrait = BattleImages.getCardImage("actor/general/5000.png");
            else
                portrait = BattleImages.getCardImage("actor/general/5001.png");
            int width = MapLoader.toScreenSizeInt(portrait.getWidth());
            int height = MapLoader.toScreenSizeInt(portrait.getHeight());
            int left = 0;
            if (dir != 0)
                left = MapLoader.screenWidth - width;
            // As in the actor intro, the portrait's bottom runs 15 scaled units past the screen's
            // bottom edge.
            int top = MapLoader.screenHeight - height + MapLoader.toScreenSizeInt(15.0F);
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, left, top);
            this.actorView.setLayoutParams(params);
            this.actorView.setMinimumWidth(width);
            this.actorView.setMinimumHeight(height);
            this.actorView.setBackgroundDrawable(new BitmapDrawable(portrait));
            this.lineContainer.addView(this.actorView);
        }
        StringBuilder builder = new StringBuilder();
        if (timelineData.getActorID() == 0)
            builder.append(MHJZActivity.getCurrentUser().getNickName() + "：");
        else
            builder.append(timelineData.getActorName() + "：");
        // Replaces every "XXXX" in the message with the player's nickname, so "Welcome, XXXX"
        // becomes "Welcome, Hero" for the nickname Hero; the speaker line ends in a full-width
        // colon.
        builder.append("\n").append(timelineData.getMsg().replace("XXXX", String.valueOf(MHJZActivity.getCurrentUser().getNickName())));
        this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        this.layoutParams.addRule(12);
        // For dir 0 the bubble is aligned to the parent's left (rule 9) with a 300-unit left
        // margin, which clears the left portrait; any other dir mirrors this on the right (rule
        // 11).
        if (dir == 0) {
            this.layoutParams.addRule(9);
            this.layoutParams.setMargins(MapLoader.toScreenSizeInt(300.0F), 0, 0, MapLoader.toScreenSizeInt(20.0F));
        } else {
            this.layoutParams.addRule(11);
            this.layoutParams.setMargins(0, 0, MapLoader.toScreenSizeInt(300.0F), MapLoader.toScreenSizeInt(20.0F));
        }
        this.bubbleLayout.setLayoutParams(this.layoutParams);
        this.messageText.setText(builder);
    }

    @Override
    public void onClick(View view) {
        // Acts only while the dialog holds focus and only for taps on the main layout.
        if ((isHasFocus()) && (view == getMainLayout())) {
            // With 3 lines, taps at index 0 and 1 advance, and the tap at index 2 runs the end
            // actions.
            if (this.index < -1 + this.dialogues.size()) {
                // Focus is cleared while the next line is built and restored afterward; this is
                // the same flag the guard above checks.
                setHasFocus(false);
                this.index = (1 + this.index);
                showDialogue(this.index);
                setHasFocus(true);
                return;
            }
            if ((this.branch == 0) || (this.branch == 3)) {
                if (this.activity.dialogueView != null)
                    this.activity.dialogueView.setContentVisible(true);
            }
            if (this.branch == 2)
                this.activity.cardView.fightController.setState(6);
            // Clearing focus makes the guard reject any taps that arrive during dismissal.
            setHasFocus(false);
            // Only the very first dialogue (stage 0, scene 0, branch 0) hands over to
            // WelcomeGuideView; branch 3 instead opens dialogueView's novice guide.
            if ((this.stage == 0) && (this.scene == 0) && (this.branch == 0))
                new WelcomeGuideView(this.activity).show();
            else if (this.branch == 3) {
                this.activity.dialogueView.showNoviceGuide(true);
            }

            dismiss();
        }
    }
}
