/*
 * Holds SQL texts for tasks with code 9999 and the related codes 9996, 8100 and 9150, mostly
 * inserts into bdi_tbl_34 and lookups by process id. Parameters are positional, so each constant's
 * placeholder order is the order in which callers must bind values.
 */
package europa_3250.UseCases;

public class Constants9999 {

	/**
	 * Lists process ids that have bdi_attrib_448 of 1 and bdi_attrib_994 of 1 or 4, a value
	 * through the fallback chain 979, 454, 951, no 971 yet, and an effective 950 other than 7.
	 */
	public static final String check_9999 = "select A.bdi_attrib_938 from bdi_tbl_45 A " 
										+ "left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 "
										+ "where B.bdi_attrib_448 = 1 and A.bdi_attrib_994 in (1,4) "
										+ "and ifnull(A.bdi_attrib_979,ifnull(B.bdi_attrib_454,A.bdi_attrib_951)) is not null "
										+ "and A.bdi_attrib_971 is null  and ifnull(B.bdi_attrib_453,A.bdi_attrib_950) != 7;";
	
	/**
	 * Takes no parameters and copies 565 from every 9999 task still at 569 = 99 onto the joined
	 * bdi_tbl_30 row, so it must run before update_9999 moves those tasks to 1.
	 */
	public static final String update_uc_6999 = "UPDATE bdi_tbl_45 A LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib_564 = A.bdi_attrib_938 " + 
			"LEFT OUTER JOIN bdi_tbl_30 U on U.bdi_attrib_440= A.bdi_attrib_440 " + 
			"SET U.bdi_attrib_464 = C.bdi_attrib_565 WHERE C.bdi_attrib_511 = 9999 " + 
			"AND C.bdi_attrib_569 = 99;";
	
	/**
	 * Matches tasks the same way as update_uc_6999 but for the one bound process. Setting 971 here
	 * keeps the process out of check_9999 and task_9999 afterwards, since both require 971 to be
	 * null.
	 */
	public static final String update_process_6999 = "UPDATE bdi_tbl_45 A LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib_564 = A.bdi_attrib_938 " + 
			"SET A.bdi_attrib_971 = C.bdi_attrib_565, A.bdi_attrib_979 = null,A.bdi_attrib_974 = 1 WHERE C.bdi_attrib_511 = 9999 " + 
			"AND C.bdi_attrib_569 = 99 and bdi_attrib_938 = ?;";

	/**
	 * Binds five values in order: the 565 value, 562, 574, the join condition used when
	 * bdi_attrib_521 is 4, and the process id. For 521 values 2 and 3 the CASE joins bdi_tbl_19
	 * rows with 173 of 1 or 3; any other value yields NULL, so no row joins and 570 is stored as
	 * NULL.
	 */
	public static final String Childtask_9999 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561, bdi_attrib_511, bdi_attrib_563, bdi_attrib_564, bdi_attrib_565"
			+ ", bdi_attrib_566, bdi_attrib_569, bdi_attrib_573, bdi_attrib_47, bdi_attrib_570, bdi_attrib_562,bdi_attrib_574) "
			+ "SELECT NOW(), 9999, 0, A.bdi_attrib_938, ?, 0, 99, 0, 0, "
			+ "c.bdi_attrib_170,?,? from bdi_tbl_45 A left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 "
			+ "left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 9999 LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 WHEN M.bdi_attrib_521 = 4 THEN ? ELSE NULL END "
			+ " where B.bdi_attrib_448 = 1 and A.bdi_attrib_994 in (1,4) and A.bdi_attrib_938=? and A.bdi_attrib_950 != 7;";
	
