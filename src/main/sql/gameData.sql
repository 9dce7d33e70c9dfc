-- gameData: the game database, built into the asset file "gameData" with: sqlite3 -bail gameData < gameData.sql
-- BitmapCache.openDatabase copies it to /data/data/<package>/gameData on first start; the code creates no table
-- except the per-user copies (UserData<uid>, UserCardData<uid>, WHUserCardData<uid>, SquadData<uid>,
-- StageData<uid>, AchievementData<uid>: "create table X<uid> as select * from X"), so every other table is here.
-- DBManager.updateData writes every value as text: numeric columns are declared INTEGER/REAL so that the
-- stored values and comparisons stay numeric; ids made of digits that are strings (userID, serialID) are TEXT.

BEGIN TRANSACTION;

-- ===== Accounts: shipped empty =====
CREATE TABLE RegisterUserData (userID TEXT, userName TEXT, passWord TEXT);
CREATE TABLE LocalUserData (userName TEXT, passWord TEXT);

-- ===== Per-user templates: shipped empty =====
CREATE TABLE UserData (
	nickName TEXT, sexID INTEGER, level INTEGER, nowExp INTEGER, updateExp INTEGER,
	minLeaderValue INTEGER, maxLeaderValue INTEGER, minActionValue INTEGER, maxActionValue INTEGER,
	diamondValue INTEGER, goldValue INTEGER, stageID INTEGER, squadID INTEGER,
	isOpenBgSound INTEGER, isOpenGameSound INTEGER, weekID INTEGER, noviceGuideID INTEGER);
CREATE TABLE UserCardData (
	sortID INTEGER, serialID TEXT, cardID INTEGER, level INTEGER, nowExp INTEGER, usedInSerialID TEXT);
CREATE TABLE SquadData (
	squadID INTEGER, name TEXT, msg TEXT, isLock INTEGER,
	slotSerial0 TEXT, slotSerial1 TEXT, slotSerial2 TEXT, slotSerial3 TEXT, slotSerial4 TEXT);

-- ===== Per-user templates with rows =====
-- Stages: chapters (bigStageID) 0 and 1; smallStageID in list order 0,1,2 (the list position is the small stage).
-- The map of small stage S of chapter C is ui/mapUI/mapData/C/C-S-0.json. name: the first row's name is the chapter title.
CREATE TABLE StageData (stageID INTEGER, bigStageID INTEGER, smallStageID INTEGER, name TEXT, star INTEGER);
INSERT INTO StageData VALUES
	(0, 0, 0, '第一章 迷雾森林', 0),
	(1, 0, 1, '第一章 迷雾森林', 0),
	(2, 0, 2, '第一章 迷雾森林', 0),
	(3, 1, 0, '第二章 荒原', 0);

-- Achievements: every id the code updates (0-8 repeatable, 100-106 once). rewardSort 0 = gold.
-- isNewAddEnd 1: the value passed is added; 0: the value passed is an absolute level (ids 1 and 3).
CREATE TABLE AchievementData (
	id INTEGER, name TEXT, msg TEXT, nowValue INTEGER, maxValue INTEGER, addValue INTEGER,
	isNewAddEnd INTEGER, rewardSort INTEGER, rewardValue INTEGER, addRewardValue INTEGER,
	isReceive INTEGER, isEndless INTEGER, receiveCount INTEGER);
