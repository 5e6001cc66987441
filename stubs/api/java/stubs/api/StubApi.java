// A stand-in API server written for this project's tests and runs (see ApiStubServer): the state
// of deals, merchants, users, sessions, claims, follows and uploads, kept in memory and seeded from
// /stub-seed.json, and one handler per API method computing its answer from that state.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

final class StubApi {
	static final int OK = 100000200;
	static final int BAD = 100000400;
	static final int NO_SESSION = 100000401;
	static final int NOT_FOUND = 100000404;
	static final int PAGE_SIZE = 10;
	static final long SESSION_SECONDS = 30 * 60;
	static final String HOST = "http://service.example/";
	static final String MOBILE = HOST + "Mobile/";
	private static final String PASSWORD_RULE = "[_0-9a-zA-Z]{6,16}";
	private static final String PHONE_RULE = "(0|86|17951)?1[0-9]{10}";

	static final class ApiError extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;

		ApiError(int status, String info) {
			super(info);
			this.status = status;
		}
	}

	static final class Deal {
		String id, category, merchant, title, sub, icon;
		int total, sold;
		long start, end;
	}

	static final class Merchant {
		String id, category, name, desc, icon;
	}

	static final class User {
		String id, phone = "", nickname, password, gender = "2", birthday = "", avatar = "";
	}

	static final class Claim {
		String dealId, userId, code, password;
		long time;
	}

	static final class Follow {
		String userId, merchantId;
	}

	private final List<JsonObject> dealCategories = new ArrayList<JsonObject>();
	private final List<JsonObject> merchantCategories = new ArrayList<JsonObject>();
	private final Map<String, Merchant> merchants = new LinkedHashMap<String, Merchant>();
	private final Map<String, Deal> deals = new LinkedHashMap<String, Deal>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> socialAccounts = new HashMap<String, String>(); // "qq:openid" -> user id
	private final Map<String, String[]> sessions = new HashMap<String, String[]>(); // token -> {user id, expireat}
	private final Map<String, String> pendingCodes = new HashMap<String, String>();
	private final Map<String, String> sentCodes = new HashMap<String, String>();
	private final List<Claim> claims = new ArrayList<Claim>();
	private final List<Follow> follows = new ArrayList<Follow>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();

	/**
	 * Seeds the state; deal times in the seed are seconds relative to startTime. A deal without
	 * "end" never ends, and its end time goes out as "".
	 */
	StubApi(JsonObject seed, long startTime) {
		for (JsonElement e : seed.getAsJsonArray("dealCategories")) {
			JsonObject c = e.getAsJsonObject();
			dealCategories.add(obj("deal_category_id", s(c, "id"), "deal_category_name", s(c, "name")));
		}
		for (JsonElement e : seed.getAsJsonArray("merchantCategories")) {
			JsonObject c = e.getAsJsonObject();
			merchantCategories.add(obj("merchant_category_id", s(c, "id"), "merchant_category_name", s(c, "name"),
					"merchant_category_tint_color", s(c, "tint")));
		}
		for (JsonElement e : seed.getAsJsonArray("merchants")) {
			JsonObject o = e.getAsJsonObject();
			Merchant m = new Merchant();
			m.id = s(o, "id");
			m.category = s(o, "category");
			m.name = s(o, "name");
			m.desc = s(o, "desc");
			m.icon = s(o, "icon");
			merchants.put(m.id, m);
		}
		// an entry with "count": n stands for n deals titled "title 1".."title n", an hour apart
		for (JsonElement e : seed.getAsJsonArray("deals")) {
			JsonObject o = e.getAsJsonObject();
			int count = o.has("count") ? o.get("count").getAsInt() : 1;
			for (int k = 1; k <= count; k++) {
				Deal d = new Deal();
				d.id = String.valueOf(deals.size() + 1);
				d.category = s(o, "category");
				d.merchant = s(o, "merchant");
				d.title = count > 1 ? s(o, "title") + " " + k : s(o, "title");
				d.sub = s(o, "sub");
				d.icon = s(o, "icon");
				d.total = Integer.parseInt(o.has("total") ? s(o, "total") : "100");
				d.sold = Integer.parseInt(o.has("sold") ? s(o, "sold") : "0");
				d.start = startTime + o.get("start").getAsLong() - (k - 1) * 3600L;
				d.end = o.has("end") ? startTime + o.get("end").getAsLong() : Long.MAX_VALUE;
				deals.put(d.id, d);
			}
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = newUser(s(o, "nickname"));
			u.phone = s(o, "phone");
			u.password = s(o, "password");
			u.gender = o.has("gender") ? s(o, "gender") : "2";
			u.birthday = s(o, "birthday");
			u.avatar = s(o, "avatar");
		}
	}

	synchronized String lastCode(String phone) {
		return sentCodes.get(phone);
	}

	synchronized byte[] upload(String name) {
		return uploads.get(name);
	}

	synchronized JsonElement call(String method, JsonObject p, byte[] image) throws ApiError {
		switch (method) {
		case "deal/category":
			JsonArray list = new JsonArray();
			dealCategories.forEach(c -> list.add(c.deepCopy()));
			return list;
		case "deal/list": return dealList(p);
		case "deal/detail": return dealJson(findDeal(p), sessionUser(s(p, "hwsession")));
		case "deal/buy": return buy(user(p), findDeal(p));
		case "deal/boughtlist": return boughtList(user(p), p);
		case "merchant/category": return merchantCategories("1".equals(s(p, "get_top_merchants")));
		case "merchant/list": return merchantList(p);
		case "merchant/detail": return merchantDetail(p);
		case "merchant/favorite": return favorite(user(p), p);
		case "merchant/favoritelist": return favoriteList(user(p), p);
		case "userauth/signin": return signIn(p);
		case "userauth/mobilephoneverifycode": return sendCode(s(p, "mobilephone"), false, null);
		case "userauth/signup": return signUp(p);
		case "userauth/qqlogin":
			return socialLogin("qq", p, new String[] { "openid", "uid" }, new String[] { "screen_name", "nickname" },
					new String[] { "profile_image_url", "figureurl_qq_2", "figureurl_2", "headimgurl" });
		case "userauth/wechatlogin":
			return socialLogin("wechat", p, new String[] { "openid", "unionid", "uid" }, new String[] { "nickname", "screen_name" },
					new String[] { "headimgurl", "profile_image_url" });
		case "userauth/sinalogin":
			return socialLogin("sina", p, new String[] { "sina_uid" }, new String[] { "sina_screen_name", "sina_name" },
					new String[] { "sina_avatar" });
		case "user/profile": return profile(user(p));
		case "user/updateprofile": return updateProfile(user(p), p);
		case "user/actionsummary":
			User u = user(p);
			return obj("user_deal_count", claimsOf(u).size(), "user_favorite_merchant_count", followsOf(u).size());
		case "user/modifypassword": return modifyPassword(user(p), p);
		case "user/bindmobilephoneverifycode": return sendCode(s(p, "mobilephone"), true, sessionUser(s(p, "hwsession")));
		case "user/bindmobilephone": return bindPhone(user(p), p);
		case "upload/uploadimage": return uploadImage(user(p), image);
		default: throw new ApiError(BAD, "未知的接口方法: " + method);
		}
	}

	// ---- deals

	private JsonObject dealList(JsonObject p) {
		String category = s(p, "deal_category_id");
		String merchant = s(p, "deal_merchant_id");
		String status = s(p, "deal_status").isEmpty() ? "1" : s(p, "deal_status");
		// newest start first
		return page("deals", deals.values().stream()
				.filter(d -> (category.isEmpty() || category.equals(d.category)) && (merchant.isEmpty() || merchant.equals(d.merchant))
						&& status.equals(dealStatus(d)))
				.sorted(Comparator.comparingLong((Deal d) -> -d.start).thenComparing(d -> -Integer.parseInt(d.id)))
				.map(d -> dealJson(d, null)).collect(Collectors.toList()), p);
	}

	/** "1" ongoing, "2" not started, "3" over. */
	private static String dealStatus(Deal d) {
		long now = now();
		return now < d.start ? "2" : now >= d.end ? "3" : "1";
	}

	private Deal findDeal(JsonObject p) throws ApiError {
		String id = s(p, "deal_id").isEmpty() ? decryptId(s(p, "encrypted_deal_id")) : s(p, "deal_id");
		Deal d = deals.get(id);
		if (d == null) {
			throw new ApiError(NOT_FOUND, "福利不存在");
		}
		return d;
	}

	private JsonObject dealJson(Deal d, User user) {
		String status = dealStatus(d);
		boolean claimed = user != null && claimOf(user, d) != null;
		String label = claimed ? "已领取" : "3".equals(status) ? "已结束" : "2".equals(status) ? "未开始"
				: d.sold >= d.total ? "已抢光" : "立即领取";
		Merchant m = merchants.get(d.merchant);
		return obj("deal_id", d.id, "deal_title", d.title, "deal_sub_title", d.sub, "deal_icon", d.icon,
				"deal_start_time", d.start, "deal_end_time", d.end == Long.MAX_VALUE ? null : d.end, "deal_sold_count", d.sold, "deal_button_label", label,
				"deal_detail_url", MOBILE + "deal_detail?deal_id=" + d.id, "deal_button_enabled", "立即领取".equals(label) ? "1" : "0",
				"merchant_name", m == null ? "" : m.name, "deal_share_url", MOBILE + "deal_share?deal_id=" + d.id,
				"deal_share_title", d.title + " " + d.sub);
	}

	private JsonObject buy(User u, Deal d) throws ApiError {
		String status = dealStatus(d);
		if ("2".equals(status)) {
			throw new ApiError(BAD, "福利还未开始");
		} else if ("3".equals(status)) {
			throw new ApiError(BAD, "福利已结束");
		} else if (claimOf(u, d) != null) {
			throw new ApiError(BAD, "您已经领取过该福利");
		} else if (d.sold >= d.total) {
			throw new ApiError(BAD, "福利已被领完");
		}
		Claim c = new Claim();
		c.dealId = d.id;
		c.userId = u.id;
		c.time = now();
		c.code = String.format("%04d%06d", claims.size() + 1, random.nextInt(1000000));
		c.password = String.format("%06d", random.nextInt(1000000));
		claims.add(c);
		d.sold++;
		String script = "(function(){var e=document.getElementById('deal_code');if(!e){e=document.createElement('div');"
				+ "e.id='deal_code';document.body.appendChild(e);}e.innerHTML='券码：" + c.code + "　密码：" + c.password + "';})();";
		return obj("deal_call_js_script", script);
	}

	private JsonObject boughtList(User u, JsonObject p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<Claim> mine = claimsOf(u);
		for (int i = mine.size() - 1; i >= 0; i--) {
			Claim c = mine.get(i);
			Deal d = deals.get(c.dealId);
			rows.add(merge(obj("user_deal_create_time", c.time), dealJson(d, u)));
		}
		return page("user_deals", rows, p);
	}

	private Claim claimOf(User u, Deal d) {
		return claims.stream().filter(c -> c.userId.equals(u.id) && c.dealId.equals(d.id)).findFirst().orElse(null);
	}

	private List<Claim> claimsOf(User u) {
		return claims.stream().filter(c -> c.userId.equals(u.id)).collect(Collectors.toList());
	}

	// ---- merchants

	private JsonArray merchantCategories(boolean withTop) {
		JsonArray list = new JsonArray();
		for (JsonObject c : merchantCategories) {
			JsonArray tops = new JsonArray(); // up to six, most followed first
			merchants.values().stream().filter(m -> withTop && m.category.equals(s(c, "merchant_category_id")))
					.sorted(Comparator.comparingInt(m -> -followerCount(m))).limit(6).forEach(m -> tops.add(merchantJson(m)));
			JsonObject row = c.deepCopy();
			row.add("top_merchants", tops);
			list.add(row);
		}
		return list;
	}

	private JsonObject merchantList(JsonObject p) {
		String category = s(p, "merchant_category_id");
		User u = sessionUser(s(p, "hwsession"));
		return page("merchants", merchants.values().stream().filter(m -> category.isEmpty() || category.equals(m.category))
				.map(m -> merge(merchantJson(m), obj("merchant_favorited", u != null && followOf(u, m) != null ? "1" : "0")))
				.collect(Collectors.toList()), p);
	}

	private JsonObject merchantDetail(JsonObject p) throws ApiError {
		Merchant m = findMerchant(s(p, "merchant_id").isEmpty() ? decryptId(s(p, "encrypted_merchant_id")) : s(p, "merchant_id"));
		User u = sessionUser(s(p, "hwsession"));
		return merge(merchantJson(m),
				obj("merchant_desc", m.desc, "merchant_favorited", String.valueOf(u != null && followOf(u, m) != null)));
	}

	private Merchant findMerchant(String id) throws ApiError {
		Merchant m = merchants.get(id);
		if (m == null) {
			throw new ApiError(NOT_FOUND, "商家不存在");
		}
		return m;
	}

	/** The fields TopMerchant, MerchantListEntity and UserMerchant share. */
	private JsonObject merchantJson(Merchant m) {
		long ongoing = deals.values().stream().filter(d -> d.merchant.equals(m.id) && "1".equals(dealStatus(d))).count();
		return obj("merchant_id", m.id, "merchant_name", m.name, "merchant_icon", m.icon, "merchant_deal_count", ongoing,
				"merchant_favorited_count", followerCount(m));
	}

	private JsonObject favorite(User u, JsonObject p) throws ApiError {
		Merchant m = findMerchant(s(p, "merchant_id"));
		Follow f = followOf(u, m);
		if ("create".equals(s(p, "act"))) {
			if (f != null) {
				throw new ApiError(BAD, "您已经关注了该商家");
			}
			f = new Follow();
			f.userId = u.id;
			f.merchantId = m.id;
			follows.add(f);
		} else if ("remove".equals(s(p, "act"))) {
			if (f == null) {
				throw new ApiError(BAD, "您还没有关注该商家");
			}
			follows.remove(f);
		} else {
			throw new ApiError(BAD, "未知的操作: " + s(p, "act"));
		}
		return obj();
	}

	private JsonObject favoriteList(User u, JsonObject p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<Follow> mine = followsOf(u);
		for (int i = mine.size() - 1; i >= 0; i--) {
			rows.add(merchantJson(merchants.get(mine.get(i).merchantId)));
		}
		return page("user_favorite_merchants", rows, p);
	}

	private Follow followOf(User u, Merchant m) {
		return follows.stream().filter(f -> f.userId.equals(u.id) && f.merchantId.equals(m.id)).findFirst().orElse(null);
	}

	private List<Follow> followsOf(User u) {
		return follows.stream().filter(f -> f.userId.equals(u.id)).collect(Collectors.toList());
	}

	private int followerCount(Merchant m) {
		return (int) follows.stream().filter(f -> f.merchantId.equals(m.id)).count();
	}

	// ---- users and sessions

	private JsonObject signIn(JsonObject p) throws ApiError {
		String name = s(p, "username");
		for (User u : users.values()) {
			if ((name.equals(u.phone) || name.equals(u.nickname)) && !name.isEmpty() && u.password != null
					&& u.password.equals(s(p, "password"))) {
				return newSession(u);
			}
		}
		throw new ApiError(BAD, "用户名或密码错误");
	}

	/** For sign-up the phone must be unused; for binding, unused by any other user. */
	private JsonObject sendCode(String phone, boolean forBinding, User self) throws ApiError {
		User owner = userByPhone(phone);
		if (!phone.matches(PHONE_RULE)) {
			throw new ApiError(BAD, "手机号码格式不正确");
		} else if (owner != null && owner != self) {
			throw new ApiError(BAD, forBinding ? "该手机号已被其他用户绑定" : "该手机号已注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		pendingCodes.put(phone, code);
		sentCodes.put(phone, code);
		System.out.println("[api-stub] SMS to " + phone + ": 您的验证码是 " + code);
		return obj();
	}

	private void useCode(String phone, String code) throws ApiError {
		if (code.isEmpty() || !code.equals(pendingCodes.get(phone))) {
			throw new ApiError(BAD, "验证码错误");
		}
		pendingCodes.remove(phone);
	}

	private JsonObject signUp(JsonObject p) throws ApiError {
		String phone = s(p, "mobilephone");
		String nickname = s(p, "nickname");
		if (userByPhone(phone) != null) {
			throw new ApiError(BAD, "该手机号已注册");
		} else if (nickname.isEmpty() || userByNickname(nickname) != null) {
			throw new ApiError(BAD, nickname.isEmpty() ? "请输入昵称" : "该昵称已被使用");
		} else if (!s(p, "password").matches(PASSWORD_RULE)) {
			throw new ApiError(BAD, "密码为6到16位字母数字下划线组合");
		}
		useCode(phone, s(p, "verifycode"));
		User u = newUser(nickname);
		u.phone = phone;
		u.password = s(p, "password");
		return newSession(u);
	}

	/** Signs in the user bound to that platform account, creating one from its profile if new. */
	private JsonObject socialLogin(String platform, JsonObject p, String[] idKeys, String[] nameKeys, String[] avatarKeys)
			throws ApiError {
		String id = first(p, idKeys);
		if (id.isEmpty()) {
			throw new ApiError(BAD, "缺少第三方账号信息");
		}
		User u = users.get(socialAccounts.get(platform + ":" + id));
		if (u == null) {
			String base = first(p, nameKeys).isEmpty() ? platform + "用户" : first(p, nameKeys);
			String nickname = base;
			for (int n = 2; userByNickname(nickname) != null; n++) {
				nickname = base + n;
			}
			u = newUser(nickname);
			u.avatar = first(p, avatarKeys);
			String g = first(p, new String[] { "gender", "sex", "sina_gender" }).toLowerCase();
			u.gender = g.matches("男|m|male|1") ? "1" : g.matches("女|f|female|0") || p.has("sex") && g.equals("2") ? "0" : "2";
			socialAccounts.put(platform + ":" + id, u.id);
		}
		return newSession(u);
	}

	private JsonObject profile(User u) {
		return obj("user_nickname", u.nickname, "user_avatar", u.avatar, "user_gender", u.gender,
				"user_birthday", u.birthday, "user_phone", u.phone);
	}

	private JsonObject updateProfile(User u, JsonObject p) throws ApiError {
		String nickname = p.has("user_nickname") ? s(p, "user_nickname").trim() : u.nickname;
		String gender = p.has("user_gender") ? s(p, "user_gender") : u.gender;
		String birthday = p.has("user_birthday") ? s(p, "user_birthday") : u.birthday;
		User other = userByNickname(nickname);
		if (nickname.isEmpty()) {
			throw new ApiError(BAD, "昵称不能为空");
		} else if (other != null && other != u) {
			throw new ApiError(BAD, "该昵称已被使用");
		} else if (!gender.matches("[012]")) {
			throw new ApiError(BAD, "性别不正确");
		} else if (!birthday.matches("(-?[0-9]+)?")) {
			throw new ApiError(BAD, "生日格式不正确");
		}
		u.nickname = nickname;
		u.gender = gender;
		u.birthday = birthday;
		if (p.has("user_avatar")) {
			u.avatar = s(p, "user_avatar");
		}
		return profile(u);
	}

	private JsonObject modifyPassword(User u, JsonObject p) throws ApiError {
		if (u.password == null || !u.password.equals(s(p, "old_password"))) {
			throw new ApiError(BAD, "原密码错误");
		} else if (!s(p, "new_password").matches(PASSWORD_RULE)) {
			throw new ApiError(BAD, "密码为6到16位字母数字下划线组合");
		}
		u.password = s(p, "new_password");
		sessions.values().removeIf(x -> x[0].equals(u.id)); // every older session of this user stops working
		JsonObject session = newSession(u);
		return obj("new_session_key", session.get("session"));
	}

	private JsonObject bindPhone(User u, JsonObject p) throws ApiError {
		String phone = s(p, "mobilephone");
		User owner = userByPhone(phone);
		if (!phone.matches(PHONE_RULE)) {
			throw new ApiError(BAD, "手机号码格式不正确");
		} else if (owner != null && owner != u) {
			throw new ApiError(BAD, "该手机号已被其他用户绑定");
		}
		useCode(phone, s(p, "verifycode"));
		u.phone = phone;
		return obj();
	}

	private JsonObject uploadImage(User u, byte[] image) throws ApiError {
		if (image == null || image.length < 2) {
			throw new ApiError(BAD, "没有收到图片");
		} else if ((image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8) {
			throw new ApiError(BAD, "图片不是JPEG格式");
		}
		String name = (uploads.size() + 1) + ".jpg";
		uploads.put(name, image);
		return obj("imageurl", HOST + "upload/" + name);
	}

	private User newUser(String nickname) {
		User u = new User();
		u.id = String.valueOf(users.size() + 1);
		u.nickname = nickname;
		users.put(u.id, u);
		return u;
	}

	private JsonObject newSession(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		long expireAt = now() + SESSION_SECONDS;
		sessions.put(token, new String[] { u.id, String.valueOf(expireAt) });
		return obj("session", token, "user", profile(u), "expireat", expireAt);
	}

	/** The live session's user, or null. */
	private User sessionUser(String token) {
		String[] session = sessions.get(token);
		if (session != null && now() > Long.parseLong(session[1])) {
			sessions.remove(token);
			session = null;
		}
		return session == null ? null : users.get(session[0]);
	}

	/** For calls acting for a user: a live session or a failure. */
	private User user(JsonObject p) throws ApiError {
		User u = sessionUser(s(p, "hwsession"));
		if (u == null) {
			throw new ApiError(NO_SESSION, "请先登录");
		}
		return u;
	}

	private User userByPhone(String phone) {
		return users.values().stream().filter(u -> !phone.isEmpty() && phone.equals(u.phone)).findFirst().orElse(null);
	}

	private User userByNickname(String nickname) {
		return users.values().stream().filter(u -> nickname.equals(u.nickname)).findFirst().orElse(null);
	}

	// ---- helpers

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The id inside an encrypted id (encrypted as param is), or "". */
	private static String decryptId(String encrypted) {
		try {
			return encrypted.isEmpty() ? "" : ApiStubServer.decrypt(encrypted.replace(' ', '+')).replace("\"", "").trim();
		} catch (Exception e) {
			return "";
		}
	}

	/** One page (from 1, PAGE_SIZE rows) of rows under key, with page_size and total_count. */
	private static JsonObject page(String key, List<JsonObject> rows, JsonObject p) {
		int page;
		try {
			page = Math.max(1, Integer.parseInt(s(p, "page")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
			list.add(rows.get(i));
		}
		JsonObject o = new JsonObject();
		o.add(key, list);
		o.addProperty("page_size", PAGE_SIZE);
		o.addProperty("total_count", rows.size());
		return o;
	}

	/** A JSON object from name/value pairs; values other than JSON go in as text. */
	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) pairs[i], (JsonElement) v);
			} else {
				o.addProperty((String) pairs[i], v == null ? "" : String.valueOf(v));
			}
		}
		return o;
	}

	private static JsonObject merge(JsonObject into, JsonObject more) {
		for (Map.Entry<String, JsonElement> e : more.entrySet()) {
			into.add(e.getKey(), e.getValue());
		}
		return into;
	}

	/** A field as text ("" when absent or null). */
	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String first(JsonObject o, String[] keys) {
		for (String k : keys) {
			if (!s(o, k).isEmpty()) {
				return s(o, k);
			}
		}
		return "";
	}
}
