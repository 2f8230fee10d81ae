/*
 * Queues 5259 task rows from bdi_tbl_56, then adds a 5260 or a 5261 row for each one whose
 * matching bdi_tbl_56 row has bdi_attrib_3105 of 1 or 3. It then fills bdi_attrib_570 for all
 * three codes, stamps the source rows, and marks the bdi_tbl_32 entry. Finally it moves every row
 * of the three codes from 99 to 1. Each step after the insert finds its rows by state 99, so
 * update_5260 must stay last. Exceptions are logged, and the remaining steps are skipped.
 */
package europa_3250;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Schedule5259 {

	/**
	 * The queue time comes from bdi_attrib_1364 rather than NOW(), so source rows without it are
	 * skipped. The bdi_attrib_570 value set here is later replaced by clust_5259.
	 */
	public static final String insert_5259 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564 ,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570) \r\n" +
										"SELECT NOW(), 5259,0,bdi_attrib_1325, bdi_attrib_1364, 0,99,0,0,CONCAT('{ \"bdi_attrib_1325\": ',bdi_attrib_1325,'}') AS ARGV_VALUES, c.bdi_attrib_170 \r\n" + 
										"FROM bdi_tbl_56 LEFT OUTER JOIN bdi_tbl_32 M ON  M.bdi_attrib_511 = 6050 LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END \r\n" + 
										"where bdi_attrib_1332 = 1 and bdi_attrib_1358 is null and bdi_attrib_1364 is not null;";
	
	/**
	 * Filling bdi_attrib_1358 keeps these rows out of the next insert_5259.
	 */
	public static final String update_5259 = "UPDATE bdi_tbl_56 A LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib_564 = A.bdi_attrib_1325\r\n" + 
										"SET A.bdi_attrib_1358 = C.bdi_attrib_565 WHERE A.bdi_attrib_1332 = 1 \r\n" + 
										"AND C.bdi_attrib_511 = 5259 AND C.bdi_attrib_569 = 99";
	
	public static final String taskStatSQL_5259="update bdi_tbl_32 SET bdi_attrib_520 = 1 , bdi_attrib_517 = NOW() where bdi_attrib_511 =5259";

	/**
	 * Copies the key and time of the 5259 parent, and moves its bdi_attrib_560 into
	 * bdi_attrib_574. The key is quoted, so 12 gives {"bdi_attrib_1325":"12"}, unlike the numeric
	 * form in the 5259 row.
	 */
	private static final String dep_5260 = "insert into bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574) \r\n" + 
			"SELECT now(), 5260, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0, CONCAT('{\"bdi_attrib_1325\":\"',mtch.bdi_attrib_1325,'\"}') AS ARGV_VALUES, A.bdi_attrib_560\r\n" + 
			"FROM bdi_tbl_34 A left outer join bdi_tbl_19 b on bdi_attrib_173 = 3 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5259 left outer join bdi_tbl_18 c on b.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_56 mtch on A.bdi_attrib_564=mtch.bdi_attrib_1325 where A.bdi_attrib_511=5259 and mtch.bdi_attrib_3105 =1 and A.bdi_attrib_569 = 99";
	


	/**
	 * Reads only 5259 rows at 99, so it must run before update_5260 closes them.
	 */
	private static final String dep_5261 = "insert into bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574) \r\n" + 
			"SELECT now(), 5261, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0, CONCAT('{\"bdi_attrib_1325\":\"',mtch.bdi_attrib_1325,'\"}') AS ARGV_VALUES, A.bdi_attrib_560\r\n" + 
			"FROM bdi_tbl_34 A left outer join bdi_tbl_19 b on bdi_attrib_173 = 3 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5259 left outer join bdi_tbl_18 c on b.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_56 mtch on A.bdi_attrib_564=mtch.bdi_attrib_1325 where A.bdi_attrib_511=5259 and mtch.bdi_attrib_3105 =3 and A.bdi_attrib_569 = 99";
	

	private static final String update_5260 = "UPDATE bdi_tbl_34 SET bdi_attrib_569 = 1 WHERE bdi_attrib_569 = 99 and bdi_attrib_511 in (5259,5260,5261)";
	
	/**
	 * Touches the 5259 and 5260 rows at 99; clust_5261 sets the 5261 rows. The subquery must yield
	 * at most one row, or the statement fails.
	 */
	private static final String clust_5259 ="update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5259) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 in (5259,5260);";
	
	/**
	 * The value comes from the bdi_tbl_32 entry for 5261, not from the entry for 5259.
	 */
	private static final String clust_5261 = "update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5261) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5261;";
	
	public static void Sch5259() {
		try {
			// There is no row-count check. Later steps still act on any 5259 rows left at 99 by an
			// earlier failed run.
			CommonFunction.execTaskSQLs(insert_5259);
			
			CommonFunction.execTaskSQLs(dep_5260);
			
			CommonFunction.execTaskSQLs(dep_5261);
			
			CommonFunction.execTaskSQLs(clust_5259);
			
			// Sets the 5261 rows only, so the 5259 and 5260 rows keep the value of clust_5259.
			CommonFunction.execTaskSQLs(clust_5261);

			CommonFunction.execTaskSQLs(update_5259);
			
			CommonFunction.execTaskSQLs(taskStatSQL_5259);
			
			// After this, none of the earlier statements match these rows again.
			CommonFunction.execTaskSQLs(update_5260);
		} catch (Exception e) {
			StringWriter StackTrace = new StringWriter();
			e.printStackTrace(new PrintWriter(StackTrace));
			Europa.fileloger.error(e.getMessage() +"\n" +StackTrace.toString());
		}
		
		
		
	}



}
