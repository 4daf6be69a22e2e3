/**
 * Builds the fixed data for one numbered quest: the constructor takes a quest number from 1 to 10
 * and fills the title, objective, eleven dialogue lines, ten step flags, required and reward item
 * counts, gold, experience and reward equipment indices. Reward dialogue text is assembled during
 * construction by reading GameCanvas.equipNames with the 1-based indices in itemIndices, so that
 * table must already be filled before any quest is built. For quests 5, 6, 7, 9 and 10,
 * GameCanvas.isMale is read at the same moment to choose gendered rewards. Which dialogue slot
 * holds the reward text, and which step flag is set, differ from quest to quest.
 */
public final class QuestData {
	// byte 任务编号
	byte stage;
	// String 该任务的称谓
	String title;
	// String 针对此任务的描述
	String objective;
	/**
	 * Set per quest: 9 for quests 1 to 3, 1 for quest 4, 2 for quests 5 and 6, 3 for quests 7, 8
	 * and 10, and 5 for quest 9.
	 */
	byte category;
	// String 11行对话文本
	String[] dialogues;
	byte spare;
	// boolean 10个对话步骤的标志
	boolean[] stepFlags;
	/**
	 * The constructor never assigns this, so every new instance starts with it false.
	 */
	boolean enabled;
	// byte 非Equip物品的数量
	byte[] rewardCounts;
	// byte 需要完成几次任务 同时要交来的物品数量
	byte[] requiredCounts;
	/**
	 * Every numbered case allocates a one-element array here and leaves its value at zero.
	 */
	byte[] spareSlots;
	// String 非Equip物品的名称
	String[] itemNames;
	/**
	 * Appended to the reward dialogue text during construction, so the text matches the value held
	 * at that moment.
	 */
	int rewardGold;
	/**
	 * Quests 1 and 4 never set this, so it stays 0; of the reward texts, only those for quests 2,
	 * 8, 9 and 10 print it.
	 */
	int rewardExp;
	// byte 奖励Equip Index
	byte[] itemIndices;

