/*
 * Builds and records a scheduled 9999 task for one process in the metadata tables. Insert9999
 * first reads the process's program, input paths, cluster and encrypted connection strings,
 * decrypts them, and joins everything into a JSON argument string. That string goes into a new
 * bdi_tbl_34 row whose generated key is the method's main result. When that key is positive,
 * follow-up rows coded 9996, 8100 and 9150 are added, and the process, bdi_tbl_30 and bdi_tbl_32
 * rows are updated. The status-99 rows are then switched to 1. All database work goes through the
 * static Europa loggers and the connection from Europa.getLink.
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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only the static helper below and no instance state.
 */
public class ActualSch99 {

    /**
     * Returns a two-element array of the generated bdi_tbl_34 key and that row's bdi_attrib_565
     * value. With a non-empty ParentSchedule, the row takes ParentSchedule as bdi_attrib_565 and
     * ParentTaskId as bdi_attrib_574; otherwise bdi_attrib_565 is computed in SQL. Any exception
     * is logged, and whatever values were set so far are returned.
     */
    static String[] Insert9999(String process_id, String ParentSchedule, String ParentTaskId) {

        int rowsImpacted = 0;
        // Stays "0" when no row is inserted, and the positive-key check further down then skips
        // every follow-up insert and update.
        String num_9999 = "0";
        String payload = "";
        PreparedStatement ps = null;
        String SchDate = "";

        int hive_flg = 0;
        int rqd_conn_flg = 0;
        String cluster_id = "";
        int hadoop_flg = 0;
        int mapreducer_flg = 0;
        String prog_type = "";
        String jar_nm = "";
        String hive_conn_params = "";
        String input_paths = "";
        // Set to 1 when any decrypted input or output connection has a db_type containing "aws",
        // compared case-insensitively.
        int ip_s3_flag = 0;
        int op_s3_flag = 0;
        int schedule5259Flag = 0;

        ArrayList<String> input_connection_details = new ArrayList<String>();
        ArrayList<String> inputDestDbs = new ArrayList<String>();
        ArrayList<String> output_paths = new ArrayList<String>();
        ArrayList<String> DestinationDBsConnections = new ArrayList<String>();
        try {

            LinkedHashMap<Integer, Object> params = new LinkedHashMap<Integer, Object>();
            params.put(1, process_id);

            // Groups the process's input rows by bdi_attrib_215 and concatenates their input paths
            // and connection columns with "||", so each result row carries several values in one
            // string.
            List<Map<String, Object>> result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "", "select RR.program_nm, group_concat(RR.ip_path separator '||')\n" +
                    "                       as INPUT_PATH, RR.bdi_attrib_949, RR.bdi_attrib_1010, RR.bdi_attrib_945,RR.bdi_attrib_946, RR.bdi_attrib_170,\n" +
                    "                       group_concat(RR.bdi_attrib_224 separator '||') as bdi_attrib_224,\n" +
                    "                       group_concat(RR.bdi_attrib_805 separator '||') as bdi_attrib_805, RR.bdi_attrib_938  from\n" +
                    "                       (select t2.bdi_attrib_945, t2.bdi_attrib_946, t2.bdi_attrib_1010, concat(bdidb_tbl.bdi_attrib_1102)\n" +
                    "                       as ip_path ,t2.bdi_attrib_949, t5.bdi_attrib_215, case WHEN t2.bdi_attrib_943 is null then t2.bdi_attrib_1017 " +
                    "else concat(t5.bdi_attrib_215,'upload/DT/',t2.bdi_attrib_943) " +
                    "end as program_nm, t2.bdi_attrib_170,destDbs.bdi_attrib_224,destDbs.bdi_attrib_805,t2.bdi_attrib_938\n" +
                    "              from bdi_tbl_50 t1 left outer join\n" +
                    "                       bdi_tbl_45 t2 on t2.bdi_attrib_938 = t1.bdi_attrib_938 left outer join bdi_tbl_30 t3 on t2.bdi_attrib_440 = t3.bdi_attrib_440\n" +
                    "                       left outer join bdi_tbl_19 t4 on t4.bdi_attrib_173 = 3 left outer join\n" +
                    "                       bdi_tbl_18 t5 on t5.bdi_attrib_170 = t4.bdi_attrib_170 left outer join\n" +
                    "                       bdi_tbl_49 bdidb_tbl on t1.bdi_attrib_1100 = bdidb_tbl.bdi_attrib_1100 left outer join\n" +
                    "                       bdi_tbl_20 destDbs on bdidb_tbl.bdi_attrib_223 = destDbs.bdi_attrib_223\n" +
                    "                       where t2.bdi_attrib_994 in(1,4) and t3.bdi_attrib_448 = 1 and t2.bdi_attrib_938=?\n" +
                    "                       group by\n" +
                    "                       t1.bdi_attrib_938, t1.bdi_attrib_1100, t5.bdi_attrib_215 )RR group by RR.bdi_attrib_215", params);

            // Runs separately from the grouped query so that the program name and bdi_attrib_1010
            // are read even when the grouped query returns no rows.
            List<Map<String, Object>> jarNameResult = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "", " select t2.bdi_attrib_1010,case WHEN t2.bdi_attrib_943 is null then t2.bdi_attrib_1017 else concat(t5.bdi_attrib_215,'upload/DT/',t2.bdi_attrib_943) " +
                    "end as program_nm from bdi_tbl_45 t2 left outer join bdi_tbl_19 t4 on t4.bdi_attrib_173 = 3 left outer join " +
                    "bdi_tbl_18 t5 on t5.bdi_attrib_170 = t4.bdi_attrib_170 where bdi_attrib_938 = ?;", params);

