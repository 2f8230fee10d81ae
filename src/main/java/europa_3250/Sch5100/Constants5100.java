/*
 * Holds the SQL text for a staged job chain in bdi_tbl_34: rows are inserted with bdi_attrib_569 =
 * 99, each follow-on INSERT ... SELECT reads the staged rows of a parent bdi_attrib_511 value and
 * adds rows for its own, the cluster updates overwrite bdi_attrib_570, and UPDATE_5100 moves the
 * listed staged rows to 1. The parent links are: 5100 feeds 5190 and 5355, 5190 feeds 5053, 5195
 * and 5196, 5053 feeds 5150, and 5150 feeds 5340. Because each statement sees only rows still at
 * 99, a parent insert must run before its children and UPDATE_5100 after all of them. TASKSQL_5100
 * selects the bdi_tbl_71 rows whose computed schedule text is at or before bdi_attrib_1765's date
 * with the same time text, UPDATE_5100_TABLE marks one such row, and TASK_STAT_SQL_5100 stamps
 * bdi_tbl_32.
 */
package europa_3250.Sch5100;

/**
 * Only process_check and dep_5355 are public; the other constants are visible within this package,
 * and each ? is a positional parameter bound left to right. In process_check the WHERE tests on
 * bdi_tbl_45 columns drop every row whose left joins found no match, so those joins act as inner
 * joins, and min(bdi_attrib_1715) is taken per bdi_attrib_938 and bdi_attrib_1100 pair. dep_5355
 * stages 5355 rows from staged 5100 rows with CHILD_5100's file_name layout and binds the
 * bdi_attrib_1740 value, then ctrl_file_nm; with no GROUP BY, a join matching several rows
 * multiplies its output.
 */
public class Constants5100 {

	public static final String process_check = "select a.bdi_attrib_1100,c.bdi_attrib_938,min(a.bdi_attrib_1715) as freq from bdi_tbl_71 a left outer join bdi_tbl_51 b on a.bdi_attrib_1100 = b.bdi_attrib_1100 left outer join bdi_tbl_45 c on b.bdi_attrib_938 = c.bdi_attrib_938 where c.bdi_attrib_950 = 7 and c.bdi_attrib_971 is null  group by c.bdi_attrib_938, a.bdi_attrib_1100";
	
	public static final String dep_5355 = "INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n"
			+ "SELECT now(), 5355, 0,a.bdi_attrib_564, a.bdi_attrib_565, bdi_attrib_566, 99, 0, 0,"
			+ "CONCAT('{\"bdi_attrib_1100\":',a.bdi_attrib_564,',\"file_name\":\"',c.bdi_attrib_215,\"S3/recv/\",a.bdi_attrib_564,'/"
			+ "DI_',a.bdi_attrib_564,'_',a.bdi_attrib_560,'\",\"bdi_attrib_1740\":\"',?,'\",\"ctrl_file_nm\":\"',?,'\"}') AS ARGV_VALUES, a.bdi_attrib_560,M.bdi_attrib_521 \r\n"
			+ "FROM bdi_tbl_34 a left outer join bdi_tbl_71 t on t.bdi_attrib_1100 = a.bdi_attrib_564 LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5355 "
			+ "left outer join bdi_tbl_19 b on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on b.bdi_attrib_170 = c.bdi_attrib_170 "
			+ "WHERE a.bdi_attrib_511  = 5100  and a.bdi_attrib_569 = 99 and t.bdi_attrib_1100 = a.bdi_attrib_564";

	//
	// dependency parent and child table 
	//

