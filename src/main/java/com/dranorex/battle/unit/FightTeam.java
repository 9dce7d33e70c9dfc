/*
 * Builds and draws one squad that comes from a general's card. create sets the team's origin at
 * the spawn point for the card's slot, fills actors with one Soldier per unit of the general's
 * profession, offsets each around that point, gives each the card's skills and this team as
 * manager, and registers the team with the view. draw renders a team life bar clipped to the
 * general's current life fraction, with the general's portrait over a background placed above
 * origin.
 */
package com.dranorex.battle.unit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.control.FloatPoint;
import com.dranorex.db.GeneralData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.FightMapView;
import com.dranorex.view.control.GeneralFightCardImg;

import java.util.concurrent.CopyOnWriteArrayList;

public final class FightTeam {

    /** 战斗视图 **/
    protected FightMapView view;
    /** 地图位置 */
    protected FloatPoint origin = null;
    /** 地图中点 */
    protected FloatPoint center = null;
    /** 出场位置编号 */
    private int index = -1;
    /** 队员列表 */
    private CopyOnWriteArrayList actors = new CopyOnWriteArrayList();
    /** 卡片信息 */
    private GeneralFightCardImg card = null;

    /**
     * Kept from the card so draw can read current and maximum life and the card ID for the
     * portrait.
     */
    private GeneralData generalData = null;

    /** 新建队伍 */
    private FightTeam(FightMapView view) {
        this.view = view;
    }

    /**
     * 根据武将卡片创建队伍并加入视图
     */
    public static void create(FightMapView pView, GeneralFightCardImg pCard, int cardIndex) {
        FightTeam fightTeam = new FightTeam(pView);
        fightTeam.card = pCard;
        GeneralData generalData = pCard.getGeneralData();
        // The count also picks offset row actorNumber - 1; a count of 0 skips the loop, and the
        // team is still registered with no soldiers.
        int actorNumber = MapLoader.unitCounts[generalData.getProfessionalID()];
        // Only the first spawn table is used; cardIndex picks the slot, and both coordinates pass
        // through toScreenSize, as the unit offsets do.
        float x = MapLoader.toScreenSize(MapLoader.spawnPositions[0][cardIndex][0]);
        float y = MapLoader.toScreenSize(MapLoader.spawnPositions[0][cardIndex][1]);
        fightTeam.origin = new FloatPoint(x, y);
        // origin and center start equal but are separate objects, so changing one does not move
        // the other.
        fightTeam.center = new FloatPoint(x, y);

        for(int i = 0; i < actorNumber; i++) {
            // Offsets come from the row for this team size: with 3 soldiers, row 2 supplies the
            // offsets for i = 0, 1 and 2 around the spawn point.
            float tempX = x + MapLoader.toScreenSize(MapLoader.unitOffsets[(actorNumber - 1)][i][0]);
            float tempY = y + MapLoader.toScreenSize(MapLoader.unitOffsets[(actorNumber - 1)][i][1]);

            int professionalID = generalData.getProfessionalID();
            Soldier soldier = new Soldier(pView, professionalID, generalData.getSoldierLevel());
            int W = soldier.getViewWidth();
            int H = soldier.getViewHeight();
            // The offset point becomes the soldier's bottom centre: subtracting half the width and
            // the full height gives its top-left, so a 40x60 view at (200, 300) is placed at (180,
            // 240).
            soldier.setPosition(new FloatPoint(tempX - (W / 2), tempY - H));
            soldier.setPartnerData(generalData, actorNumber);
            soldier.setManager(fightTeam);
            soldier.setActiveSkill(pCard.getUserCardData().getActiveSkillData());
            soldier.setPassiveSkill(pCard.getUserCardData().getPassiveSkillData());
            fightTeam.actors.add(soldier);

        }
        fightTeam.index = cardIndex;
        fightTeam.generalData = generalData;
        // Registration comes last, so the view only receives a team whose fields are all set.
        pView.getSquads().add(fightTeam);
    }

    public final CopyOnWriteArrayList getActors() {
        return actors;
    }

    /**
     * 绘制当前队伍
     */
    public final void draw(Canvas c, float x, float y, Paint p) {
        Bitmap imgActorIconBg = BattleImages.getMapImage("ui/mapUI/fightUI/imgActorIconBg.png");
        float tempX = origin.x - MapLoader.toScreenSizeInt(70);
        // The portrait background sits 70 left of origin with its bottom 80 above it, both
        // converted to screen size; x and y are added to every draw position as a view offset.
        float tempY = origin.y - imgActorIconBg.getHeight() - MapLoader.toScreenSize(80);
        // 血条
        float nowLifeValue = generalData.getNowLifeValue();
        float lifeValue = generalData.getLifeValue();
        Bitmap imgTeamLifeBarBg = BattleImages.getMapImage("ui/mapUI/fightUI/imgTeamLifeBarBg.png");
        Bitmap imgTeamLifeBarFg = BattleImages.getMapImage("ui/mapUI/fightUI/imgSoldierTeamLifeBarFg.png");
        // 血条起始点
        float startBarX = tempX + imgActorIconBg.getWidth() * 4 / 5;
        float startBarY = tempY + (imgActorIconBg.getHeight() - imgTeamLifeBarBg.getHeight()) / 2;
        BattleImages.drawBitmap(c, imgTeamLifeBarBg, startBarX + x, startBarY + y, p);
        c.save();
        // The clip width is the life fraction times the bar width, so at 300 of 600 life only the
        // left half of the foreground shows; save and restore keep the clip from affecting later
        // drawing.
        c.clipRect(startBarX + x, startBarY + y, startBarX + x + (nowLifeValue / lifeValue)
                * imgTeamLifeBarBg.getWidth(), startBarY + y + imgTeamLifeBarBg.getHeight());
        BattleImages.drawBitmap(c, imgTeamLifeBarFg, startBarX + x, startBarY + y, p);
        c.restore();

        BattleImages.drawBitmap(c, imgActorIconBg, tempX + x, tempY + y, p);

        c.save();
        // 武将头像
        Bitmap imgActorIcon = BattleImages.getMapImage("actor/general/icon/" + generalData.getCardID() + ".png");
        float iconX = tempX + (imgActorIconBg.getWidth() - imgActorIcon.getWidth()) / 2;
        float iconY = tempY + (imgActorIconBg.getHeight() - imgActorIcon.getHeight()) / 2;
        // Fits the portrait's height to the background's, less 0.1: a 100-high background and an
        // 80-high portrait give 1.25 - 0.1 = 1.15, applied around the portrait's centre.
        float scale = (float) imgActorIconBg.getHeight() / imgActorIcon.getHeight() - 0.1f;
        c.scale(scale, scale, iconX + imgActorIcon.getWidth() / 2 + x, iconY
                + imgActorIcon.getHeight() / 2 + y);
        BattleImages.drawBitmap(c, imgActorIcon, iconX + x, iconY + y, p);
        c.restore();

    }

    /** 获得编号 */
    public final int getIndex() {
        return index;
    }

    /**
     * @return the origin
     */
    public final FloatPoint getOrigin() {
        return origin;
    }

    /**
     * @return the card
     */
    public final GeneralFightCardImg getCard() {
        return card;
    }

    /**
     * @return the center
     */
    public final FloatPoint getCenter() {
        return center;
    }
}
