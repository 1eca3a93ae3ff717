// Stand-in for the community app's server (not the real one): state in memory, seeded from seed.json; for tests and local runs.
package communityserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's POSTs (paths and fields as in the protocol) with {"status","message","resultObject"},
 * and GET /files/&lt;name&gt; with an uploaded picture. One lock (this) guards all state.
 */
public class CommunityServer {

	/** All state: read from the seed file, then changed by the requests. */
	static class State {
		List<Community> communities = new ArrayList<>();
		List<Member> members = new ArrayList<>();
		List<Topic> topics = new ArrayList<>();
		List<Attention> attentions = new ArrayList<>();
		List<Notification> notifications = new ArrayList<>();
	}

	static class Community {
		String id, name;
	}

	/** A member; answered as the protocol's UserObj without the password hash. */
	static class Member {
		String id, phone, password, role, communityid, communityname, username, photo;
	}

	/** A topic (type "1") or an activity (other types) with its posts; postsnum = baseposts + posts. */
	static class Topic {
		String id, communityid, title, type, status, isjoin, picture, createdate;
		int baseposts;
		List<Post> posts = new ArrayList<>();
	}

	/** Sent as it is: the protocol's TopicContextObj. */
	static class Post {
		String id, createstaff, createstaffid, createrphoto, content, createdate, picture, role, attention,
				isattention, replyNum;
	}

	static class Attention {
		String id, userid, taid;
	}

	static class Notification {
		String userid, content, createdate, photo, isread;
	}

	/** A request's text fields, and its file parts (field name -> bytes, and -> the part's file name). */
	static class Request {
		final Map<String, String> fields = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();

		String f(String name) {
			String v = fields.get(name);
			return v == null ? "" : v.trim();
		}
	}

	/** A refusal: answered with status "0" and this message. */
	static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private final int port;
	private final State state;
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private long sequence = 1000;
	private HttpServer server;
	private ExecutorService executor;

	public CommunityServer(int port, Path seedFile) {
		this.port = port;
		try {
			state = GSON.fromJson(Files.readString(seedFile, UTF_8), State.class);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read seed " + seedFile, e);
		}
	}

	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress(port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot listen on port " + port, e);
		}
		executor = Executors.newFixedThreadPool(8);
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public static void main(String[] args) {
		int port = Integer.parseInt(args[0]);
		new CommunityServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json")).start();
		System.out.println("Community server on port " + port);
	}

	// ---- read-only views of the state, for tests ----

	/** The last verification code "sent" to that phone (the SMS gateway's outbox), or null. */
	public synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	public synchronized String memberPasswordHash(String phone) {
		Member m = memberByPhone(phone);
		return m == null ? null : m.password;
	}

	public synchronized String memberPhoto(String phone) {
		Member m = memberByPhone(phone);
		return m == null ? null : m.photo;
	}

	public synchronized List<String> attentionTaids(String userid) {
		return attentionsOf(userid).stream().map(a -> a.taid).collect(Collectors.toList());
	}

