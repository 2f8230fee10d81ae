/*
 * Queues one 1100 task row in bdi_tbl_34 for each bdi_tbl_41 row that passes the filters and has
 * no bdi_attrib_834 yet, then stamps those source rows and closes the new task rows. The update
 * runs only when the insert added rows, and any exception is logged with its stack trace and not
 * rethrown.
 */
package europa_3250;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Schedule1100 {

	
	/**
	 * New rows start at bdi_attrib_569 = 99, which the update uses to find them; a bdi_attrib_800
	 * of 42 gives the argument {"platf_id":42}.
	 */
	public static final String TASKSQL_1100 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570)\r\n" + 
			"SELECT now(), 1100, 0,A.bdi_attrib_800, now(), 0, 99, 0, 0, CONCAT('{\"platf_id\":',A.bdi_attrib_800,'}'),c.bdi_attrib_170 \r\n" + 
			"from bdi_tbl_41 A left outer join bdi_tbl_32 M on M.bdi_attrib_511=1100  LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END where A.bdi_attrib_827 is null and A.bdi_attrib_806 = 1 and A.bdi_attrib_831 = 1 and bdi_attrib_834 is null";
	
	/**
	 * Filling bdi_attrib_834 keeps these rows out of the next insert.
	 */
	public static final String STATSQL_1100 = 	"UPDATE bdi_tbl_41 A\r\n" + 
			"LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib_564 = A.bdi_attrib_800\r\n" + 
			"SET A.bdi_attrib_834 = C.bdi_attrib_565, C.bdi_attrib_569 = 1 \r\n" + 
			"WHERE A.bdi_attrib_800 = C.bdi_attrib_564 AND C.bdi_attrib_511 = 1100 AND C.bdi_attrib_569 = 99";
	

	public static void Sch1100() {
		int rowsImpacted = 0;
		try {
			rowsImpacted=CommonFunction.execTaskSQLs(TASKSQL_1100);
			if(rowsImpacted>0) {
				CommonFunction.execTaskSQLs(STATSQL_1100);
			}
		} catch (Exception e) {	
			StringWriter StackTrace = new StringWriter();
       		e.printStackTrace(new PrintWriter(StackTrace));
       		Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));
		} 
	}

}
