/*
 * Every call opens its own connection and closes it afterwards, so nothing is shared between
 * calls. Rows come back as one insertion-ordered map per row, keyed by column label. A null params
 * map binds nothing.
 */
package com.edm.internal;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;

/**
 * Stand-in for the outside library's DbUtil, written from its callers: each call opens a
 * connection from config/metadatabase.properties, binds params in key order as the statement's
 * placeholders, runs the SQL and closes. A failure is logged and rethrown unchecked. The three
 * ints and the description only label the log lines.
 */
public class DbUtil {

	public static List<Map<String, Object>> getQueryResult(Logger jdbcLogger, Logger fileLogger, int a, int b, int c,
			String desc, String sql, LinkedHashMap<Integer, Object> params) {
		try (Connection con = connect(); PreparedStatement ps = prepare(con, sql, params); ResultSet rs = ps.executeQuery()) {
			List<Map<String, Object>> rows = new ArrayList<>();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i), rs.getObject(i));
				}
				rows.add(row);
			}
			jdbcLogger.debug("{}/{}/{} {}: {} rows", a, b, c, desc, rows.size());
			return rows;
		} catch (Exception e) {
			throw fail(fileLogger, a, b, c, desc, sql, e);
		}
	}

	public static int execUpdateSQL(Logger jdbcLogger, Logger fileLogger, int a, int b, int c, String desc,
			String sql, LinkedHashMap<Integer, Object> params) {
		try (Connection con = connect(); PreparedStatement ps = prepare(con, sql, params)) {
			int rows = ps.executeUpdate();
			jdbcLogger.debug("{}/{}/{} {}: {} rows", a, b, c, desc, rows);
			return rows;
		} catch (Exception e) {
			throw fail(fileLogger, a, b, c, desc, sql, e);
		}
	}

	private static Connection connect() throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream("config/metadatabase.properties")) {
			p.load(in);
		}
		return DriverManager.getConnection(p.getProperty("url"), p.getProperty("username"), p.getProperty("password"));
	}

	private static PreparedStatement prepare(Connection con, String sql, LinkedHashMap<Integer, Object> params)
			throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		if (params != null) {
			int i = 1;
			for (Object value : params.values()) {
				ps.setObject(i++, value);
			}
		}
		return ps;
	}

	private static RuntimeException fail(Logger log, int a, int b, int c, String desc, String sql, Exception e) {
		log.error("{}/{}/{} {} failed: {}\n{}", a, b, c, desc, e.getMessage(), sql);
		return new RuntimeException(e);
	}
}