            // Each row overwrites jar_nm and prog_type, so with several rows the last one read is
            // kept.
            for (Map<String, Object> res2 : jarNameResult) {
                jar_nm = (String) res2.get("program_nm");
                prog_type = (String) res2.get("bdi_attrib_1010");
            }
            // The flags, cluster id and input paths are overwritten on each grouped row, leaving
            // the last group's values. The connection lists are replaced only for a group whose
            // INPUT_PATH is non-empty.
            for (Map<String, Object> res1 : result) {
                System.out.println(process_id);
                hadoop_flg = res1.get("bdi_attrib_946") != null ? ((Integer) res1.get("bdi_attrib_946")).intValue() : 0;
                mapreducer_flg = res1.get("bdi_attrib_945") != null ? ((Integer) res1.get("bdi_attrib_945")).intValue() : 0;
                cluster_id = (String) res1.get("bdi_attrib_170");
                input_paths = (String) res1.get("INPUT_PATH");
                if (input_paths != null && !input_paths.isEmpty()) {
                    if (res1.get("bdi_attrib_224") != null) {
                        // The separator regex also removes surrounding spaces, so "a || b||c"
                        // becomes the three entries a, b and c.
                        input_connection_details = new ArrayList<String>(Arrays.asList(((String) res1.get("bdi_attrib_224")).split
                                ("\\s*\\|\\|\\s*")));

                    }
                    if (res1.get("bdi_attrib_805") != null) {
                        inputDestDbs = new ArrayList<String>(Arrays.asList(((String) res1.get("bdi_attrib_805")).split("\\s*\\|\\|\\s*")));
                    }
                }
            }
            for (int i = 0; i < input_connection_details.size(); i++) {
                System.out.println(input_connection_details.get(i));
                String decrpt = null;
                try {
                    // A decryption failure is only printed, so decrpt stays null and that null is
                    // what gets stored back into the list.
                    decrpt = Decrypt.getDeciphered(input_connection_details.get(i));
                    System.out.println("decrypted connection " + i);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }

                // Replaces the encrypted entry in place, which means the list later written into
                // the payload holds decrypted JSON text.
                input_connection_details.set(i, decrpt);
                JSONObject obj = new JSONObject(decrpt);
                // For example, a db_type of "AWS_S3" lowercases to "aws_s3", which contains "aws"
                // and sets ip_s3_flag to 1.
                if (obj.getString("db_type").toLowerCase().contains("aws")) {
                    ip_s3_flag = 1;
                }
            }
            System.out.println(input_connection_details.size());
            System.out.println(inputDestDbs);
            System.out.println(ip_s3_flag);
            System.out.println("Process" + process_id);
            System.out.println(hive_conn_params);
            // hive_flg is fixed to 1 here, so the destination-connection lookup and the
            // op_conn_params block below both always run.
            hive_flg = 1;
            params = new LinkedHashMap<Integer, Object>();

