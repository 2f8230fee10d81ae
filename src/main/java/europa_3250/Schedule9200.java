/*
 * Sets bdi_attrib_670 to 1 on qualifying bdi_tbl_37 rows when any row has both bdi_attrib_669 and
 * bdi_attrib_670 at 0, and queues task 9200 when that update reports affected rows. Queuing
 * inserts a bdi_tbl_34 row with bdi_attrib_569 = 99 and then flips it to 1 while stamping
 * bdi_tbl_32. Any exception ends the run and is only logged.
 */
package europa_3250;

import com.edm.internal.DbUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

public class Schedule9200 {
	private static final String count_9200 = "select count(*) as cnt from bdi_tbl_37 where bdi_attrib_669 = 0 and bdi_attrib_670 = 0;";
	/**
	 * The filter differs from the count query: it ignores bdi_attrib_670 and needs bdi_attrib_660
	 * >= 1, so rows counted with bdi_attrib_660 of 0 are not updated.
	 */
	private static final String update_9200 = "update bdi_tbl_37 set bdi_attrib_670 = 1 where bdi_attrib_669 = 0 and bdi_attrib_660 >=1;";
	/**
	 * Adds one row per bdi_tbl_16 row (the ON 1=1 join), only while bdi_tbl_33 has no row for task
	 * 9200; bdi_attrib_570 comes from the bdi_tbl_19 row picked by bdi_attrib_521: 2 matches
	 * bdi_attrib_173 = 1, 3 matches bdi_attrib_173 = 3, anything else matches nothing and leaves
	 * NULL.
	 */
	private static final String trigger_9200 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511, bdi_attrib_565, bdi_attrib_566, bdi_attrib_569,bdi_attrib_573,  bdi_attrib_570,bdi_attrib_562)\r\n"
			+ "SELECT DISTINCT NOW(), M.bdi_attrib_511,now(),0,99,0,c.bdi_attrib_170,CONCAT('{\"bdi_attrib_100\":',t2.bdi_attrib_100,'}') as bdi_attrib_562 "
			+ "FROM bdi_tbl_32 M LEFT OUTER JOIN bdi_tbl_16 t2 ON 1=1 LEFT OUTER JOIN  bdi_tbl_33 S ON M.bdi_attrib_511 = bdi_attrib_540 "
			+ "LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END  WHERE M.bdi_attrib_511 = 9200 AND bdi_attrib_540  IS NULL";
	
	private static final String updt_9200 = "UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B on B.bdi_attrib_511=A.bdi_attrib_511 set A.bdi_attrib_569 = 1,B.bdi_attrib_520 = 1 , B.bdi_attrib_517 = NOW() WHERE A.bdi_attrib_569 = 99 and A.bdi_attrib_511 =9200";

	public static void Sch9200() {
		int rowsImpacted = 0;
		try {
			List<Map<String, Object>> result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
					3250, 3250, "", count_9200, null);
			for (Map<String, Object> res1 : result) {

				long count = ((Long) res1.get("cnt")).longValue();
				System.out.println(count);
				if(count > 0) {
					System.out.println("9200 cout" + count);
					rowsImpacted += DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250,
							3250, "", update_9200, null);
				}
				
			}

			// trigger schedule 9200
			if (rowsImpacted > 0) {
				// The insert must run first, because updt_9200 only acts on rows left at
				// bdi_attrib_569 = 99.
				CommonFunction.execTaskSQLs(trigger_9200);
				CommonFunction.execTaskSQLs(updt_9200);
			}

		} catch (Exception e) {
			StringWriter StackTrace = new StringWriter();
			e.printStackTrace(new PrintWriter(StackTrace));
			Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));
		}
	}
}