INSERT INTO AchievementData VALUES
	(0, '百战之师', '累计消灭敌人：', 0, 100, 100, 1, 0, 500, 500, 0, 1, 0),
	(1, '声名鹊起', '主角等级达到', 0, 5, 5, 0, 0, 1000, 1000, 0, 1, 0),
	(2, '能工巧匠', '累计合成饰品：', 0, 5, 5, 1, 0, 500, 500, 0, 1, 0),
	(3, '良将之才', '武将等级达到', 0, 5, 5, 0, 0, 1000, 1000, 0, 1, 0),
	(4, '常胜将军', '累计战斗胜利：', 0, 10, 10, 1, 0, 500, 500, 0, 1, 0),
	(5, '物尽其用', '累计使用道具：', 0, 10, 10, 1, 0, 500, 500, 0, 1, 0),
	(6, '慷慨解囊', '累计购买商品：', 0, 5, 5, 1, 0, 500, 500, 0, 1, 0),
	(7, '博学多才', '累计答对题目：', 0, 10, 10, 1, 0, 500, 500, 0, 1, 0),
	(8, '猜拳高手', '猜拳累计获胜：', 0, 5, 5, 1, 0, 500, 500, 0, 1, 0),
	(100, '初战告捷', '第一次赢得战斗', 0, 1, 0, 1, 0, 1000, 0, 0, 0, 0),
	(101, '利刃在手', '第一次为武将装备武器', 0, 1, 0, 1, 0, 1000, 0, 0, 0, 0),
	(102, '饰品加身', '第一次为武将装备饰品', 0, 1, 0, 1, 0, 1000, 0, 0, 0, 0),
	(103, '身怀绝技', '第一次为武将装备技能', 0, 1, 0, 1, 0, 1000, 0, 0, 0, 0),
	(104, '精益求精', '第一次强化武将', 0, 1, 0, 1, 0, 1000, 0, 0, 0, 0),
	(105, '合而为一', '第一次合成饰品', 0, 1, 0, 1, 0, 1000, 0, 0, 0, 0),
	(106, '初次消费', '第一次在商店购买', 0, 1, 0, 1, 0, 1000, 0, 0, 0, 0);

-- ===== Static content =====
-- Generals. cardID 0 = the player's own general (rewritten at character creation; eventNeedLevel 999 keeps it
-- out of the random reward pools), 1 = the gift general and the reward pool, 2 = enemy boss general for the maps
-- (map "boss"/"teamN": cardID_level_...). professionalID and hurtType 0..5; stats as GeneralData.USER_ACTOR_ATTR.
CREATE TABLE GeneralData (
	cardID INTEGER, name TEXT, msg TEXT, professionalID INTEGER, level INTEGER, expValue INTEGER,
	needLeaderValue INTEGER, star INTEGER, lifeValue INTEGER, paValue INTEGER, saValue INTEGER,
	pdValue INTEGER, sdValue INTEGER, moveSpanValue INTEGER, hurtRangeValue INTEGER,
	attackSpeedValue INTEGER, attackRangeValue INTEGER, scanValue INTEGER, hurtType INTEGER,
	dropExp INTEGER, dropGold INTEGER, eatExp INTEGER, sellGold INTEGER, eventNeedLevel INTEGER);
INSERT INTO GeneralData VALUES
	(0, '主角', '新世界的开拓者，肩负着平定乱世的使命。', 0, 1, 100, 3, 3, 1050, 90, 45, 45, 24, 3, 0, 800, 200, 300, 0, 0, 0, 0, 500, 999),
	(1, '雷恩', '身经百战的剑士，出剑迅捷无比。', 1, 1, 100, 3, 2, 900, 105, 15, 50, 15, 4, 0, 900, 200, 300, 1, 0, 0, 0, 300, 0),
	(2, '黑骑士', '盘踞迷雾森林的骑士首领，实力不容小觑。', 2, 1, 150, 5, 4, 1500, 110, 80, 80, 80, 2, 0, 1000, 200, 300, 2, 0, 0, 0, 800, 999);

-- Enemy soldiers (map "batmanN": id_..._count_delay_interval). resId: tens digit = soldier image set
-- (profession 0..5), units digit = soldier level 0..4. moveSpanValue is read as a float.
CREATE TABLE BatmanData (
	id INTEGER, name TEXT, resId INTEGER, professionalID INTEGER, level INTEGER, lifeValue INTEGER,
	paValue INTEGER, saValue INTEGER, pdValue INTEGER, sdValue INTEGER, moveSpanValue REAL,
	attackSpeedValue INTEGER, attackRangeValue INTEGER, scanValue INTEGER, hurtType INTEGER,
	dropExp INTEGER, dropGold INTEGER);
