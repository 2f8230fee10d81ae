/*
 * Runs one scheduling pass against a MySQL metadata database. main calls a fixed series of
 * schedule classes, then queues master jobs and, level by level, their dependents as new rows in
 * bdi_tbl_34. Most statements go through execTaskSQLs, which wraps DbUtil and turns any failure
 * into a logged -1; the job 3450 insert instead uses a JDBC connection from getLink so it can read
 * the generated key. New queue rows carry bdi_attrib_569 = 99 and scheduled definitions in
 * bdi_tbl_32 carry bdi_attrib_520 = 2 until the pass ends, and later statements select on these
 * markers, so the call order in main matters.
 */
package europa_3250;

import com.edm.internal.DbUtil;

import europa_3250.SampleIngestions.SampleIngestions;
import europa_3250.Sch5100.Schedule5100;
import europa_3250.Sch5110.Schedule5110;
import europa_3250.Sch9100.Schedule9100;
import europa_3250.SchNetworks.ScheduleNetwork;
import europa_3250.UseCases.AtSource;
import europa_3250.UseCases.Processes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Europa {

    /**
     * Receives every error trace and progress message in this class, and RSAKeysGenerator logs
     * through it too; both loggers are also handed to each DbUtil call.
     */
    public static final Logger fileloger = LoggerFactory.getLogger("timeBased");
    public static final Logger jdbcLogger = LoggerFactory.getLogger("Europa");

    /**
     * One scheduling pass. ScheduleDependentJobs comes last, since its closing step moves every
     * row that the pass left at 99 to 1.
     */
    public static void main(String[] args) throws Exception {
        // The calls run one after another, and none returns a status, so only a thrown exception
        // stops the pass, and it then propagates out of main.
        Schedule1100.Sch1100();
        Schedule5050.Sch5050();
        Schedule5100.Sch5100();
        Schedule5110.Sch5110();
        Schedule5259.Sch5259();
        Schedule5300.Sch5300();
        Schedule8100.Sch8100();
        Schedule9100.Sch9100();
        Schedule9200.Sch9200();
        Schedule9300.Sch9300();
        ScheduleNetwork.SchNet();
        SampleIngestions.InsertSampleIngestions();
        Processes.Sch9999();
        // Master jobs must come before dependents, because ScheduleDependentJobs picks parents
        // only among definitions that ScheduleMasterJobs left with bdi_attrib_520 = 2.
        ScheduleMasterJobs();
        ScheduleDependentJobs();
    }

    /**
     * Runs one update through DbUtil and returns the affected row count: 0 when nothing matched,
     * and -1 when the statement threw.
     */
    static int execTaskSQLs(String iSQL) {
        int oRows = 0;
        try {
            // Exceptions never reach the caller, so a caller that must react to failure has to
            // test for a negative count.
            oRows = DbUtil.execUpdateSQL(jdbcLogger,fileloger,3250,3250,3250,"",iSQL,null);
        } catch (Exception ex) {
            // The stack trace is rendered into a string so that the message and the trace go out
            // as one log entry.
            StringWriter StackTrace = new StringWriter();
            ex.printStackTrace(new PrintWriter(StackTrace));
            fileloger.error(ex.getMessage()+"\n"+StackTrace.toString());
            oRows = -1;
        }
        return oRows;
    }

    /**
     * Reads username, password and url from config/metadatabase.properties and opens a MySQL
     * connection with them. Returns null, after logging, when the file can't be read or the
     * connection fails; a non-null connection belongs to the caller, who must close it.
     */
    public static Connection getLink(){
        Properties properties = new Properties();
        String MasterDB = "config/metadatabase.properties";
        // The properties path is relative, so it resolves against this working directory.
        fileloger.info("Working Directory = " + System.getProperty("user.dir"));
        File file = new File(MasterDB);
        FileInputStream fileInput = null;
        Connection link = null;
        try {
            fileInput = new FileInputStream(file);
            properties.load(fileInput);
            String username = properties.getProperty("username");
            String password = properties.getProperty("password");
            String url = properties.getProperty("url");
            fileInput.close();
            // Loading the driver class runs its static initializer, which registers it with
            // DriverManager before getConnection looks for a driver that matches the url.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            // A missing url property gives null here, so getConnection throws; that lands in the
            // catch below and leaves link null.
            link = DriverManager.getConnection(url,username,password);
        } catch (Exception e) {
            StringWriter StackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(StackTrace));
            fileloger.error(e.getMessage()+"\n"+StackTrace.toString());
        } finally {
            // Already closed when the properties loaded; closed here when loading them threw.
            try {
                if (fileInput != null)
                    fileInput.close();
            } catch (IOException e) {
                fileloger.error(e.getMessage());
            }
        }
        return link;
    }

    /**
     * Queues master jobs into bdi_tbl_34 at status 99: definitions in bdi_tbl_32 with
     * bdi_attrib_520 = 0, bdi_attrib_518 from 1 to 30 and no bdi_attrib_540 match in bdi_tbl_33.
     * Job 3450 goes through its own prepared statement so its generated key can reach
     * AtSource.RuleBasedScheduling. Exceptions are logged and swallowed, so main goes on to
     * ScheduleDependentJobs either way.
     */
    public static void ScheduleMasterJobs() {
        int rowsImpacted = 0;
        PreparedStatement ps = null;
        Connection metadb = null;
        ResultSet rs = null;
        try {
            // This connection serves only the job 3450 insert. When getLink returns null, the
            // DbUtil statements that follow still run, and prepareStatement then throws a
            // NullPointerException that is logged below, so 3450 is not queued.
            metadb = getLink();

            //Schedule master jobs (jobs without a parent), except job 3450
            String SQL_statement = ""
                    +"INSERT INTO bdi_tbl_34 ("
                    + " bdi_attrib_561," //RECORD CREATE DATE --COL00
                    + "bdi_attrib_511," //job id -- COL01
                    + "bdi_attrib_565," //NEXT RUN DATE --COL02
                    + " bdi_attrib_566," //RUN_TYPE --COL03
                    + "bdi_attrib_569," //STATUS -- COL09
                    + "bdi_attrib_573," //PAYLOAD_COL_COL10
                    + " bdi_attrib_47," //USER -- COL11
                    + " bdi_attrib_577," //LAST MODIFIED -- COL12
                    + "bdi_attrib_570)" //PALO_JOB_ID -- COL13
                    + "\r\n"
                    + "SELECT DISTINCT NOW(), M.bdi_attrib_511,"
                    + "\nCASE WHEN (bdi_attrib_518 < 24 AND IFNULL(bdi_attrib_523,0) <= ROUND(24 / bdi_attrib_518)) THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL bdi_attrib_518 HOUR)\n"+
                            "WHEN (bdi_attrib_518 = 24 AND IFNULL(bdi_attrib_523,0) <= ROUND(24 / bdi_attrib_518)) THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 1 DAY)\n"+
                            "WHEN (bdi_attrib_518 = 25 AND IFNULL(bdi_attrib_523,0) <= 52) THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 1 WEEK )\n"+
                            "WHEN (bdi_attrib_518 = 28  AND IFNULL(bdi_attrib_523,0) <= ROUND(1440 / 10)) THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 10 MINUTE)\n"+
                            "WHEN (bdi_attrib_518 = 30  AND IFNULL(bdi_attrib_523,0) <= ROUND(1440 / 1))  THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 1 MINUTE)\n"+
                            "END AS next_date, 0 , 99,0,0,NOW(),c.bdi_attrib_170 FROM bdi_tbl_32 M\n"
                    + "LEFT OUTER JOIN bdi_tbl_33 S ON M.bdi_attrib_511 = bdi_attrib_540\n" +
                            "LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END WHERE bdi_attrib_520=0\n" +
                            "\nAND bdi_attrib_540 IS NULL AND bdi_attrib_518 BETWEEN 1 AND 30 and M.bdi_attrib_511 not in (3450) AND \n" +
                            "(CASE WHEN (bdi_attrib_518 < 24 AND IFNULL(bdi_attrib_523,0) <= ROUND(24 / bdi_attrib_518)) THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL bdi_attrib_518 HOUR)\n"+
                            "WHEN (bdi_attrib_518 = 24 AND IFNULL(bdi_attrib_523,0) <= ROUND(24 / bdi_attrib_518)) THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 1 DAY)\n"+
                            "WHEN (bdi_attrib_518 = 25 AND IFNULL(bdi_attrib_523,0) <= 52) THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 1 WEEK )\n"+
                            "WHEN (bdi_attrib_518 = 28  AND IFNULL(bdi_attrib_523,0) <= ROUND(1440 / 10)) THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 10 MINUTE)\n"+
                            "WHEN (bdi_attrib_518 = 30  AND IFNULL(bdi_attrib_523,0) <= ROUND(1440 / 1)) THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 1 MINUTE)\n"+
                            "END) is not null"; 
            // The next run date adds an interval to bdi_attrib_517, or to NOW() when it is null.
            // bdi_attrib_518 picks the interval: that many hours below 24, a day at 24, a week at
            // 25, ten minutes at 28, a minute at 30. Each case also caps bdi_attrib_523 (null
            // counts as 0), which the update below raises once per scheduling:
            // ROUND(24/bdi_attrib_518), 52, 144 or 1440. For bdi_attrib_518 = 6 the cap is 4. A
            // counter of 4 with 08:00 gives 14:00, while a counter of 5 gives NULL, and the
            // repeated CASE in WHERE then drops the row.
            rowsImpacted = execTaskSQLs(SQL_statement);
            
            // Also skipped when the insert failed, since execTaskSQLs then returns -1.
            if (rowsImpacted > 0) {
                
                // Rewrites the argument column of every queued 6055 or 6100 row still at 99. In
                // the SQL literal the Java \\\" reaches MySQL as \", which it reads as a plain
                // quote, so the stored text is {"run_date":"<yesterday's datetime>"}.
                rowsImpacted = execTaskSQLs("UPDATE  bdi_tbl_34 "
                        + "SET bdi_attrib_562 = CONCAT('{\\\"run_date\\\":\"',DATE_ADD(NOW(), INTERVAL -1 DAY),'\"}')"
                        + " WHERE "
                        + "bdi_attrib_511 in (6055,6100) AND bdi_attrib_569 = 99");
               
                // The 1=1 join pairs each queued 9100, 9200 or 9300 row at 99 with bdi_tbl_16 to
                // store {"bdi_attrib_100":<value>}. When bdi_tbl_16 is empty, the left join yields
                // NULL and CONCAT makes the whole column NULL.
                rowsImpacted = execTaskSQLs("UPDATE  bdi_tbl_34 t1 "
                        + "LEFT OUTER JOIN "
                        + "bdi_tbl_16 t2 ON 1=1 "
                        + "SET  "
                        + "t1.bdi_attrib_562 = CONCAT('{\"bdi_attrib_100\":',t2.bdi_attrib_100,'}')"
                        + " WHERE  "
                        + " t1.bdi_attrib_511 in (9100,9200,9300) AND t1.bdi_attrib_569 = 99");
                
               // Matches any queue row at 99, not only those inserted above. Each matched
               // definition gets bdi_attrib_523 raised by one and bdi_attrib_520 set to 2, and
               // bdi_attrib_517 takes the queued run date, which ScheduleDependentJobs then gives
               // the definition's children as their own.
               rowsImpacted = execTaskSQLs("UPDATE bdi_tbl_32 A"
                        + " LEFT OUTER JOIN bdi_tbl_34 B ON A.bdi_attrib_511 = B.bdi_attrib_511"
                        + " SET A.bdi_attrib_523 = IFNULL(A.bdi_attrib_523,0)+1,A.bdi_attrib_520 = 2 , bdi_attrib_519 = B.bdi_attrib_560 , bdi_attrib_517 = B.bdi_attrib_565"
                        + " WHERE bdi_attrib_569 = 99");
                
            }
             //Schedule job 3450 and hand its generated key to rule-based scheduling
            int num_3450 = 0;
            // Does the same insert for job 3450 alone, but without the bdi_attrib_523 caps or the
            // IS NOT NULL filter, so 3450 is queued whatever its counter, with a NULL run date
            // when bdi_attrib_518 is not a listed value. The bdi_tbl_19 join takes bdi_attrib_170
            // from the row with bdi_attrib_173 = 1 when bdi_attrib_521 is 2, and = 3 when it is 3;
            // other values join nothing.
            ps = metadb.prepareStatement("INSERT INTO bdi_tbl_34 ("
                    + " bdi_attrib_561," //RECORD CREATE DATE --COL00
                    + "bdi_attrib_511," //job id -- COL01
                    + "bdi_attrib_565," //NEXT RUN DATE --COL02
                    + " bdi_attrib_566," //RUN_TYPE --COL03
                    + "bdi_attrib_569," //STATUS -- COL09
                    + "bdi_attrib_573," //PAYLOAD_COL_COL10
                    + " bdi_attrib_47," //USER -- COL11
                    + " bdi_attrib_577," //LAST MODIFIED -- COL12
                    + "bdi_attrib_570)" //PALO_JOB_ID -- COL13
                    + "\r\n"
                    + "SELECT DISTINCT NOW(), M.bdi_attrib_511,"
                    + "\r\nCASE WHEN "
                    + " bdi_attrib_518  < 24  THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL bdi_attrib_518 HOUR  )\r\n"
                            + "           WHEN "
                            + " bdi_attrib_518  = 24  THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 1 DAY  )\r\n"
                            + "           WHEN "
                            + " bdi_attrib_518  = 25  THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 1 WEEK   )\r\n"
                            + "           WHEN "
                            + " bdi_attrib_518  = 28  THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 10 MINUTE   )\r\n"
                            + "           WHEN "
                            + " bdi_attrib_518  = 30  THEN DATE_ADD(IFNULL(bdi_attrib_517,NOW()), INTERVAL 1 MINUTE   )\r\n"
                            + "           END AS next_date, 0 , 99,0,0,NOW(),c.bdi_attrib_170 FROM bdi_tbl_32 M "
                    + "\r\nLEFT OUTER JOIN "
                    + " bdi_tbl_33 S ON M.bdi_attrib_511 = bdi_attrib_540 "+
                    "\r\nLEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END WHERE bdi_attrib_520=0 AND bdi_attrib_540  IS NULL"
                            + " AND bdi_attrib_518 BETWEEN 1 AND 30 and M.bdi_attrib_511 in (3450)",Statement.RETURN_GENERATED_KEYS);

            ps.executeUpdate();
            rs = ps.getGeneratedKeys();
            // Only the first generated key is read. When the insert added no row there is no key,
            // num_3450 stays 0 and rule-based scheduling is skipped.
            if (rs.next()) {
                num_3450 = rs.getInt(1);
            }  
            ps.close();
            rs.close();
            if(num_3450 != 0){
                AtSource.RuleBasedScheduling(num_3450,1);
            }
            // Called directly rather than through execTaskSQLs, so a failure here throws into the
            // catch below. Unlike the general update, it leaves bdi_attrib_523 unchanged.
            DbUtil.execUpdateSQL(jdbcLogger,fileloger,3250,3250,3250,"","UPDATE bdi_tbl_32 A"
                        + " LEFT OUTER JOIN bdi_tbl_34 B ON A.bdi_attrib_511 = B.bdi_attrib_511"
                        + " SET A.bdi_attrib_520 = 2 , bdi_attrib_519 = B.bdi_attrib_560 , bdi_attrib_517 = B.bdi_attrib_565"
                        + " WHERE bdi_attrib_569 = 99  and B.bdi_attrib_511 in (3450)",null);
            fileloger.info("Master Jobs Completed");
        } catch (NullPointerException e) {
            StringWriter StackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(StackTrace));
            fileloger.error(e.getMessage()+"\n"+StackTrace.toString());
        } catch (Exception e) {
            StringWriter StackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(StackTrace));
            fileloger.error(e.getMessage()+"\n"+StackTrace.toString());
        } finally {
            // ps and rs may already be closed by the try block, and a second close on a closed
            // JDBC statement or result set has no effect. Each close has its own try, so one
            // failure can't keep the others from running.
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    StringWriter StackTrace = new StringWriter();
                    e.printStackTrace(new PrintWriter(StackTrace));
                    fileloger.error(e.getMessage()+"\n"+StackTrace.toString());
                }
            }
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    StringWriter StackTrace = new StringWriter();
                    e.printStackTrace(new PrintWriter(StackTrace));
                    fileloger.error(e.getMessage()+"\n"+StackTrace.toString());
                }
            }
         if (metadb != null) {
                try {
                    metadb.close();
                } catch (SQLException e) {
                    StringWriter StackTrace = new StringWriter();
                    e.printStackTrace(new PrintWriter(StackTrace));
                    fileloger.error(e.getMessage()+"\n"+StackTrace.toString());
                }
            }
        }
   }

    /**
     * Each round inserts the children of definitions at bdi_attrib_520 = 2, then marks those
     * children 2, so the next round goes one level deeper. Rounds stop when one inserts nothing,
     * when marking its children fails, or after 10. A chain A→B→C takes three rounds, the last
     * finding nothing. The child's run date is the parent's bdi_attrib_517. Its run_date argument
     * is the child's own bdi_attrib_517, and that argument is NULL when the value is NULL.
     */
    public static void ScheduleDependentJobs() {
        int rowsImpacted = 1;
        int round = 0;
        try {
            while (rowsImpacted > 0 && round < 10) {
                round = round + 1;
                // The child is bdi_attrib_540 of a parent M marked 2, and it qualifies when its
                // own definition M1 is at bdi_attrib_520 = 0 or missing. bdi_attrib_574 takes the
                // parent's bdi_attrib_519, which was copied from the queue's bdi_attrib_560 when
                // the parent was marked. A failed insert returns -1, which also ends the rounds.
                rowsImpacted = execTaskSQLs("INSERT INTO bdi_tbl_34 ("
                        + " bdi_attrib_561," //RECORD CREATE DATE --COL00
                        + "bdi_attrib_511," //job id -- COL01
                        + "bdi_attrib_565," //NEXT RUN DATE --COL02
                        + " bdi_attrib_566," //RUN_TYPE --COL03
                        + "bdi_attrib_569," //STATUS -- COL09
                        + "bdi_attrib_573," //PAYLOAD_COL_COL10
                        + " bdi_attrib_47," //USER -- COL11
                        + " bdi_attrib_577," //LAST MODIFIED -- COL12
                        + "bdi_attrib_574,"
                        + "bdi_attrib_562," //ARGV_VALUES -- COL14
                        + "bdi_attrib_570)" //PALO_JOB_ID -- COL15
                        + "\r\n"
                        + "SELECT NOW(), bdi_attrib_540, M.bdi_attrib_517, 0 , 99,0,0,NOW(), M.bdi_attrib_519,"
                        + " CONCAT('{ \"run_date\":\"',M1.bdi_attrib_517,'\"}') AS ARGV_VALUES,c.bdi_attrib_170\r\n"
                        + "FROM bdi_tbl_32 M LEFT OUTER JOIN "
                        + " bdi_tbl_33 S ON M.bdi_attrib_511 = S.bdi_attrib_511\r\n"
                        + "LEFT OUTER JOIN "
                        + " bdi_tbl_32 M1 ON M1.bdi_attrib_511 = bdi_attrib_540\r\n"
                        + "LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END\r\n"
                        + "WHERE M.bdi_attrib_520= 2 AND bdi_attrib_540  IS NOT NULL "
                        + "AND (M1.bdi_attrib_520 = 0 OR M1.bdi_attrib_520 is null)");
                if (rowsImpacted > 0) {
                   
                    // Repeats the 6055/6100 rewrite so that children queued this round get the
                    // same argument; its result is not checked.
                    execTaskSQLs("UPDATE  bdi_tbl_34 "
                    + "SET bdi_attrib_562 = CONCAT('{\\\"run_date\\\":\"',DATE_ADD(NOW(), INTERVAL -1 DAY),'\"}')"
                    + " WHERE "
                    + "bdi_attrib_511 in (6055,6100) AND bdi_attrib_569 = 99");
                    
                    // Unmarked children would be inserted again in the next round, so a failed
                    // marking ends the rounds.
                    if (execTaskSQLs("UPDATE bdi_tbl_32 A\n" +
                              "LEFT OUTER JOIN bdi_tbl_34 B ON A.bdi_attrib_511 = B.bdi_attrib_511 \n" +
                              "SET A.bdi_attrib_520 = 2 , A.bdi_attrib_519 = B.bdi_attrib_560 , A.bdi_attrib_517 = B.bdi_attrib_565\n" +
                              "WHERE B.bdi_attrib_569 = 99 AND A.bdi_attrib_520 <> 2 ") < 0)
                        break;
                    
                }
            }
            execTaskSQLs("UPDATE bdi_tbl_34 SET bdi_attrib_569 = 1 WHERE bdi_attrib_569 = 99");
            // Resets every definition marked 2 to 1, which takes it out of both the master
            // selection (needs 0) and the parent selection (needs 2). Both resets run even when
            // the rounds ended on a failure.
            execTaskSQLs("UPDATE bdi_tbl_32 SET bdi_attrib_520 = 1 WHERE bdi_attrib_520 = 2");
        } catch (Exception e) {
            StringWriter StackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(StackTrace));
            fileloger.error(e.getMessage()+"\n"+StackTrace.toString());
        }
    }
}
