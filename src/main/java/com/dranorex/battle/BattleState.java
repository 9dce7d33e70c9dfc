/*
 * States BattleActor switches between; END triggers no entry work and no per-call update.
 */
package com.dranorex.battle;

public enum BattleState
{
    INIT, 
    WAITING, 
    MOVING, 
    TOWER_FIGHT, 
    ROAD_FIGHT, 
    SELDIR, 
    EVENT, 
    MOVEEND, 
    CHANGE_STAGE, 
    END, 
    FIGHT_GRID_EVENT;
}