INSERT INTO BatmanData VALUES
	(0, '森林步兵', 0, 0, 1, 300, 30, 0, 15, 10, 1.5, 1000, 200, 300, 0, 0, 0),
	(1, '森林弓手', 30, 3, 1, 200, 25, 0, 8, 8, 1.5, 1000, 350, 450, 3, 0, 0);

-- Weapons, pendants, skills: cardID 0 of each is a welcome gift (5 of each); the battle code switches on
-- active skill ids 0..7 (DismissTask) and passive skill ids 0..5 (Fighter). eventNeedLevel 0: in every pool.
CREATE TABLE WeaponsData (
	cardID INTEGER, name TEXT, msg TEXT, needLevel INTEGER, level INTEGER, paValue INTEGER,
	addPaValue INTEGER, saValue INTEGER, addSaValue INTEGER, sellGold INTEGER, eventNeedLevel INTEGER);
INSERT INTO WeaponsData VALUES
	(0, '铁剑', '普通的铁剑，锋利耐用。', 1, 1, 20, 5, 0, 0, 100, 0),
	(1, '精钢刀', '百炼精钢打造的长刀，需要武将达到5级。', 5, 1, 40, 8, 0, 0, 200, 10);

-- Pendant image: actor/pendant/<sortID><id>.png. star 0: a card of level L shows L stars.
CREATE TABLE PendantData (
	cardID INTEGER, sortID INTEGER, id INTEGER, name TEXT, msg TEXT, needLevel INTEGER, star INTEGER,
	lifeValue INTEGER, addLifeValue INTEGER, paValue INTEGER, addPaValue INTEGER, saValue INTEGER,
	addSaValue INTEGER, pdValue INTEGER, addPdValue INTEGER, sdValue INTEGER, addSdValue INTEGER,
	attackSpeedValue INTEGER, addAttackSpeedValue INTEGER, attackRangeValue INTEGER,
	addAttackRangeValue INTEGER, hurtRangeValue INTEGER, addHurtRangeValue INTEGER,
	critValue INTEGER, addCritValue INTEGER, missValue INTEGER, addMissValue INTEGER,
	sellGold INTEGER, eventNeedLevel INTEGER);
INSERT INTO PendantData VALUES
	(0, 0, 0, '护身符', '蕴含微弱魔力的护身符，提升各项属性。', 1, 0, 2, 2, 5, 5, 5, 5, 5, 5, 5, 5, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 100, 0);

-- Active skills: consumptionValue = skill bar cost (bar max 100); hurtType 5 also loads the explosion frames
-- (MapView.refreshArmyFlags) that the meteors of skill 1 land with.
CREATE TABLE ActiveSkillData (
	cardID INTEGER, name TEXT, msg TEXT, probability INTEGER, duration INTEGER,
	consumptionValue INTEGER, hurtType INTEGER, sellGold INTEGER, needLevel INTEGER, eventNeedLevel INTEGER);
INSERT INTO ActiveSkillData VALUES
	(0, '旋风斩', '挥舞兵器化作旋风，伤害周围的敌人。', 0, 0, 60, 1, 100, 1, 0),
	(1, '流星火雨', '召唤流星坠落战场，重创大片敌人。', 0, 0, 100, 5, 200, 1, 0),
	(2, '万箭齐发', '箭如雨下，攻击前方的敌人。', 0, 0, 80, 3, 150, 1, 0),
	(3, '治愈之光', '圣光笼罩己方，恢复生命。', 0, 0, 70, 4, 150, 1, 0),
	(4, '大地震击', '猛击大地，冲击波伤害敌人。', 0, 0, 80, 5, 150, 1, 0),
	(5, '追魂', '追踪敌人的魂火，直到将其击倒。', 0, 0, 90, 2, 200, 1, 0),
	(6, '雷霆一击', '蓄力一击，重创敌人。', 0, 0, 70, 0, 150, 1, 0),
	(7, '天雷', '引天雷轰击战场上的敌人。', 0, 0, 100, 5, 200, 1, 0);

