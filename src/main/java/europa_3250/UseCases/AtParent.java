/*
 * Builds and queues a job row for a process in bdi_tbl_34 under task code 9999. actualSch99
 * collects the program path, input paths, decrypted input and output connection JSON and flags,
 * joins them into one JSON payload string, and inserts it through one of three INSERT ... SELECT
 * templates chosen by micro_task_id and dependent_flg. MicroBatchProcess calls actualSch99 for
 * each dependent process that micro_process returns. Rows inserted with bdi_attrib_569 = 99 act as
 * a staging marker. When the insert returns a generated key, four updates run through
 * CommonFunction.execTaskSQLs: two read the staged rows, then update_9999 clears the marker, then
 * the task status is set.
 */
package europa_3250.UseCases;

import com.edm.internal.DbUtil;
import com.edm.internal.Decrypt;

import europa_3250.CommonFunction;
import europa_3250.Europa;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// to create process at parent or dependent level
public class AtParent {

	/**
	 * Returns one row per dependent process (dep_process), the only column MicroBatchProcess
	 * reads. The WHERE conditions on c and e drop rows where those outer joins find no match, so
	 * only processes with bdi_attrib_994 in (1,4), bdi_attrib_950 = 7 and a linked bdi_tbl_71 row
	 * with bdi_attrib_1727 = 2 come back.
	 */
	public static final String micro_process = "select group_concat(b.bdi_attrib_1100), group_concat(d.bdi_attrib_938) as parent_process,b.bdi_attrib_938 as dep_process,group_concat("
			+ "e.bdi_attrib_1715) as freq, e.bdi_attrib_1727 as micro_flg from bdi_tbl_51 b left outer join bdi_tbl_45 c on b.bdi_attrib_938 = c.bdi_attrib_938 left outer join "+
			"bdi_tbl_49 d on d.bdi_attrib_1100 = b.bdi_attrib_1100 left outer join bdi_tbl_71 e on e."
			+ "bdi_attrib_1100 = b.bdi_attrib_1100 where c.bdi_attrib_994 in (1,4) and c.bdi_attrib_950 = 7 and e.bdi_attrib_"
			+ "1727 = 2 group by dep_process";

	/**
	 * Copies bdi_attrib_565 of each staged 9999 row into bdi_tbl_30.bdi_attrib_464 for the row
	 * linked through bdi_attrib_440. It matches only while bdi_attrib_569 is still 99, so it must
	 * run before update_9999.
	 */
	public static final String update_uc_6999 = "UPDATE bdi_tbl_45 A LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib"
			+ "_564 = A.bdi_attrib_938 LEFT OUTER JOIN bdi_tbl_30 U on U.bdi_attrib_440= A.bdi_attrib_440 SET"
			+ " U.bdi_attrib_464 = C.bdi_attrib_565 WHERE C.bdi_attrib_511 = 9999 AND C.bdi_attrib_569 = 99;";

	/**
	 * For each process with a staged 9999 row, sets bdi_attrib_971 from that row's bdi_attrib_565,
	 * clears bdi_attrib_979 and sets bdi_attrib_974 to 1. Like update_uc_6999, it depends on the
	 * 99 marker still being present.
	 */
	public static final String update_process_6999 = "UPDATE bdi_tbl_45 A LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib"
			+ "_564 = A.bdi_attrib_938 SET A.bdi_attrib_971 = C.bdi_attrib_565, A.bdi_attrib_979 = null,"
			+ "A.bdi_attrib_974 = 1 WHERE C.bdi_attrib_511 = 9999 AND C.bdi_attrib_569 = 99;";

