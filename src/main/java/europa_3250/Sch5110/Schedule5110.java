/*
 * Turns each due bdi_tbl_71 instance into a chain of staged task rows in bdi_tbl_34 and advances
 * that instance's schedule fields. One insert adds a 5110 row for each due instance, marked with
 * bdi_attrib_569 = 99. Only if that insert reports rows do the later statements run. They read the
 * marked rows to derive the 5190, 5195, 5053 and 5150 rows and fill bdi_attrib_570 for each task
 * code. They then call AtSource.RuleBasedScheduling for each staged instance id, flip the marker
 * to 1 and stamp bdi_tbl_32. The 99 marker is the only link between these statements, so their
 * order matters.
 */
package europa_3250.Sch5110;

import com.edm.internal.DbUtil;

import europa_3250.CommonFunction;
import europa_3250.Europa;
import europa_3250.UseCases.AtSource;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields of its own: all state the run depends on lives in the database tables and in
 * Europa's shared loggers.
 */
public class Schedule5110 {
	/**
	 * Takes no input and returns nothing; the outcome is only visible in the tables and the log.
	 * The first insert picks instances with bdi_attrib_1713 = 1, bdi_attrib_1727 = 1,
	 * bdi_attrib_1719 null, and bdi_attrib_1720 null or 6. Their bdi_tbl_43 row must have
	 * bdi_attrib_880 in (1,3), bdi_attrib_886 null or empty, and bdi_attrib_887 null. Because the
	 * later update writes bdi_attrib_1719, this insert will not pick the same instance again while
	 * that column stays set.
	 */
	public static void Sch5110() {

		// Is -1 if the first insert throws, so nothing after it runs.
		int rowsImpacted = 0;
		// The next schedule date is a CASE. When bdi_attrib_1722 is null and bdi_attrib_1715 is 2
		// or 3, it checks bdi_attrib_1716 and the seven days after it. It takes the first day
		// whose abbreviated weekday name ('%a') occurs in bdi_attrib_1743, followed by the time in
		// bdi_attrib_1742. Example: a start on a Wednesday with 'Fri' in bdi_attrib_1743 fails the
		// +0 and +1 checks and takes the +2 date. If none of the eight days matches, the result is
		// NULL, which fails the WHERE comparison. The insert then skips that instance.
		try {
//Insert a 5110 task record for every instance whose next schedule date is due
			rowsImpacted = CommonFunction.execTaskSQLs(
					"INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562)\r\n"
							+ "SELECT DATE(NOW()), 5110, 0,A.bdi_attrib_1100,case WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 2) THEN \n"
							+ "CASE WHEN LOCATE(DATE_FORMAT(( A.bdi_attrib_1716 ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(( A.bdi_attrib_1716)),' ',bdi_attrib_1742) \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY )),' ',bdi_attrib_1742)   \n" + 
							"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY )),' ',bdi_attrib_1742)   \n" + 
							"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY )),' ',bdi_attrib_1742)   \n" + 
							"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY )),' ',bdi_attrib_1742)   \n"
							+ "END WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 3) THEN \n"
							+ "CASE WHEN LOCATE(DATE_FORMAT(( A.bdi_attrib_1716 ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(( A.bdi_attrib_1716)),' ',bdi_attrib_1742) \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY )),' ',bdi_attrib_1742)   \n"
							+ "END WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 =4) THEN \n"
							+ "case when DATE_FORMAT( A.bdi_attrib_1716,'%e') = A.bdi_attrib_1743 then CONCAT(DATE( A.bdi_attrib_1716),' ',bdi_attrib_1742)\n"
							+ "when DATE_FORMAT( A.bdi_attrib_1716,'%e') > convert(A.bdi_attrib_1743,UNSIGNED INTEGER) then CONCAT(DATE(DATE_ADD( DATE(CONCAT_WS('-', DATE_FORMAT( A.bdi_attrib_1716,'%Y'), DATE_FORMAT( A.bdi_attrib_1716,'%m'), A.bdi_attrib_1743)), INTERVAL 1 MONTH )),' ',bdi_attrib_1742)\n"
							+ "when DATE_FORMAT( A.bdi_attrib_1716,'%e') < convert(A.bdi_attrib_1743,UNSIGNED INTEGER) then CONCAT(DATE(CONCAT_WS('-', DATE_FORMAT( A.bdi_attrib_1716,'%Y'), DATE_FORMAT( A.bdi_attrib_1716,'%m'), A.bdi_attrib_1743)),' ',A.bdi_attrib_1742)\n"
							+ "       END \n"
							+ "else IFNULL(A.bdi_attrib_1722, CONCAT(DATE(A.bdi_attrib_1716),' ',bdi_attrib_1742)) END          " + "\n AS next_schdule_date, 0,99,0,0,"
							+ "CONCAT('{\"bdi_attrib_800\":',B.bdi_attrib_760,',\"bdi_attrib_1100\":',A.bdi_attrib_1100,',\"dst_folder_path\":\"',C.bdi_attrib_215,'dl/stage/recv/\"}') AS ARGV_VALUES\n"
							+ "FROM bdi_tbl_71 A\n" + "LEFT OUTER JOIN bdi_tbl_43 B ON B.bdi_attrib_871 = A.bdi_attrib_871 LEFT OUTER JOIN bdi_tbl_19 D on bdi_attrib_173 = 2 \n"
							+ "LEFT OUTER JOIN bdi_tbl_18 C ON D.bdi_attrib_170 = C.bdi_attrib_170 LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5110\n"
							+ "WHERE  A.bdi_attrib_1713 = 1 and (A.bdi_attrib_1720 is null or A.bdi_attrib_1720 = 6) AND B.bdi_attrib_880 IN (1,3) AND A.bdi_attrib_1719 IS NULL AND A.bdi_attrib_1727 = 1 and (B.bdi_attrib_886 IS NULL OR B.bdi_attrib_886 = '') and B.bdi_attrib_887 is null AND\n"
							+ "case WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 2) THEN \n"
							+ "CASE WHEN LOCATE(DATE_FORMAT(( A.bdi_attrib_1716 ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(( A.bdi_attrib_1716)),' ',bdi_attrib_1742) \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY )),' ',bdi_attrib_1742)   \n" + 
							"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY )),' ',bdi_attrib_1742)   \n" + 
							"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY )),' ',bdi_attrib_1742)   \n" + 
							"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY )),' ',bdi_attrib_1742)   \n"
							+ "END WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 3) THEN \n"
							+ "CASE WHEN LOCATE(DATE_FORMAT(( A.bdi_attrib_1716 ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(( A.bdi_attrib_1716)),' ',bdi_attrib_1742) \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY )),' ',bdi_attrib_1742)   \n"
							+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY )),' ',bdi_attrib_1742)   \n"
							+ "END WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 =4) THEN \n"
							+ "case when DATE_FORMAT( A.bdi_attrib_1716,'%e') = A.bdi_attrib_1743 then CONCAT(DATE( A.bdi_attrib_1716),' ',bdi_attrib_1742)\n"
							+ "when DATE_FORMAT( A.bdi_attrib_1716,'%e') > convert(A.bdi_attrib_1743,UNSIGNED INTEGER) then CONCAT(DATE(DATE_ADD( DATE(CONCAT_WS('-', DATE_FORMAT( A.bdi_attrib_1716,'%Y'), DATE_FORMAT( A.bdi_attrib_1716,'%m'), A.bdi_attrib_1743)), INTERVAL 1 MONTH )),' ',bdi_attrib_1742)\n"
							+ "when DATE_FORMAT( A.bdi_attrib_1716,'%e') < convert(A.bdi_attrib_1743,UNSIGNED INTEGER) then CONCAT(DATE(CONCAT_WS('-', DATE_FORMAT( A.bdi_attrib_1716,'%Y'), DATE_FORMAT( A.bdi_attrib_1716,'%m'), A.bdi_attrib_1743)),' ',A.bdi_attrib_1742)\n"
							+ "       END \n" + "else IFNULL(A.bdi_attrib_1722, CONCAT(DATE(A.bdi_attrib_1716),' ',bdi_attrib_1742)) END <= CONCAT(DATE(( A.bdi_attrib_1765)),' ',bdi_attrib_1742)\n"
							+ "group by bdi_attrib_1100,C.bdi_attrib_215;");

			// The later statements run only when the first insert reported rows. For
			// bdi_attrib_1715 = 4, the insert's CASE compares the day of month of bdi_attrib_1716
			// with bdi_attrib_1743. A start day of 20 with target 5 gives day 5 of the next month;
			// a start day of 3 with target 5 gives day 5 of the same month. Otherwise
			// bdi_attrib_1722 is used, or, when it is null, the date of bdi_attrib_1716 plus
			// bdi_attrib_1742. The same CASE is repeated in the WHERE, compared against
			// DATE(bdi_attrib_1765) plus bdi_attrib_1742, so both copies must be kept identical.
			if (rowsImpacted > 0) {
				// The ids are captured before the chain below runs. In that chain, 5190 rows are
				// built from the marked 5110 rows, 5195 and 5053 rows from the marked 5190 rows,
				// and 5150 rows from the marked 5053 rows. Each insert selects its source by task
				// code and marker 99, so it must follow the statement that creates that source.
				List<Integer> bdidb_table_ids = new ArrayList<>();
				// Reads bdi_attrib_564 of every 5110 row still marked 99, not only those the
				// insert just added. Any marked 5110 row left in the table is therefore included
				// too.
				List<Map<String, Object>> stagedRows = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger,
						3250, 3250, 3250, "",
						"select bdi_attrib_564 from bdi_tbl_34 where bdi_attrib_511 = 5110"
								+ " and bdi_attrib_569 = 99",
						null);

				// One id is collected per returned row, so duplicate rows give duplicate ids. Each
				// duplicate triggers another RuleBasedScheduling call later.
				for (Map<String, Object> row : stagedRows) {
					// The cast expects the driver to return the column as a Long. Any other type
					// throws ClassCastException, which jumps to the catch before any downstream
					// row is inserted. intValue keeps only the low 32 bits of larger values.
					bdidb_table_ids.add(((Long) (row.get("bdi_attrib_564"))).intValue());
				}

				// Update bdi_attrib_1719 with the scheduled value of the new 5110 records
				CommonFunction.execTaskSQLs("UPDATE bdi_tbl_71 A\r\n"
						+ "LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib_564 = A.bdi_attrib_1100\r\n"
						+ "SET A.bdi_attrib_1719 = C.bdi_attrib_565, A.bdi_attrib_1722 = null,A.bdi_attrib_1778=A.bdi_attrib_1778 +1 " + " WHERE A.bdi_attrib_1100 = C.bdi_attrib_564\r\n" + "AND C.bdi_attrib_511 = "
								+ "5110 AND C.bdi_attrib_569 = 99");

