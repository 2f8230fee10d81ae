/*
 * Runs one pass of schedule 9100: seven select-then-update steps, each stamping every pending row
 * its select returns, followed by a workflow trigger. Each update's row count is added to
 * rowsImpacted, and only a nonzero total fires trigger_9100 followed by updt_9100. Any exception
 * ends the run at the step that failed, skipping the later steps and the trigger. It is logged
 * through fileloger rather than thrown.
 */
package europa_3250.Sch9100;

import static europa_3250.Europa.fileloger;
import static europa_3250.Europa.jdbcLogger;
import static europa_3250.Sch9100.Constants_9100.*;

import com.edm.internal.DbUtil;

import europa_3250.CommonFunction;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Schedule9100 {

	public static void Sch9100() {

		// Sum of the counts from execUpdateSQL across all steps. For example, two UC rows and one
		// user row, each updating one row, give 3 and fire the trigger; empty selects everywhere
		// leave 0.
		int rowsImpacted = 0;

		try {

			List<Map<String, Object>> result;
			LinkedHashMap<Integer, Object> params;
			
/**************************************** UC Creation ****************************************/
			
			result = DbUtil.getQueryResult(jdbcLogger, fileloger, 3250, 3250, 3250, "", uc_9100, null);
			
			for (Map<String, Object> res2 : result) {
				
				// A fresh map per row; key 1 is the first placeholder of updt_uc_9100, filled with
				// the value as returned.
				params = new LinkedHashMap<Integer, Object>();
				params.put(1, res2.get("bdi_attrib_440"));

				rowsImpacted += DbUtil.execUpdateSQL(jdbcLogger, fileloger, 3250, 3250, 3250, "", updt_uc_9100, params);

			}

/**************************************** Database Instance Creation ****************************************/
			
			result = DbUtil.getQueryResult(jdbcLogger, fileloger, 3250, 3250, 3250, "", dbinst_9100, null);
			
			for (Map<String, Object> res2 : result) {
				
				params = new LinkedHashMap<Integer, Object>();
				// The id is read as a Long and narrowed to int. A null or non-Long value throws
				// and ends the run in the catch block, and a value beyond int range is truncated.
				params.put(1, ((Long) res2.get("bdi_attrib_1100")).intValue());

				rowsImpacted += DbUtil.execUpdateSQL(jdbcLogger, fileloger, 3250, 3250, 3250, "", updt_dbinst_9100, params);

			}
			
			
/**************************************** Database Creation ****************************************/
			
			result = DbUtil.getQueryResult(jdbcLogger, fileloger, 3250, 3250, 3250, "", db_9100, null);
			

			for (Map<String, Object> res2 : result) {
				
				params = new LinkedHashMap<Integer, Object>();
				// Keys 1 and 2 follow the placeholder order of updt_db_9100.
				params.put(1, res2.get("bdi_attrib_47"));
				params.put(2, res2.get("bdi_attrib_342"));

				rowsImpacted += DbUtil.execUpdateSQL(jdbcLogger, fileloger, 3250, 3250, 3250, "", updt_db_9100, params);

			}

/**************************************** Service Creation ****************************************/
			
			result = DbUtil.getQueryResult(jdbcLogger, fileloger, 3250, 3250, 3250, "", service_9100, null);
			

			for (Map<String, Object> res2 : result) {
				
				params = new LinkedHashMap<Integer, Object>();
				params.put(1, ((Long) res2.get("bdi_attrib_1100")).intValue());

				rowsImpacted += DbUtil.execUpdateSQL(jdbcLogger, fileloger, 3250, 3250, 3250, "", updt_service_9100, params);

			}

/**************************************** User Creation ****************************************/
			
			result = DbUtil.getQueryResult(jdbcLogger, fileloger, 3250, 3250, 3250, "", user_9100, null);

			for (Map<String, Object> res2 : result) {
				
				params = new LinkedHashMap<Integer, Object>();
				params.put(1, res2.get("bdi_attrib_47"));

				rowsImpacted += DbUtil.execUpdateSQL(jdbcLogger, fileloger, 3250, 3250, 3250, "", updt_user_9100, params);

			}
	
/**************************************** Access Creation ****************************************/
			
			result = DbUtil.getQueryResult(jdbcLogger, fileloger, 3250, 3250, 3250, "", access_9100, null);
			

			for (Map<String, Object> res2 : result) {
				
				params = new LinkedHashMap<Integer, Object>();
				params.put(1, res2.get("bdi_attrib_78"));

				rowsImpacted += DbUtil.execUpdateSQL(jdbcLogger, fileloger, 3250, 3250, 3250, "", updt_access_9100, params);

			}
			
/**************************************** Process QC ****************************************/
			
			result = DbUtil.getQueryResult(jdbcLogger, fileloger, 3250, 3250, 3250, "", PROCESS_QC_9100, null);
			

			for (Map<String, Object> res2 : result) {
				
				params = new LinkedHashMap<Integer, Object>();
				params.put(1, res2.get("bdi_attrib_938"));

				rowsImpacted += DbUtil.execUpdateSQL(jdbcLogger, fileloger, 3250, 3250, 3250, "", UPDT_PROCESS_QC_9100, params);

			}
			
/**************************************** Trigger Workflow ****************************************/
						
			if (rowsImpacted > 0) {
				
				// trigger_9100 must come first, since updt_9100 only advances rows inserted with
				// 99.
				CommonFunction.execTaskSQLs(trigger_9100);
				CommonFunction.execTaskSQLs(updt_9100);
			}
			
		} catch (Exception e) {

			StringWriter StackTrace = new StringWriter();
			// Captures the full stack trace as text so the message and trace go out as one log
			// entry.
			e.printStackTrace(new PrintWriter(StackTrace));

			// The exception is not rethrown, so the caller returns normally even after a failed
			// step.
			fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));

		}

	}

}
