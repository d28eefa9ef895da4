// Stands in for the app's backend server (not available): its state and the actions the app sends.
package backend;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Market {
	static final long DAY = 24 * 3600 * 1000L;
	static final double FEE = 0.15;
	static final int VOUCHER = 15;
	static final List<String> PLANS = Arrays.asList("1m", "3m", "6m", "12m");
	static final int[] PLAN_PRICES = { 30, 80, 150, 280 }, PLAN_MONTHS = { 1, 3, 6, 12 };
	static final String[] PROFILE = { "signature", "job", "height", "weight", "figure", "hobby", "selflabel", "eattab",
			"drinktab", "singtab", "movietab" };

	static class User {
		int id, playscores, latitude, longitude, voucherId, realnameStatus = 64, videoStatus = 64;
		String phone, password, nickname, sex, homeCity, alipay = "", avatar, video, realname, deviceToken, vipType;
		String videoReason, realnameReason;
		long birthday, vipUntil;
		double available;
		boolean imageHidden, videoHidden, voucherUsed;
		JSONObject profile = new JSONObject();
		TreeMap<Integer, String> photos = new TreeMap<>();
		JSONArray ledger = new JSONArray(), withdrawals = new JSONArray();
	}

	static class Product {
		int id, seller, price, province, city, area, latitude, longitude, status;
		String title, comment, skill, parea, reject, complaint;
		long start, end, rejectTime;
		boolean deleted;
		List<Bid> bids = new ArrayList<>();
	}

	static class Bid {
		int id, buyer, price, voucher, frozen, status;
		long time;
		Product product;
	}

	static class Order {
		User user;
		double money;
		boolean paid;
	}

	static final Map<Integer, User> users = new HashMap<>();
	static final Map<String, User> phones = new HashMap<>(), tokens = new HashMap<>();
	static final Set<String> staleTokens = new HashSet<>();
	static final Map<String, String> smsCodes = new HashMap<>();
	static final Map<Integer, Product> products = new LinkedHashMap<>();
	static final Map<String, Order> orders = new HashMap<>();
	static final List<String> feedback = new ArrayList<>();
	static final Random random = new Random();
	static int nextId = 10000;
	/** The service account, user 10000 (its chat name): it has a profile and sends the welcome. */
	static final String SERVICE = "10000";
	static final EMCallBack IGNORE = new EMCallBack() {
		public void onSuccess() {}
		public void onError(int code, String error) {}
		public void onProgress(int progress, String status) {}
	};
	static {
		User service = new User();
		service.id = Integer.parseInt(SERVICE);
		service.nickname = "时间超市客服";
		service.homeCity = "";
		Map<String, Object> profile = new HashMap<>();
		for (String k : PROFILE) profile.put(k, k.equals("height") || k.equals("weight") ? "0" : "");
		service.profile = new JSONObject(profile);
		users.put(service.id, service);
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("error", 0);
	}

	static JSONObject err(int code) throws JSONException {
		return new JSONObject().put("error", code);
	}

	/** Returns the reply, or null for an action this server doesn't know. */
	static JSONObject act(String a, String token, JSONObject q, String base) throws JSONException, ParseException {
		long now = System.currentTimeMillis();
		settle(now);
		switch (a) {
		case "getsms": {
			String phone = q.getString("telephone");
			boolean forget = q.getString("forget").equals("1");
			if (q.getString("token").isEmpty() || !phone.matches("1\\d{10}")) return err(101);
			if (forget != phones.containsKey(phone)) return err(forget ? 204 : 201);
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			return ok().put("checkcode", code);
		}
		case "register": {
			String phone = q.getString("telephone");
			if (phones.containsKey(phone)) return err(201);
			if (!checkCode(phone, q.getString("checkcode"))) return err(206);
			User u = new User();
			u.id = ++nextId;
			u.phone = phone;
			u.password = q.getString("password");
			u.nickname = q.getString("nickname");
			u.sex = q.getString("sex");
			u.homeCity = q.getString("homeCity");
			u.birthday = q.getLong("birthday");
			u.voucherId = ++nextId;
			for (String k : PROFILE) u.profile.put(k, k.equals("height") || k.equals("weight") ? "0" : "");
			users.put(u.id, u);
			phones.put(phone, u);
			return ok().put("token", login(u)).put("userid", u.id);
		}
		case "login": {
			User u = phones.get(q.getString("telephone"));
			if (u == null) return err(204);
			if (!u.password.equals(q.getString("password"))) return err(205);
			return ok().put("token", login(u)).put("userid", u.id).put("nickname", u.nickname).put("vip", u.vipUntil > now ? 1 : 0);
		}
		case "pwdreset": {
			User u = phones.get(q.getString("telephone"));
			if (u == null) return err(204);
			if (!checkCode(u.phone, q.getString("checkcode"))) return err(206);
			u.password = q.getString("password");
			return ok();
		}
		}
		User u = tokens.get(token);
		if (u == null) return err(staleTokens.contains(token) ? 203 : 202);
		switch (a) {
		case "push":
			u.deviceToken = q.getString("deviceToken");
			return ok();
		case "setuserlocation":
			u.longitude = q.getInt("longitude");
			u.latitude = q.getInt("latitude");
			return ok();
		case "logout":
			tokens.remove(token);
			return ok();
		case "welcome": {
			// the service account greets the user through the chat server of this process
			final EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
			m.setFrom(SERVICE);
			m.setReceipt(String.valueOf(u.id));
			m.addBody(new TextMessageBody("欢迎来到时间超市！有什么问题都可以在这里问客服哦~"));
			if (Looper.getMainLooper() != null) new Handler(Looper.getMainLooper()).post(() -> EMChatManager.getInstance().sendMessage(m, IGNORE));
			return ok();
		}
		case "feedback":
			if (q.getString("message").trim().isEmpty()) return err(101);
			feedback.add(u.id + ": " + q.getString("message"));
			return ok();
		case "reqUserinfo":
			return profile(u, base).put("error", 0);
		case "reqBuyerinfo": {
			User b = users.get(q.getInt("buyerId"));
			if (b == null) return err(207);
			return ok().put("buyer", brief(b, base));
		}
		case "userinfoUpdate":
			// height and weight are numbers: an unset one (sent empty) reads back as "0"
			for (String k : PROFILE)
				if (q.has(k)) u.profile.put(k, q.getString(k).isEmpty() && k.matches("height|weight") ? "0" : q.getString(k));
			if (q.has("nickname")) u.nickname = q.getString("nickname");
			if (q.has("homeCity")) u.homeCity = q.getString("homeCity");
			if (q.has("birthday")) u.birthday = q.getLong("birthday");
			if (q.has("playscores")) u.playscores = q.getInt("playscores");
			return ok();
		case "privacy_image":
		case "privacy_video": {
			String type = q.getString("type");
			boolean hidden = type.equals("1") || type.endsWith("HIDDEN");
			if (a.equals("privacy_image")) u.imageHidden = hidden;
			else u.videoHidden = hidden;
			return ok().put("imagehidden", u.imageHidden).put("videohidden", u.videoHidden);
		}
		case "get_rNameAuthen_status":
			return ok().put("status", u.realnameStatus).put("commit", u.realnameReason);
		case "upload_realname":
			if (q.getString("name").trim().isEmpty()) return err(101);
			if (u.realnameStatus == 2 || u.realnameStatus == 4) return err(630);
			u.realname = q.getString("name");
			u.realnameStatus = 1;
			return ok();
		case "get_videoAuthen_status":
			return video(u, base);
		case "get_resentVideo_status": {
			User t = users.get(q.getInt("userid"));
			return t == null ? err(207) : video(t, base);
		}
		case "queryBalance": {
			JSONObject r = ok().put("availableMoney", u.available).put("biddingMoney", frozen(u, 0))
					.put("blockedMoney", frozen(u, 1)).put("withdrawMoney", withdrawn(u))
					.put("balance", u.available + frozen(u, 0) + frozen(u, 1) + withdrawn(u));
			return u.voucherId == 0 ? r : r.put("redid", u.voucherId).put("redmoney", VOUCHER).put("redstatus", u.voucherUsed ? 0 : 1);
		}
		case "deposit": {
			int money = q.getInt("money");
			String account = q.getString("alipay");
			if (money <= 0 || account.isEmpty()) return err(101);
			if (!u.alipay.isEmpty() && !u.alipay.equals(account)) return err(303);
			if (money > u.available) return err(301);
			u.available -= money;
			u.alipay = account;
			u.withdrawals.put(new JSONObject().put("createTime", now).put("money", money));
			record(u, "WithdrawBlock", -money, null, null, 0);
			return ok();
		}
		case "recharge": {
			String no = q.getString("tradeno");
			double money = q.getDouble("money");
			if (orders.containsKey(no)) return err(302);
			if (money <= 0) return err(101);
			Order o = new Order();
			o.user = u;
			o.money = money;
			orders.put(no, o);
			return ok().put("tradeno", no).put("money", money)
					.put("orderInfo", "out_trade_no=\"" + no + "\"&subject=\"时间超市充值\"&total_fee=\"" + money + "\"");
		}
		case "queryRecharge": {
			Order o = orders.get(q.getString("tradeno"));
			if (o == null || o.user != u) return err(302);
			return ok().put("tradeno", q.getString("tradeno")).put("money", o.money).put("paid", o.paid);
		}
		case "getvipinfo":
			return u.vipUntil > now ? ok().put("type", u.vipType).put("validDate", u.vipUntil) : ok();
		case "viprecharge": {
			int plan = PLANS.indexOf(q.getString("type"));
			if (plan < 0 || q.getInt("money") != PLAN_PRICES[plan]) return err(101);
			if (u.available < PLAN_PRICES[plan]) return err(301);
			u.available -= PLAN_PRICES[plan];
			record(u, "VIPRecharge", -PLAN_PRICES[plan], null, null, 0);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(Math.max(now, u.vipUntil));
			c.add(Calendar.MONTH, PLAN_MONTHS[plan]);
			u.vipUntil = c.getTimeInMillis();
			u.vipType = q.getString("type");
			return ok().put("success", true).put("type", u.vipType).put("validDate", u.vipUntil);
		}
		case "detail_bidding":
		case "detail_block": {
			JSONArray list = new JSONArray();
			for (Bid b : bidsOf(u)) {
				if (b.frozen == 0 || (b.status == 0) != a.equals("detail_bidding")) continue;
				JSONObject r = new JSONObject().put("executeTime", b.time).put("myprice", b.price)
						.put("product", new JSONObject().put("startTime", b.product.start).put("endTime", b.product.end)
								.put("user", new JSONObject().put("nickname", users.get(b.product.seller).nickname)));
				list.put(b.voucher == 0 ? r : r.put("redenvelopeid", b.voucher));
			}
			return ok().put(a.equals("detail_bidding") ? "bidding" : "block", list);
		}
		case "detail_withdraw":
			return ok().put("withdrawList", u.withdrawals);
		case "detail_available":
			return ok().put("detail", u.ledger);
		case "publish": {
			if (u.avatar == null) return err(2210);
			Product p = new Product();
			p.title = q.getString("title");
			p.comment = q.getString("comment");
			p.skill = q.getString("skill");
			p.parea = q.getString("parea");
			p.price = q.getInt("price");
			p.province = q.getInt("province");
			p.city = q.getInt("city");
			p.area = q.getInt("area");
			p.latitude = q.optInt("latitude");
			p.longitude = q.optInt("longitude");
			p.start = time(q.getString("startTime"), 0);
			p.end = time(q.getString("endTime"), 30);
			if (p.price < 10 || p.start <= now || p.end <= p.start) return err(101);
			p.id = ++nextId;
			p.seller = u.id;
			products.put(p.id, p);
			return ok().put("productid", p.id);
		}
		case "reqTimeSelling": {
			JSONArray list = new JSONArray();
			for (Product p : products.values()) if (p.seller == u.id && !p.deleted) list.put(product(p, u, base));
			return ok().put("count", list.length()).put("sellingList", reverse(list));
		}
		case "reqTimeAuction": {
			JSONArray list = new JSONArray();
			for (Bid b : bidsOf(u)) {
				JSONObject r = new JSONObject().put("biddingid", b.id).put("status", b.status).put("myprice", b.price)
						.put("buyerreject", b.product.reject).put("sellercomplaint", b.product.complaint)
						.put("product", product(b.product, u, base));
				Bid w = winner(b.product);
				if (w != null) {
					User x = users.get(w.buyer);
					r.put("chosen", new JSONObject().put("biddingPrice", w.price).put("userid", x.id)
							.put("nickname", x.nickname).put("avatar", url(base, x.avatar, "s")));
				}
				list.put(r);
			}
			return ok().put("count", list.length()).put("shoppingList", reverse(list));
		}
		case "reqUserPorducts": {
			User s = users.get(q.getInt("sellerId"));
			if (s == null) return err(207);
			JSONArray list = new JSONArray();
			for (Product p : products.values()) if (p.seller == s.id && !p.deleted) list.put(product(p, u, base));
			return ok().put("user", profile(s, base).put("count", list.length()).put("products", reverse(list)));
		}
		case "reqHomeProducts": {
			List<Product> open = new ArrayList<>();
			for (Product p : products.values()) {
				User s = users.get(p.seller);
				if (p.status != 0 || p.deleted || (q.has("sex") && !q.getString("sex").equals(s.sex))
						|| (q.has("province") && q.getInt("province") != p.province)
						|| (q.has("city") && q.getInt("city") != p.city)
						|| (q.has("minprice") && p.price < q.getInt("minprice"))
						|| (q.has("maxprice") && p.price > q.getInt("maxprice"))
						|| (q.has("skill") && !(p.skill + ",").matches(".*," + q.getInt("skill") + "\\d{3},.*"))) continue;
				open.add(0, p);
			}
			String sort = q.optString("sort");
			if (sort.equals("price")) open.sort(Comparator.comparingInt(p -> p.price));
			if (sort.equals("distance")) {
				int lat = q.getInt("latitude"), lng = q.getInt("longitude");
				open.sort(Comparator.comparingDouble(p -> Math.hypot(p.latitude - lat, p.longitude - lng)));
			}
			int page = q.has("page") ? q.getInt("page") : 1;
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * 10; i < Math.min(open.size(), page * 10); i++) list.put(product(open.get(i), u, base));
			return ok().put("count", list.length()).put("products", list);
		}
		case "reqBanners": {
			List<Product> open = new ArrayList<>();
			for (Product p : products.values()) if (p.status == 0 && !p.deleted) open.add(0, p);
			open.sort((x, y) -> y.bids.size() - x.bids.size());
			JSONArray list = new JSONArray();
			for (Product p : open.subList(0, Math.min(3, open.size()))) {
				list.put(new JSONObject().put("imageUrl", url(base, users.get(p.seller).avatar, "l"))
						.put("action", "product$" + p.id + "," + p.seller));
			}
			return ok().put("banners", list);
		}
		case "posttobuy": {
			Product p = products.get(q.getInt("productid"));
			int price = q.getInt("price"), voucher = q.has("redenvelope") ? q.getInt("redenvelope") : 0;
			if (p == null || p.deleted) return err(603);
			if (p.seller == u.id || p.status != 0 || bidOf(p, u.id) != null) return err(630);
			if (price < p.price) return err(613);
			if (voucher != 0 && (voucher != u.voucherId || u.voucherUsed || price < 100)) return err(608);
			int pay = voucher == 0 ? price : price - VOUCHER;
			if (pay > u.available) return err(605);
			u.available -= pay;
			u.voucherUsed |= voucher != 0;
			Bid b = new Bid();
			b.id = ++nextId;
			b.buyer = u.id;
			b.price = price;
			b.voucher = voucher;
			b.frozen = pay;
			b.time = now;
			b.product = p;
			p.bids.add(b);
			record(u, "BiddingOn", -pay, p, users.get(p.seller), voucher);
			return ok();
		}
		case "affirmWinner": {
			Product p = products.get(q.getInt("productid"));
			if (p == null) return err(603);
			Bid w = bidOf(p, q.getInt("buyerid"));
			if (w == null) return err(606);
			if (p.seller != u.id || p.status != 0) return err(630);
			p.status = 1;
			for (Bid b : p.bids) {
				b.status = b == w ? 1 : 2;
				if (b != w) refund(b);
			}
			return ok();
		}
		case "remindpay":
		case "agreenotpay":
		case "disagreenotpay":
		case "submitself":
		case "delsell": {
			Product p = products.get(q.getInt("productid"));
			if (p == null) return err(603);
			if (p.seller != u.id) return err(630);
			if (a.equals("remindpay") && (p.status != 1 || now < p.end)) return err(630);
			if (a.equals("delsell")) {
				if (p.status != 2 && p.status != 6 && p.status != 8) return err(620);
				p.deleted = true;
			}
			if (a.endsWith("agreenotpay")) {
				if (p.status != 5) return err(630);
				p.status = a.equals("agreenotpay") ? 8 : 7;
				if (p.status == 8) refund(winner(p));
				else p.complaint = q.getString("complaintreason");
			}
			return ok();
		}
		case "rejectpay": {
			for (Bid b : bidsOf(u)) {
				if (b.id != q.getInt("bidding")) continue;
				if (b.status != 1 || b.product.status != 1) return err(630);
				b.status = 5;
				b.product.status = 5;
				b.product.reject = q.getString("rejectreason");
				b.product.rejectTime = now;
				return ok();
			}
			return err(606);
		}
		default:
			return null;
		}
	}

	/** Moves products on with the clock: closes unsold auctions, pays won meetings, ends refusals. */
	static void settle(long now) throws JSONException {
		for (Product p : products.values()) {
			Bid w = winner(p);
			if (p.status == 0 && now >= p.start) {
				p.status = 2;
				for (Bid b : p.bids) {
					b.status = 2;
					refund(b);
				}
			} else if (p.status == 1 && now > p.end + DAY) {
				User seller = users.get(p.seller), buyer = users.get(w.buyer);
				p.status = 6;
				w.status = 4;
				record(buyer, "BiddingPay", -w.frozen, p, seller, w.voucher);
				w.frozen = 0;
				seller.available += w.price * (1 - FEE);
				record(seller, "BiddingGet", w.price * (1 - FEE), p, buyer, 0);
			} else if (p.status == 5 && now > p.rejectTime + DAY) {
				p.status = 8;
				refund(w);
			}
		}
	}

	static void paid(String tradeNo) throws JSONException {
		Order o = orders.get(tradeNo);
		if (o != null && !o.paid) {
			o.paid = true;
			o.user.available += o.money;
			record(o.user, "Recharge", o.money, null, null, 0);
		}
	}

	static String login(User u) {
		for (Map.Entry<String, User> e : new ArrayList<>(tokens.entrySet())) {
			if (e.getValue() == u) {
				tokens.remove(e.getKey());
				staleTokens.add(e.getKey());
			}
		}
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
		tokens.put(token, u);
		return token;
	}

	static boolean checkCode(String phone, String code) {
		return code.equals(smsCodes.remove(phone));
	}

	/** "yyyyMMdd" + half-hour slot counted from 06:00 (plus offset minutes: end slots start at 06:30) */
	static long time(String s, int offset) throws ParseException {
		return new SimpleDateFormat("yyyyMMdd").parse(s.substring(0, 8)).getTime()
				+ (360 + offset + 30 * Integer.parseInt(s.substring(8))) * 60000L;
	}

	static void refund(Bid b) {
		users.get(b.buyer).available += b.frozen;
		b.frozen = 0;
	}

	static Bid winner(Product p) {
		for (Bid b : p.bids) if (b.status == 1 || b.status == 4 || b.status == 5) return b;
		return null;
	}

	static Bid bidOf(Product p, int buyer) {
		for (Bid b : p.bids) if (b.buyer == buyer) return b;
		return null;
	}

	static List<Bid> bidsOf(User u) {
		List<Bid> list = new ArrayList<>();
		for (Product p : products.values()) {
			Bid b = bidOf(p, u.id);
			if (b != null) list.add(b);
		}
		return list;
	}

	/** money held by the user's bids: still bidding (0) or won and not yet paid (1) */
	static double frozen(User u, int which) {
		double sum = 0;
		for (Bid b : bidsOf(u)) if ((b.status == 0) == (which == 0)) sum += b.frozen;
		return sum;
	}

	static double withdrawn(User u) throws JSONException {
		double sum = 0;
		for (int i = 0; i < u.withdrawals.length(); i++) sum += u.withdrawals.getJSONObject(i).getInt("money");
		return sum;
	}

	static void record(User u, String type, double money, Product p, User other, int voucher) throws JSONException {
		JSONObject r = new JSONObject().put("executeTime", System.currentTimeMillis()).put("money", money).put("type", type);
		if (p != null) r.put("nickname", other.nickname).put("startTime", p.start).put("endTime", p.end);
		if (voucher != 0) r.put("redenvelopeid", voucher);
		u.ledger.put(r);
	}

	static JSONArray reverse(JSONArray list) throws JSONException {
		JSONArray r = new JSONArray();
		for (int i = list.length() - 1; i >= 0; i--) r.put(list.get(i));
		return r;
	}

	static String url(String base, String path, String size) {
		return path == null ? "" : base + "/" + path + "?size=" + size;
	}

	static JSONObject video(User u, String base) throws JSONException {
		return ok().put("status", u.videoStatus).put("commit", u.videoReason).put("url", u.video == null ? null : base + "/" + u.video);
	}

	static JSONObject brief(User u, String base) throws JSONException {
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(u.birthday);
		return new JSONObject().put("id", u.id).put("nickname", u.nickname).put("sex", u.sex)
				.put("age", Calendar.getInstance().get(Calendar.YEAR) - birth.get(Calendar.YEAR))
				.put("avatar", url(base, u.avatar, "l")).put("avatarMedium", url(base, u.avatar, "m"))
				.put("avatarSmall", url(base, u.avatar, "s")).put("vip", u.vipUntil > System.currentTimeMillis())
				.put("imagehidden", u.imageHidden).put("videohidden", u.videoHidden);
	}

	static JSONObject profile(User u, String base) throws JSONException {
		JSONObject r = brief(u, base).put("homeCity", u.homeCity).put("birthday", u.birthday).put("alipay", u.alipay)
				.put("playscores", u.playscores).put("videoauthen", u.videoStatus >= 4 && u.videoStatus < 8)
				.put("realname", u.realnameStatus >= 4 && u.realnameStatus < 8);
		for (String k : PROFILE) r.put(k, u.profile.getString(k));
		JSONArray photos = new JSONArray();
		for (Map.Entry<Integer, String> e : u.photos.entrySet()) {
			photos.put(new JSONObject().put("id", e.getKey()).put("imageUrl", url(base, e.getValue(), "l"))
					.put("urlMedium", url(base, e.getValue(), "m")));
		}
		return r.put("photoes", photos);
	}

	static JSONObject product(Product p, User viewer, String base) throws JSONException {
		int top = p.price;
		JSONArray buyers = new JSONArray();
		for (Bid b : p.bids) {
			User x = users.get(b.buyer);
			top = Math.max(top, b.price);
			buyers.put(new JSONObject().put("userid", x.id).put("nickname", x.nickname).put("sex", x.sex).put("avatar", url(base, x.avatar, "l"))
					.put("avatarSmall", url(base, x.avatar, "s")).put("biddingPrice", b.price).put("creationTime", b.time)
					.put("status", b.status));
		}
		JSONObject r = new JSONObject().put("id", p.id).put("title", p.title).put("comment", p.comment).put("skill", p.skill)
				.put("price", p.price).put("topprice", top).put("startTime", p.start).put("endTime", p.end)
				.put("province", p.province).put("city", p.city).put("area", p.area).put("parea", p.parea)
				.put("status", p.status).put("hot", p.bids.size()).put("buyers", buyers).put("user", brief(users.get(p.seller), base))
				.put("isBidded", bidOf(p, viewer.id) != null).put("buyerreject", p.reject).put("sellercomplaint", p.complaint);
		return p.rejectTime == 0 ? r : r.put("buyerrejecttime", p.rejectTime);
	}
}
