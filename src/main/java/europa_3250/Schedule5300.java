/*
 * Counts bdi_elastic_search rows still at sch_flg 0 and, when there is at least one, runs four
 * statements in a fixed order: queue a 5300 task row in bdi_tbl_34, fill its bdi_attrib_570, mark
 * the pending rows as scheduled, then stamp the 5300 row of bdi_tbl_32. Any exception along the
 * way is logged with its stack trace and not rethrown.
 */
package europa_3250;

import com.edm.internal.DbUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

public class Schedule5300 
{
	
	public static final String check_5300 = "SELECT count(*) as count FROM bdi_elastic_search where sch_flg = 0;";
	public static final String update_5300 = "update bdi_elastic_search set sch_flg = 1 where sch_flg = 0 and e_id >= 1";
	public static final String insert_5300 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511, bdi_attrib_565, bdi_attrib_566, bdi_attrib_569,bdi_attrib_573,  bdi_attrib_570,bdi_attrib_562) SELECT DISTINCT NOW(), 5300,now(),0,1,0,c.bdi_attrib_170,CONCAT('{\"es_flg\":1}') AS ARGV_VALUES FROM bdi_tbl_32 M  LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END WHERE M.bdi_attrib_511 = 5300 ;";
	public static final String taskStatSQL_5300 = "update bdi_tbl_32 SET bdi_attrib_520 = 1 , bdi_attrib_517 = NOW() where bdi_attrib_511 =5300";
	static final String cluster_5300 = "update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5300) where A.bdi_attrib_569 = 1 and A.bdi_attrib_511 = 5300;";
	
	public static void Sch5300()
	{
			try
			{
				// A count(*) query returns a single row, so the loop below runs its body once.
				List<Map<String, Object>> result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250,
						3250, "",check_5300, null);
				if (result != null && !result.isEmpty())
				{
					
					
					for (Map<String, Object> res1 : result)
					{

						// The value is parsed from its string form, so it works whatever numeric
						// type the driver returns.
						long count = res1.get("count") != null ? Long.valueOf(res1.get("count").toString()) : null;
						
						// Pending elastic search rows: queue the task and mark the rows as scheduled
						if(count > 0)
						{
							CommonFunction.execTaskSQLs(insert_5300);
							// Runs after the insert because it sets bdi_attrib_570 on the 5300
							// rows of bdi_tbl_34 whose bdi_attrib_569 is 1, which includes the row
							// just inserted with that value.
							CommonFunction.execTaskSQLs(cluster_5300);
							// Setting sch_flg to 1 keeps the next run's count from queuing the
							// same rows again.
							CommonFunction.execTaskSQLs(update_5300);
							// Records on the 5300 task row that it ran, with the current time.
							CommonFunction.execTaskSQLs(taskStatSQL_5300);
						}
					}
				}
			}
			catch (Exception e)
			{
				// Captures the full stack trace as text so it can go into a single log entry.
				StringWriter StackTrace = new StringWriter();
				e.printStackTrace(new PrintWriter(StackTrace));
				Europa.fileloger.error(e.getMessage() + "\n" + StackTrace.toString());
				
			}
			
		}

	
	
}