            params.put(1, process_id);
            result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "", "select  t2.bdi_attrib_1102,t1.bdi_attrib_1191 FROM bdi_tbl_53 t1 left outer join bdi_tbl_49 t2 on t2.bdi_attrib_1100 = t1.bdi_attrib_1100 left outer join bdi_tbl_45 t3 on t3.bdi_attrib_938 = t1.bdi_attrib_938 where t1.bdi_attrib_938 = ?;", params);
            for (Map<String, Object> res1 : result) {
                // Every output row adds its path, while schedule5259Flag keeps only the value from
                // the last row.
                output_paths.add((String) res1.get("bdi_attrib_1102"));
                schedule5259Flag = (res1.get("bdi_attrib_1191") != null) ? Integer.parseInt(res1.get("bdi_attrib_1191").toString()) : 0;
            }

            if (hive_flg == 1) {
                params = new LinkedHashMap<Integer, Object>();

                params.put(1, process_id);
                // Finds the destination connections by linking bdi_tbl_20 to bdi_tbl_53 through
                // bdi_attrib_1192 for this process.
                result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "", "select a.bdi_attrib_224 from bdi_tbl_20 a left outer join bdi_tbl_53 b on a.bdi_attrib_223=b.bdi_attrib_1192 where b.bdi_attrib_938 = ?", params);

                for (Map<String, Object> res1 : result) {
                    // Unlike the input loop, a decryption failure here is not caught locally, so
                    // it jumps to the outer handler before any row is inserted.
                    hive_conn_params = Decrypt.getDeciphered((String) res1.get("bdi_attrib_224"));
                    DestinationDBsConnections.add(hive_conn_params);
                    JSONObject obj = new JSONObject(hive_conn_params);
                    if (obj.getString("db_type").toLowerCase().contains("aws")) {
                        op_s3_flag = 1;
                    }
                }
            }
            System.out.println(DestinationDBsConnections.size());
            // Build the JSON argument string stored with the 9999 task
            payload = String.format("{\"hadoop_flg\":\"%d\",\"mapreducer_flg\":\"%d\",\"rqd_conn_flg\":\"%d\"," +
                            "\"prog_type\":\"%s\",\"main\":{\"jar_nm\":\"%s\",\"input\":\"%s\",\"output\":\"%s\"", hadoop_flg, mapreducer_flg, rqd_conn_flg, prog_type, jar_nm,
                    input_paths, String.join("||", output_paths));
            // Unlike the three leading flags, which are written as quoted strings, the s3 flags
            // are written as bare numbers.
            payload = payload + ",\"ip_s3_flag\":" + ip_s3_flag;

            payload = payload + ",\"op_s3_flag\":" + op_s3_flag;
            // With no connections an empty string is written. With exactly one, the decrypted JSON
            // text is inserted as an object. With several, ArrayList.toString gives "[x, y]",
            // which forms a JSON array when each entry is a JSON object.
            if (input_connection_details.size() == 0) {

                payload = payload + ",\"ip_conn_params\":\"\"";
            } else if (input_connection_details.size() == 1) {
                payload = payload + String.format(",\"ip_conn_params\":%s", String.join(",", input_connection_details));
            } else {
                payload = payload + ",\"ip_conn_params\":" + input_connection_details;
            }
            if(hive_flg == 1) {
                if (DestinationDBsConnections.size() == 0) {
                    payload = payload + ",\"op_conn_params\":\"\"";
                } else if (DestinationDBsConnections.size() == 1) {
                    payload = payload + String.format(",\"op_conn_params\":%s", String.join(",", DestinationDBsConnections));
                } else {
                    payload = payload + ",\"op_conn_params\":" + DestinationDBsConnections;
                }
            }
            payload = payload + "}}";
            System.out.println("task arguments built for process " + process_id);
            Connection metadb = Europa.getLink();

            // The parent branch skips the bdi_attrib_971 IS NULL filter used in the other branch.
            // Both branches insert only for a process matching the bdi_tbl_30 flag, the
            // bdi_attrib_994 values and the bdi_attrib_950 exclusion.
            if (ParentSchedule != null && !ParentSchedule.isEmpty()) {
                ps = metadb.prepareStatement("INSERT INTO bdi_tbl_34 ( bdi_attrib_561, bdi_attrib_511, bdi_attrib_563, bdi_attrib_564, bdi_attrib_565, bdi_attrib_566, bdi_attrib_569, bdi_attrib_573, bdi_attrib_47, bdi_attrib_570, bdi_attrib_562,bdi_attrib_574) " +
                        "SELECT NOW(), 9999, 0, A.bdi_attrib_938, ?, 0, 99, 0, 0, c.bdi_attrib_170,?,? " +
                        "from bdi_tbl_45 A " +
                        "left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 " +
                        "left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 9999 " +
                        "LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 WHEN M.bdi_attrib_521 = 4 THEN ? ELSE NULL END  where B.bdi_attrib_448 = 1 and A.bdi_attrib_994 in (1,4) and A.bdi_attrib_938=? and A.bdi_attrib_950 != 7;", Statement.RETURN_GENERATED_KEYS);
                ps.setString(1, ParentSchedule);
                ps.setString(2, payload);
                ps.setString(3, ParentTaskId);
                // The fourth placeholder fills the CASE branch of the join that applies when
                // M.bdi_attrib_521 is 4.
                ps.setString(4, cluster_id);
                ps.setString(5, process_id);
            } else {
                // Without a parent schedule, bdi_attrib_565 comes from bdi_attrib_979 when it is
                // set, otherwise from the bdi_tbl_30 or bdi_tbl_45 pair joined with a space.
                ps = metadb.prepareStatement("INSERT INTO bdi_tbl_34 ( bdi_attrib_561, bdi_attrib_511, bdi_attrib_563, bdi_attrib_564, bdi_attrib_565, bdi_attrib_566, bdi_attrib_569, bdi_attrib_573, bdi_attrib_47, bdi_attrib_570, bdi_attrib_562) " +
                        "SELECT NOW(), 9999, 0, A.bdi_attrib_938, ifnull(A.bdi_attrib_979,concat(ifnull(B.bdi_attrib_454,A.bdi_attrib_951),' ',ifnull(B.bdi_attrib_455,A.bdi_attrib_952))), 0, 99, 0, 0, c.bdi_attrib_170,? " +
                        "from bdi_tbl_45 A " +
                        "left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 " +
                        "left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 9999 " +
                        "LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 WHEN M.bdi_attrib_521 = 4 THEN ? ELSE NULL END  where B.bdi_attrib_448 = 1 and A.bdi_attrib_994 in (1,4) and A.bdi_attrib_971 is null and A.bdi_attrib_938=? and A.bdi_attrib_950 != 7;", Statement.RETURN_GENERATED_KEYS);
                ps.setString(1, payload);
                ps.setString(2, cluster_id);
                ps.setString(3, process_id);
            }
            // When the SELECT matches no row, nothing is inserted, no key is returned and num_9999
            // stays "0".
            ps.executeUpdate();
            ResultSet rs3 = ps.getGeneratedKeys();
            if (rs3.next()) {
                num_9999 = rs3.getString(1);
            }
            rs3.close();
            ps.close();
            LinkedHashMap<Integer, Object> dateParams = new LinkedHashMap<Integer, Object>();
            dateParams.put(1, num_9999);
            // Reads back the bdi_attrib_565 actually stored for the new row, so the caller
            // receives the value SQL computed and not a value rebuilt in Java.
            List<Map<String, Object>> scheduledDateResult = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "Getting Scheduled Date", "select bdi_attrib_565 from bdi_tbl_34 where bdi_attrib_560 = ?", dateParams);
            if (!scheduledDateResult.isEmpty()) {
                for (Map<String, Object> value : scheduledDateResult) {
                    // A stored NULL becomes a Java null, while finding no row leaves the initial
                    // empty string.
                    SchDate=(value.get("bdi_attrib_565")!=null)?value.get("bdi_attrib_565").toString():null;
                }
            }
            // Every follow-up write depends on a real 9999 row existing, because the 8100 row
            // records num_9999 as its bdi_attrib_574.
            if (Integer.parseInt(num_9999) > 0) {
                params = new LinkedHashMap<Integer, Object>();
                params.put(1, process_id);

                // Adds the 9996 row only when the process's bdi_attrib_979 is null.
                DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "", "INSERT INTO bdi_tbl_34 ( bdi_attrib_561, bdi_attrib_511, bdi_attrib_563, bdi_attrib_564, bdi_attrib_565, bdi_attrib_566, bdi_attrib_569, bdi_attrib_573, bdi_attrib_47, bdi_attrib_570)" +
                        "SELECT NOW(), 9996, 0, A.bdi_attrib_938,ifnull(A.bdi_attrib_979,concat(ifnull(B.bdi_attrib_454,A.bdi_attrib_951),' ',ifnull(B.bdi_attrib_455,A.bdi_attrib_952))), 0, 99, 0, 0, c.bdi_attrib_170 " +
                        "from bdi_tbl_45 A " +
                        "left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 " +
                        "left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 9996 " +
                        "LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END " +
                        " where A.bdi_attrib_938=? and ISNULL(A.bdi_attrib_979);", params);

                params = new LinkedHashMap<Integer, Object>();
                params.put(1, num_9999);

                params.put(2, process_id);

                // Adds the 8100 row only when the process has bdi_attrib_957 = 1. Its argument
                // JSON combines the process id with bdi_attrib_100 from bdi_tbl_16 row 2.
                PreparedStatement ps2 = metadb.prepareStatement("INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565, bdi_attrib_564,bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570,bdi_attrib_574)\n" +
                        "select NOW(),8100,NOW(),A.bdi_attrib_938,0,99,0,0,CONCAT('{\\\"bdi_attrib_938\\\":',A.bdi_attrib_938,',\\\"bdi_attrib_100\\\":',B.bdi_attrib_100,',\\\"bdi_attrib_401\\\":7}') AS ARGV_VALUES,M.bdi_attrib_521,?\n" +
                        "FROM bdi_tbl_45 A LEFT OUTER JOIN bdi_tbl_16 B ON B.bdi_attrib_100 = 2 \n" +
                        " LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 8100  where A.bdi_attrib_957 = 1 and A.bdi_attrib_938 = ?", Statement.RETURN_GENERATED_KEYS);
                ps2.setString(1, num_9999);
                ps2.setString(2, process_id);

                ps2.executeUpdate();
                int num_8100 = 0;
                ResultSet rs4 = ps2.getGeneratedKeys();
                // num_8100 stays 0 when the filter matched nothing, and that skips the 9150
                // insert.
                if (rs4.next())
                    num_8100 = rs4.getInt(1);
                rs4.close();
                ps2.close();

                if (num_8100 > 0) {

                    // Positions 1, 2 and 5 are all the process id, used for the column, the
                    // argument JSON and the WHERE clause. Position 3 fills bdi_attrib_570 and
                    // position 4 links the new row to the 8100 row through bdi_attrib_574.
                    params = new LinkedHashMap<Integer, Object>();
                    params.put(1, process_id);
                    params.put(2, process_id);
                    params.put(3, cluster_id);
                    params.put(4, num_8100);
                    params.put(5, process_id);
                    DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "", "insert into bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565, bdi_attrib_564,bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570,bdi_attrib_574)" +
                            "select now(),9150,now(),?,0,99,0,0,CONCAT('{\"bdi_attrib_938\":',?,'}') AS ARGV_VALUES,?,? from bdi_tbl_45 A LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 9150 where A.bdi_attrib_938 = ? ", params);
                }
                params = new LinkedHashMap<Integer, Object>();
                params.put(1, process_id);
                // Copies the 9999 row's bdi_attrib_565 into bdi_attrib_971 and clears
                // bdi_attrib_979. Because bdi_attrib_971 is then set, a later call for this
                // process without a parent no longer matches the non-parent insert.
                DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "", "UPDATE bdi_tbl_45 A LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib_564 = A.bdi_attrib_938 SET A.bdi_attrib_971 = C.bdi_attrib_565, A.bdi_attrib_979 = null,A.bdi_attrib_974 = 1 WHERE C.bdi_attrib_511 = 9999 AND C.bdi_attrib_569 = 99 and bdi_attrib_938 = ?;", params);

                // This update and the one before it select rows by status 99, so both must run
                // before the next statement changes those rows to status 1. This one is not
                // limited to the current process and touches every status-99 9999 row.
                rowsImpacted = CommonFunction.execTaskSQLs("UPDATE bdi_tbl_45 A LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib_564 = A.bdi_attrib_938 LEFT OUTER JOIN bdi_tbl_30 U on U.bdi_attrib_440= A.bdi_attrib_440 SET U.bdi_attrib_464 = C.bdi_attrib_565 WHERE C.bdi_attrib_511 = 9999 AND C.bdi_attrib_569 = 99;");
                rowsImpacted = CommonFunction.execTaskSQLs("UPDATE bdi_tbl_34 SET bdi_attrib_569 = 1 WHERE bdi_attrib_569 = 99 and bdi_attrib_511 in (9999)");
                // Marks the 9999 entry in bdi_tbl_32 with flag 1 and the current time.
                rowsImpacted = CommonFunction.execTaskSQLs("update bdi_tbl_32 SET bdi_attrib_520 = 1 , bdi_attrib_517 = NOW() where bdi_attrib_511 in (9999)");
            }
            metadb.close();
        } catch (Exception e) {
            // Captures the full stack trace as text, so the file log records where the failure
            // happened along with its message.
            StringWriter StackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(StackTrace));
            Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTrace.toString()));
        }
        // Returns ["0", ""] when the failure happened before the insert. When it happened later,
        // the array keeps the key and date already read.
        return (new String[]{num_9999, SchDate});
    }
}