//Insert record for next task for source file check - 5190
				CommonFunction.execTaskSQLs("INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n"
						+ "SELECT now(), 5190, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0, CONCAT('{\"bdi_attrib_1100\":',A.bdi_attrib_564,',\"file_name\":\"',CONCAT(c.bdi_attrib_215,'dl/stage/recv/'),A.bdi_attrib_564,'/DI_',A.bdi_attrib_564,'_',A.bdi_attrib_560,'\"}') AS ARGV_VALUES, A.bdi_attrib_560,M.bdi_attrib_521 \r\n"
						+ "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5190\r\n"
						+ "WHERE A.bdi_attrib_511 = 5110 and A.bdi_attrib_569 = 99 group by A.bdi_attrib_564,A.bdi_attrib_565,c.bdi_attrib_215,A.bdi_attrib_560");

				// Update bdi_attrib_570 value for task 5110
				CommonFunction.execTaskSQLs(
						"update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = "
								+ "5110) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5110;");

				// Update bdi_attrib_570 value for task 5190
				CommonFunction.execTaskSQLs(
						"update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = "
								+ "5190) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5190;");
				
				// Update bdi_attrib_570 value for task 5190
				CommonFunction.execTaskSQLs(
						"update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = "
								+ "5190) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5190;");

//Insert record for next task for source file check - 5195
				CommonFunction.execTaskSQLs("INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\n"
						+ "SELECT date(now()), 5195, 0,a.bdi_attrib_564, a.bdi_attrib_565, bdi_attrib_566, 99, 0, 0, case when t43.bdi_attrib_880 = 7 then   CONCAT('{\"bdi_attrib_1100\":',a.bdi_attrib_564,',\"file_path\":\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),a.bdi_attrib_564,'/\",\"file_name\":\"DI_',a.bdi_attrib_564,'_',a.bdi_attrib_574,'\",\"xml\":1}')  else CONCAT('{\"bdi_attrib_1100\":',a.bdi_attrib_564,',\"file_path\":\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),a.bdi_attrib_564,'/\",\"file_name\":\"DI_',a.bdi_attrib_564,'_',a.bdi_attrib_574,'\"}') end AS ARGV_VALUES, a.bdi_attrib_560,M.bdi_attrib_521\n"
						+ "                    FROM bdi_tbl_34 a left outer join bdi_tbl_71 t on t.bdi_attrib_1100 = a.bdi_attrib_564 LEFT OUTER JOIN bdi_tbl_43 t43 ON t.bdi_attrib_871 = t43.bdi_attrib_871  LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5195 left outer join bdi_tbl_19 b on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on b.bdi_attrib_170 = c.bdi_attrib_170 WHERE a.bdi_attrib_511  = 5190 "
						+ " and a.bdi_attrib_569 = 99 and t.bdi_attrib_1100 = a.bdi_attrib_564 and  t.bdi_attrib_3018 = 1 group by t.bdi_attrib_1100,a.bdi_attrib_565,a.bdi_attrib_566,c.bdi_attrib_215,a.bdi_attrib_574,a.bdi_attrib_560;");

				// Update bdi_attrib_570 value for task 5195
				CommonFunction.execTaskSQLs(
						"update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = "
								+ "5195) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5195;");
				
				// Insert record for task 5053
				CommonFunction.execTaskSQLs("INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n"
						+ "SELECT now(), 5053, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0, CASE WHEN dbinst.bdi_attrib_3018 =1 THEN CONCAT('{\\\"bdi_attrib_1100\\\":',A.bdi_attrib_564,',\\\"file_path\\\":\\\"',CONCAT(c.bdi_attrib_215,'dl/stage/recv/'),A.bdi_attrib_564,'/\\\",\\\"file_name\\\":\\\"DI_',A.bdi_attrib_564,'_',A.bdi_attrib_574,'_SRC_CODE\\\"}') ELSE CONCAT('{\\\"bdi_attrib_1100\\\":',A.bdi_attrib_564,',\\\"file_path\\\":\\\"',CONCAT(c.bdi_attrib_215,'dl/stage/recv/'),A.bdi_attrib_564,'/\\\",\\\"file_name\\\":\\\"DI_',A.bdi_attrib_564,'_',A.bdi_attrib_574,'\\\"}') END AS ARGV_VALUES, A.bdi_attrib_560,M.bdi_attrib_521 \r\n"
						+ "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5053 "
						+ " LEFT OUTER JOIN bdi_tbl_71 dbinst on dbinst.bdi_attrib_1100 = A.bdi_attrib_564\r\n"
						+ "WHERE A.bdi_attrib_511 = 5190 and A.bdi_attrib_569 = 99 "
						+ "  group by A.bdi_attrib_564,A.bdi_attrib_565,c.bdi_attrib_215,A.bdi_attrib_574,A.bdi_attrib_560");
				
				// Update bdi_attrib_570 value for task 5053
				CommonFunction.execTaskSQLs(
						"update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = "
								+ "5053) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5053;");
				

				// Each 5150 row copies its 5053 row's bdi_attrib_562 as its own argument. Each
				// bdi_attrib_570 update in this chain writes to the rows marked 99 of its own task
				// code. Its subquery must return at most one row, or the statement fails.
				CommonFunction.execTaskSQLs(
						"INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n"
								+ "SELECT now(), 5150, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0, A.bdi_attrib_562 AS ARGV_VALUES, A.bdi_attrib_560,M.bdi_attrib_521 \r\n"
								+ "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5150\r\n"
								+ "WHERE A.bdi_attrib_511 = 5053 and A.bdi_attrib_569 = 99   group by A.bdi_attrib_564,A.bdi_attrib_565,A.bdi_attrib_562,A.bdi_attrib_560");
				
				// Update bdi_attrib_570 value for task 5150
				CommonFunction.execTaskSQLs(
						"update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = "
								+ "5150) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5150;");
				

				// By here, 5195 rows exist only for instances whose bdi_tbl_71 row has
				// bdi_attrib_3018 = 1. Their argument gains "xml":1 when bdi_attrib_880 is 7. The
				// 5053 argument file name ends in _SRC_CODE when bdi_attrib_3018 is 1. Both build
				// file names as DI_<instance id>_<bdi_attrib_574>, where bdi_attrib_574 was copied
				// from the 5190 row's bdi_attrib_560.
				if (!bdidb_table_ids.isEmpty()) {
					// Walks the ids in the order the select returned them, one call per entry.
					for (int j = 0; j < bdidb_table_ids.size(); j++) {
						// Runs after every downstream row is inserted and its bdi_attrib_570
						// filled, but before the marker flip. Anything this call reads therefore
						// still sees the staged rows at 99. A throw here skips the remaining ids
						// and both final updates, so the rows stay marked 99.
						AtSource.RuleBasedScheduling(bdidb_table_ids.get(j), 0);
					}
				}
				// Must run after every statement that reads bdi_attrib_569 = 99. Clearing the
				// marker earlier would hide staged rows from the later inserts and updates. Only
				// the five listed codes move to 1; rows with other codes keep 99.
				CommonFunction.execTaskSQLs("UPDATE bdi_tbl_34 SET bdi_attrib_569 = 1 WHERE bdi_attrib_569 = 99 and bdi_attrib_511 in (5110,5190,5195,5053,5150)");
				// Sets bdi_attrib_520 to 1 and bdi_attrib_517 to the current time on the
				// bdi_tbl_32 rows whose bdi_attrib_511 is one of the four listed codes. It runs
				// last, so it only happens after the marker flip succeeded.
				CommonFunction.execTaskSQLs("update bdi_tbl_32 SET bdi_attrib_520 = 1, bdi_attrib_517 = NOW() where bdi_attrib_511 in (5110,5190,5053,5150)");
			}
		} catch (Exception e) {
			// Any exception from a statement, the cast or the scheduling call ends the run here
			// without being rethrown. Statements after the failing one are not attempted.
			StringWriter StackTrace = new StringWriter();
			// printStackTrace writes the full trace into the StringWriter, so the message and the
			// trace can go into a single log entry.
			e.printStackTrace(new PrintWriter(StackTrace));
			// When the exception has no message, string concatenation writes "null" before the
			// trace.
			Europa.fileloger.error(e.getMessage() + "\n" + StackTrace.toString());
		}
	}

}