	/**
	 * Like Childtask_9999, but computes 565 itself: 979 when set, otherwise the 454-or-951 value
	 * and the 455-or-952 value joined by a space. It binds only 562, the join condition and the
	 * process id, and inserts nothing once the process has a 971 value.
	 */
	public static final String task_9999 =  "INSERT INTO bdi_tbl_34 ( bdi_attrib_561, bdi_attrib_511, bdi_attrib_563, bdi_attrib_564, bdi_attrib_565"
			+ ", bdi_attrib_566, bdi_attrib_569, bdi_attrib_573, bdi_attrib_47, bdi_attrib_570, bdi_attrib_562) "
			+ "SELECT NOW(), 9999, 0, A.bdi_attrib_938, ifnull(A.bdi_attrib_979,concat(ifnull(B.bdi_attrib_454,A.bdi_attrib_951),' ',ifnull(B.bdi_attrib_455,A.bdi_attrib_952))), 0, 99, 0, 0, "
			+ "c.bdi_attrib_170,? from bdi_tbl_45 A left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 "
			+ "left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 9999 LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 WHEN M.bdi_attrib_521 = 4 THEN ? ELSE NULL END "
			+ " where B.bdi_attrib_448 = 1 and A.bdi_attrib_994 in (1,4) and A.bdi_attrib_971 is null and A.bdi_attrib_938=? and A.bdi_attrib_950 != 7;";
	
	
	/**
	 * The WHERE requires 979 to be null, so the stored 565 is always the space-joined fallback. It
	 * binds only the process id and has no 448 or 994 filter.
	 */
	public static final String task_9996 =  "INSERT INTO bdi_tbl_34 ( bdi_attrib_561, bdi_attrib_511, bdi_attrib_563, bdi_attrib_564, bdi_attrib_565"
			+ ", bdi_attrib_566, bdi_attrib_569, bdi_attrib_573, bdi_attrib_47, bdi_attrib_570)"
			+ "SELECT NOW(), 9996, 0, A.bdi_attrib_938,ifnull(A.bdi_attrib_979,concat(ifnull(B.bdi_attrib_454,A.bdi_attrib_951),' ',ifnull(B.bdi_attrib_455,A.bdi_attrib_952))), 0, 99, 0, 0, "
			+ "c.bdi_attrib_170 from "
			+ "bdi_tbl_45 A left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 left outer join "
			+ "bdi_tbl_32 M on M.bdi_attrib_511 = 9996 LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 "
			+ "WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END  where "
			+ "A.bdi_attrib_938=? and ISNULL(A.bdi_attrib_979);";
	
	
	public static final String taskStatSQL_9999 = "update bdi_tbl_32 SET bdi_attrib_520 = 1 , bdi_attrib_517 = NOW() where bdi_attrib_511 in (9999)";
		
	public static final String gethive = "select a.bdi_attrib_224 from bdi_tbl_20 a left outer join bdi_tbl_53 b "
			+ "on a.bdi_attrib_223=b.bdi_attrib_1192 where b.bdi_attrib_938 = ?";
	
	/**
	 * Moves every 9999 task from 569 = 99 to 1; the update statements above match only on 99.
	 */
	public static final String update_9999 = "UPDATE bdi_tbl_34 SET bdi_attrib_569 = 1 WHERE bdi_attrib_569 = 99 and bdi_attrib_511 in (9999)";
	
	/**
	 * The inner query yields one row per process, table and 215 value, with that table's 1102
	 * path. The outer query merges those rows per 215 value and joins paths, 224 and 805 values
	 * with '||'. program_nm is 1017 when 943 is null, otherwise 215 + 'upload/DT/' + 943.
	 */
	public static final String inputfiles_9999 ="select RR.program_nm, group_concat(RR.ip_path separator '||')\n"
			+ "                       as INPUT_PATH, RR.bdi_attrib_949, RR.bdi_attrib_1010, RR.bdi_attrib_945"
			+ ",RR.bdi_attrib_946, RR.bdi_attrib_170,\n"
			+ "                       group_concat(RR.bdi_attrib_224 separator '||') as bdi_attrib_224,\n"
			+ "                       group_concat(RR.bdi_attrib_805 separator '||') as bdi_attrib_805, RR.bdi_attrib_938  from\n"
			+ "                       (select t2.bdi_attrib_945, t2.bdi_attrib_946, t2.bdi_attrib_1010, concat(bdidb_tbl.bdi_attrib_1102)\n"
			+ "                       as ip_path "
			+ ",t2.bdi_attrib_949, t5.bdi_attrib_215, case WHEN t2.bdi_attrib_943 is null then t2.bdi_attrib_1017 else concat(t5.bdi_attrib_215,'upload/DT/',t2.bdi_attrib_943) end as program_nm, t2.bdi_attrib_170"
			+ ",destDbs.bdi_attrib_224,destDbs.bdi_attrib_805,t2.bdi_attrib_938\n"
			+ "              from bdi_tbl_50 t1 left outer join\n"
			+ "                       bdi_tbl_45 t2 on t2.bdi_attrib_938 = t1.bdi_attrib_938 left outer join bdi_tbl_30 t3 on t2.bdi_attrib_440 = t3.bdi_attrib_440\n"
			+ "                       left outer join bdi_tbl_19 t4 on t4.bdi_attrib_173 = 3 left outer join\n"
			+ "                       bdi_tbl_18 t5 on t5.bdi_attrib_170 = t4.bdi_attrib_170 left outer join\n"
			+ "                       bdi_tbl_49 bdidb_tbl on t1.bdi_attrib_1100 = bdidb_tbl.bdi_attrib_1100 left outer join\n"
			+ "                       bdi_tbl_20 destDbs on bdidb_tbl.bdi_attrib_223 = destDbs.bdi_attrib_223\n"
			+ "                       where t2.bdi_attrib_994 in(1,4) and t3.bdi_attrib_448 = 1 and t2.bdi_attrib_938=?\n"
			+ "                       group by\n"
			+ "                       t1.bdi_attrib_938, t1.bdi_attrib_1100, t5.bdi_attrib_215 )RR group by RR.bdi_attrib_215";
	