	/**
	 * The ? positions are payload (bdi_attrib_570), cluster id in the CASE branch for
	 * bdi_attrib_521 = 4, the value matched against d.bdi_attrib_564, and process_id.
	 * bdi_attrib_565 and bdi_attrib_574 come from a staged task 5150 row. If no such row matches,
	 * the WHERE on d removes every row and nothing is inserted.
	 */
	public static final String task_9999 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561, bdi_attrib_511, bdi_att"
			+ "rib_563, bdi_attrib_564, bdi_attrib_565, bdi_attrib_566, bdi_attrib_569, bdi_attrib_573, bdi"
			+ "_attrib_47, bdi_attrib_570, bdi_attrib_562,bdi_attrib_574) SELECT NOW(), 9999, 0, A.bdi_attr"
			+ "ib_938,d.bdi_attrib_565, 0, 99, 0, 0, c.bdi_attrib_170,?,d.bdi_attrib_560 from bdi_tbl_45 A"
			+ " left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 left outer join bdi_tbl"
			+ "_32 M on M.bdi_attrib_511 = 9999 LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521"
			+ " = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 WHEN M.bdi_"
			+ "attrib_521 = 4 THEN ? ELSE NULL END left outer join bdi_tbl_34 d on d.bdi_attrib_511 = 5150 and d.bdi_attrib_569 = 99  where B."
			+ "bdi_attrib_448 = 1 and d.bdi_attrib_564 = ? and A.bdi_attrib_994 in (1,4) and A.bdi_attrib_9"
			+ "50 = 7 and  A.bdi_attrib_938 = ?";
	
	
	/**
	 * Differs from task_9999 only in how d is found: by d.bdi_attrib_560 alone, with no task code
	 * filter. That value is bound twice, as the third and fourth ?.
	 */
	public static final String dep_9999 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561, bdi_attrib_511, bdi_att"
			+ "rib_563, bdi_attrib_564, bdi_attrib_565, bdi_attrib_566, bdi_attrib_569, bdi_attrib_573, bdi"
			+ "_attrib_47, bdi_attrib_570, bdi_attrib_562,bdi_attrib_574) SELECT NOW(), 9999, 0, A.bdi_attr"
			+ "ib_938,d.bdi_attrib_565, 0, 99, 0, 0, c.bdi_attrib_170,?,d.bdi_attrib_560 from bdi_tbl_45 A"
			+ " left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 left outer join bdi_tbl"
			+ "_32 M on M.bdi_attrib_511 = 9999 LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521"
			+ " = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 WHEN M.bdi_"
			+ "attrib_521 = 4 THEN ? ELSE NULL END left outer join bdi_tbl_34 d on d.bdi_attrib_560 = ?"
			+ "  where B."
			+ "bdi_attrib_448 = 1 and d.bdi_attrib_560 = ? and A.bdi_attrib_994 in (1,4) and A.bdi_attrib_9"
			+ "50 = 7 and  A.bdi_attrib_938 = ?";
	
	/**
	 * Reads M and d for task code 3450 rather than 9999, and takes bdi_attrib_574 straight from
	 * the second ?. It has no bdi_attrib_994 or bdi_attrib_950 filter, so B.bdi_attrib_448 = 1 and
	 * the process id are the only row conditions.
	 */
	public static final String micro_9999 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561, bdi_attrib_511, bdi_att"
			+ "rib_563, bdi_attrib_564, bdi_attrib_565, bdi_attrib_566, bdi_attrib_569, bdi_attrib_573, bdi"
			+ "_attrib_47, bdi_attrib_570, bdi_attrib_562,bdi_attrib_574) SELECT NOW(), 9999, 0, A.bdi_attr"
			+ "ib_938,d.bdi_attrib_565, 0, 99, 0, 0, c.bdi_attrib_170,?,? from bdi_tbl_45 A"
			+ " left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 left outer join bdi_tbl"
			+ "_32 M on M.bdi_attrib_511 = 3450 LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521"
			+ " = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 WHEN M.bdi_"
			+ "attrib_521 = 4 THEN ? ELSE NULL END left outer join bdi_tbl_34 d on d.bdi_attrib_511 = 3450 and d.bdi_attrib_560=?"
			+ "  where B."
			+ "bdi_attrib_448 = 1 and A.bdi_attrib_938 = ?";


