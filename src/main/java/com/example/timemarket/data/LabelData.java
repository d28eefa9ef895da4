package com.example.timemarket.data;

/**
 * Texts the pickers show and the server stores by index or by text.
 */
public class LabelData {
	/** Personal labels; selflabel holds their indexes. 16 per page. */
	public static final String[] labels = { "阳光", "幽默", "浪漫", "宅", "吃货", "运动达人", "旅行控", "爱音乐",
			"电影迷", "游戏玩家", "摄影", "健身", "爱读书", "萌", "温柔", "独立", "靠谱", "话痨", "安静", "学霸", "技术宅",
			"文艺青年", "小清新", "暖男", "女汉子", "萝莉", "御姐", "大叔", "逗比", "高冷", "热心肠", "夜猫子" };

	/** Indexed by Calendar.DAY_OF_WEEK - 1. */
	public static final String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** Half-hour slots from 06:00; endTimes[i] is the end of the slot that starts at startTimes[i]. */
	public static final String[] startTimes = { "06:00", "06:30", "07:00", "07:30", "08:00", "08:30", "09:00",
			"09:30", "10:00", "10:30", "11:00", "11:30", "12:00", "12:30", "13:00", "13:30", "14:00", "14:30", "15:00",
			"15:30", "16:00", "16:30", "17:00", "17:30", "18:00", "18:30", "19:00", "19:30", "20:00", "20:30", "21:00",
			"21:30", "22:00", "22:30", "23:00", "23:30" };
	/**
	 * endTimes[i] ends the slot that starts at startTimes[i], so both arrays must keep the same
	 * length and order. The last slot ends at "00:00", which calculateHoursBetween counts as
	 * 24:00.
	 */
	public static final String[] endTimes = { "06:30", "07:00", "07:30", "08:00", "08:30", "09:00", "09:30",
			"10:00", "10:30", "11:00", "11:30", "12:00", "12:30", "13:00", "13:30", "14:00", "14:30", "15:00", "15:30",
			"16:00", "16:30", "17:00", "17:30", "18:00", "18:30", "19:00", "19:30", "20:00", "20:30", "21:00", "21:30",
			"22:00", "22:30", "23:00", "23:30", "00:00" };

	/** Skills by category; a skill's code is (category + 1) * 1000 + index. */
	public static final String[] eatSkills = { "吃饭", "喝茶", "咖啡", "夜宵", "火锅", "烧烤", "西餐", "下厨" };
	/**
	 * The position in skillNames is the skill's category. For example, the "品酒" code is (1 + 1) *
	 * 1000 + 2 = 2002.
	 */
	public static final String[] drinkSkills = { "喝酒", "泡吧", "品酒", "夜店", "清吧", "划拳" };
	public static final String[] entertainmentSkills = { "唱歌", "看电影", "逛街", "打游戏", "打牌", "聊天" };
	public static final String[] havingfunSkills = { "旅游", "运动", "健身", "摄影", "自驾", "游乐园" };
	/**
	 * Reordering or inserting categories, or skills within one, changes what stored codes mean to
	 * formatSkillNames.
	 */
	public static final String[][] skillNames = { eatSkills, drinkSkills, entertainmentSkills, havingfunSkills };

	/** Filter options; the last area opens the city list. */
	public static final String[] sorts = { "距离最近", "价格最低", "最新发布" };
	/**
	 * Every area but the last is matched in HomeFragment.requestProducts as a prefix of a
	 * RegionData city name.
	 */
	public static final String[] areas = { "北京", "上海", "广州", "深圳", "杭州", "成都", "武汉", "其他" };
	/**
	 * HomeFragment sends index 0 as "male" and any other index as "female".
	 */
	public static final String[] sexes = { "男", "女" };
	/**
	 * Index i filters PRICE_BOUNDS[i] to PRICE_BOUNDS[i + 1] in HomeFragment, so the two arrays
	 * must stay aligned.
	 */
	public static final String[] prices = { "100元以下", "100-300元", "300-500元", "500元以上" };
	/**
	 * Index i filters skill category i + 1, so this array must follow the order of skillNames.
	 */
	public static final String[] skills = { "美食", "喝酒", "娱乐", "玩乐" };

	public static final String[] figures = { "娇小", "苗条", "匀称", "高挑", "丰满", "微胖", "健壮", "魁梧" };

	/** Hobby tags; the text is stored, so none may hold '#' or '÷'. */
	public static final String[] eatTags = { "川菜", "粤菜", "湘菜", "鲁菜", "江浙菜", "东北菜", "西餐", "日料", "韩料",
			"火锅", "烧烤", "小吃" };
	public static final String[] eatAcceptableTags = { "酸", "甜", "苦", "辣", "咸", "麻", "清淡" };
	public static final String[] placeToGoTags = { "酒吧", "KTV", "夜店", "清吧", "咖啡馆", "茶馆", "会所", "大排档" };
	public static final String[] drinkTags = { "啤酒", "红酒", "白酒", "洋酒", "鸡尾酒", "黄酒", "清酒", "果酒" };
	public static final String[] drinkIndexTags = { "滴酒不沾", "一杯倒", "小酌", "半斤", "一斤", "千杯不醉" };
	public static final String[] drinkAcceptableTags = { "不喝酒", "微醺", "尽兴", "不醉不归" };
	public static final String[] musicTags = { "流行", "摇滚", "民谣", "R&B", "说唱", "爵士", "古典", "电子", "乡村",
			"民族", "粤语", "欧美" };
	public static final String[] styleTags = { "深情", "高音", "低音", "嘶吼", "柔情", "欢快", "伤感", "怀旧" };
	public static final String[] movieTags = { "喜剧", "动作", "爱情", "科幻", "恐怖", "悬疑", "动画", "纪录片", "战争",
			"文艺", "警匪", "奇幻" };
}