	static final String DEP_CLUST_5195 = "update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
			+ "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5195) "
			+ "where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5195;";
	/**
	 * Like the 5195 update above, this sets 570 on the staged rows of its own 511 only. Any 521
	 * other than 2 or 3 gives NULL. More than one matching row in bdi_tbl_19 makes MySQL reject
	 * the subquery.
	 */
	static final String DEP_CLUST_5196 = "update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
			+ "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5196) "
			+ "where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5196;";
	/**
	 * Targets the rows dep_5053 stages. Run it after dep_5053, since rows inserted later would
	 * keep the bdi_attrib_521 value that the insert copied into bdi_attrib_570.
	 */
	static final String dep_clust_5053 = "update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
			+ "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5053) "
			+ "where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5053;";
	/**
	 * Targets the rows dep_5150 stages. The subquery does not reference A, so every matched row
	 * gets the same bdi_attrib_170 value.
	 */
	static final String dep_clust_5150 = "update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
			+ "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5150) "
			+ "where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5150;";
	/**
	 * Targets the rows dep_5355 stages. 5355 is not in UPDATE_5100's list, so these rows stay at
	 * 99 after that update, and a later run of this statement reaches them again.
	 */
	static final String child_clust_5355 = "update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
			+ "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5355) "
			+ "where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5355;";
	/**
	 * Targets the 5190 rows that CHILD_5100 stages and that dep_5053, DEP_5195 and DEP_5196 read
	 * as parents. Those children take bdi_attrib_570 from bdi_tbl_32 and not from these rows, so
	 * this update may run before or after them.
	 */
	static final String child_clust_5190 = "update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
			+ "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5190) "
			+ "where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5190;";
	