	public synchronized boolean hasUnread(String userid) {
		return state.notifications.stream().anyMatch(n -> n.userid.equals(userid) && "0".equals(n.isread));
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			if (path.startsWith("files/")) {
				byte[] data;
				synchronized (this) {
					data = uploads.get(path.substring("files/".length()));
				}
				if (data == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
				else send(ex, 200, contentTypeOf(path), data);
				return;
			}
			Request req = parse(ex);
			Map<String, Object> answer = new LinkedHashMap<>();
			String json;
			synchronized (this) {
				Object result = null;
				try {
					result = dispatch(path, req);
					answer.put("status", "1");
					answer.put("message", "成功");
				} catch (Refused r) {
					answer.put("status", "0");
					answer.put("message", r.getMessage());
				} catch (RuntimeException e) {
					e.printStackTrace();
					answer.put("status", "0");
					answer.put("message", "服务器错误");
				}
				answer.put("resultObject", result);
				json = GSON.toJson(answer); // inside the lock: the answer may hold live state
			}
			send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String contentTypeOf(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		return n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
	}

	/** Fields from the query string and the body: url-encoded form, or multipart with file parts. */
	private static Request parse(HttpExchange ex) throws IOException {
		Request req = new Request();
		parseForm(ex.getRequestURI().getRawQuery(), req);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) parseMultipart(body, type, req);
		else parseForm(new String(body, UTF_8), req);
		return req;
	}

	private static void parseForm(String text, Request req) {
		if (text == null) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			req.fields.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String contentType, Request req) {
		String boundary = headerParam(contentType, "boundary");
		if (boundary == null) return;
		String text = new String(body, ISO_8859_1), delim = "--" + boundary; // one char per byte: indexes are offsets
		for (int pos = text.indexOf(delim); pos >= 0; ) {
			int start = pos + delim.length();
			if (text.startsWith("--", start)) break; // closing delimiter
			int next = text.indexOf(delim, start), headerEnd = text.indexOf("\r\n\r\n", start);
			if (next < 0 || headerEnd < 0 || headerEnd > next) break;
			String headers = new String(body, start, headerEnd - start, UTF_8);
			byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2)); // CRLF before next
			String disposition = headers.lines().filter(l -> l.toLowerCase().startsWith("content-disposition:"))
					.findFirst().orElse("");
			String name = headerParam(disposition, "name"), filename = headerParam(disposition, "filename");
			if (name != null && filename == null) {
				req.fields.put(name, new String(data, UTF_8));
			} else if (name != null && data.length > 0) {
				req.files.put(name, data);
				req.fileNames.put(name, filename);
			}
			pos = next;
		}
	}

	/** A parameter of a header value, e.g. name="photo" in a Content-Disposition; null when absent. */
	private static String headerParam(String header, String param) {
		for (String p : header.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith(param + "=")) {
				String v = p.substring(param.length() + 1);
				return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	// ---- the protocol ----

	private Object dispatch(String path, Request r) throws Refused {
		switch (path) {
			case "sendCode": return sendCode(r);
			case "checkCode":
				if (!r.f("code").equals(codes.get(r.f("phone")))) throw new Refused("验证码错误");
				return null;
			case "communityList": return state.communities;
			case "register": return register(r);
			case "login": {
				Member m = existingMember(r.f("phone"));
				if (!r.f("password").equalsIgnoreCase(m.password)) throw new Refused("密码错误");
				return userObj(m);
			}
			case "findPassword": {
				Member m = existingMember(r.f("phone"));
				m.password = r.f("password").toLowerCase();
				return userObj(m);
			}
			case "uploadHead": {
				Member m = memberById(r.f("userid"));
				if (m == null) throw new Refused("用户不存在");
				m.photo = storePhoto(r);
				return userObj(m);
			}
			case "isRead": return obj("confirm", String.valueOf(hasUnread(r.f("userid"))));
			case "notificationList": return notificationList(r);
			case "topicList": return topicList(r);
			case "topicPosts": return page(postsOf(r.f("id"), true, "话题不存在"), r);
			case "actPosts": return page(postsOf(r.f("id"), false, "活动不存在"), r);
			case "createTopic": return createTopic(r);
			case "attention": {
				if (!"2".equals(r.f("type"))) throw new Refused("不支持的操作");
				Attention a = attentionsOf(r.f("userid")).stream().filter(x -> x.taid.equals(r.f("taid"))).findFirst()
						.orElseThrow(() -> new Refused("未关注该话题"));
				state.attentions.remove(a);
				return null;
			}
			case "attentionList": {
				List<Map<String, String>> list = new ArrayList<>();
				for (Attention a : attentionsOf(r.f("userid"))) {
					Topic t = topicById(a.taid);
					list.add(obj("id", a.id, "taid", a.taid, "title", t == null ? "" : t.title,
							"type", t == null ? "" : t.type));
				}
				return page(list, r);
			}
			case "stickAttention": {
				Attention a = state.attentions.stream().filter(x -> x.id.equals(r.f("id"))).findFirst()
						.orElseThrow(() -> new Refused("未关注该话题"));
				state.attentions.remove(a);
				state.attentions.add(0, a);
				return null;
			}
			default: throw new Refused("未知接口");
		}
	}

	private Object sendCode(Request r) throws Refused {
		String phone = r.f("phone");
		boolean registered = memberByPhone(phone) != null;
		if ("1".equals(r.f("type")) && registered) throw new Refused("该手机号已注册");
		if ("2".equals(r.f("type")) && !registered) throw new Refused("该手机号未注册");
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(phone, code);
		System.out.println("[SMS] " + phone + " " + code);
		return null;
	}

	/** Type "1" creates the member, type "2" updates the member of that phone. */
	private Object register(Request r) throws Refused {
		Member m = memberByPhone(r.f("phone"));
		if (!"1".equals(r.f("type")) && !"2".equals(r.f("type"))) throw new Refused("不支持的操作");
		if ("1".equals(r.f("type")) && m != null) throw new Refused("该手机号已注册");
		if ("2".equals(r.f("type")) && m == null) throw new Refused("用户不存在");
		String photo = storePhoto(r);
		if (m == null) {
			m = new Member();
			m.id = "u" + (++sequence);
			m.phone = r.f("phone");
			m.role = "2";
			state.members.add(m);
		}
		m.username = r.f("username");
		m.password = r.f("password").toLowerCase();
		m.communityid = r.f("communityid");
		m.communityname = r.f("communityname");
		m.photo = photo;
		return userObj(m);
	}

	/** Keeps the uploaded file `photo` under a new name; returns the photo field for it ("files/<name>"). */
	private String storePhoto(Request r) throws Refused {
		byte[] data = r.files.get("photo");
		if (data == null) throw new Refused("请上传图像");
		String original = r.f("pictureName").isEmpty() ? r.fileNames.get("photo") : r.f("pictureName");
		int dot = original.lastIndexOf('.');
		String ext = dot < 0 ? ".jpg" : original.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
		String name = "head" + (++sequence) + ext;
		uploads.put(name, data);
		return "files/" + name;
	}

	private Object notificationList(Request r) {
		List<Notification> shown = page(state.notifications.stream().filter(n -> n.userid.equals(r.f("userid")))
				.sorted(Comparator.comparing((Notification n) -> n.createdate).reversed())
				.collect(Collectors.toList()), r);
		List<Map<String, String>> answer = new ArrayList<>();
		for (Notification n : shown) {
			answer.add(obj("content", n.content, "createdate", n.createdate, "photo", n.photo, "isread", n.isread));
		}
		shown.forEach(n -> n.isread = "1"); // after the answer is built: it still shows them unread
		return answer;
	}

	/** Filter by community, type and title substring ("" = any), sort newest (1) or hot (2), then page. */
	private Object topicList(Request r) {
		String title = r.f("title"), type = r.f("type"), community = r.f("communityid");
		Comparator<Topic> newest = Comparator.comparing((Topic t) -> t.createdate).reversed();
		Comparator<Topic> order = "2".equals(r.f("sortType"))
				? Comparator.comparingInt(CommunityServer::postsnum).reversed().thenComparing(newest) : newest;
		return page(state.topics.stream()
				.filter(t -> community.isEmpty() || community.equals(t.communityid))
				.filter(t -> type.isEmpty() || type.equals(t.type))
				.filter(t -> t.title.contains(title))
				.sorted(order).map(CommunityServer::topicObj).collect(Collectors.toList()), r);
	}

	/** Posts of a topic (wantTopic) or an activity, oldest first. */
	private List<Post> postsOf(String id, boolean wantTopic, String refusal) throws Refused {
		Topic t = topicById(id);
		if (t == null || "1".equals(t.type) != wantTopic) throw new Refused(refusal);
		return t.posts.stream().sorted(Comparator.comparing((Post p) -> p.createdate)).collect(Collectors.toList());
	}

	private Object createTopic(Request r) throws Refused {
		if (r.f("title").isEmpty() || r.f("content").isEmpty()) throw new Refused("标题和内容不能为空");
		Member m = memberById(r.f("userid"));
		if (m == null) throw new Refused("用户不存在");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Topic t = new Topic();
		t.id = String.valueOf(++sequence);
		t.communityid = r.f("communityid").isEmpty() ? m.communityid : r.f("communityid");
		t.title = r.f("title");
		t.type = "1";
		t.status = "2";
		t.isjoin = "0";
		t.picture = "";
		t.createdate = now;
		Post p = new Post();
		p.id = "p" + (++sequence);
		p.createstaff = m.username;
		p.createstaffid = m.id;
		p.createrphoto = m.photo;
		p.content = r.f("content");
		p.createdate = now;
		p.picture = "";
		p.role = m.role;
		p.attention = p.isattention = p.replyNum = "0";
		t.posts.add(p);
		state.topics.add(t);
		return topicObj(t);
	}

	// ---- helpers ----

	private static int postsnum(Topic t) {
		return t.baseposts + t.posts.size();
	}

	/** The protocol's TopicObj of a topic. */
	private static Map<String, String> topicObj(Topic t) {
		return obj("id", t.id, "title", t.title, "type", t.type, "postsnum", String.valueOf(postsnum(t)),
				"status", t.status, "isjoin", t.isjoin, "picture", t.picture);
	}

	/** The protocol's UserObj of a member: everything but the password hash. */
	private static Map<String, String> userObj(Member m) {
		return obj("id", m.id, "phone", m.phone, "role", m.role, "communityid", m.communityid,
				"communityname", m.communityname, "username", m.username, "photo", m.photo);
	}

	/** A JSON object from name, value pairs, in that order. */
	private static Map<String, String> obj(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** Page p (from 1, field "page") of c items (field "count"): items (p-1)*c .. p*c-1; past the end empty. */
	private static <T> List<T> page(List<T> all, Request r) {
		int count = toInt(r.f("count"), 10), page = toInt(r.f("page"), 1);
		long from = (long) (page - 1) * count;
		if (count <= 0 || page < 1 || from >= all.size()) return new ArrayList<>();
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
	}

	private static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private Member existingMember(String phone) throws Refused {
		Member m = memberByPhone(phone);
		if (m == null) throw new Refused("用户不存在");
		return m;
	}

	private Member memberByPhone(String phone) {
		return state.members.stream().filter(m -> m.phone.equals(phone)).findFirst().orElse(null);
	}

	private Member memberById(String id) {
		return state.members.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
	}

	private Topic topicById(String id) {
		return state.topics.stream().filter(t -> t.id.equals(id)).findFirst().orElse(null);
	}

	private List<Attention> attentionsOf(String userid) {
		return state.attentions.stream().filter(a -> a.userid.equals(userid)).collect(Collectors.toList());
	}
}