	/**
	 * Sets status bdi_attrib_520 to 1 and stamps bdi_attrib_517 for task 9999.
	 */
	public static final String taskStatSQL_9999 = "update bdi_tbl_32 SET bdi_attrib_520 = 1 , bdi_attrib_517 = NOW() where bdi_attrib_511 in (9999)";

	/**
	 * Yields the encrypted connection string of each destination database linked to the process
	 * through bdi_tbl_53.
	 */
	public static final String gethive = "select a.bdi_attrib_224 from bdi_tbl_20 a left outer join bdi_tbl_53 b on a.bdi_attrib_223=b.bdi_attrib_1192 where b.bdi_attrib_938 = ?";


	/**
	 * Clears the 99 marker on every staged 9999 row, not only the row just inserted.
	 */
	public static final String update_9999 = "UPDATE bdi_tbl_34 SET bdi_attrib_569 = 1 WHERE bdi_attrib_569 = 99 and bdi_attrib_511 in (9999)";
	
	
	/**
	 * The inner query yields one row per process, bdi_attrib_1151 and bdi_attrib_1100, ordered by
	 * bdi_attrib_1151. The outer query groups by bdi_attrib_215 and joins paths, connection
	 * strings and bdi_attrib_805 with "||". prog is bdi_attrib_215 + "upload/" + program name. t4
	 * is joined only on bdi_attrib_173 = 2, with no link to the process.
	 */
	public static final String inputfiles_9999 = "select concat(RR.bdi_attrib_215,'upload/',RR.program_nm) as prog, group_concat(RR.ip_path separator \"||\") \n" + 
			"as INPUT_PATH, RR.bdi_attrib_949, RR.bdi_attrib_1010, RR.bdi_attrib_945, RR.bdi_attrib_946, RR.bdi_attrib_170,group_concat(RR.bdi_attrib_224 separator \"||\") as bdi_attrib_224, "+
			"group_concat(RR.bdi_attrib_805 separator \"||\") as bdi_attrib_805, RR.bdi_attrib_938  from \n" + 
			"(select t2.bdi_attrib_945, t2.bdi_attrib_946, t2.bdi_attrib_1010, concat(bdidb_tbl.bdi_attrib_1102) \n" + 
			"as ip_path ,t2.bdi_attrib_949, t5.bdi_attrib_215, t2.bdi_attrib_943 as program_nm, t2.bdi_attrib_170,destDbs.bdi_attrib_224,destDbs.bdi_attrib_805,t2.bdi_attrib_938 from bdi_tbl_51 t1 left outer join \n" + 
			"bdi_tbl_45 t2 on t2.bdi_attrib_938 = t1.bdi_attrib_938 left outer join bdi_tbl_30 t3 on t2.bdi_attrib_440 = t3.bdi_attrib_440 \n" + 
			"left outer join bdi_tbl_19 t4 on t4.bdi_attrib_173 = 2 left outer join \n" + 
			"bdi_tbl_18 t5 on t5.bdi_attrib_170 = t4.bdi_attrib_170 left outer join \n" + 
			"bdi_tbl_49 bdidb_tbl on t1.bdi_attrib_1100 = bdidb_tbl.bdi_attrib_1100 left outer join \n" + 
			"bdi_tbl_20 destDbs on bdidb_tbl.bdi_attrib_223 = destDbs.bdi_attrib_223\n"+
			"where t2.bdi_attrib_994 in(1,4) and t3.bdi_attrib_448 = 1 and t2.bdi_attrib_938 = ? group by \n" + 
			"t1.bdi_attrib_938, t1.bdi_attrib_1151, t1.bdi_attrib_1100,t5.bdi_attrib_215 order by t1.bdi_attrib_1151)RR group by RR.bdi_attrib_215";