-- Passive skills: 0 double damage, 1 life steal, 2 regeneration, 3 stun, 4 armour, 5 slow (probability %, duration in ticks).
CREATE TABLE PassiveSkillData (
	cardID INTEGER, name TEXT, msg TEXT, probability INTEGER, duration INTEGER,
	consumptionValue INTEGER, hurtType INTEGER, sellGold INTEGER, needLevel INTEGER, eventNeedLevel INTEGER);
INSERT INTO PassiveSkillData VALUES
	(0, '致命一击', '攻击时有一定几率造成双倍伤害。', 10, 0, 0, 0, 100, 1, 0),
	(1, '吸血', '攻击时按伤害比例恢复自身与搭档的生命。', 10, 0, 0, 0, 100, 1, 0),
	(2, '再生', '持续恢复自身与搭档的生命。', 0, 0, 0, 0, 100, 1, 0),
	(3, '重击', '攻击时有一定几率击晕敌人。', 10, 20, 0, 0, 100, 1, 0),
	(4, '坚盾', '攻击时有一定几率提升防御。', 10, 20, 0, 0, 100, 1, 0),
	(5, '迟缓', '攻击时有一定几率减缓敌人。', 10, 20, 0, 0, 100, 1, 0);

-- Props: cardIDs 0..11 stored in that order (sign-in takes list position = cardID). Image actor/goods/1<cardID>.png.
-- 0,1 general packs; 2 dice of choice; 3 two dice; 4..8 heal 20%..100%; 9..11 action + count.
CREATE TABLE PropsData (cardID INTEGER, name TEXT, msg TEXT, sellGold INTEGER, count INTEGER);
INSERT INTO PropsData VALUES
	(0, '武将礼包', '随机获得5名武将。', 0, 1),
	(1, '豪华武将礼包', '随机获得12名武将。', 0, 1),
	(2, '遥控骰子', '自选骰子点数前进。', 50, 1),
	(3, '双倍骰子', '同时掷出两颗骰子。', 50, 1),
	(4, '小回复药', '恢复上阵武将20%的生命。', 20, 1),
	(5, '中回复药', '恢复上阵武将40%的生命。', 40, 1),
	(6, '大回复药', '恢复上阵武将60%的生命。', 60, 1),
	(7, '特效回复药', '恢复上阵武将80%的生命。', 80, 1),
	(8, '全回复药', '恢复上阵武将全部的生命。', 100, 1),
	(9, '小体力药', '恢复50点行动力。', 50, 50),
	(10, '中体力药', '恢复100点行动力。', 100, 100),
	(11, '大体力药', '恢复300点行动力。', 200, 300);

-- Store: sortID = tab. 0: gold packs ids 0..5 (pay codes 01..06, count = gold granted);
-- 1: general packs ids 0..1 (pay codes 07..08), ids >= 2 = PropsData cardID bought with goldValue.
CREATE TABLE StoreData (
	sortID INTEGER, id INTEGER, name TEXT, msg TEXT, count INTEGER,
	rmbValue INTEGER, goldValue INTEGER, diamondValue INTEGER);
INSERT INTO StoreData VALUES
	(0, 0, '一袋金币', '获得10000金币。', 10000, 2, 0, 0),
	(0, 1, '两袋金币', '获得22000金币。', 22000, 4, 0, 0),
	(0, 2, '一箱金币', '获得36000金币。', 36000, 6, 0, 0),
	(0, 3, '两箱金币', '获得60000金币。', 60000, 10, 0, 0),
	(0, 4, '一车金币', '获得130000金币。', 130000, 20, 0, 0),
	(0, 5, '金币宝库', '获得200000金币。', 200000, 30, 0, 0),
	(1, 0, '武将礼包', '随机获得5名武将。', 5, 5, 0, 0),
	(1, 1, '豪华武将礼包', '随机获得12名武将。', 12, 10, 0, 0),
	(1, 2, '遥控骰子', '自选骰子点数前进。', 1, 0, 500, 0),
	(1, 3, '双倍骰子', '同时掷出两颗骰子。', 1, 0, 500, 0),
	(1, 4, '小回复药', '恢复上阵武将20%的生命。', 1, 0, 200, 0),
	(1, 5, '中回复药', '恢复上阵武将40%的生命。', 1, 0, 400, 0),
	(1, 6, '大回复药', '恢复上阵武将60%的生命。', 1, 0, 600, 0),
	(1, 7, '特效回复药', '恢复上阵武将80%的生命。', 1, 0, 800, 0),
	(1, 8, '全回复药', '恢复上阵武将全部的生命。', 1, 0, 1000, 0),
	(1, 9, '小体力药', '恢复50点行动力。', 1, 0, 500, 0),
	(1, 10, '中体力药', '恢复100点行动力。', 1, 0, 1000, 0),
	(1, 11, '大体力药', '恢复300点行动力。', 1, 0, 2000, 0);

