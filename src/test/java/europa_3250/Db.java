package europa_3250;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import com.edm.internal.DbUtil;

/** Test helper: reloads db/schema.sql and reads and writes rows through DbUtil, as the programs do. */
public class Db {

	public static void reset() throws Exception {
		String schema = new String(Files.readAllBytes(Paths.get("db/schema.sql")));
		try (Connection c = Europa.getLink(); Statement st = c.createStatement()) {
			for (String sql : schema.split(";")) {
				if (!sql.replaceAll("(?m)^--.*$", "").isBlank())
					st.execute(sql);
			}
		}
	}

	public static int exec(String sql, Object... args) {
		return DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 0, 0, 0, "test", sql, params(args));
	}

	public static List<Map<String, Object>> rows(String sql, Object... args) {
		return DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 0, 0, 0, "test", sql, params(args));
	}

	private static LinkedHashMap<Integer, Object> params(Object... args) {
		LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
		for (int i = 0; i < args.length; i++)
			params.put(i + 1, args[i]);
		return params;
	}

	/** The one value of a one-row, one-column query. */
	public static Object one(String sql, Object... args) throws Exception {
		List<Map<String, Object>> r = rows(sql, args);
		if (r.size() != 1)
			throw new AssertionError(r.size() + " rows for " + sql + ": " + r);
		return r.get(0).values().iterator().next();
	}

	/** Idle connections of this user, once those just closed have gone: each one left open counts. */
	public static long openConnections() throws Exception {
		long n = 0;
		for (int i = 0; i < 40; i++) {
			n = (Long) one("select count(*) from information_schema.processlist where user = substring_index(user(), '@', 1) and command = 'Sleep'");
			if (n == 0)
				break;
			Thread.sleep(50);
		}
		return n;
	}

	/** The tasks of bdi_tbl_34, ordered by id. */
	public static List<Map<String, Object>> tasks() throws Exception {
		return rows("select * from bdi_tbl_34 order by bdi_attrib_560");
	}

	/** Encrypts text as the stored connection details are: RSA with awesome.pub, then Base64. */
	public static String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Files.readAllBytes(Paths.get("awesome.pub")))));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
	}

	/** Runs each statement of a script separated by semicolons. */
	public static void script(String sql) throws Exception {
		for (String s : sql.split(";"))
			exec(s);
	}

	public static void pass() throws Exception {
		Europa.main(new String[0]);
	}
}
