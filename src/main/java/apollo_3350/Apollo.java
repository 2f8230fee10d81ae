/*
 * Runs one batch pass of status bookkeeping on a task table (bdi_tbl_34) and the tables joined to
 * it, almost entirely through MySQL multi-table UPDATE statements. main calls setQueueJobs and
 * then completeJobStatus. Each of the two opens its own connection through getLink, runs a fixed
 * sequence of statements through execTaskSQLs, and closes the connection. setQueueJobs moves due
 * rows out of state 1 and repeats its propagation statements until a pass changes nothing or ten
 * passes have run. completeJobStatus settles finished rows, recomputes next run times and use case
 * states, and ends with updateCommTable, which inserts notification rows into bdi_tbl_37; the
 * static ps field is shared along that path.
 */
package apollo_3350;

import com.edm.internal.DbUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Apollo {

	public static final String SERVICE_ID = "3350";
	/**
	 * Shared by completeJobStatus and updateCommTable. Each of them reassigns it to a new prepared
	 * statement, so whatever an earlier step left here is overwritten rather than reused.
	 */
	static PreparedStatement ps = null;
	/**
	 * Set by setQueueJobs from getLink and closed at the end of that method; it stays null when
	 * the connection could not be opened.
	 */
	static Connection queueDb = null;
	/**
	 * Connection used by completeJobStatus and passed to updateCommTable, so the notification
	 * inserts run in the same session as the status updates before them.
	 */
	private static Connection metadb = null;
	/**
	 * Both loggers are created with the same name "Apollo". fileLogger takes the messages logged
	 * in this class, and both loggers are passed to the DbUtil calls.
	 */
	private static Logger fileLogger = LoggerFactory.getLogger("Apollo");
	private static Logger jdbcLogger = LoggerFactory.getLogger("Apollo");

	// One pass: release the queued tasks, then settle the finished ones
	public static void main(String[] args) throws Exception {
		// The release pass runs before the completion pass, and each opens and closes its own
		// connection from getLink.
		setQueueJobs();
		completeJobStatus();
	}

	// Opens a connection to the metadata database configured in config/metadatabase.properties
	private static Connection getLink() {
		// Returns null instead of throwing when anything fails and only logs the cause. A missing
		// file fails here. A missing key makes getProperty return null, which reaches
		// getConnection as a null url. A refused connection also fails.
		Properties properties = new Properties();

		File file = new File("config/metadatabase.properties");
		FileInputStream fileInput = null;

		String username;
		String password;
		String url;
		Connection link = null;
		try {
			fileInput = new FileInputStream(file);
			properties.load(fileInput);

			username = properties.getProperty("username");
			password = properties.getProperty("password");
			url = properties.getProperty("url");
			// Closed as soon as the three values are read, so the file is not held open during the
			// connection attempt.
			fileInput.close();
			link = DriverManager.getConnection(url, username, password);
		} catch (Exception e) {
			fileLogger.error(e.getLocalizedMessage());
		} finally {
			// Already closed when the properties loaded; closed here when loading them threw.
			try {
				if (fileInput != null)
					fileInput.close();
			} catch (IOException e) {
				fileLogger.error(e.getLocalizedMessage());
			}
		}

		return link;
	}

	/**
	 * Runs a given SQL update and reports any error while running the same
	 * 
	 * @param iStmt
	 *            The Statement used to run the query
	 * @param iSQL
	 *            The SQL Query
	 * @return oRows The no. of rows that were impacted due to the running of
	 *         the SQL query
	 */
	private static int execTaskSQLs(Statement iStmt, String iSQL) {
		// A failed statement returns 0, the same as a statement that matched no rows. Because of
		// this, the repeat loops in setQueueJobs stop at the first error instead of retrying it up
		// to ten times.
		int oRows = 0;
		try {

			// A null iStmt is not caught here: the NullPointerException goes back to the caller,
			// which is how a failed getLink surfaces in both callers.
			oRows = iStmt.executeUpdate(iSQL);
			fileLogger.info("rows: " + oRows);

		} catch (SQLException ex) {
			StringWriter stackTrace = new StringWriter();
			// The whole stack trace is written into the string, so it lands in the same log entry
			// as the message.
			ex.printStackTrace(new PrintWriter(stackTrace));
			fileLogger.error(ex.getMessage() + "\n" + stackTrace.toString());
			fileLogger.info("SQLState: " + ex.getSQLState());
			fileLogger.info("VendorError: " + ex.getErrorCode());

		}
		return oRows;
	}

	public static void setQueueJobs() throws SQLException {

		int rowsImpacted = 0;
		int childLoop = 0;

		// If getLink returns null, sqlStmt stays null and the first execTaskSQLs call throws
		// NullPointerException. The catch below logs it, and no table is changed.
		queueDb = getLink();

		Statement sqlStmt = null;

		// Only NullPointerException is caught here. An SQLException from createStatement or close
		// leaves the method, as its throws clause allows, after the finally block has run.
		try {
			if (queueDb != null) {
				sqlStmt = queueDb.createStatement();

			}

			// Rows in state 1 whose bdi_attrib_565 time has passed and that reference no other row
			// through bdi_attrib_574 (NULL or 0) go straight to 3. Rows that do reference another
			// row are left for the passes below.
			execTaskSQLs(sqlStmt,
					"UPDATE bdi_tbl_34 set bdi_attrib_569 = 3 WHERE bdi_attrib_569 = 1 AND bdi_attrib_565 <= NOW() AND "
							+ "(bdi_attrib_574 IS NULL OR bdi_attrib_574 = 0 );");

			// propagate parent states to child tasks, at most 10 passes
			rowsImpacted = 1;
			// A row changes only once the row it references has left state 1, so a chain of
			// references can need a pass per level. Example: for a chain root → X → Y, one pass
			// can move X, the next Y, and a final pass changing 0 rows ends the loop. Chains still
			// unsettled after ten passes wait for the next run.
			while (rowsImpacted > 0 && childLoop < 10) {
				// Applies to rule rows in bdi_tbl_33 with bdi_attrib_541 = 1, found by pairing B's
				// service with A's service in bdi_attrib_540. A's new state follows its referenced
				// row B: B at 0 or 100 gives 3, B at 75 or 30 gives 75, and anything else gives 2.
				// In the same statement B moves from 100 to 10, and any other value of B is kept.
				rowsImpacted = execTaskSQLs(sqlStmt,
						"UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_34 B on A.bdi_attrib_574 = B.bdi_attrib_560 LEFT OUTER JOIN "
								+ "bdi_tbl_33 C on B.bdi_attrib_511 = C.bdi_attrib_511 AND C.bdi_attrib_540 = A.bdi_attrib_511 SET A.bdi_attrib_569 = CASE WHEN B.bdi_attrib_569 IN (0,100) THEN  3 WHEN "
								+ "B.bdi_attrib_569 IN (75,30) THEN 75 ELSE 2 END,B.bdi_attrib_569 = CASE WHEN B.bdi_attrib_569 = 100  THEN  10 ELSE B.bdi_attrib_569 END "
								+ "WHERE A.bdi_attrib_569 = 1 AND B.bdi_attrib_569 <> 1 AND C.bdi_attrib_541 = 1;");
				childLoop++;
			}

			rowsImpacted = 1;
			// Both the counter and the guard are reset, so the second loop gets its own ten
			// passes.
			childLoop = 0;

			// Rules with bdi_attrib_541 = 2 also revisit rows already at 2, so a row parked at 2
			// moves on once its referenced row reaches 0 (giving 3) or 75/30 (giving 75). Unlike
			// the first loop, B at 100 gives 2 here, and B itself is not changed.
			while (rowsImpacted > 0 && childLoop < 10) {
				rowsImpacted = execTaskSQLs(sqlStmt,
						"UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_34 B on A.bdi_attrib_574 = B.bdi_attrib_560 LEFT OUTER JOIN "
								+ "bdi_tbl_33 C on B.bdi_attrib_511  = C.bdi_attrib_511 AND C.bdi_attrib_540 = A.bdi_attrib_511 SET "
								+ "A.bdi_attrib_569 = CASE WHEN B.bdi_attrib_569 = 0 THEN  3 WHEN B.bdi_attrib_569 IN (75,30) THEN  75  ELSE 2 END "
								+ "WHERE A.bdi_attrib_569  IN ( 1,2) AND B.bdi_attrib_569 <> 1 AND C.bdi_attrib_541 = 2;");
				childLoop++;
			}

			// A single pass for rows without a matching rule. C.bdi_attrib_541 IS NULL holds both
			// when the left join to bdi_tbl_33 found no row and when the column itself is NULL.
			// The state mapping is the same as in the second loop.
			execTaskSQLs(sqlStmt,
					"UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_34 B on A.bdi_attrib_574 = B.bdi_attrib_560 LEFT OUTER JOIN "
							+ "bdi_tbl_33 C on B.bdi_attrib_511  = C.bdi_attrib_511 AND C.bdi_attrib_540 = A.bdi_attrib_511 SET "
							+ "A.bdi_attrib_569 = CASE WHEN B.bdi_attrib_569 = 0 THEN  3 WHEN B.bdi_attrib_569 IN (75,30) THEN  75  ELSE 2 END "
							+ "WHERE A.bdi_attrib_569 IN ( 1,2) AND B.bdi_attrib_569 <> 1 AND C.bdi_attrib_541  IS NULL AND B.bdi_attrib_569 <> 1;");
			// Runs after the loops. A row left at 2 whose referenced row has since reached 100,
			// under a 541 = 1 rule, gets 3, and the referenced row moves to 10. This matches what
			// the first loop does for rows still at 1.
			execTaskSQLs(sqlStmt,
					"UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_34 B on A.bdi_attrib_574 = B.bdi_attrib_560 LEFT OUTER JOIN "
							+ "bdi_tbl_33 C on B.bdi_attrib_511  = C.bdi_attrib_511 AND C.bdi_attrib_540 = A.bdi_attrib_511 SET A.bdi_attrib_569 = 3 ,"
							+ " B.bdi_attrib_569=10 WHERE A.bdi_attrib_569 = 2 AND B.bdi_attrib_569 = 100 AND C.bdi_attrib_541 = 1;");

			sqlStmt.close();
			queueDb.close();

		} catch (NullPointerException e) {
			fileLogger.error(e.getMessage());
		} finally {
			// The statement and connection may already be closed above; closing a closed JDBC
			// Statement or Connection has no effect.
			try {
				if (sqlStmt != null)
					sqlStmt.close();
				if (queueDb != null)
					queueDb.close();
			} catch (SQLException se2) {
				fileLogger.error(se2.getLocalizedMessage());
			}
		}

	}

	/**
	 * Runs the completion statements in a fixed order on one connection, and several rely on
	 * states that earlier ones set. Every exception inside the try, including those from the use
	 * case loop and updateCommTable, is caught and logged at the end, which also skips all the
	 * remaining steps.
	 */
	public static void completeJobStatus() throws Exception {
		fileLogger.info("inside complete job status");
		
		int rowsImpacted = 0;
		int childLoop = 0;

		// Same null behaviour as in setQueueJobs: with no connection, the first execTaskSQLs call
		// throws and the general catch logs it.
		metadb = getLink();

		Statement sqlStmt = null;
		try {
			if (metadb != null) {
				sqlStmt = metadb.createStatement();

			}

			execTaskSQLs(sqlStmt, Constants.UPDT_STATUS_FOR_QC_SUCCESS);
			// The statements that follow depend on their order. The 5053 statement that copies run
			// values when the linked row is at 100 must come before the one that sets that linked
			// row to 0 and clears the same bdi_tbl_71 columns, or it would match nothing. The two
			// statements for state-10 tasks of 5100/5110 split on IFNULL(bdi_attrib_1711, 0) being
			// 2 or not, so a NULL bdi_attrib_1711 takes the success path.
			execTaskSQLs(sqlStmt, Constants.UPDT_STATUS_FOR_QC_FAIL);
			
			// skip successful tasks
			execTaskSQLs(sqlStmt,
				
			"update bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 \r\n"
			+ "LEFT OUTER JOIN bdi_tbl_71 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_1100\r\n" + 
			"set B1.bdi_attrib_3010 = 0,B1.bdi_attrib_3012 = B1.bdi_attrib_3000,B1.bdi_attrib_3015 = A1.bdi_attrib_568,\r\n" + 
			"B1.bdi_attrib_1766 = B1.bdi_attrib_1720, B1.bdi_attrib_3004 = B1.bdi_attrib_3000,B1.bdi_attrib_3007 = B1.bdi_attrib_3003,\r\n" + 
			"B1.bdi_attrib_3023 = TIMESTAMPDIFF(minute,B1.bdi_attrib_3002, B1.bdi_attrib_3003) "
				+ "WHERE A1.bdi_attrib_569 in (0) AND A1.bdi_attrib_511 IN (5053) AND A2.bdi_attrib_569 in (100);");

			// skip failed tasks
			execTaskSQLs(sqlStmt,
				"update bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574\r\n" + 
				"LEFT OUTER JOIN bdi_tbl_71 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_1100\r\n" + 
				"set B1.bdi_attrib_1766 = B1.bdi_attrib_1720, \r\n" + 
				"B1.bdi_attrib_3007 = B1.bdi_attrib_3003,\r\n" + 
				"B1.bdi_attrib_3008 = B1.bdi_attrib_1721,\r\n" + 
				"B1.bdi_attrib_3023 = concat(datediff(date(B1.bdi_attrib_3003),date(B1.bdi_attrib_3002)),timediff(time(B1.bdi_attrib_3003),time(B1.bdi_attrib_3002))),\r\n" + 
				" B1.bdi_attrib_1720 = NULL,\r\n" + 
				" B1.bdi_attrib_1721 = NULL, \r\n" + 
				"  B1.bdi_attrib_3000 = NULL,\r\n" + 
				"  B1.bdi_attrib_3003 = NULL\r\n" + 
				"WHERE A1.bdi_attrib_569 in (0) AND A1.bdi_attrib_511 IN (5053) AND A2.bdi_attrib_569 = 25;");

			// job success
			execTaskSQLs(sqlStmt,
				"update bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 \r\n" +
				"LEFT OUTER JOIN bdi_tbl_71 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_1100\r\n" + 
				"set A2.bdi_attrib_569 = 0,B1.bdi_attrib_1720 = NULL, B1.bdi_attrib_1721 = NULL, B1.bdi_attrib_1719 = NULL, B1.bdi_attrib_3001 = NULL,  " + 
				"B1.bdi_attrib_3000 = NULL,  B1.bdi_attrib_3003 = NULL, \r\n" + 
				" B1.bdi_attrib_3002 = NULL WHERE A1.bdi_attrib_569 in (0) AND A1.bdi_attrib_511 IN (5053) AND A2.bdi_attrib_569 in (100);");
			
			// record the last successful run and compute the next run time
			execTaskSQLs(sqlStmt,
			"update bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_71 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_1100 \r\n" + 
			"LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574  AND A2.bdi_attrib_511 IN (5190)  \r\n" + 
			"SET A1.bdi_attrib_569 =  0,A2.bdi_attrib_569 = 0,  \r\n" + 
			"#last succ \r\n" + 
			" B1.bdi_attrib_1717 = A1.bdi_attrib_565,  " + 
			"B1.bdi_attrib_1718 = A1.bdi_attrib_560, B1.bdi_attrib_3013 = B1.bdi_attrib_3001, \r\n" + 
			" # B1.bdi_attrib_3014 = A1.bdi_attrib_567,  \r\n" + 
			" #last_succ completed  #last ing  \r\n" + 
			" B1.bdi_attrib_3005 = B1.bdi_attrib_3001,  B1.bdi_attrib_3006 = B1.bdi_attrib_3002,  B1.bdi_attrib_3011 = B1.bdi_attrib_1719, \r\n" + 
			" #last ing completed  #all current values \r\n" + 
			" #all current updated \r\n" + 
			" B1.bdi_attrib_1713 = CASE WHEN B1.bdi_attrib_1765 <= date(sysdate()) THEN 6 ELSE 1 END,\r\n" + 
			" B1.bdi_attrib_1722 = CASE   WHEN bdi_attrib_1715 = 1 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 HOUR )  \r\n" + 
			" WHEN bdi_attrib_1715 = 2 THEN  CASE WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0  \r\n" + 
			" THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 DAY )  " + 
			"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 2 DAY ),'%a'),\r\n" + 
			" bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 2 DAY )   \r\n" + 
			" WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 \r\n" + 
			" THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 3 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 4 DAY ),'%a' ),\r\n" + 
			" bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 4 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 5 DAY )\r\n" + 
			" ,'%a'),bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 5 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL\r\n" + 
			" 6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 6 DAY )   \r\n" + 
			" WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 7 DAY ),'%a' ),bdi_attrib_1743 ) > 0 \r\n" + 
			" THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 7 DAY ) ELSE NULL END  WHEN bdi_attrib_1715 = 3 \r\n" + 
			" THEN  DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 WEEK )  WHEN bdi_attrib_1715 = 4 THEN  DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 MONTH ) \r\n" + 
			" ELSE NULL END   \r\n" + 
			" WHERE A1.bdi_attrib_569 = 10 AND A1.bdi_attrib_511 IN (5110,5100) " + 
			"AND A2.bdi_attrib_569 IN (0,100) AND  IFNULL(B1.bdi_attrib_1711,0) <> 2;");
			
			// structural profiling failed
			execTaskSQLs(sqlStmt,
				"UPDATE bdi_tbl_34 A1 " + 
				"LEFT OUTER JOIN bdi_tbl_71 B1 on A1.bdi_attrib_564 = B1.bdi_attrib_1100 " + 
				"LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 AND A2.bdi_attrib_511 IN (2, 5190) " + 
				"SET A1.bdi_attrib_569 =  25 ,A2.bdi_attrib_569 = 0,B1.bdi_attrib_1720 =  0,B1.bdi_attrib_1721 = 'Data quality error' " + 
				"WHERE A1.bdi_attrib_569 = 10 AND A1.bdi_attrib_511 IN (1,5110,5100) AND A2.bdi_attrib_569 IN (0,100) " + 
				"AND IFNULL(B1.bdi_attrib_1711,0)  =   2;");
			
			// child task failed
			execTaskSQLs(sqlStmt,
				"UPDATE bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 AND A2.bdi_attrib_511 IN (2, 5190) " + 
				"LEFT OUTER JOIN bdi_tbl_71 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_1100 " + 
				"SET A1.bdi_attrib_569 =  11 , B1.bdi_attrib_3006 = B1.bdi_attrib_3002, " + 
				"B1.bdi_attrib_3007 = B1.bdi_attrib_3003, B1.bdi_attrib_3008 = B1.bdi_attrib_1721, B1.bdi_attrib_3011 = B1.bdi_attrib_1719,\r\n" + 
				"B1.bdi_attrib_1766 = B1.bdi_attrib_1720 WHERE A1.bdi_attrib_569 = 10 AND A1.bdi_attrib_511 IN (1,5110,5100) AND A2.bdi_attrib_569 = 25;");
			
			// For 9999 tasks at 0 whose use case in bdi_tbl_30 has bdi_attrib_452 = 2, the process
			// row in bdi_tbl_45 gets bdi_attrib_994 = 2, once its date in bdi_attrib_956 is today
			// or earlier.
			execTaskSQLs(sqlStmt, "update bdi_tbl_34 t1 left outer join bdi_tbl_45 t2 on t1.bdi_attrib_564 = t2.bdi_attrib_938 left outer join bdi_tbl_30 t3 on t2.bdi_attrib_440 = t3.bdi_attrib_440 set t2.bdi_attrib_994 = 2 where t3.bdi_attrib_452 = 2 and t2.bdi_attrib_956 <= date(now()) and t1.bdi_attrib_511 in (9999) and t1.bdi_attrib_569 = 0;");
			// When bdi_attrib_452 = 1, the use case row changes instead. bdi_attrib_448 becomes 5
			// when bdi_attrib_453 is 5 or 6 and 6 otherwise, once bdi_attrib_459 is today or
			// earlier.
			execTaskSQLs(sqlStmt, "update bdi_tbl_34 t1 left outer join bdi_tbl_45 t2 on t1.bdi_attrib_564 = t2.bdi_attrib_938 left outer join bdi_tbl_30 t3 on t2.bdi_attrib_440 = t3.bdi_attrib_440 set t3.bdi_attrib_448 = case when t3.bdi_attrib_453 in (5,6) then 5 else 6 end where t3.bdi_attrib_452 = 1 and t3.bdi_attrib_459 <= date(now()) and t1.bdi_attrib_511 in (9999) and t1.bdi_attrib_569 = 0;");
			// Copies the task id into bdi_tbl_68 and bdi_tbl_45 only where the bdi_tbl_68 row's
			// bdi_attrib_1661 equals the task's bdi_attrib_565 time. Rows belonging to another run
			// of the same process are therefore left alone.
			execTaskSQLs(sqlStmt, "update bdi_tbl_68 T1 left outer join bdi_tbl_34 T2 on T1.bdi_attrib_938 = T2.bdi_attrib_564 left outer join bdi_tbl_45 T3 on T2.bdi_attrib_564 = T3.bdi_attrib_938 set T1.bdi_attrib_560 = T2.bdi_attrib_560,T3.bdi_attrib_969=T2.bdi_attrib_560 where T2.bdi_attrib_511 = 9999 and T2.bdi_attrib_569 = 0 and T1.bdi_attrib_1661 = T2.bdi_attrib_565 ;");
			// This statement and the next are not tied to any task. Over all of bdi_tbl_30, state
			// 7 becomes 90 and 10 becomes 91, with bdi_attrib_464 cleared.
			execTaskSQLs(sqlStmt, "update bdi_tbl_30 set bdi_attrib_464 = NULL,bdi_attrib_448 = 90 where bdi_attrib_448 in (7);");
			// In the statement after this one, the subquery is wrapped in a derived table, select
			// * from (...) as t. MySQL rejects a subquery that reads the table being updated, and
			// the derived table is materialized first. The subquery keeps only the largest
			// bdi_attrib_560 for each bdi_attrib_1100.
			execTaskSQLs(sqlStmt, "update bdi_tbl_30 set bdi_attrib_464 = NULL,bdi_attrib_448 = 91 where bdi_attrib_448 = 10;");
			
			// set status 6 on the latest finished 5150 task of each process
			execTaskSQLs(sqlStmt, "update bdi_tbl_71 c\r\n" + "left outer join bdi_tbl_34 d on c.bdi_attrib_1100 = d.bdi_attrib_564\r\n"
					+ "set c.bdi_attrib_1713 = 6\r\n" + "where d.bdi_attrib_511 = 5150 and d.bdi_attrib_569 = 0 and c.bdi_attrib_1713 = 1\r\n"
					+ "and date(c.bdi_attrib_1765) >= date(now()) and d.bdi_attrib_567 >= c.bdi_attrib_1716\r\n"
					+ "and d.bdi_attrib_560 in (Select * from (select max(b.bdi_attrib_560) from bdi_tbl_71 a left outer join bdi_tbl_34 b on a.bdi_attrib_1100 = b.bdi_attrib_564\r\n"
					+ "where b.bdi_attrib_511 = 5150 and b.bdi_attrib_569 = 0 and a.bdi_attrib_1713 = 1\r\n"
					+ "and date(a.bdi_attrib_1765) >= date(now()) and b.bdi_attrib_567 >= a.bdi_attrib_1716\r\n"
					+ "group by a.bdi_attrib_1100) as t);");

			// Tasks at 35 for services 5100 and 5110 move to 36 and get a next run time from
			// bdi_attrib_565, chosen by bdi_attrib_1715. A value of 1 adds an hour, 3 a week and 4
			// a month. A value of 2 looks one to seven days ahead for the first day whose
			// abbreviated weekday name (DATE_FORMAT '%a') appears in bdi_attrib_1743. Example: a
			// Friday run with 'Mon,Wed' tries Sat and Sun, then matches Mon at +3 days. No listed
			// day, or any other 1715 value, gives NULL.
			execTaskSQLs(sqlStmt,
					"update bdi_tbl_34 A1 left outer join bdi_tbl_71 B1 on A1.bdi_attrib_564 = B1.bdi_attrib_1100 set bdi_attrib_569 = 36, B1.bdi_attrib_1722 = "
							+ "CASE   WHEN bdi_attrib_1715 = 1 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 HOUR )\r\n"
							+ "WHEN bdi_attrib_1715 = 2 THEN  CASE WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 \r\n"
							+ "THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 2 DAY ),'%a'),\r\n"
							+ "bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 2 DAY )  \r\n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0  \r\n"
							+ "THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 3 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 4 DAY ),'%a' ),\r\n"
							+ "bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 4 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 5 DAY ) \r\n"
							+ ",'%a'),bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 5 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL\r\n"
							+ "6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 6 DAY )    \r\n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 7 DAY ),'%a' ),bdi_attrib_1743 ) > 0  \r\n"
							+ "THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 7 DAY ) ELSE NULL END  WHEN bdi_attrib_1715 = 3 \r\n"
							+ "THEN  DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 WEEK )  WHEN bdi_attrib_1715 = 4 THEN  DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 MONTH ) \r\n"
							+ "ELSE NULL END   where bdi_attrib_569 = 35 and bdi_attrib_511 in (5100,5110);");

			// Picks each use case that has a process with a task at 100. Reassigning ps inside the
			// loop does not close this statement, so useCases stays readable.
			ps = metadb.prepareStatement("select distinct(t1.bdi_attrib_440) from bdi_tbl_45 t1 left outer join " + "bdi_tbl_34 t2 on t1.bdi_attrib_938 = t2.bdi_attrib_564 "
					+ "where t2.bdi_attrib_569 = 100;");

			// set status 6 on a use case once all of its processes have status 2
			ResultSet useCases = ps.executeQuery();
			// c counts the use case's processes and cnt those with bdi_attrib_994 = 2; both are
			// reset for every use case.
			int c = 0;
			int cnt = 0;
			while (useCases.next()) {
				c = 0;
				cnt = 0;
				// getInt reads SQL NULL as 0, so a NULL use case id is looked up as 0.
				int ucid = getColumnValueAsInt(useCases, "bdi_attrib_440");

				ps = metadb.prepareStatement("select bdi_attrib_938,bdi_attrib_440,bdi_attrib_994 from bdi_tbl_45 where bdi_attrib_440 = ?;");
				ps.setInt(1, ucid);
				ResultSet processes = ps.executeQuery();

				while (processes.next()) {
					c++;
					int p_status = getColumnValueAsInt(processes, "bdi_attrib_994");

					if (p_status == 2) {
						cnt++;
					}

				}
				processes.close();
				ps.close();
				// Equal counts mean every process of the use case is at 2. For example, 3 of 3
				// marks the use case 6, while 2 of 3 does not. Both counts are also 0 when the
				// lookup returns no rows, which marks the use case as well.
				if (c == cnt) {
					ps = metadb.prepareStatement("update bdi_tbl_30 set bdi_attrib_448 = 6 where bdi_attrib_440 = ?;");
					ps.setInt(1, ucid);
					ps.executeUpdate();
					ps.close();
				}
			}

			// profile job success
			// The next run counts from the task's run date, the value that bdi_attrib_967 takes in
			// this same statement: a multi-table UPDATE reads B1's values from before it.

			execTaskSQLs(sqlStmt,
					"UPDATE bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_45 B1 on A1.bdi_attrib_564 = B1.bdi_attrib_938  LEFT OUTER JOIN bdi_tbl_30 B2 on B1.bdi_attrib_440 = B2.bdi_attrib_440  "
							+ "SET A1.bdi_attrib_569 =  0, B1.bdi_attrib_967 = A1.bdi_attrib_565, B1.bdi_attrib_968 = A1.bdi_attrib_567,"
							+ "B1.bdi_attrib_969 = A1.bdi_attrib_560 , B1.bdi_attrib_971 = NULL, B1.bdi_attrib_970 =A1.bdi_attrib_569,  "
							+ "B1.bdi_attrib_972 = NULL,B1.bdi_attrib_974 = CASE WHEN date(IFNULL(B1.bdi_attrib_956,B2.bdi_attrib_459)) > date(sysdate()) THEN 1 else 0 END,B1.bdi_attrib_973 = NULL,  "
							+ "B1.bdi_attrib_979 = CASE WHEN IFNULL(B1.bdi_attrib_950 = 1,B2.bdi_attrib_453 = 1) THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 HOUR )  WHEN IFNULL(B1.bdi_attrib_950 = 2,B2.bdi_attrib_453 = 2 ) THEN "
							+ "CASE  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN "
							+ "DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 DAY ) WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 2 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN "
							+ "DATE_ADD( A1.bdi_attrib_565, INTERVAL 2 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 3 DAY ),'%a'), "
							+ "IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 3 DAY ) WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 4 DAY ),'%a'),"
							+ "IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 4 DAY )   WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 5 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,"
							+ "B2.bdi_attrib_456)) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 5 DAY ) WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 6 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 6 DAY ) "
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 7 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 7 DAY )  ELSE NULL END  WHEN IFNULL(B1.bdi_attrib_950 = 3,B2.bdi_attrib_453 = 3) THEN  DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 week ) "
							+ "WHEN IFNULL(B1.bdi_attrib_950 = 4,B2.bdi_attrib_453 = 4) THEN  DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 MONTH )  ELSE NULL END "
							+ "WHERE A1.bdi_attrib_569 in (100) AND A1.bdi_attrib_511 IN (9999)  AND (B1.bdi_attrib_950 in (1,2,3,4,5,6) or B2.bdi_attrib_453 in (1,2,3,4,5,6)) AND B2.bdi_attrib_448 = 1;");

			// child task failed
			execTaskSQLs(sqlStmt,
					"UPDATE \tbdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 AND A2.bdi_attrib_511 IN (9995,9997) SET A1.bdi_attrib_569 =  11 "
							+ "WHERE A1.bdi_attrib_569 = 10 AND A1.bdi_attrib_511 IN (9999) AND A2.bdi_attrib_569 = 25;");

			// finish tasks and store the last task id on the service
			execTaskSQLs(sqlStmt,
					"UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B ON A.bdi_attrib_511 = B.bdi_attrib_511 SET A.bdi_attrib_569 = 0, B.bdi_attrib_519 = A.bdi_attrib_560, B.bdi_attrib_520 = 0 WHERE A.bdi_attrib_569 = 100 AND bdi_attrib_518 BETWEEN 1 AND 30;");

			// Tasks at 35 move to 36, with the same bdi_tbl_32 bookkeeping as the statement above;
			// BETWEEN includes both 1 and 30. The statement that set 5100 and 5110 tasks from 35
			// to 36 ran earlier, so those tasks no longer match here.
			execTaskSQLs(sqlStmt,
					"UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B ON A.bdi_attrib_511 = B.bdi_attrib_511 SET A.bdi_attrib_569 = 36, B.bdi_attrib_519 = A.bdi_attrib_560, B.bdi_attrib_520 = 0 WHERE A.bdi_attrib_569 = 35 AND bdi_attrib_518 BETWEEN 1 AND 30;");

			// data out service success
			execTaskSQLs(sqlStmt,
					"UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B ON A.bdi_attrib_511 = B.bdi_attrib_511 SET A.bdi_attrib_569 = 0, B.bdi_attrib_519 = A.bdi_attrib_560 WHERE A.bdi_attrib_569 = 100 AND A.bdi_attrib_511 in (5259);");

			// trigger based service success
			execTaskSQLs(sqlStmt, "update bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B ON A.bdi_attrib_511 = B.bdi_attrib_511 set A.bdi_attrib_569 = 0 WHERE A.bdi_attrib_569 = 100 and B.bdi_attrib_513 = 'Trigger Based';");

			// skip successful tasks
			execTaskSQLs(sqlStmt,
					"UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_34 B on A.bdi_attrib_574 = B.bdi_attrib_560 LEFT OUTER JOIN bdi_tbl_33 C on B.bdi_attrib_511  = C.bdi_attrib_511 AND C.bdi_attrib_540 = A.bdi_attrib_511 SET A.bdi_attrib_569 =  0 WHERE A.bdi_attrib_569  = 100 AND C.bdi_attrib_541 = 2;");

			// IFNULL here prefers the use case value bdi_attrib_453 and falls back to the process
			// value bdi_attrib_950. That is the opposite order from the profile success statement
			// above. With the chosen value at 5 or 6, a finished 9999 task marks its process 994 =
			// 2.
			execTaskSQLs(sqlStmt,
					"update bdi_tbl_30 T4 left outer join bdi_tbl_45 T2 on T2.bdi_attrib_440 = T4.bdi_attrib_440 left outer join bdi_tbl_34 T1 on T1.bdi_attrib_564 = T2.bdi_attrib_938 set T2.bdi_attrib_994 = 2 where ifnull(T4.bdi_attrib_453,T2.bdi_attrib_950) in (5,6) and T1.bdi_attrib_511 = 9999 and T1.bdi_attrib_569 = 0;");

			// Each finished 6050 task flags its process with bdi_attrib_990 = 1.
			execTaskSQLs(sqlStmt,
					"update bdi_tbl_45 T2 left outer join bdi_tbl_34 T1 on T1.bdi_attrib_564 = T2.bdi_attrib_938 set T2.bdi_attrib_990 = 1 where T1.bdi_attrib_511 = 6050 and T1.bdi_attrib_569 = 0;");

			// A 6050 task still at 100 returns its use case to 448 = 1 from 10, 11, 91 or 95.
			execTaskSQLs(sqlStmt,
					"UPDATE bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_45 B2 on A1.bdi_attrib_564 = B2.bdi_attrib_938 LEFT OUTER JOIN bdi_tbl_30 B1 on B1.bdi_attrib_440 = B2.bdi_attrib_440 set B1.bdi_attrib_448 = 1 where B1.bdi_attrib_448 in (10,11,91,95) and A1.bdi_attrib_569 = 100 and A1.bdi_attrib_511 = 6050;");
			// There is no condition on the task's state or service here. Any bdi_tbl_30 row at 11
			// that is reachable from some task through its process is set to 1.
			execTaskSQLs(sqlStmt,
					"UPDATE bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_45 B2 on A1.bdi_attrib_564 = B2.bdi_attrib_938 LEFT OUTER JOIN bdi_tbl_30 B1 on B1.bdi_attrib_440 = B2.bdi_attrib_440 set B1.bdi_attrib_448 = 1 where B1.bdi_attrib_448 in (11);");

			// write notification records
			updateCommTable(metadb);

			sqlStmt.close();
			metadb.close();
		} catch (Exception e) {
			// Logs only the message, without the stack trace that execTaskSQLs records.
			fileLogger.error(e.getMessage());
		} finally {
			try {
				if (sqlStmt != null)
					sqlStmt.close();
				if (metadb != null)
					metadb.close();
			} catch (SQLException se2) {
				fileLogger.error(se2.getLocalizedMessage());
			}
		}

	}

	/**
	 * Two passes insert notification rows into bdi_tbl_37, keyed by task id in bdi_attrib_662. The
	 * first writes one row per user for tasks at 25 or 0; the second writes an administrator row
	 * for failed tasks of the listed services. A task that already has a row is skipped. This
	 * check is what keeps tasks at 0, which stay at 0 from run to run, from being notified again
	 * on every run.
	 */
	private static void updateCommTable(Connection metadb) throws SQLException {
		fileLogger.info("inside updateCommtable");
		int rowsImpacted = 0;
		// The comma joins are inner joins, so a task appears only if its process has a bdi_tbl_45
		// row whose user bdi_attrib_985 exists in bdi_tbl_13. full_name joins the three name parts
		// with single spaces, and MySQL CONCAT returns NULL if any part is NULL.
		List<Map<String, Object>> finishedTasks = DbUtil.getQueryResult(jdbcLogger, fileLogger, 0, 0, 0, "Updating Comm Log",
				"select T1.bdi_attrib_560,T1.bdi_attrib_511,T1.bdi_attrib_564,T1.bdi_attrib_569,T1.bdi_attrib_573, T2.bdi_attrib_440,"
						+ "T2.bdi_attrib_985, concat(T3.bdi_attrib_51, \" \", T3.bdi_attrib_52, \" \", T3.bdi_attrib_53) as full_name, T3.bdi_attrib_57 "
						+ "from bdi_tbl_34 T1, bdi_tbl_45 T2 , bdi_tbl_13 T3 where T1.bdi_attrib_564 = T2.bdi_attrib_938 and T2.bdi_attrib_985 = T3.bdi_attrib_47 "
						+ "and T1.bdi_attrib_569 in (25,0);",
				null);
		for (Map<String, Object> flowmap : finishedTasks) {
			// A null in any of the int columns throws NullPointerException on unboxing, and a
			// value of another Java type throws ClassCastException. Either one ends this method
			// and is logged by completeJobStatus.
			Long taskid = (Long) flowmap.get("bdi_attrib_560");
			Long processid = (Long) flowmap.get("bdi_attrib_564");
			int task_status = (Integer) flowmap.get("bdi_attrib_569");
			int attempt_no = (Integer) flowmap.get("bdi_attrib_573");
			Long ucid = (Long) flowmap.get("bdi_attrib_440");
			int userid = (Integer) flowmap.get("bdi_attrib_985");
			String name = (String) flowmap.get("full_name");
			String email = (String) flowmap.get("bdi_attrib_57");
			int service_id = (Integer) flowmap.get("bdi_attrib_511");

			// skip tasks that already have a notification record
			ps = metadb.prepareStatement("select * from bdi_tbl_37 where bdi_attrib_662 = ?;");
			ps.setLong(1, taskid);
			ResultSet rs1 = null;
			boolean alreadySent = false;
			// If executeQuery throws, the error is logged and rs1 stays null, so rs1.next() throws
			// NullPointerException. The finally block still closes ps, and the exception ends the
			// method.
			try {
				rs1 = ps.executeQuery();
			} catch (Exception e) {
				fileLogger.error(e.getLocalizedMessage());
			}
			try {
				alreadySent = rs1.next();
			} finally {
				try {
					if (rs1 != null)
						rs1.close();
					ps.close();
				} catch (SQLException se2) {
					fileLogger.error(se2.getLocalizedMessage());
				}
			}

			if (!alreadySent) {
				String msg_subj = null;
				String msg_txt = null;
				int flag = 0;
				// Only 25 counts as failure. Status 0, the only other value the query returns,
				// gets the success text and flag 1. Example: use case 12, process 340, attempt 2
				// at 25 gives "Use Case Id 12 process id 340 Attempt no 2 Failed".
				if (task_status == 25) {
					flag = 0;
					msg_subj = "Alert!! Use Case Failed";
					msg_txt = "Use Case Id " + ucid + " process id " + processid + " Attempt no " + attempt_no + " Failed";
				} else {
					flag = 1;
					msg_subj = "Use Case Successfully Completed";
					msg_txt = "Use Case Id " + ucid + " process id " + processid + " Attempt no " + attempt_no + " Success";
				}

				// The eight placeholders map in order to bdi_attrib_662 (task id), 47 (user id),
				// 664 (name), 665 (email), 666 (subject), 667 (text), 511 (service) and 669
				// (flag). Column 661 takes now() and 663 the literal 'USER'.
				String updateComm = "insert into bdi_tbl_37 (bdi_attrib_661,bdi_attrib_662,bdi_attrib_47,bdi_attrib_663,bdi_attrib_664,bdi_attrib_665,"
						+ "bdi_attrib_666,bdi_attrib_667,bdi_attrib_511,bdi_attrib_669) values (now(),?,?,'USER',?,?,?,?,?,?);";
				fileLogger.info(updateComm);
				PreparedStatement commStmt = metadb.prepareStatement(updateComm);
				commStmt.setLong(1, taskid);
				commStmt.setInt(2, userid);
				commStmt.setString(3, name);
				commStmt.setString(4, email);
				commStmt.setString(5, msg_subj);
				commStmt.setString(6, msg_txt);
				commStmt.setInt(7, service_id);
				commStmt.setInt(8, flag);
				commStmt.executeUpdate();
				commStmt.close();

				// Moving the task from 25 to -25 takes it out of the status filter of both
				// queries. The task id is a Long, so it is joined into the SQL as digits.
				if (task_status == 25) {
					String setTStoneg25 = "update bdi_tbl_34 T1 set T1.bdi_attrib_569 = (-25) where T1.bdi_attrib_569 = 25 and " + "T1.bdi_attrib_560 = " + taskid
							+ ";";
					DbUtil.execUpdateSQL(jdbcLogger, fileLogger, 0, 0, 0, "Updating Task Status to -25", setTStoneg25, null);
				}

			}
		}
		fileLogger.info("Done");
		// The join to bdi_tbl_16 has no condition on a, so each failed task pairs with every
		// bdi_tbl_16 row whose bdi_attrib_100 is 2. After the first insert for a task, its
		// repeated rows find that record and are skipped. Tasks that already got a user row in the
		// first loop are skipped here the same way.
		List<Map<String, Object>> failedTasks = DbUtil.getQueryResult(jdbcLogger, fileLogger, 0, 0, 0, "Updating Comm Log",
				"select bdi_attrib_511,bdi_attrib_560,bdi_attrib_569,bdi_attrib_573,bdi_attrib_564,bdi_attrib_572,bdi_attrib_118,c.bdi_attrib_1102 "
						+ "from bdi_tbl_34 a left outer join bdi_tbl_16 b on b.bdi_attrib_100 = 2 left outer join bdi_tbl_49 c on "
						+ "a.bdi_attrib_564 = c.bdi_attrib_1100 " + "where bdi_attrib_511 in (5190,5150,5100,5110,5053,5259,5260,8100,9100) "
						+ "and bdi_attrib_569 = 25;",
				null);
		for (Map<String, Object> flowmap : failedTasks) {
			Long taskid = (Long) flowmap.get("bdi_attrib_560");
			Long processid = (Long) flowmap.get("bdi_attrib_564");
			int task_status = (Integer) flowmap.get("bdi_attrib_569");
			String tablename = (String) flowmap.get("bdi_attrib_1102");
			String msg = (String) flowmap.get("bdi_attrib_572");
			String email = (String) flowmap.get("bdi_attrib_118");

			int service_id = (Integer) flowmap.get("bdi_attrib_511");

			// skip tasks that already have a notification record
			ps = metadb.prepareStatement("select * from bdi_tbl_37 where bdi_attrib_662 = ?;");
			ps.setLong(1, taskid);

			ResultSet rs1 = null;
			boolean alreadySent = false;
			try {
				rs1 = ps.executeQuery();
			} catch (Exception e) {
				fileLogger.error(e.getLocalizedMessage());
			}
			try {
				alreadySent = rs1.next();
			} finally {
				try {
					if (rs1 != null)
						rs1.close();
					ps.close();
				} catch (SQLException se2) {
					fileLogger.error(se2.getLocalizedMessage());
				}
			}

			if (!alreadySent) {
				String msg_subj = null;
				String msg_txt = null;
				int flag = 0;
				// The query returns only state 25, so this branch always runs and flag stays 0.
				// Every service id listed in the query has a subject here: for example, 5190 gets
				// the structural validation subject, and 5259 or 5260 the data out one.
				if (task_status == 25) {
					flag = 0;
					if (service_id == 5190) {
						msg_subj = "Alert!! Structural Code Validation Failed";
					} else if (service_id == 5150 || service_id == 5050 || service_id == 5100 || service_id == 5110 || service_id == 5053) {
						msg_subj = "Alert!! Ingestion Failed";
					} else if (service_id == 8100) {
						msg_subj = "Alert!! Governance Failed";
					} else if (service_id == 9100) {
						msg_subj = "Alert!! User Approval Communication Failed";
					} else if (service_id == 5259 || service_id == 5260) {
						msg_subj = "Alert!! Data Out Service Failed";
					}

					// tablename comes from bdi_tbl_49 by process id, and msg from the task's
					// bdi_attrib_572. A null in either is written as the text "null".
					msg_txt = "For Table Id = " + processid + ", Table name = " + tablename + ", " + msg;
				}

				// Six placeholders map to bdi_attrib_662 (task id), 665 (email), 666 (subject),
				// 667 (text), 511 (service) and 669 (flag). Columns 663 and 664 are fixed to
				// 'ADMIN' and 'Administrator'.
				String updateComm1 = "insert into bdi_tbl_37 (bdi_attrib_661,bdi_attrib_662,bdi_attrib_663,bdi_attrib_664,bdi_attrib_665,bdi_attrib_666,"
						+ "bdi_attrib_667,bdi_attrib_511,bdi_attrib_669) values (now(),?,'ADMIN','Administrator',?,?,?,?,?);";
				fileLogger.info(updateComm1);
				PreparedStatement commStmt = metadb.prepareStatement(updateComm1);
				commStmt.setLong(1, taskid);
				commStmt.setString(2, email);
				commStmt.setString(3, msg_subj);
				commStmt.setString(4, msg_txt);
				commStmt.setInt(5, service_id);
				commStmt.setInt(6, flag);
				commStmt.executeUpdate();
				commStmt.close();

				String setTStoneg25 = "update bdi_tbl_34 T1 set T1.bdi_attrib_569 = (-25) where T1.bdi_attrib_569 = 25 and " + "T1.bdi_attrib_560 = " + taskid + ";";

				if (task_status == 25) {
					DbUtil.execUpdateSQL(jdbcLogger, fileLogger, 0, 0, 0, "Updating Task Status to -25", setTStoneg25, null);
				}

			}
		}
	}

	/**
	 * Looks up the label with findColumn, which throws SQLException for an unknown label, then
	 * reads by index. getInt returns 0 for SQL NULL, so callers cannot tell 0 from NULL.
	 */
	public static int getColumnValueAsInt(ResultSet resultSet, String columnLabel) throws SQLException {
		int columnIndex = resultSet.findColumn(columnLabel);
		int value = resultSet.getInt(columnIndex);
		return value;
	}

	/**
	 * Same lookup as above; getString returns null for SQL NULL.
	 */
	public static String getColumnValueAsString(ResultSet resultSet, String columnLabel) throws SQLException {
		int columnIndex = resultSet.findColumn(columnLabel);
		String value = resultSet.getString(columnIndex);
		return value;
	}

	/**
	 * Same lookup as above; getDouble returns 0.0 for SQL NULL.
	 */
	public static double getColumnValueAsDouble(ResultSet resultSet, String columnLabel) throws SQLException {
		int columnIndex = resultSet.findColumn(columnLabel);
		double value = resultSet.getDouble(columnIndex);
		return value;
	}
}