	/**
	 * Each selected row gets next_schdule_date: a non-null bdi_attrib_1722 is used as is; else,
	 * for bdi_attrib_1715 of 2 or 3, the first of bdi_attrib_1716 plus 0 to 7 days whose short
	 * weekday name ('%a') occurs in bdi_attrib_1743 (start Wednesday, list "Mon,Fri": Friday); for
	 * 4, day bdi_attrib_1743 of bdi_attrib_1716's month if not yet passed, else of the next month
	 * (start the 20th, day 15: the 15th next month); otherwise bdi_attrib_1716's date. Each result
	 * is followed by a space and bdi_attrib_1742. No weekday match gives NULL, and the WHERE copy
	 * of the expression then drops the row.
	 */
	static final String TASKSQL_5100 = "select B.bdi_attrib_760,case WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 2) THEN\n" + 
			"            CASE WHEN LOCATE(DATE_FORMAT(( A.bdi_attrib_1716 ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(( A.bdi_attrib_1716)),' ',bdi_attrib_1742) \n" + 
			"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY )),' ',bdi_attrib_1742)  \n" + 
			"\t\t\tWHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY )),' ',bdi_attrib_1742)  \n" + 
			"\t\t\tWHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            END " + 
			"            WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 3) THEN\n" + 
			"            CASE WHEN LOCATE(DATE_FORMAT(( A.bdi_attrib_1716 ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(( A.bdi_attrib_1716)),' ',bdi_attrib_1742) \n" + 
			"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY )),' ',bdi_attrib_1742)  \n" + 
			"\t\t\tWHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY )),' ',bdi_attrib_1742)  \n" + 
			"\t\t\tWHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            END " + 
			"            WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 =4) THEN\n" + 
			"\t\tcase when DATE_FORMAT( A.bdi_attrib_1716,'%e') = A.bdi_attrib_1743 then CONCAT(DATE( A.bdi_attrib_1716),' ',bdi_attrib_1742)\n" + 
			"\t\twhen DATE_FORMAT( A.bdi_attrib_1716,'%e') > convert(A.bdi_attrib_1743,UNSIGNED INTEGER) then CONCAT(DATE(DATE_ADD( DATE(CONCAT_WS('-', DATE_FORMAT( A.bdi_attrib_1716,'%Y'), DATE_FORMAT( A.bdi_attrib_1716,'%m'), A.bdi_attrib_1743)), INTERVAL 1 MONTH )),' ',bdi_attrib_1742)\n" + 
			"\t\twhen DATE_FORMAT( A.bdi_attrib_1716,'%e') < convert(A.bdi_attrib_1743,UNSIGNED INTEGER) then CONCAT(DATE(CONCAT_WS('-', DATE_FORMAT( A.bdi_attrib_1716,'%Y'), DATE_FORMAT( A.bdi_attrib_1716,'%m'), A.bdi_attrib_1743)),' ',A.bdi_attrib_1742)\n" + 
			"        END \n"
			+ "            else IFNULL(A.bdi_attrib_1722, CONCAT(DATE(A.bdi_attrib_1716),' ',bdi_attrib_1742)) END         \n" + 
			"             AS next_schdule_date, case when A.bdi_attrib_1727 in (4) then B.bdi_attrib_899 else ifnull(IF(B.bdi_attrib_886 IS NULL OR B.bdi_attrib_886 = '' OR B.bdi_attrib_886 = 'null',NULL, B.bdi_attrib_886),B.bdi_attrib_887) end file_format ,A.bdi_attrib_1740, A.bdi_attrib_1100,\n" + 
			"\t\t\tCONCAT(C.bdi_attrib_215,'S3/recv/') as bdi_attrib_215,case bdi_attrib_1734 when 0 then null when 1 then ifnull(IF(A.bdi_attrib_1737 IS NULL OR A.bdi_attrib_1737 = '',NULL, A.bdi_attrib_1737),A.bdi_attrib_1735) END as bal_file, A.bdi_attrib_1741, A.bdi_attrib_1736,A.bdi_attrib_1727,B.bdi_attrib_871 \n" + 
			"\t\t\tfrom bdi_tbl_71 A\n" + 
			"\t\t\tLEFT OUTER JOIN bdi_tbl_43 B ON B.bdi_attrib_871 = A.bdi_attrib_871\n" + 
			"\t\t\tLEFT OUTER JOIN bdi_tbl_19 D on bdi_attrib_173 = 2\n" + 
			"\t\t\tLEFT OUTER JOIN bdi_tbl_18 C ON D.bdi_attrib_170 = C.bdi_attrib_170\n" + 
			"\t\t\tLEFT OUTER JOIN bdi_tbl_41 E ON E.bdi_attrib_800 = B.bdi_attrib_760\n" + 
			"\t\t\tWHERE  A.bdi_attrib_1713 = 1 and\n" + 
			"            case when B.bdi_attrib_880 NOT IN (1,3) then A.bdi_attrib_1720 is null or A.bdi_attrib_1720 = 5\n" + 
			"            when B.bdi_attrib_880 IN (1,3) then (A.bdi_attrib_1720 is null or A.bdi_attrib_1720 = 6) and ((B.bdi_attrib_886 IS not NULL AND B.bdi_attrib_886 != '') OR B.bdi_attrib_887 is not null)\n" + 
			"            end "
			+ "\t\t\tAND A.bdi_attrib_1719 IS NULL AND A.bdi_attrib_1727 in (1,4)\n" + 
			"\t\t\tAND E.bdi_attrib_807 in(1,3,4,5) AND\n" + 
			"           case WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 2) THEN\n" + 
			"            CASE WHEN LOCATE(DATE_FORMAT(( A.bdi_attrib_1716 ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(( A.bdi_attrib_1716)),' ',bdi_attrib_1742) \n" + 
			"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY )),' ',bdi_attrib_1742)  \n" + 
			"\t\t\tWHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY )),' ',bdi_attrib_1742)  \n" + 
			"\t\t\tWHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            END " + 
			"            WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 3) THEN\n" + 
			"            CASE WHEN LOCATE(DATE_FORMAT(( A.bdi_attrib_1716 ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(( A.bdi_attrib_1716)),' ',bdi_attrib_1742) \n" + 
			"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY )),' ',bdi_attrib_1742)  \n" + 
			"\t\t\tWHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 5 DAY )),' ',bdi_attrib_1742)  \n" + 
			"\t\t\tWHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 6 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 7 DAY )),' ',bdi_attrib_1742)  \n" + 
			"            END " + 
			"            WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 =4) THEN\n" + 
			"\t\tcase when DATE_FORMAT( A.bdi_attrib_1716,'%e') = A.bdi_attrib_1743 then CONCAT(DATE( A.bdi_attrib_1716),' ',bdi_attrib_1742)\n" + 
			"\t\twhen DATE_FORMAT( A.bdi_attrib_1716,'%e') > convert(A.bdi_attrib_1743,UNSIGNED INTEGER) then CONCAT(DATE(DATE_ADD( DATE(CONCAT_WS('-', DATE_FORMAT( A.bdi_attrib_1716,'%Y'), DATE_FORMAT( A.bdi_attrib_1716,'%m'), A.bdi_attrib_1743)), INTERVAL 1 MONTH )),' ',bdi_attrib_1742)\n" + 
			"\t\twhen DATE_FORMAT( A.bdi_attrib_1716,'%e') < convert(A.bdi_attrib_1743,UNSIGNED INTEGER) then CONCAT(DATE(CONCAT_WS('-', DATE_FORMAT( A.bdi_attrib_1716,'%Y'), DATE_FORMAT( A.bdi_attrib_1716,'%m'), A.bdi_attrib_1743)),' ',A.bdi_attrib_1742)\n" + 
			"        END \n" + 
			"            else IFNULL(A.bdi_attrib_1722, CONCAT(DATE(A.bdi_attrib_1716),' ',bdi_attrib_1742)) END <= CONCAT(DATE(( A.bdi_attrib_1765)),' ',bdi_attrib_1742)            \n"
			+ "            group by A.bdi_attrib_1100,C.bdi_attrib_215";

