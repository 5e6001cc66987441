// A stand-in API server written for this project's tests and runs: the app's real server
// (AppConfig.apiUrl, http://service.example/Api/index) can't be had, so this one speaks the app's
// protocol from in-memory state (StubApi) seeded from /stub-seed.json. It is not part of the app.
package stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Serves POST /Api/index (form fields method, param, sign, timestamp; or multipart for the avatar
 * upload) and GET /upload/NAME for uploaded images. start() points the JVM's http proxy at it, so
 * the app's HttpURLConnection to http://service.example/... lands here.
 */
public final class ApiStubServer {
	private static final byte[] DES_KEY = "fLd9x2Qm".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] DES_IV = { 3, 14, 15, 92, 65, 35, 89, 79 };

	private final HttpServer http;
	private final StubApi api;

	private ApiStubServer(HttpServer http, StubApi api) {
		this.http = http;
		this.api = api;
	}

	/** A fresh server with fresh seeded state on a free loopback port, set as the http proxy. */
	public static ApiStubServer start() {
		try {
			StubApi api = new StubApi(loadSeed(), System.currentTimeMillis() / 1000);
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			final ApiStubServer server = new ApiStubServer(http, api);
			http.createContext("/", server::handle);
			http.start();
			int port = http.getAddress().getPort();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
			System.out.println("[api-stub] listening on 127.0.0.1:" + port);
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Stops serving and clears the http proxy, whichever port a test pointed it at meanwhile. */
	public void stop() {
		http.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The last verification code sent to that phone, or null. */
	public String lastCode(String mobilephone) {
		return api.lastCode(mobilephone);
	}

	private static JsonObject loadSeed() throws IOException {
		InputStream in = ApiStubServer.class.getResourceAsStream("/stub-seed.json");
		if (in == null) {
			in = new FileInputStream(new File("stubs/api/data/stub-seed.json"));
		}
		try {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} finally {
			in.close();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("/Api/index".equals(path)) {
				byte[] body = readAll(ex.getRequestBody());
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				Map<String, byte[]> fields = type != null && type.toLowerCase().startsWith("multipart/")
						? multipart(body, type) : form(body, ex.getRequestURI().getRawQuery());
				send(ex, 200, "application/json; charset=utf-8", call(fields).getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] image = path.startsWith("/upload/") ? api.upload(path.substring("/upload/".length())) : null;
				send(ex, image == null ? 404 : 200, image == null ? "text/plain" : "image/jpeg",
						image == null ? "not found".getBytes(StandardCharsets.UTF_8) : image);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Checks the sign, decrypts param, runs the method and wraps its answer. */
	private String call(Map<String, byte[]> fields) {
		String method = text(fields, "method");
		String param = text(fields, "param");
		String timestamp = text(fields, "timestamp");
		int status = StubApi.OK;
		String info = "成功";
		String data = "";
		try {
			if (method.isEmpty()) {
				throw new StubApi.ApiError(StubApi.BAD, "缺少接口方法");
			}
			if (!md5("method" + method + "param" + param + "timestamp" + timestamp).equalsIgnoreCase(text(fields, "sign"))) {
				throw new StubApi.ApiError(StubApi.BAD, "签名错误");
			}
			JsonObject p;
			try {
				p = JsonParser.parseString(decrypt(param)).getAsJsonObject();
			} catch (Exception e) {
				throw new StubApi.ApiError(StubApi.BAD, "参数无法解密");
			}
			JsonElement result = api.call(method, p, fields.get("img"));
			data = encrypt(result.toString());
		} catch (StubApi.ApiError e) {
			status = e.status;
			info = e.getMessage();
		}
		System.out.println("[api-stub] " + method + " -> " + status + " " + info);
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		answer.addProperty("info", info);
		answer.addProperty("data", data);
		return answer.toString();
	}

	private static String text(Map<String, byte[]> fields, String name) {
		byte[] value = fields.get(name);
		return value == null ? "" : new String(value, StandardCharsets.UTF_8);
	}

	private static Map<String, byte[]> form(byte[] body, String query) throws IOException {
		Map<String, byte[]> fields = new HashMap<String, byte[]>();
		String all = new String(body, StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
		for (String pair : all.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty() || eq == 0) {
				continue; // the app's common field with an empty name
			}
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			fields.put(name, value.getBytes(StandardCharsets.UTF_8));
		}
		return fields;
	}

	/** multipart/form-data: each part's name mapped to its raw bytes. */
	private static Map<String, byte[]> multipart(byte[] body, String type) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!m.find()) {
			return parts;
		}
		byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern namePattern = Pattern.compile("name=\"([^\"]*)\"");
		// a leading CRLF makes the first delimiter look like the others
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int at = indexOf(data, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
				break;
			}
			int headersEnd = indexOf(data, blank, start);
			int next = indexOf(data, delimiter, start);
			if (headersEnd < 0 || next < 0 || headersEnd > next) {
				break;
			}
			Matcher name = namePattern.matcher(new String(data, start, headersEnd - start, StandardCharsets.UTF_8));
			if (name.find()) {
				parts.put(name.group(1), Arrays.copyOfRange(data, headersEnd + blank.length, next));
			}
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	// The app's codec (d.DesCipher): DES/CBC/PKCS5Padding, then Base64.

	static String encrypt(String plain) {
		try {
			return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Accepts the app's line-wrapped Base64; throws on anything that does not decrypt. */
	static String decrypt(String base64) throws Exception {
		return new String(des(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
	}

	private static Cipher des(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY)), new IvParameterSpec(DES_IV));
		return cipher;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