	/**
	 * Returns each output path (bdi_attrib_1102) mapped to the process; actualSch99 joins them
	 * with "||".
	 */
	public static final String getout =  "select  t2.bdi_attrib_1102 FROM bdi_"
			+ "tbl_53 t1 left outer join bdi_tbl_49 t2 on t2.bdi_attrib_1100 = t1.bdi_attrib_1100 left outer join bdi_tbl_45 t3 on t3.bdi_"
			+ "attrib_938 = t1.bdi_attrib_938 where t1.bdi_attrib_938 = ?;";
	


	@SuppressWarnings("resource")
	public static void MicroBatchProcess(int micro_task_id) {

		
		try {
			
			// params is null because micro_process has no placeholders.
			List<Map<String, Object>> result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
					3250, 3250,"", micro_process, null);
			
			List<Integer> dep_process_ids = new ArrayList<Integer>();
			
			for (Map<String, Object> res : result) {
				
				// Casts the column to Integer. Any other type throws, and the catch below ends the
				// whole batch. A null is added and then throws when the loop unboxes it.
				dep_process_ids.add((Integer) res.get("dep_process"));
				
			}	
			for(int item : dep_process_ids) {
				// actualSch99 logs its own errors, so one failing process does not stop the rest.
				// bdidb_tbl_id and dependent_flg are 0, so micro_task_id 0 falls to task_9999.
				actualSch99(Integer.toString(item),0,micro_task_id,0);
			}
		}
		catch (Exception e) {

			// The stack trace is rendered to a string so the file logger gets message and trace in
			// one entry.
			StringWriter StackTrace = new StringWriter();
			e.printStackTrace(new PrintWriter(StackTrace));
			Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));

		}
	}



	
	/**
	 * Returns the generated key of the inserted bdi_tbl_34 row. It returns 0 when the INSERT ...
	 * SELECT matches no rows or any step throws. Exceptions are logged, not rethrown. The
	 * connection from Europa.getLink is closed in finally, so each call uses its own link.
	 */
	public static int actualSch99(String process_id, int bdidb_tbl_id, int micro_task_id, int dependent_flg) {
		
		
		int rowsImpacted = 0;
		PreparedStatement ps1=null;
		int process_task = 0;
		ResultSet rs3 =null;
		String payload="";
		String input_params="";
		int hive_flg = 0;
		int rqd_conn_flg = 0;
		String cluster_id = "";
		int hadoop_flg = 0;
		int mapreducer_flg = 0;
		String prog_type="";
		String input_paths = "";
		int ip_s3_flag = 0;
		int op_s3_flag = 0;
		
		String jar_nm = "";
		String hive_conn_params = "";
		ArrayList<String> output_paths = new ArrayList<String>();
		ArrayList<String> input_connection_details = new ArrayList<String>();
		ArrayList<String> inputDestDbs = new ArrayList<String>();
		ArrayList<String> DestinationDBsConnections = new ArrayList<String>();
	    Connection metadb = Europa.getLink();

		try {
			List<Map<String, Object>> result;
			LinkedHashMap<Integer,Object> params;	


			params = new LinkedHashMap<>();
			params.put(1, process_id);
			
			result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
					3250, 3250,"", inputfiles_9999, params);
			
			// Only the last row's values are kept. With no rows, the strings stay "" and the lists
			// stay empty.
			for (Map<String, Object> res : result) {
				
				jar_nm = (String) res.get("prog");
				prog_type = (String) res.get("bdi_attrib_1010");
				hadoop_flg = res.get("bdi_attrib_946") != null ? (int) res.get("bdi_attrib_946") : 0;
				mapreducer_flg = res.get("bdi_attrib_945") != null ? (int) res.get("bdi_attrib_945") : 0;
				input_params = (String) res.get("bdi_attrib_949");
				cluster_id = (String) res.get("bdi_attrib_170");
				input_paths = (String) res.get("INPUT_PATH");
				// Splits on "||" and trims the spaces around it, so "a || b" gives ["a","b"]. A
				// null column throws here, and the method then returns 0 without inserting.
				input_connection_details = new ArrayList<String>(Arrays.asList((((String)res.get("bdi_attrib_224")).split("\\s*\\|\\|\\s*"))));
				inputDestDbs = new ArrayList<String>(Arrays.asList((((String)res.get("bdi_attrib_805")).split("\\s*\\|\\|\\s*"))));
			}
			
			// to know whether we have S3 AWS servers in input connections or not
			
			for(int i = 0;i<input_connection_details.size();i++) {
				// Each entry is decrypted in place, so the payload carries plain JSON. ip_s3_flag
				// becomes 1 if any db_type, once lowercased, contains "aws"; "AWS_S3" becomes
				// "aws_s3" and matches. A missing db_type key makes getString throw.
				String decrpt = Decrypt.getDeciphered(input_connection_details.get(i));
				input_connection_details.set( i, decrpt);
				JSONObject obj = new JSONObject(decrpt);
				if(obj.getString("db_type").toLowerCase().contains("aws")) {
					ip_s3_flag = 1;
				}
			}
			
			// Being set to 1 here means output connections are always fetched and op_conn_params
			// is always written.
			hive_flg = 1;

			params = new LinkedHashMap<>();
			params.put(1, process_id);

			result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
					3250, 3250,"", getout, params);

			for (Map<String, Object> res : result) {
				output_paths.add( (String) res.get("bdi_attrib_1102"));
			}

			if(hive_flg == 1) {
				
				params = new LinkedHashMap<>();
				params.put(1, process_id);

				result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
						3250, 3250,"", gethive, params);
				
				for (Map<String, Object> res : result) {
					hive_conn_params = Decrypt.getDeciphered((String)res.get("bdi_attrib_224"));
					DestinationDBsConnections.add(hive_conn_params);
					JSONObject obj = new JSONObject(hive_conn_params);
					if(obj.getString("db_type").toLowerCase().contains("aws")) {
						op_s3_flag = 1;
					}
				}

			}
		
			// The payload is built by string concatenation. The first four flags are written as
			// quoted strings, while ip_s3_flag and op_s3_flag below are bare numbers.
			payload = "{\"hadoop_flg\":\"" + hadoop_flg + "\",\"mapreducer_flg\":\"" + mapreducer_flg + "\",\"rqd_conn_flg\":\"" + rqd_conn_flg + "\",\"prog_type\":\"" + prog_type + "\",\"main\":{\"jar_nm\":\"" + jar_nm + "\",\"input\":\"" + input_paths + "\",\"output\":\"" + String.join("||", output_paths) + "\"";
			
			payload = payload + "," + "\"ip_s3_flag\":" + ip_s3_flag;
			payload = payload + "," + "\"op_s3_flag\":" + op_s3_flag;
			
			// Several connections go through ArrayList.toString, which gives "[{...}, {...}]", a
			// JSON array because each element is JSON text. An empty list gives "[]".
			if(input_connection_details.size()==1) { // if there is only one connection then no need of [] in post
				payload = payload + "," + "\"ip_conn_params\":" + String.join(",",input_connection_details);
			}else {
				payload = payload + "," + "\"ip_conn_params\":" + input_connection_details;
			}
			
			if(hive_flg == 1) {
				
				if(DestinationDBsConnections.size()==1) { // if there is only one connection then no need of [] in post
					payload = payload + "," + "\"op_conn_params\":" + String.join(",",DestinationDBsConnections);
				}else {
					payload = payload + "," + "\"op_conn_params\":" + DestinationDBsConnections;
				}
				
			}
			// Closes the "main" object, then the outer object.
			payload = payload + "}}";
			
			// micro_task_id takes precedence over dependent_flg. Each template has its own placeholder
			// order, so the setters below must follow the ? positions in that query string.
			if(micro_task_id != 0) {
				ps1 = metadb.prepareStatement(micro_9999,Statement.RETURN_GENERATED_KEYS);	
				// micro_9999 placeholders in order are payload, micro_task_id as bdi_attrib_574,
				// cluster_id in the CASE, micro_task_id for d.bdi_attrib_560, and process_id.
				ps1.setString(1,payload);
				ps1.setString(2,Integer.toString(micro_task_id));
				ps1.setString(3,cluster_id);
				ps1.setString(4, Integer.toString(micro_task_id));
				ps1.setString(5, process_id);
			}else if (dependent_flg == 1){
				// dep_9999 placeholders in order: payload, cluster_id, bdidb_tbl_id for the join,
				// bdidb_tbl_id again for the WHERE, and process_id.
				ps1 = metadb.prepareStatement(dep_9999,Statement.RETURN_GENERATED_KEYS);	
				ps1.setString(1,payload);
				ps1.setString(2,cluster_id);
				ps1.setInt(3, bdidb_tbl_id);		
				ps1.setInt(4,bdidb_tbl_id);
				ps1.setString(5, process_id);

			}else {
				// Here bdidb_tbl_id is matched against d.bdi_attrib_564. MicroBatchProcess passes
				// 0, so it needs a staged task 5150 row with that value.
				ps1 = metadb.prepareStatement(task_9999,Statement.RETURN_GENERATED_KEYS);	
				ps1.setString(1,payload);
				ps1.setString(2,cluster_id);
				ps1.setInt(3, bdidb_tbl_id);		
				ps1.setString(4, process_id);

			}

			// An INSERT ... SELECT can insert zero rows or several, depending on the joins.
			ps1.executeUpdate();
			rs3 = ps1.getGeneratedKeys();
			
			// Only the first generated key is read, so if several rows were inserted, the method
			// returns the first one's id.
			if (rs3.next()) {
				
				process_task = rs3.getInt(1);
				rowsImpacted = 1;
			}
			
			rs3.close();
			if (rowsImpacted > 0) {
				
				// Order matters: the two 6999 updates read rows still marked 99, update_9999 then
				// clears the marker, and the status update comes last. Each result overwrites
				// rowsImpacted, and none affects the return value.
				rowsImpacted = CommonFunction.execTaskSQLs(update_process_6999);
				rowsImpacted = CommonFunction.execTaskSQLs(update_uc_6999);
				rowsImpacted = CommonFunction.execTaskSQLs(update_9999);
				rowsImpacted = CommonFunction.execTaskSQLs(taskStatSQL_9999);
				
			}
			
			ps1.close();

		} catch (Exception e) {

			StringWriter StackTrace = new StringWriter();
			e.printStackTrace(new PrintWriter(StackTrace));
			Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));

		}
		finally
		{
			// Each close has its own try, so a failure closing one resource still lets the later
			// ones close.
			if ( ps1 != null ) {
				try {
					ps1.close();
				} catch (Exception e) {
					StringWriter StackTrace = new StringWriter();
					e.printStackTrace(new PrintWriter(StackTrace));
					Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));
				}
			}
			if ( rs3 != null ) {
				try {
					rs3.close();
				} catch (Exception e) {
					StringWriter StackTrace = new StringWriter();
					e.printStackTrace(new PrintWriter(StackTrace));
					Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));
				}
			}
			if ( metadb != null ) {
				try {
					metadb.close();
				} catch (Exception e) {
					StringWriter StackTrace = new StringWriter();
					e.printStackTrace(new PrintWriter(StackTrace));
					Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));
				}
			}
			try {
				if ( ps1 != null )
					ps1.close();
			} catch (SQLException e) {
				StringWriter StackTrace = new StringWriter();
				e.printStackTrace(new PrintWriter(StackTrace));
				Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));
			}
		}

		// process_task is 0 unless a generated key was read.
		return process_task;
	}

	
	
}