	/**
	 * Takes a quest number. Any value outside 1 to 10 yields an object whose arrays are all null
	 * and whose numbers are all zero.
	 */
	public QuestData(int idx) {
		// Each case sets stage to the same value as idx and returns on its own, so no case falls
		// through into the next one.
		switch (idx) {
		case 1:
			this.stage = 1;
			this.category = 9;
			this.rewardGold = 100;
			// Only slot 0 is given an equipment number; slot 1 stays 0, and this quest's reward
			// text reads only slot 0.
			this.itemIndices = new byte[2];
			this.itemIndices[0] = 28;
			this.spareSlots = new byte[1];
			this.title = "善意的接触";
			this.dialogues = new String[11];
			this.stepFlags = new boolean[10];
			// Quest 1 flags step 0, the step whose line opens the chain of introductions to the
			// other city characters.
			this.stepFlags[0] = true;
			this.dialogues[0] = "我们已经没有退路了，只有全力的进攻才能把该死的兽人们赶回他们的废弃之地。我负责给前线的勇士们提供各类辅助药剂，希望能对你有所帮助。站在我右边的武器师是我们的战友，和他聊聊吧";
			this.dialogues[1] = "拿起手中的剑去战斗吧，我的战友。如果有武器和装备上的需求可以来找我！至于技能，你可以找我旁边的帅哥-大法师呢。";
			this.dialogues[2] = "哦，你好！很不好意思，我正在研究对付那帮怪物的最新魔法，马上就好了，你可以先去找合成师聊聊。西边还有很多战友呢。";
			this.dialogues[3] = "很高兴能为你服务，如果有宝石的话可以来找我，我可以为你度身订做更为强大的装备。对了，和仓库管理员聊了吗？";
			this.dialogues[4] = "不好意思，麻烦等一下，东西实在太多了，一时半会整理不完。如果你有事的话可以一会再来找我。先去和传送大仙聊聊吧";
			this.dialogues[5] = "虽然你看不见我，我还是存在的。精灵的力量会让你随心所欲。自由地飞翔吧，去找西边的财迷聊聊吧";
			this.dialogues[6] = "哎。。。该死的兽人部落居然想用飞龙来攻陷咱们的城堡，我想身为勇士的你不会坐视不管的对吧？何况国王对于消灭这帮飞龙悬赏了高额的奖金。听说赌神在等你呢。";
			this.dialogues[7] = "哈哈，又赢了。。。。。天天看见兽人们的那张鬼脸我已经不再想出门了，他们实在太难以让人忍受了，不是吗？西边有个神秘的洗点师，去拜见她一下吧。";
			this.dialogues[8] = "在与兽人部落交战的过程中你会不断的得到天赋属性点，合理的分配天赋属性可以使你变得更为强大从而对兽人部落进行更为致命的打击。如果你感觉自己天赋属性没有分配好的话可以随时来找我。";
			// Worked example: with rewardGold at 100 and itemIndices[0] at 28, this appends "100"
			// and equipNames[27], since the stored indices count from 1. This runs only after
			// rewardGold has been assigned above.
			this.dialogues[9] = new StringBuffer().append("认识你大家都很高兴，这是大家给你的见面礼。\n获得:\n金钱").append(this.rewardGold)
					.append("\n").append(GameCanvas.equipNames[this.itemIndices[0] - 1]).append("\n").toString();
			this.objective = "和精灵城里的朋友们见见面吧，他们会给于你帮助的。";
			// Every numbered case stores this same fallback line in slot 10, the slot just past
			// the ten step flags.
			this.dialogues[10] = "暂时没有相关任务，你找其他人看看呢？";
			return;
		case 2:
			this.stage = 2;
			this.category = 9;
			this.rewardGold = 500;
			this.rewardExp = 300;
			// Both reward equipment numbers count from 1; the reward text reads equipNames[25] and
			// equipNames[26].
			this.itemIndices = new byte[] { 26, 27 };
			this.rewardCounts = new byte[1];
			this.requiredCounts = new byte[1];
			this.spareSlots = new byte[1];
			this.itemNames = new String[1];
			this.rewardCounts[0] = 1;
			this.requiredCounts[0] = 1;
			this.itemNames[0] = "魔法书";
			this.title = "迷失的魔法书";
			this.dialogues = new String[11];
			this.stepFlags = new boolean[10];
			// This quest starts from step 9, and its reward text sits in slot 0.
			this.stepFlags[9] = true;
			this.dialogues[9] = "听说昨天晚上兽人部落的人潜进了城堡的仓库，偷走了某样东西，嗯。。。具体什么事我也不大清楚，你还是去问问仓库管理员吧。";
			this.dialogues[4] = "昨天晚上有人潜进仓库偷走了一本魔法书，听说只有兽人族的蒙面巫师能解读其中的内容，不尽快找回而让他们学到的话后果将不堪设想";
			this.objective = "去“巫灵驻地”，帮仓库管理员夺回蒙面巫师身上的魔法书。";
			this.dialogues[0] = new StringBuffer().append("从你身上闻的出来，你刚从巫师驻地回来，魔法书的事情还算顺利。作为交换，我暂时能给的就这些了。\n获得:\n金钱")
					.append(this.rewardGold).append("    ").append("经验").append(this.rewardExp).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[0] - 1]).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[1] - 1]).toString();

			this.dialogues[10] = "暂时没有相关任务，你找其他人看看呢？";
			return;
		case 3:
			this.stage = 3;
			this.category = 9;
			this.rewardGold = 1500;
			this.rewardExp = 500;
			this.itemIndices = new byte[] { 5, 15 };
			this.rewardCounts = new byte[1];
			this.requiredCounts = new byte[1];
			this.spareSlots = new byte[1];
			this.itemNames = new String[1];
			this.rewardCounts[0] = 1;
			// The player must hand in three pages before this quest counts as done, while
			// rewardCounts stays 1.
			this.requiredCounts[0] = 3;
			this.itemNames[0] = "魔法书页";
			this.title = "缺失的书页";
			this.dialogues = new String[11];
			this.stepFlags = new boolean[10];
			this.stepFlags[4] = true;
			this.dialogues[2] = "这就是传说中记载了精灵族所有魔法秘籍的辛德莱秘法书？嗯?...怎么少了三页？看来狡猾的兽人部落还没有和他们的样子一样愚蠢，我们得尽快追回书中所丢失的部分，以免惹来大麻烦。";
			this.dialogues[4] = "书里面有几页已经被撕掉了啊？至于被撕的是什么内容，恐怕只有精灵族法术最高的大法师能够解读，你拿着书去找找他吧。";
			this.objective = "去“巫师集散地”，帮技能师找回缺失的魔法书页。";
			// Only gold and the two items are appended here, even though rewardExp was set to 500
			// above.
			this.dialogues[0] = new StringBuffer().append("很高兴你能找回来失物。你的能力真是不能低估，让我让你变得更加强大吧。\n获得:\n金钱").append(this.rewardGold)
					.append("\n").append(GameCanvas.equipNames[this.itemIndices[0] - 1]).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[1] - 1]).toString();
			this.dialogues[10] = "暂时没有相关任务，你找其他人看看呢？";
			return;
		case 4:
			this.stage = 4;
			this.category = 1;
			this.rewardGold = 2000;
			// As in quest 1, only slot 0 is set here, and slot 1 stays 0.
			this.itemIndices = new byte[2];
			this.itemIndices[0] = 30;
			this.rewardCounts = new byte[1];
			this.requiredCounts = new byte[1];
			this.spareSlots = new byte[1];
			this.itemNames = new String[1];
			this.rewardCounts[0] = 1;
			this.requiredCounts[0] = 3;
			this.itemNames[0] = "魔法书页";
			this.title = "辛德莱秘法书";
			this.dialogues = new String[11];
			this.stepFlags = new boolean[10];
			this.stepFlags[2] = true;
			this.dialogues[2] = "现在这本书放在这已经不安全了，希望你交给武器师蓝沛德，相信这个重要的东西放在他那最安全";
			this.objective = "把辛德莱秘法书交给武器师蓝沛德";
			// Here the reward text goes into slot 1, matching the character who receives the book
			// in the step flagged at 2.
			this.dialogues[1] = new StringBuffer().append("非常感谢你把珍贵的辛德莱秘法书交给我。这下安全了。\n获得:\n金钱").append(this.rewardGold)
					.append("\n").append(GameCanvas.equipNames[this.itemIndices[0] - 1]).toString();
			this.dialogues[10] = "暂时没有相关任务，你找其他人看看呢？";
			return;
		case 5:
			this.stage = 5;
			this.category = 2;
			this.rewardGold = 7000;
			this.rewardExp = 2500;
			// The gender check runs once, when the object is created, and the result is stored as
			// either 7 or 17. Changing isMale later does not change an instance that already
			// exists.
			this.itemIndices = new byte[] { 24, (byte) (GameCanvas.isMale ? 7 : 17) };
			this.rewardCounts = new byte[1];
			this.requiredCounts = new byte[1];
			this.spareSlots = new byte[1];
			this.itemNames = new String[1];
			this.rewardCounts[0] = 1;
			// The count of 20 matches the number given in the dialogue and the objective text.
			this.requiredCounts[0] = 20;
			this.itemNames[0] = "反攻武器";
			this.title = "武器短缺";
			this.dialogues = new String[11];
			this.stepFlags = new boolean[10];
			this.stepFlags[1] = true;
			this.dialogues[1] = "最近有大批兽人部落进攻，好象是冲着辛德莱秘法书来的，我们精灵人手是够，可是武器不够。希望你能去“寂寞废墟”附近收集20把武器";
			this.objective = "去“寂寞废墟”附近收集20把武器";
			this.dialogues[0] = new StringBuffer().append("你对我们的反攻计划贡献巨大，请收下，并变得更加强大。\n获得:\n金钱").append(this.rewardGold)
					.append("\n").append(GameCanvas.equipNames[this.itemIndices[0] - 1]).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[1] - 1]).toString();
			this.dialogues[10] = "暂时没有相关任务，你找其他人看看呢？";
			return;
		case 6:
			this.stage = 6;
			this.category = 2;
			this.rewardGold = 10000;
			this.rewardExp = 3000;
			// As in quest 5, the second reward is picked by gender at construction time, here 8 or
			// 18.
			this.itemIndices = new byte[] { 31, (byte) (GameCanvas.isMale ? 8 : 18) };
			this.rewardCounts = new byte[1];
			this.requiredCounts = new byte[1];
			this.spareSlots = new byte[1];
			this.itemNames = new String[1];
			this.rewardCounts[0] = 1;
			this.requiredCounts[0] = 10;
			this.itemNames[0] = "药剂材料";
			this.title = "药剂短缺";
			this.dialogues = new String[11];
			this.stepFlags = new boolean[10];
			this.stepFlags[1] = true;
			this.dialogues[1] = "武器储备没有问题了，不过我听药剂师向我抱怨她那边遇到什么问题了，你过去看看吧。";
			// Slot 0 holds the request text for this quest, not the reward, which is stored in
			// slot 7.
			this.dialogues[0] = "由于兽人们一直大规模进攻，库存的药剂已经不多了，兽人再次发动攻击，我们将很难抵御。我想请求你的帮助，去收集作药所需要的原材料。原材料在“毁灭之林”的硬壳尖甲虫上能获得。";
			this.objective = "去“毁灭之林”附近收集10个药剂材料";
			this.dialogues[7] = new StringBuffer().append("你的药材给的太及时了，真需要好好谢谢你。\n获得:\n金钱").append(this.rewardGold)
					.append("\n").append(GameCanvas.equipNames[this.itemIndices[0] - 1]).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[1] - 1]).toString();
			this.dialogues[10] = "暂时没有相关任务，你找其他人看看呢？";
			return;
		case 7:
			this.stage = 7;
			this.category = 3;
			this.rewardGold = 15000;
			this.rewardExp = 3500;
			// The gender choice here gives 9 or 19. Quests 9 and 10 use the same pair for their
			// second reward.
			this.itemIndices = new byte[] { 32, (byte) (GameCanvas.isMale ? 9 : 19) };
			this.rewardCounts = new byte[1];
			this.requiredCounts = new byte[1];
			this.spareSlots = new byte[1];
			this.itemNames = new String[1];
			this.rewardCounts[0] = 1;
			this.requiredCounts[0] = 15;
			this.itemNames[0] = "火龙眼";
			this.title = "合成师的苦恼";
			this.dialogues = new String[11];
			this.stepFlags = new boolean[10];
			this.stepFlags[0] = true;
			this.dialogues[0] = "我的姐姐你认识吗？就是合成师，近来她的魔杖魔力不断减少，看来又是需要你的帮助了。";
			this.dialogues[3] = "为了加强我们精灵的魔法结界，魔杖消耗了太多，现在急需“火龙之地”的15个火龙眼来恢复。又只能拜托你了。";
			this.objective = "去“火龙之地”附近收集15个火龙眼";
			// This reward line is the same text as quest 6's, with only the numbers and item names
			// changed.
			this.dialogues[7] = new StringBuffer().append("你的药材给的太及时了，真需要好好谢谢你。\n获得:\n金钱").append(this.rewardGold)
					.append("\n").append(GameCanvas.equipNames[this.itemIndices[0] - 1]).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[1] - 1]).toString();
			this.dialogues[10] = "暂时没有相关任务，你找其他人看看呢？";
			return;
		case 8:
			this.stage = 8;
			this.category = 3;
			this.rewardGold = 20000;
			this.rewardExp = 4000;
			this.itemIndices = new byte[] { 29, 30 };
			this.rewardCounts = new byte[1];
			this.requiredCounts = new byte[1];
			this.spareSlots = new byte[1];
			this.itemNames = new String[1];
			this.rewardCounts[0] = 1;
			this.requiredCounts[0] = 1;
			this.itemNames[0] = "死亡首领";
			this.title = "反攻号角";
			this.dialogues = new String[11];
			this.stepFlags = new boolean[10];
			// Step 3 is flagged. Slots 3 and 9 hold the lead-in lines, and slot 7 holds the
			// reward.
			this.stepFlags[3] = true;
			this.dialogues[3] = "一切准备就绪了。武器，药剂，魔杖，都不缺。是时候吹起反攻号角了。让城西的老战士引领你去战斗吧！";
			this.dialogues[9] = "反攻计划开始。首先你必须到“死亡领域”降伏死亡首领，击败他之后，敌人将士气大损。“死亡领域”入口我可以指引你。";
			this.objective = "到“死亡领域”击败死亡首领，“死亡领域”由在城西的老战士进入。";
			this.dialogues[7] = new StringBuffer().append("干的漂亮。现在敌人军心不稳，士气低落。我们要趁热打铁。\n获得:\n金钱").append(this.rewardGold)
					.append("").append("经验").append(this.rewardExp).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[0] - 1]).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[1] - 1]).toString();
			this.dialogues[10] = "暂时没有相关任务，你找其他人看看呢？";
			return;
		case 9:
			this.stage = 9;
			this.category = 5;
			this.rewardGold = 15000;
			this.rewardExp = 4000;
			// The same two rewards as quest 10: item 25 plus the gendered 9 or 19.
			this.itemIndices = new byte[] { 25, (byte) (GameCanvas.isMale ? 9 : 19) };
			this.rewardCounts = new byte[1];
			this.requiredCounts = new byte[1];
			this.spareSlots = new byte[1];
			this.itemNames = new String[1];
			this.rewardCounts[0] = 1;
			// The three counted kills match the three guardians named in the objective, which must
			// be defeated in order.
			this.requiredCounts[0] = 3;
			this.itemNames[0] = "兽人三大护法";
			this.title = "收复失地";
			this.dialogues = new String[11];
			this.stepFlags = new boolean[10];
			this.stepFlags[9] = true;

			this.dialogues[9] = "你到洗点师那里听取一下如何突破三大护法驻地的计划吧。";

			this.objective = "到“邪恶轴心”按顺序击败兽人紫护法，绿护法，朱护法,三大护法，收复失地，“邪恶轴心”在“死亡领域”的东边，地势险恶。";
			this.dialogues[8] = "“邪恶轴心”由兽人三大护法驻守，分别是紫护法，绿护法，朱护法。只要我们突破兽人三大护法所驻守的领域，反攻计划就大功告成了。 让城西的老战士引领你去战斗吧！";
			this.dialogues[7] = new StringBuffer()
					.append("经过漫长的等待，无数的战争。我们的领土终于失而复得。\n获得:\n金钱").append(this.rewardGold)
					.append("    ").append("经验").append(this.rewardExp).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[0] - 1]).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[1] - 1]).toString();
			this.dialogues[10] = "暂时没有相关任务，你找其他人看看呢？";
			return;
		case 10:
			this.stage = 10;
			this.category = 3;
			this.rewardGold = 20000;
			this.rewardExp = 5000;
			this.itemIndices = new byte[] { 25, (byte) (GameCanvas.isMale ? 9 : 19) };
			this.rewardCounts = new byte[1];
			this.requiredCounts = new byte[1];
			this.spareSlots = new byte[1];
			this.itemNames = new String[1];
			this.rewardCounts[0] = 1;
			this.requiredCounts[0] = 1;
			this.itemNames[0] = "至尊武器";
			this.title = "管辖权移交祭祀";
			this.dialogues = new String[11];
			this.stepFlags = new boolean[10];
			this.stepFlags[8] = true;

			// The objective also depends on isMale, so the item name in it is fixed at
			// construction, in the same way as the reward index.
			this.objective = new StringBuffer().append("到“群魔乱舞”区域，“群魔乱舞”区域在“邪恶轴心”的东边，那里囚禁着兽人护法们，击败他们有几率掉落")
					.append(GameCanvas.isMale ? "罗刹刀" : "神圣珠").toString();
			this.dialogues[8] = "失地已经收回，但是其他联盟国并未承认。去和赌神商量一下如何进行管辖权移交事宜吧。";
			this.dialogues[7] = "失地已经收回，但是其他联盟国并未承认。因此必须拿到你的终极武器，并到合成师那里把它铸成最高等级9级，附带四个属性。然后交给我。";
			// The reward text for the final quest goes into slot 6, while slots 7 and 8 hold the
			// lead-in lines.
			this.dialogues[6] = new StringBuffer().append("是的，我们的使命终于完成。你也可以好好休息一下。未来会如何呢？我们待续。感谢您帮助我们精灵国，感谢您认真的品玩我们的游戏。\n获得:\n金钱").append(this.rewardGold)
					.append("    ").append("经验").append(this.rewardExp).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[0] - 1]).append("\n")
					.append(GameCanvas.equipNames[this.itemIndices[1] - 1]).toString();
			this.dialogues[10] = "暂时没有相关任务，你找其他人看看呢？";
			return;
		// Nothing is allocated here, so dialogues, stepFlags, title and the count arrays stay
		// null, and reading them from such an instance throws NullPointerException.
		default:
			return;
		}
	}
}