-- Dialogues (bigStageID, smallStageID, typeID): (0,0,0) intro after character creation (its end opens the
-- welcome guide); typeID 1 before the battle of a stage, 2 after it. actorID -1 none, 0 player, else general.
-- XXXX is replaced by the nickname.
CREATE TABLE DialogueData (
	id INTEGER, bigStageID INTEGER, smallStageID INTEGER, typeID INTEGER,
	actorID INTEGER, actorName TEXT, msg TEXT);
INSERT INTO DialogueData VALUES
	(0, 0, 0, 0, 1, '雷恩', '你终于醒了，XXXX。迷雾森林里的魔物越来越多了。'),
	(1, 0, 0, 0, 0, '', '我们必须穿过森林，找到魔物的源头。'),
	(2, 0, 0, 0, 1, '雷恩', '我愿追随你。先整顿好队伍，再出发吧！'),
	(3, 0, 0, 1, 1, '雷恩', '前方就是森林入口，小心埋伏。'),
	(4, 0, 0, 2, 0, '', '入口已经肃清，继续前进！'),
	(5, 0, 1, 1, 1, '雷恩', '林间小道上有弓手出没，注意躲避箭矢。'),
	(6, 0, 1, 2, 0, '', '看来魔物正在向森林深处聚集。'),
	(7, 0, 2, 1, 2, '黑骑士', '闯入者，迷雾森林就是你们的葬身之地！'),
	(8, 0, 2, 2, 1, '雷恩', '黑骑士被击败了，森林终于恢复了平静。'),
	(9, 1, 0, 3, 1, '雷恩', '走出森林，前方是一望无际的荒原。新的同伴加入了我们！');

-- Quiz questions: ids 0..n-1 contiguous; answer 0/1/2 = A/B/C.
CREATE TABLE QuestionData (id INTEGER, qusetion TEXT, selA TEXT, selB TEXT, selC TEXT, answer INTEGER);
INSERT INTO QuestionData VALUES
	(0, '一周有几天？', '七天', '五天', '十天', 0),
	(1, '太阳从哪个方向升起？', '西方', '东方', '北方', 1),
	(2, '一年有几个季节？', '两个', '三个', '四个', 2);

-- Nicknames refused at character creation (exact, case-insensitive match).
CREATE TABLE SensitiveWordsData (name TEXT);
INSERT INTO SensitiveWordsData VALUES ('管理员'), ('系统'), ('GM');

-- Read by WeatherData, which nothing uses: schema only.
CREATE TABLE WeatherData (id INTEGER, name TEXT, msg TEXT);

-- Board events: ids 0..n-1 contiguous per table. msg = title, impact = text. status 0 good, 1 bad, 2 nothing.
-- type (EventDialog): 0 heal %, 1 lose life %, 2/3 action up/down %, 4/5 physical attack, 6/7 skill attack,
-- 8/9 physical defence, 10/11 skill defence (up/down %), 12/13 physical damage -/+, 14/15 skill damage -/+,
-- 16/17 gold +/- (count >= 10, randomised), 20 general, 21 weapon, 22 pendant, 23 skill card.
CREATE TABLE TreasureGridData (id INTEGER, msg TEXT, impact TEXT, status INTEGER, type INTEGER, count INTEGER);
INSERT INTO TreasureGridData VALUES
	(0, '发现宝藏', '宝箱里装满了金币，获得金币', 0, 16, 1000),
	(1, '发现宝藏', '宝箱里躺着一名昏迷的武将，他愿意加入你的队伍', 0, 20, 1),
	(2, '空空如也', '宝箱已经被人打开过了，什么也没有', 2, 0, 0);
