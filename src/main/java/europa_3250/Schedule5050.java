/*
 * Queues 5050 task rows from bdi_tbl_71 rows with bdi_attrib_1713 = 1, bdi_attrib_1720 = 5 and no
 * bdi_attrib_1719, whose bdi_tbl_43 row has bdi_attrib_880 of 1 or 3. When rows were added, the
 * source rows move to 50 and take the queue time, then the task rows at 99 move to 1 and the
 * bdi_tbl_32 entry for 5050 gets bdi_attrib_520 = 1 and the current time. The order of the two
 * updates matters, because STAT_SQL_5050 finds its rows by state 99, which TASK_STAT_SQL_5050
 * clears.
 */
package europa_3250;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Schedule5050 {

	
		/**
		 * DISTINCT keeps one row per value set; values 7, 2 and 3 give
		 * {"bdi_attrib_1100":7,"bdi_attrib_805":2,"bdi_attrib_100":3}.
		 */
		private static final String TASK_SQL_5050 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566, bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570)\r\n" + 
				"SELECT NOW(), 5050, 0,bdi_attrib_1100, NOW(), 0,99,0,0,\r\n" + 
				"CONCAT('{\"bdi_attrib_1100\":',bdi_attrib_1100,',\"bdi_attrib_805\":',bdi_attrib_805,',\"bdi_attrib_100\":',bdi_attrib_100,'}') AS ARGV_VALUES,bdi_attrib_170\r\n" + 
				"FROM \r\n" + 
				"(select distinct A.bdi_attrib_1100,bdi_attrib_805,bdi_attrib_100,t.bdi_attrib_170 from bdi_tbl_71  A \r\n" + 
				"LEFT OUTER JOIN bdi_tbl_43  B ON B.bdi_attrib_871 = A.bdi_attrib_871  LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5050  LEFT OUTER JOIN bdi_tbl_19 t on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END \r\n" + 
				"LEFT OUTER JOIN bdi_tbl_41 C ON B.bdi_attrib_760 = C.bdi_attrib_800 LEFT OUTER JOIN bdi_tbl_16 D   ON 1=1\r\n" + 
				"WHERE A.bdi_attrib_1713 = 1 and A.bdi_attrib_1720 = 5 AND B.bdi_attrib_880  IN (1,3) and A.bdi_attrib_1719 is null) RR";

		
		/**
		 * Setting bdi_attrib_1720 to 50 and filling bdi_attrib_1719 both keep these rows out of
		 * the next insert.
		 */
		private static final String STAT_SQL_5050 = "UPDATE bdi_tbl_71 A LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib_564 = A.bdi_attrib_1100\r\n" + 
				"SET A.bdi_attrib_1720 = 50, A.bdi_attrib_1719 = C.bdi_attrib_565 WHERE A.bdi_attrib_1713 = 1 \r\n" + 
				"AND C.bdi_attrib_511 = 5050 AND C.bdi_attrib_569 = 99";

		/**
		 * Closes every 5050 task row still at 99, not just the rows added by this run.
		 */
		private static final String TASK_STAT_SQL_5050 = "UPDATE bdi_tbl_32 A\r\n" + 
				"LEFT OUTER JOIN bdi_tbl_34 B ON A.bdi_attrib_511 = B.bdi_attrib_511 SET B.bdi_attrib_569 = 1,A.bdi_attrib_520 = 1 , bdi_attrib_517 = NOW()\r\n" + 
				"WHERE bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5050";
		
		public static void Sch5050() {
			int rowsImpacted = 0;
			try {

				
				rowsImpacted= CommonFunction.execTaskSQLs(TASK_SQL_5050);
				
				if(rowsImpacted >0) {

					CommonFunction.execTaskSQLs(STAT_SQL_5050);
					
					CommonFunction.execTaskSQLs(TASK_STAT_SQL_5050);
				

				
			} }catch (Exception e) {
				// An exception between the updates is only logged, so the task rows it leaves at
				// 99 are picked up by the next run.
				StringWriter StackTrace = new StringWriter();
				e.printStackTrace(new PrintWriter(StackTrace));
				Europa.fileloger.error(e.getMessage()+"\n" + StackTrace.toString() );
			} 
	}


	
}
