/*
 * Stamps a null timestamp column with now() on rows of seven tables that are in a given state,
 * with one parameterized update per selected key, and queues task 9300 through an insert followed
 * by a flip from 99 to 1. The bdi_tbl_30 and bdi_tbl_71 passes run first and can queue the task on
 * their own. The counter is then reset, and the remaining passes decide a second trigger. All
 * steps share one try block, so an exception in any query skips every later pass and is only
 * logged.
 */
package europa_3250;

import com.edm.internal.DbUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Schedule9300 {

	private static final String db_9300 = "select bdi_attrib_47, bdi_attrib_342 from bdi_tbl_26 where bdi_attrib_388 = 3 and bdi_attrib_389 is null"; 
	private static final String updt_db_9300 = "update bdi_tbl_26 set bdi_attrib_389 = now() where bdi_attrib_47 = ? and bdi_attrib_342 = ?";
	private static final String uc_9300 = "select bdi_attrib_440 from bdi_tbl_30 where bdi_attrib_448 = 3 and bdi_attrib_464 is null";
	private static final String updt_uc_9300 = "update bdi_tbl_30 set bdi_attrib_464 = now() where bdi_attrib_440 = ?";
	
	/*dbinstance*/
	private static final String updt_dbinst_9300 = "update bdi_tbl_71 set bdi_attrib_1719 = now() where bdi_attrib_1100 = ?";
	private static final String dbinst_9300 = "select bdi_attrib_1100 from bdi_tbl_71 where bdi_attrib_1713 = 12 and bdi_attrib_1719 is null";
	
	
	
	private static final String user_9300 = "select bdi_attrib_47 from bdi_tbl_13 where bdi_attrib_58 = 3 and bdi_attrib_69 is null";
	private static final String access_9300 = "select bdi_attrib_78 from bdi_tbl_15 where bdi_attrib_80 = 'P' and bdi_attrib_81 is null";
	private static final String updt_user_9300 = "update bdi_tbl_13 set bdi_attrib_69 = now() where bdi_attrib_47 = ?";
	private static final String updt_access_9300 = "update bdi_tbl_15 set bdi_attrib_81 = now() where bdi_attrib_78 = ?";
	private static final String service_9300 = "select bdi_attrib_1100 from bdi_tbl_56 where bdi_attrib_1332 = 3 and bdi_attrib_1358 is null";
	private static final String updt_service_9300 = "update bdi_tbl_56 set bdi_attrib_1358 = now() where bdi_attrib_1100 = ?";
	/**
	 * Same shape as the task 9200 insert, with 9300 as the key; the ARGV_VALS alias has no effect
	 * because INSERT ... SELECT fills columns by position.
	 */
	private static final String trigger_9300 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511," + 
			"bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, " + 
			"bdi_attrib_570,bdi_attrib_562)\r\n" + 
			"SELECT DISTINCT NOW(), M.bdi_attrib_511,now(),0,99,0,c.bdi_attrib_170,"
			+ "CONCAT('{\\\"bdi_attrib_100\\\":',t2.bdi_attrib_100,'}') as ARGV_VALS "
			+ "FROM bdi_tbl_32 M "
			+ "LEFT OUTER JOIN bdi_tbl_16 t2 ON 1=1 "
			+ "LEFT OUTER JOIN  bdi_tbl_33 S ON M.bdi_attrib_511 = bdi_attrib_540 "
			+ "LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 "
			+ "THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END "
			+ "WHERE M.bdi_attrib_511 = 9300 AND bdi_attrib_540  IS NULL";
	/**
	 * Flips every queued 9300 row from 99 to 1 and marks the joined bdi_tbl_32 row with
	 * bdi_attrib_520 = 1 and bdi_attrib_517 = now(). It depends on the insert just before it
	 * having left rows at 99.
	 */
	private static final String updt_9300 = "UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B "
			+ "on B.bdi_attrib_511=A.bdi_attrib_511 "
			+ "set A.bdi_attrib_569 = 1,B.bdi_attrib_520 = 1 , B.bdi_attrib_517 = NOW() "
			+ "WHERE A.bdi_attrib_569 = 99 and A.bdi_attrib_511 =9300";
	/**
	 * Only rows in state 11 whose bdi_attrib_994 is 1 or 4 and that have no bdi_attrib_971 yet are
	 * picked.
	 */
	private static final String PROCESS_QC_9300 ="select bdi_attrib_938"
			+ " from bdi_tbl_45 where bdi_attrib_1023 = 11 and bdi_attrib_994 in (1,4) and bdi_attrib_971 is null";
	private static final String UPDT_PROCESS_QC_9300 ="update bdi_tbl_45 set bdi_attrib_971 = now() where bdi_attrib_938 = ?";
	

	public static void Sch9300() {
		int rowsImpacted = 0;
		try {
			List<Map<String, Object>> result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
					3250, 3250, "", uc_9300, null);
			for (Map<String, Object> res1 : result) {

				// Keys are the positions of the ? marks in the update, as the two-key map built
				// for updt_db_9300 shows.
				LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
				params.put(1, res1.get("bdi_attrib_440"));
				// This is a plain assignment. When the bdi_tbl_71 select returns rows, the check
				// before the first trigger sees only the last bdi_tbl_71 update count; otherwise
				// it sees the last bdi_tbl_30 count.
				rowsImpacted = DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250,
						3250, "", updt_uc_9300, params);
			}
			
			 result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
					3250, 3250, "", dbinst_9300, null);
			for (Map<String, Object> res1 : result) {
				
				// The key must come back as a Long; any other type throws ClassCastException,
				// which skips all later passes. The value is narrowed to int, so keys above
				// Integer.MAX_VALUE wrap.
				int instance_id = ((Long) res1.get("bdi_attrib_1100")).intValue();
				LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
				params.put(1, instance_id);
				rowsImpacted = DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250,
						3250, "", updt_dbinst_9300, params);
			}
			
			
			if (rowsImpacted > 0) {
				// This can queue task 9300 once here and again at the end of the same call, when
				// the loops below stamp rows too.
				CommonFunction.execTaskSQLs(trigger_9300);
				CommonFunction.execTaskSQLs(updt_9300);
				// Resetting here keeps the first trigger's result from queuing the task again at
				// the end when every later select is empty.
				rowsImpacted = 0;
			}


			// These loops overwrite rowsImpacted without testing it. Only the PROCESS_QC loop
			// decides the final trigger, or the last non-empty loop if that select is empty; with
			// all of them empty it stays 0.
			result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 
					3250, 3250, "", user_9300, null);
			for (Map<String, Object> res1 : result) {

				LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
				params.put(1, res1.get("bdi_attrib_47"));
				rowsImpacted = DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250,
						3250, "", updt_user_9300, params);
			}
			
			 result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 
					3250, 3250, "", service_9300, null);
			for (Map<String, Object> res1 : result) {

				LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
				params.put(1, res1.get("bdi_attrib_1100"));
				rowsImpacted = DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250,
						3250, "", updt_service_9300, params);
			}

			result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
					3250, 3250, "", access_9300, null);
			for (Map<String, Object> res1 : result) {

				LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
				params.put(1, res1.get("bdi_attrib_78"));
				rowsImpacted = DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250,
						3250, "", updt_access_9300, params);
			}

			result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
					3250, 3250, "", db_9300, null);
			for (Map<String, Object> res1 : result) {

				LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
				params.put(1, res1.get("bdi_attrib_47"));
				params.put(2, res1.get("bdi_attrib_342"));
				rowsImpacted = DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250,
						3250, "", updt_db_9300, params);
			}
			
			result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
					3250, 3250, "", PROCESS_QC_9300, null);
			for (Map<String, Object> res1 : result) {
				// The counter is cleared for each row, so the += always adds to zero and the final
				// value is the last row's count. For example, three rows updating 1, 1 and then 0
				// leave 0, and the task is not queued.
				rowsImpacted = 0;
				LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
				params.put(1, res1.get("bdi_attrib_938"));
				rowsImpacted += DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250,
						3250, "", UPDT_PROCESS_QC_9300, params);
			}
			
			// trigger schedule 9300
			if (rowsImpacted > 0) {
				// The insert must precede the flip, because updt_9300 only matches rows that the
				// insert leaves at bdi_attrib_569 = 99.
				CommonFunction.execTaskSQLs(trigger_9300);
				CommonFunction.execTaskSQLs(updt_9300);
			}

		} catch (Exception e) {
			// Logs the message and full stack trace, then returns normally, so a caller cannot
			// tell a failed run from one that found nothing.
			StringWriter StackTrace = new StringWriter();
			e.printStackTrace(new PrintWriter(StackTrace));
			Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));
		}

	}


}