	/**
	 * Takes seven parameters in order: bdi_attrib_564, bdi_attrib_565, then the JSON values for
	 * bdi_attrib_800, bdi_attrib_1100, dest_folder_path, file_name and ctrl_file_nm. The two id
	 * values go into the JSON unquoted, so they must be numeric text for it to parse, and the
	 * string values must not contain a double quote. One row is inserted per bdi_tbl_32 row with
	 * bdi_attrib_511 = 5100, so none if that row is absent. bdi_attrib_570 starts as that row's
	 * bdi_attrib_521 until CLUSTER_5100 replaces it.
	 */
	static final String EXEC_INSERT_5100 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,"
			+ "bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570)\r\n"
			+ "SELECT NOW(), 5100, 0,?, ?, 0,99,0,0,CONCAT('{\"bdi_attrib_800\":',?,',\"bdi_attrib_1100\":',?,',\"dest_folder_path\":\"',?,'\",\"file_name\":\"',?,"
			+ "'\",\"ctrl_file_nm\":\"',?,'\"}'), M.bdi_attrib_521 FROM bdi_tbl_32 M where M.bdi_attrib_511 = 5100";

	/**
	 * Bind the bdi_attrib_1719 value first and the bdi_attrib_1100 key second. A non-null
	 * bdi_attrib_1719 keeps the row out of TASKSQL_5100, whose WHERE needs it to be null. Clearing
	 * bdi_attrib_1722 sends the next schedule calculation back to the bdi_attrib_1715 rules. If
	 * bdi_attrib_1778 is NULL, the increment leaves it NULL.
	 */
	static final String UPDATE_5100_TABLE = "update bdi_tbl_71 A set A.bdi_attrib_1719 = ?,A.bdi_attrib_1722 = null,A.bdi_attrib_1778 =A.bdi_attrib_1778 +1 "
			+ "where bdi_attrib_1100 = ?";
	/**
	 * Stages one 5190 row per group of staged 5100 rows and copies the parent's bdi_attrib_560
	 * into bdi_attrib_574. file_name is built as bdi_attrib_215 + S3/recv/ + bdi_attrib_564 + /DI_
	 * + bdi_attrib_564 + _ + bdi_attrib_560, so "/base/", 12 and 345 give
	 * "/base/S3/recv/12/DI_12_345". The \\\" sequences reach MySQL as \" inside single-quoted
	 * literals, which it reads as a plain double quote, the same as the bare quotes near the end.
	 * Two parameters: the bdi_attrib_1740 value, then ctrl_file_nm.
	 */
	static final String CHILD_5100 = "INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565,"
			+ " bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n"
			+ "SELECT now(), 5190, 0,a.bdi_attrib_564, a.bdi_attrib_565, bdi_attrib_566, 99, 0, 0,CONCAT('{\\\"bdi_attrib_1100\\\":',a.bdi_attrib_564,',\\\"file_name\\\":\\\"',c.bdi_attrib_215,"
			+ "\"S3/recv/\",a.bdi_attrib_564,'/DI_',a.bdi_attrib_564,'_',a.bdi_attrib_560,'\\\",\\\"bdi_attrib_1740\\\":\\\"',?,'\\\",\\\"ctrl_file_nm\\\":\"',?,'\"}') AS ARGV_VALUES, a.bdi_attrib_560,M.bdi_attrib_521 \r\n"
			+ "FROM bdi_tbl_34 a left outer join bdi_tbl_71 t on t.bdi_attrib_1100 = a.bdi_attrib_564 LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5190 "
			+ "left outer join bdi_tbl_19 b on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on b.bdi_attrib_170 = c.bdi_attrib_170 "
			+ "WHERE a.bdi_attrib_511  = 5100  and a.bdi_attrib_569 = 99 and t.bdi_attrib_1100 = a.bdi_attrib_564 group by t.bdi_attrib_1100,a.bdi_attrib_565,a.bdi_attrib_566, c.bdi_attrib_215,a.bdi_attrib_560";