CREATE TABLE EventGridData (id INTEGER, msg TEXT, impact TEXT, status INTEGER, type INTEGER, count INTEGER);
INSERT INTO EventGridData VALUES
	(0, '清泉', '饮用清泉，上阵武将恢复生命', 0, 0, 30),
	(1, '毒雾', '误入毒雾，上阵武将损失生命', 1, 1, 10),
	(2, '好好休息', '在营地休整，行动力恢复', 0, 2, 50),
	(3, '迷路', '在森林里迷了路，行动力降低', 1, 3, 10),
	(4, '磨刀石', '打磨兵器，物理攻击提升', 0, 4, 10),
	(5, '兵器生锈', '兵器生锈，物理攻击降低', 1, 5, 10),
	(6, '魔法泉水', '魔力充盈，技能攻击提升', 0, 6, 10),
	(7, '魔力枯竭', '魔力流失，技能攻击降低', 1, 7, 10),
	(8, '加固盔甲', '盔甲加固，物理防御提升', 0, 8, 10),
	(9, '盔甲破损', '盔甲破损，物理防御降低', 1, 9, 10),
	(10, '护身结界', '结界护身，技能防御提升', 0, 10, 10),
	(11, '结界破碎', '结界破碎，技能防御降低', 1, 11, 10),
	(12, '疲惫', '队伍疲惫，物理伤害降低', 1, 12, 10),
	(13, '士气高涨', '士气高涨，物理伤害提升', 0, 13, 10),
	(14, '心神不宁', '心神不宁，技能伤害降低', 1, 14, 10),
	(15, '灵光一闪', '灵光一闪，技能伤害提升', 0, 15, 10);
CREATE TABLE GoldGridData (id INTEGER, msg TEXT, impact TEXT, status INTEGER, type INTEGER, count INTEGER);
INSERT INTO GoldGridData VALUES
	(0, '拾到钱袋', '路边捡到一个钱袋，获得金币', 0, 16, 500),
	(1, '遭遇小偷', '钱袋被偷走了，损失金币', 1, 17, 300);
CREATE TABLE CardGridData (id INTEGER, msg TEXT, impact TEXT, status INTEGER, type INTEGER, count INTEGER);
INSERT INTO CardGridData VALUES
	(0, '武将来投', '一名武将慕名而来，获得武将卡', 0, 20, 1),
	(1, '神兵出世', '发现一件兵器，获得武器卡', 0, 21, 1),
	(2, '奇珍异宝', '发现一件饰品，获得饰品卡', 0, 22, 1),
	(3, '古老卷轴', '参悟卷轴，获得技能卡', 0, 23, 1);
CREATE TABLE FightGridData (id INTEGER, msg TEXT, impact TEXT, status INTEGER, type INTEGER, count INTEGER);
INSERT INTO FightGridData VALUES
	(0, '遭遇战', '与魔物激战一场，上阵武将损失生命并获得经验', 1, 1, 10);
CREATE TABLE QuestionGridData (id INTEGER, msg TEXT, impact TEXT, status INTEGER, type INTEGER, count INTEGER);
INSERT INTO QuestionGridData VALUES
	(0, '答题奖励', '学识渊博，行动力恢复', 0, 2, 10);
-- Rock-paper-scissors outcome, chosen by status: 0 win, 1 lose, 2 draw.
CREATE TABLE PlayGridData (id INTEGER, msg TEXT, impact TEXT, status INTEGER, type INTEGER, count INTEGER);
INSERT INTO PlayGridData VALUES
	(0, '猜拳获胜', '你赢了，获得金币', 0, 16, 500),
	(1, '猜拳失败', '你输了，损失金币', 1, 17, 200),
	(2, '平局', '不分胜负，什么也没有发生', 2, 0, 0);

COMMIT;
