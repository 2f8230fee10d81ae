/*
 * Queues pending work under code 8100 into bdi_tbl_34 and marks where it came from. Sch8100 runs
 * five fixed pairs in turn: an INSERT…SELECT copies source rows whose status is 99 and whose stamp
 * column is null into bdi_tbl_34 with status 99, then a paired UPDATE writes that stamp back onto
 * the source. A sixth source is read first and inserted row by row through a parameterised
 * statement. Last, bdi_attrib_570 is filled on the pending rows and their status is set to 1.
 * Every query selects or filters by status 99, so the closing status update has to run after all
 * the others.
 */
package europa_3250;

import com.edm.internal.DbUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Schedule8100 {
	/**
	 * Looks up bdi_attrib_170 with a CASE on M.bdi_attrib_521: 2 picks the bdi_tbl_19 row whose
	 * bdi_attrib_173 is 1, and 3 picks 3. Any other value gives NULL, which matches nothing, so
	 * bdi_attrib_570 becomes NULL.
	 */
	static final String cluster_8100 = "update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 8100) where A.bdi_attrib_569 = 99;";
	
	/**
	 * Each source row yields one queue row per bdi_tbl_16 row with bdi_attrib_100 of 2 or 3. With
	 * both values present, one source row gives two rows, and argv holds
	 * {"bdi_attrib_440":id,"bdi_attrib_100":2,"bdi_attrib_401":1}. If no bdi_tbl_16 row matches,
	 * the left join leaves B null and MySQL CONCAT then yields a NULL argv.
	 */
	private final static String insert_use_case_cpp_8100 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565, bdi_attrib_564,bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570)\r\n"
			+ "select NOW(),8100,NOW(),A.bdi_attrib_440,0,99,0,0,CONCAT('{\"bdi_attrib_440\":',A.bdi_attrib_440,',\"bdi_attrib_100\":',B.bdi_attrib_100,',\"bdi_attrib_401\":1}') AS ARGV_VALUES,M.bdi_attrib_521\r\n"
			+ "FROM bdi_tbl_30 A LEFT OUTER JOIN bdi_tbl_16 B ON B.bdi_attrib_100 in (2,3)\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 8100 \r\n"
			+ "where A.bdi_attrib_448 in (99,90) and A.bdi_attrib_464 is null";
	/**
	 * Same shape as the use-case insert, reading bdi_tbl_71 and tagging argv with bdi_attrib_401
	 * of 2.
	 */
	private static final String insert_dbinst_cpp_bdi_8100 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565,bdi_attrib_564, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570)\r\n"
			+ "select NOW(),8100,NOW(),A.bdi_attrib_1100,0,99,0,0,CONCAT('{\"bdi_attrib_1100\":',A.bdi_attrib_1100,',\"bdi_attrib_100\":',B.bdi_attrib_100,',\"bdi_attrib_401\":2}') AS ARGV_VALUES,M.bdi_attrib_521\r\n"
			+ "FROM bdi_tbl_71 A LEFT OUTER JOIN bdi_tbl_16 B ON B.bdi_attrib_100 in(2,3)\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 8100\r\n"
			+ "where A.bdi_attrib_1713 = 99 and A.bdi_attrib_1719 is null";
	/**
	 * Reads bdi_tbl_56, also accepts bdi_attrib_100 value 1 and tags argv with 3. The key goes
	 * under the "bdi_attrib_1100" label.
	 */
	private static final String insert_data_service_bdi_8100 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565,bdi_attrib_564, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570)\r\n"
			+ "select NOW(),8100,NOW(),A.bdi_attrib_1325,0,99,0,0,CONCAT('{\"bdi_attrib_1100\":',A.bdi_attrib_1325,',\"bdi_attrib_100\":',B.bdi_attrib_100,',\"bdi_attrib_401\":3}') AS ARGV_VALUES,M.bdi_attrib_521\r\n"
			+ "FROM bdi_tbl_56 A LEFT OUTER JOIN bdi_tbl_16 B ON B.bdi_attrib_100 in(1,2,3)\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 8100\r\n"
			+ "where A.bdi_attrib_1332 = 99 and A.bdi_attrib_1358 is null";
	/**
	 * Sets bdi_attrib_520 and bdi_attrib_517 on the 8100 control row. It copies the queue row's
	 * bdi_attrib_565 (NOW() at insert) into bdi_attrib_464 of the matching source row, so that row
	 * no longer passes the "is null" filter on the next run.
	 */
	private static final String update_use_case_8100 = "UPDATE bdi_tbl_32 A\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_34 B ON A.bdi_attrib_511 = B.bdi_attrib_511 \r\n"
			+ "LEFT OUTER JOIN bdi_tbl_30 C ON B.bdi_attrib_564 = C.bdi_attrib_440\r\n"
			+ "SET A.bdi_attrib_520 = 1 , bdi_attrib_517 = NOW(), C.bdi_attrib_464 = B.bdi_attrib_565\r\n"
			+ "WHERE bdi_attrib_569 = 99 and A.bdi_attrib_511 = 8100";
	private static final String update_dbinst_cpp_bdi_8100 = "UPDATE bdi_tbl_32 A\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_34 B ON A.bdi_attrib_511 = B.bdi_attrib_511 \r\n"
			+ "LEFT OUTER JOIN bdi_tbl_71 C ON B.bdi_attrib_564 = C.bdi_attrib_1100\r\n"
			+ "SET A.bdi_attrib_520 = 1 , bdi_attrib_517 = NOW(), C.bdi_attrib_1719 = B.bdi_attrib_565\r\n"
			+ "WHERE bdi_attrib_569 = 99 and A.bdi_attrib_511 = 8100";
	private static final String update_data_service_bdi_8100 = "UPDATE bdi_tbl_32 A\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_34 B ON A.bdi_attrib_511 = B.bdi_attrib_511 \r\n"
			+ "LEFT OUTER JOIN bdi_tbl_56 C ON B.bdi_attrib_564 = C.bdi_attrib_1325\r\n"
			+ "SET A.bdi_attrib_520 = 1 , bdi_attrib_517 = NOW(), C.bdi_attrib_1358 = B.bdi_attrib_565\r\n"
			+ "WHERE bdi_attrib_569 = 99 and A.bdi_attrib_511 = 8100";
	/**
	 * Joins on 1=1, so every source row pairs with every bdi_tbl_16 row. The Java text \\\"
	 * becomes \" in the SQL literal, which MySQL reads as a plain double quote.
	 */
	private static final String new_db_8100 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565,bdi_attrib_564, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570)\r\n"
			+ "select NOW(),8100,NOW(),A.bdi_attrib_47,0,99,0,0,CONCAT('{\\\"user_id\\\":',A.bdi_attrib_47,',\\\"bdi_attrib_100\\\":',B.bdi_attrib_100,',\\\"bdi_attrib_401\\\":6}') AS ARGV_VALUES,M.bdi_attrib_521\r\n"
			+ "FROM bdi_tbl_26 A LEFT OUTER JOIN bdi_tbl_16 B ON 1=1\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 8100\r\n"
			+ "where A.bdi_attrib_388 = 99 and A.bdi_attrib_389 is null";
	private static final String update_db_8100 = "UPDATE bdi_tbl_32 A\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_34 B ON A.bdi_attrib_511 = B.bdi_attrib_511 \r\n"
			+ "LEFT OUTER JOIN bdi_tbl_26 C ON B.bdi_attrib_564 = C.bdi_attrib_47\r\n"
			+ "SET A.bdi_attrib_520 = 1 , bdi_attrib_517 = NOW(), C.bdi_attrib_389 = B.bdi_attrib_565\r\n"
			+ "WHERE bdi_attrib_569 = 99 and A.bdi_attrib_511 = 8100";
	private static final String new_user_8100 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565,bdi_attrib_564, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570)\r\n"
			+ "select NOW(),8100,NOW(),A.bdi_attrib_47,0,99,0,0,CONCAT('{\\\"user_id\\\":',A.bdi_attrib_47,',\\\"bdi_attrib_100\\\":',B.bdi_attrib_100,',\\\"bdi_attrib_401\\\":6}') AS ARGV_VALUES,M.bdi_attrib_521\r\n"
			+ "FROM bdi_tbl_13 A LEFT OUTER JOIN bdi_tbl_16 B ON 1=1\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 8100\r\n"
			+ "where A.bdi_attrib_58 = 99 and A.bdi_attrib_69 is null";
	private static final String update_new_user_8100 = "UPDATE bdi_tbl_32 A\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_34 B ON A.bdi_attrib_511 = B.bdi_attrib_511 \r\n"
			+ "LEFT OUTER JOIN bdi_tbl_13 C ON B.bdi_attrib_564 = C.bdi_attrib_47\r\n"
			+ "SET A.bdi_attrib_520 = 1 , bdi_attrib_517 = NOW(), C.bdi_attrib_69 = B.bdi_attrib_565\r\n"
			+ "WHERE bdi_attrib_569 = 99 and A.bdi_attrib_511 = 8100";
	/**
	 * Has no FROM clause and inserts exactly one row per call. Placeholders 1 and 2 both take the
	 * user id, 3 takes bdi_attrib_100 and 4 takes bdi_attrib_521.
	 */
	private static final String new_access_req = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565,bdi_attrib_564, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570)\r\n"
			+ "select NOW(),8100,NOW(),?,0,99,0,0,CONCAT('{\\\"user_id\\\":',?,',\\\"bdi_attrib_100\\\":',?,',\\\"bdi_attrib_401\\\":5}') AS ARGV_VALUES,?\r\n";
	/**
	 * Compares bdi_attrib_80 with the string '99' rather than a number. DISTINCT collapses
	 * repeated combinations, so each one is queued once.
	 */
	private static final String new_access = "select distinct A.bdi_attrib_47,B.bdi_attrib_100,M.bdi_attrib_521 FROM bdi_tbl_15 A LEFT OUTER JOIN bdi_tbl_16 B ON 1=1 LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 8100\r\n"
			+ "where A.bdi_attrib_80 = '99' and A.bdi_attrib_81 is null;";
	private static final String update_new_access_req_8100 = "UPDATE bdi_tbl_32 A\r\n"
			+ "LEFT OUTER JOIN bdi_tbl_34 B ON A.bdi_attrib_511 = B.bdi_attrib_511 \r\n"
			+ "LEFT OUTER JOIN bdi_tbl_15 C ON B.bdi_attrib_564 = C.bdi_attrib_47\r\n"
			+ "SET A.bdi_attrib_520 = 1 , bdi_attrib_517 = NOW(), C.bdi_attrib_81 = B.bdi_attrib_565\r\n"
			+ "WHERE bdi_attrib_569 = 99 and A.bdi_attrib_511 = 8100";
	/**
	 * Closes the batch by moving every pending 8100 row from status 99 to 1.
	 */
	private final static String taskStatSQL_8100 = "UPDATE bdi_tbl_34 SET bdi_attrib_569 = 1 WHERE bdi_attrib_511 = 8100 AND bdi_attrib_569 = 99";
	
	/**
	 * Each step gets its row count from CommonFunction.execTaskSQLs. A zero count skips the
	 * matching stamping UPDATE.
	 */
	public static void Sch8100() {
		int rowsImpacted = 0;

		/* search unprocessed request */
		rowsImpacted = CommonFunction.execTaskSQLs(insert_use_case_cpp_8100);
		if(rowsImpacted>0) 
			CommonFunction.execTaskSQLs(update_use_case_8100);

		rowsImpacted = CommonFunction.execTaskSQLs(insert_dbinst_cpp_bdi_8100);
		if(rowsImpacted>0) 
			CommonFunction.execTaskSQLs(update_dbinst_cpp_bdi_8100);
		
		rowsImpacted = CommonFunction.execTaskSQLs(insert_data_service_bdi_8100);
		if(rowsImpacted>0) 
			CommonFunction.execTaskSQLs(update_data_service_bdi_8100);

		rowsImpacted = CommonFunction.execTaskSQLs(new_db_8100);
		if(rowsImpacted>0) 
			CommonFunction.execTaskSQLs(update_db_8100);

		rowsImpacted = CommonFunction.execTaskSQLs(new_user_8100);
		if(rowsImpacted>0) 
			CommonFunction.execTaskSQLs(update_new_user_8100);

		// The result maps are read by bare column name, so the keys used below must match the
		// selected columns.
		List<Map<String, Object>> result = DbUtil.getQueryResult(Europa.jdbcLogger,
				Europa.fileloger,
				3250, 3250, 3250, "", 
				new_access, null);

		for (Map<String, Object> res : result) {
			// The keys are 1-based placeholder positions in new_access_req. Their order must
			// follow the ?s in that statement.
			LinkedHashMap<Integer, Object> params = new LinkedHashMap<Integer, Object>();
			params.put(1, res.get("bdi_attrib_47"));
			params.put(2, res.get("bdi_attrib_47"));
			params.put(3, res.get("bdi_attrib_100"));
			params.put(4, res.get("bdi_attrib_521"));

			DbUtil.execUpdateSQL(Europa.jdbcLogger,
					Europa.fileloger,
					3250, 3250, 3250, "", 
					new_access_req, params);

			// Runs once per inserted row, and each call stamps every source row that has a pending
			// queue row so far.
			CommonFunction.execTaskSQLs(update_new_access_req_8100);
		}

		// Must run before taskStatSQL_8100, because it only touches rows still at status 99.
		CommonFunction.execTaskSQLs(cluster_8100);	/* cluster the processed records */
		// Placed last: once status leaves 99, none of the earlier update or cluster statements
		// match these rows again.
		CommonFunction.execTaskSQLs(taskStatSQL_8100);
	}
}