	/**
	 * Fills bdi_attrib_570 for staged 5100, 5335 and 5340 rows alike from the 5100 control row's
	 * bdi_attrib_521: 2 picks the bdi_tbl_19 row with bdi_attrib_173 = 1, 3 picks 3, and any other
	 * value yields NULL. Run it after EXEC_INSERT_5100, insert_5335 and insert_5340, because rows
	 * staged later keep their copied bdi_attrib_521.
	 */
	static final String CLUSTER_5100 = "update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M "
			+ "where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and "
			+ "M.bdi_attrib_511 = 5100) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 in (5100,5335,5340);";

	/**
	 * Sets bdi_attrib_520 to 1 and bdi_attrib_517 to the current time on the bdi_tbl_32 rows of
	 * six bdi_attrib_511 values. 5335, 5340 and 5355 are not among them.
	 */
	static final String TASK_STAT_SQL_5100 = "update bdi_tbl_32 SET bdi_attrib_520 = 1 , bdi_attrib_517 = NOW() where bdi_attrib_511 in (5100,5190,5195,5196,5053,5150)";
	/**
	 * Moves every staged row of the eight listed bdi_attrib_511 values from 99 to 1. Every
	 * follow-on insert and cluster update matches only bdi_attrib_569 = 99, so they find nothing
	 * once this has run, and it has to come last in a pass.
	 */
	static final String UPDATE_5100 = "UPDATE bdi_tbl_34 SET bdi_attrib_569 = 1 WHERE bdi_attrib_569 = 99 and bdi_attrib_511 in (5100,5190,5195,5196,5053,5150,5335,5340)";
	
	//
	// dependency parent and child table 
	//
	static final String dep_5053 = "INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, "
			+ "bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n"
			+ "SELECT now(), 5053, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0, CASE WHEN dbinst.bdi_attrib_3018 =1 THEN "
			+ "CONCAT('{\\\"bdi_attrib_1100\\\":',A.bdi_attrib_564,',\\\"file_path\\\":\\\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),"
			+ "A.bdi_attrib_564,'/\\\",\\\"file_name\\\":\\\"DI_',A.bdi_attrib_564,'_',A.bdi_attrib_574,'_SRC_CODE\\\"}') ELSE "
			+ "CONCAT('{\\\"bdi_attrib_1100\\\":',A.bdi_attrib_564,',\\\"file_path\\\":\\\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),"
			+ "A.bdi_attrib_564,'/\\\",\\\"file_name\\\":\\\"DI_',A.bdi_attrib_564,'_',A.bdi_attrib_574,'\\\"}') END AS ARGV_VALUES, "
			+ "A.bdi_attrib_560,M.bdi_attrib_521 \n"
			+ "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = "
			+ "c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5053 LEFT OUTER JOIN bdi_tbl_71 dbinst on "
			+ "dbinst.bdi_attrib_1100 = A.bdi_attrib_564\n"
			+ "WHERE A.bdi_attrib_511 = 5190 and A.bdi_attrib_569 = 99 "
			+ " group by A.bdi_attrib_564,A.bdi_attrib_565,c.bdi_attrib_215,A.bdi_attrib_574,A.bdi_attrib_560";