	public static final String getout = "select  t2.bdi_attrib_1102,t1.bdi_attrib_1191 FROM bdi_tbl_53 t1 "
			+ "left outer join bdi_tbl_49 t2 on t2.bdi_attrib_1100 = t1.bdi_attrib_1100 "
			+ "left outer join bdi_tbl_45 t3 on t3.bdi_attrib_938 = t1.bdi_attrib_938 where t1.bdi_attrib_938 = ?;";
	
	/**
	 * Binds 574, then the process id, and inserts only when 957 = 1. The argument is JSON text
	 * such as {"bdi_attrib_938":<id>,"bdi_attrib_100":2,"bdi_attrib_401":7}; if no bdi_tbl_16 row
	 * has 100 = 2, CONCAT returns NULL.
	 */
	final static String  schedule_qc_8100 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565, bdi_attrib_564,bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570,bdi_attrib_574)\n" + 
			"select NOW(),8100,NOW(),A.bdi_attrib_938,0,99,0,0,CONCAT('{\\\"bdi_attrib_938\\\":',A.bdi_attrib_938,',\\\"bdi_attrib_100\\\":',B.bdi_attrib_100,',\\\"bdi_attrib_401\\\":7}') AS ARGV_VALUES,M.bdi_attrib_521,?\n" + 
			"FROM bdi_tbl_45 A LEFT OUTER JOIN bdi_tbl_16 B ON B.bdi_attrib_100 = 2 \n" + 
			" LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 8100  where A.bdi_attrib_957 = 1 and A.bdi_attrib_938 = ?";
	
	final static String DEPENDENT_PROCESS_FINDER = "select A.bdi_attrib_938,A.bdi_attrib_1018 from bdi_tbl_45 A " + 
			"left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 where B.bdi_attrib_448 = 1 and A.bdi_attrib_994 in (1,4) and bdi_attrib_1018 is not null;";
	
	final static String GET_SCHEDULED_DATE = "select bdi_attrib_565 from bdi_tbl_34 where bdi_attrib_560 = ?";

	/**
	 * Uses the same program_nm rule as inputfiles_9999, for one process id.
	 */
	final static String GetJarName = " select t2.bdi_attrib_1010,case WHEN t2.bdi_attrib_943 is null then t2.bdi_attrib_1017 else concat(t5.bdi_attrib_215,'upload/DT/',t2.bdi_attrib_943) end as program_nm from bdi_tbl_45 t2 left outer join " + 
			"bdi_tbl_19 t4 on t4.bdi_attrib_173 = 3 left outer join bdi_tbl_18 t5 on t5.bdi_attrib_170 = t4.bdi_attrib_170 where bdi_attrib_938 = ?;" ;
	
	/**
	 * Binds five values: the process id twice (as 564 and inside the JSON argument), then 570 and
	 * 574, then the process id again for the WHERE.
	 */
	final static String SCH9150 = "insert into bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565, bdi_attrib_564,bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570,bdi_attrib_574)"
			+ "select now(),9150,now(),?,0,99,0,0,CONCAT('{\"bdi_attrib_938\":',?,'}') AS ARGV_VALUES,?,? "
			+ "from bdi_tbl_45 A LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 9150 where A.bdi_attrib_938 = ? ";
	
	
}
