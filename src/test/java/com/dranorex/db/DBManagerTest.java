/*
 * Tests DBManager on databases opened fresh before each test: registering the guest, building its
 * per-user tables and their starting rows, and querying passive skills. Per-user tables are
 * addressed here by base name plus user ID.
 */
package com.dranorex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dranorex.activity.mhjz.mms.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
	private static final String GUEST = "GUEST@SAMPLE.EXAMPLE";

	@Before
	public void openShippedDatabases() {
		Host.freshInstall();
		// Emptying the data folder first means each test starts with neither a local nor a
		// registered user, as the first assertions check.
		new DBManager(RuntimeEnvironment.getApplication(), "gameData", "imgData").openDatabase();
	}

	@Test
	public void firstRunRegistersTheGuestWithItsOwnTables() {
		assertNull(DBManager.getLocalUserData());
		assertNull(DBManager.getRegisterUserData(GUEST));
		DBManager.InsertRegisterUserData(GUEST, "123456");
		RegisterUserData guest = DBManager.getRegisterUserData(GUEST);
		// Pins the exact user ID that InsertRegisterUserData stores for this name.
		assertEquals("7185698384648365778076694669886577807669", guest.getUserID());
		DBManager.creatUserData(guest.getUserID());
		UserData user = UserData.getUserData(guest.getUserID());
		assertEquals(1, user.getLevel());
		assertEquals(10000, user.getGoldValue());
		assertEquals(0, DBManager.getTableRecordCount("UserCardData" + guest.getUserID()));
		assertEquals(0, DBManager.getTableRecordCount("WHUserCardData" + guest.getUserID()));
		DBManager.InsertLocalUserData(guest);
		// Opening a second DBManager checks that the local user row survives a reopen, as on a
		// later app start.
		new DBManager(RuntimeEnvironment.getApplication(), "gameData", "imgData").openDatabase();
		assertEquals(GUEST, DBManager.getLocalUserData().getUserName());
		assertEquals("123456", DBManager.getLocalUserData().getPassWord());
	}

	@Test
	public void userTablesHoldSquadsStagesAndAchievementsWhoseGoalComparesAsNumbers() {
		DBManager.InsertRegisterUserData(GUEST, "123456");
		String uid = DBManager.getRegisterUserData(GUEST).getUserID();
		DBManager.creatUserData(uid);
		DBManager.initUserTableData(uid);
		assertEquals(6, DBManager.getTableRecordCount("SquadData" + uid));
		assertEquals(1, DBManager.getTableRecordCount("SquadData" + uid, "isLock = 1 and squadID = 0"));
		assertEquals(DBManager.getTableRecordCount("StageData"), StageData.getStageDataList(uid, "stageID >= 0").size());
		assertEquals(DBManager.getTableRecordCount("AchievementData"), DBManager.getTableRecordCount("AchievementData" + uid));
		// With nowValue 9 the row misses the goal and with 10 it meets it, so maxValue for id 4 is
		// 10 and the columns compare as numbers; compared as text, "9" >= "10" would hold.
		String goal = "isReceive = 0 and nowValue >= maxValue and id = 4";
		DBManager.updateData("AchievementData" + uid, "nowValue", 9, "id = 4");
		assertEquals(0, DBManager.getTableRecordCount("AchievementData" + uid, goal));
		DBManager.updateData("AchievementData" + uid, "nowValue", 10, "id = 4");
		assertEquals(1, DBManager.getTableRecordCount("AchievementData" + uid, goal));
	}

	@Test
	public void passiveSkillsComeFromTheirOwnTable() {
		// The list query must return as many rows as the table count for the same filter, and its
		// first entry must share its name with skill 0.
		assertEquals(DBManager.getTableRecordCount("PassiveSkillData", "eventNeedLevel < 2"),
				PassiveSkillData.getSkillDataList("eventNeedLevel < 2").size());
		assertEquals(PassiveSkillData.getSkillData(0).getName(),
				((PassiveSkillData) PassiveSkillData.getSkillDataList("eventNeedLevel < 2").get(0)).getName());
	}
}