	/**
	 * Its parent rows come from dep_5053, which builds file_name as DI_ + bdi_attrib_564 + _ +
	 * bdi_attrib_574 and appends _SRC_CODE when bdi_tbl_71's bdi_attrib_3018 is 1. This statement
	 * stages one 5150 row per group of those staged 5053 rows. It reuses the parent's
	 * bdi_attrib_562 JSON unchanged and passes the parent's bdi_attrib_560 on as bdi_attrib_574.
	 * bdi_attrib_566 is always 0 here.
	 */
	static final String dep_5150 = "INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,"
			+ "bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, "
			+ "bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n"
			+ "SELECT now(), 5150, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0,"
			+ "A.bdi_attrib_562 AS ARGV_VALUES, A.bdi_attrib_560,M.bdi_attrib_521 \r\n"
			+ "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 "
			+ "= c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5150\r\n"
			+ "WHERE A.bdi_attrib_511 = 5053 and A.bdi_attrib_569 = 99  "
			+ " group by A.bdi_attrib_564,A.bdi_attrib_565,A.bdi_attrib_562,A.bdi_attrib_560";

	/**
	 * Stages 5195 rows only for staged 5190 rows whose bdi_tbl_71 row has bdi_attrib_3018 = 1. It
	 * adds "xml":1 to the JSON when the linked bdi_tbl_43 row's bdi_attrib_880 is 7. Unlike the
	 * sibling inserts, bdi_attrib_561 gets only the current date, not the time.
	 */
	static final String DEP_5195 = "INSERT INTO bdi_tbl_34 "
			+ "(bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,"
			+ "bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, "
			+ "bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\n"
			+ "SELECT date(now()), 5195, 0,a.bdi_attrib_564, a.bdi_attrib_565, "
			+ "bdi_attrib_566, 99, 0, 0, case when t43.bdi_attrib_880 = 7 then "
			+ "  CONCAT('{\"bdi_attrib_1100\":',a.bdi_attrib_564,',\"file_path\":\"',"
			+ "CONCAT(c.bdi_attrib_215,'S3/recv/'),"
			+ "a.bdi_attrib_564,'/\",\"file_name\":\"DI_',a.bdi_attrib_564,'_',a.bdi_attrib_574,"
			+ "'\",\"xml\":1}') "
			+ " else CONCAT('{\"bdi_attrib_1100\":',a.bdi_attrib_564,',\"file_path\":\"',"
			+ "CONCAT(c.bdi_attrib_215,'S3/recv/'),"
			+ "a.bdi_attrib_564,'/\",\"file_name\":\"DI_',a.bdi_attrib_564,'_',a.bdi_attrib_574,'\"}') end AS ARGV_VALUES, "
			+ "a.bdi_attrib_560,M.bdi_attrib_521\n" + "                    FROM bdi_tbl_34 a left outer join "
			+ "bdi_tbl_71 t on t.bdi_attrib_1100 = a.bdi_attrib_564 LEFT OUTER JOIN bdi_tbl_43 t43 ON "
			+ "t.bdi_attrib_871 = t43.bdi_attrib_871 " + "" + " LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5195 "
			+ "left outer join bdi_tbl_19 b on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on "
			+ "b.bdi_attrib_170 = c.bdi_attrib_170 "
			+ "WHERE a.bdi_attrib_511  = 5190  and a.bdi_attrib_569 = 99 and "
			+ "t.bdi_attrib_1100 = a.bdi_attrib_564 and  t.bdi_attrib_3018 = 1 "
			+ "group by t.bdi_attrib_1100,a.bdi_attrib_565,a.bdi_attrib_566,"
			+ "c.bdi_attrib_215,a.bdi_attrib_574,a.bdi_attrib_560;";

	/**
	 * Picks its parent per bdi_tbl_71 row: staged 5195 rows when bdi_attrib_3018 is 1, else staged
	 * 5190 rows, so for those ids it must run after DEP_5195. The test d.bdi_attrib_3016 <> 0
	 * drops ids with no bdi_tbl_72 row or with a value of 0 or NULL. Grouping by bdi_attrib_1100
	 * alone yields at most one row per id.
	 */
	static final String DEP_5196 = 
			"INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, "
			+ "bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n"
			+ "SELECT now(), 5196, 0,a.bdi_attrib_564, a.bdi_attrib_565, bdi_attrib_566, 99, 0, 0, "
			+ "CONCAT('{\\\"bdi_attrib_1100\\\":',a.bdi_attrib_564,',\\\"file_path\\\":\\\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),"
			+ "a.bdi_attrib_564,'/\\\",\\\"file_name\\\":\\\"DI_',a.bdi_attrib_564,"
			+ "'_',a.bdi_attrib_574,'\\\"}') AS ARGV_VALUES, a.bdi_attrib_560,M.bdi_attrib_521\r\n"
			+ "FROM bdi_tbl_34 a left outer join bdi_tbl_71 t on t.bdi_attrib_1100 = a.bdi_attrib_564 LEFT OUTER "
			+ "JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5195 left outer join bdi_tbl_19 b on bdi_attrib_173 = 2 "
			+ "left outer join bdi_tbl_18 c on b.bdi_attrib_170 = c.bdi_attrib_170 "
			+ "left outer join bdi_tbl_72 d on  a.bdi_attrib_564=d.bdi_attrib_1100  WHERE CASE WHEN t.bdi_attrib_3018  = 1"
			+ " THEN a.bdi_attrib_511=5195 ELSE a.bdi_attrib_511=5190 END and t.bdi_attrib_1100 = a.bdi_attrib_564 "
			+ "and a.bdi_attrib_569 = 99 and d.bdi_attrib_3016 <>0  group by t.bdi_attrib_1100";
	
	/**
	 * Takes two parameters: bdi_attrib_564, then the bdi_attrib_871 value, which is written
	 * unquoted into the JSON and so must be numeric text for it to parse. bdi_attrib_565 is set to
	 * now() rather than bound. A row is inserted only if bdi_tbl_32 has a 5335 row.
	 */
	static final String insert_5335 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,"
			+ "bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570) SELECT NOW(), 5335, 0,?, now(), 0,99,0,0,CONCAT('{\"bdi_attrib_871\":',?,'}'), M.bdi_attrib_521 "
			+ "FROM bdi_tbl_32 M where M.bdi_attrib_511 = 5335;";
	
	/**
	 * Stages one 5340 row per group of staged 5150 rows, with JSON holding only the
	 * bdi_attrib_1100 id. It must run after dep_5150 and before UPDATE_5100.
	 */
	static final String insert_5340 = "INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,"
			+ "bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\n"
			+ "SELECT now(), 5340, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0,CONCAT('{\"bdi_attrib_1100\":',A.bdi_attrib_564,'}') AS ARGV_VALUES, "
			+ "A.bdi_attrib_560,M.bdi_attrib_521 \n"
			+ "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = "
			+ "c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5340\n"
			+ "WHERE A.bdi_attrib_511 = 5150 and A.bdi_attrib_569 = 99   group by A.bdi_attrib_564,A.bdi_attrib_565,A.bdi_attrib_562,A.bdi_attrib_560;";


}
