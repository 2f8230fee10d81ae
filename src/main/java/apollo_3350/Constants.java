/*
 * Holds the MySQL statements that move rows of bdi_tbl_34 between numeric states kept in
 * bdi_attrib_569. Each row has a type code in bdi_attrib_511 and is linked to a parent row when
 * its bdi_attrib_574 equals the parent's bdi_attrib_560. The queue statements advance waiting rows
 * according to the parent's state and a rule row in bdi_tbl_33. The completion statements settle
 * finished rows and copy their times and ids into bdi_tbl_71, bdi_tbl_45, bdi_tbl_30 and
 * bdi_tbl_32. Several statements read values another one overwrites, so the order in which they
 * run decides the outcome. Strings containing ? take positional parameters through a prepared
 * statement.
 */
package apollo_3350;

/**
 * Apart from format, each field holds one complete statement ending in a semicolon, so each can be
 * run on its own.
 */
public class Constants {

	/**
	 * Only parentless rows qualify, meaning bdi_attrib_574 is NULL or 0. They move from 1 to 3
	 * once their bdi_attrib_565 time is not later than NOW(), so a row scheduled in the future
	 * stays at 1 until a later run.
	 */
	public static final String QUEUESQL="UPDATE bdi_tbl_34 set bdi_attrib_569 = 3 WHERE bdi_attrib_569 = 1 "
			+ "AND bdi_attrib_565 <= NOW() AND (bdi_attrib_574 IS NULL OR bdi_attrib_574 = 0 );";

	/**
	 * Moves a child A at 1 according to its parent B, as long as B has left 1 and a bdi_tbl_33
	 * rule for the pair (B's type, A's type) has bdi_attrib_541 = 1. The WHERE test on C discards
	 * any row without a matching rule, which undoes the outer join. Example: B at 100 sets A to 3
	 * and B to 10; B at 30 sets A to 75; B at 25 sets A to 2. Rows left at 2 are picked up later
	 * by SETCHILDSTATUSSQL.
	 */
	public static final String CHILDQUEUESQL="UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_34 B on A.bdi_attrib_574 = B.bdi_attrib_560 "
			+ "LEFT OUTER JOIN bdi_tbl_33 C on B.bdi_attrib_511 = C.bdi_attrib_511 AND C.bdi_attrib_540 = A.bdi_attrib_511 "
			+ "SET A.bdi_attrib_569 = CASE WHEN B.bdi_attrib_569 IN (0,100) THEN  3 "
			+ "WHEN B.bdi_attrib_569 IN (75,30) THEN 75 ELSE 2 END,"
			+ "B.bdi_attrib_569 = CASE WHEN B.bdi_attrib_569 = 100  THEN  10 ELSE B.bdi_attrib_569 END "
			+ "WHERE A.bdi_attrib_569 = 1 AND B.bdi_attrib_569 <> 1 AND C.bdi_attrib_541 = 1;";

	/**
	 * Follows the same path as CHILDQUEUESQL but for rules with bdi_attrib_541 = 2. It also
	 * accepts A at 2, so a row parked at 2 is re-evaluated on every run until its parent reaches 0
	 * (giving 3) or 75/30 (giving 75). The parent B is never modified here.
	 */
	public static final String DPNDQUEUESQL="UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_34 B on A.bdi_attrib_574 = B.bdi_attrib_560 "
			+ "LEFT OUTER JOIN bdi_tbl_33 C on B.bdi_attrib_511  = C.bdi_attrib_511 AND C.bdi_attrib_540 = A.bdi_attrib_511 "
			+ "SET A.bdi_attrib_569 = CASE WHEN B.bdi_attrib_569 = 0 THEN  3 WHEN B.bdi_attrib_569 IN (75,30) THEN  75  ELSE 2 END "
			+ "WHERE A.bdi_attrib_569  IN ( 1,2) AND B.bdi_attrib_569 <> 1 AND C.bdi_attrib_541 = 2;";

	/**
	 * Handles parent and child pairs that have no bdi_tbl_33 rule at all. The outer join leaves
	 * C.bdi_attrib_541 NULL when no rule row matches, and IS NULL selects exactly those pairs. The
	 * state mapping for A matches DPNDQUEUESQL.
	 */
	public static final String DPNDSEQSQL="UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_34 B on A.bdi_attrib_574 = B.bdi_attrib_560 " 
			+ "LEFT OUTER JOIN bdi_tbl_33 C on B.bdi_attrib_511  = C.bdi_attrib_511 AND C.bdi_attrib_540 = A.bdi_attrib_511 " 
			+ "SET A.bdi_attrib_569 = CASE WHEN B.bdi_attrib_569 = 0 THEN  3 WHEN B.bdi_attrib_569 IN (75,30) THEN  75  ELSE 2 END " 
			+ "WHERE A.bdi_attrib_569 IN ( 1,2) AND B.bdi_attrib_569 <> 1 AND C.bdi_attrib_541  IS NULL AND B.bdi_attrib_569 <> 1;";

	/**
	 * Finishes the pairs that CHILDQUEUESQL left at 2: once the parent reaches 100, the child goes
	 * to 3 and the parent to 10 in the same statement. Only rules with bdi_attrib_541 = 1 qualify.
	 */
	public static final String  SETCHILDSTATUSSQL ="UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_34 B on A.bdi_attrib_574 = B.bdi_attrib_560 "
			+ "LEFT OUTER JOIN bdi_tbl_33 C on B.bdi_attrib_511  = C.bdi_attrib_511 AND C.bdi_attrib_540 = A.bdi_attrib_511 "
			+ "SET A.bdi_attrib_569 = 3 , B.bdi_attrib_569=10 "
			+ "WHERE A.bdi_attrib_569 = 2 AND B.bdi_attrib_569 = 100 AND C.bdi_attrib_541 = 1;";

	/**
	 * Settles a row A1 of type 5110 or 5100 at 10 when its 5190 child A2 is at 0 or 100, setting
	 * both to 0 and updating its bdi_tbl_71 row B1. The test IFNULL(bdi_attrib_1711,0) <> 2 is the
	 * exact complement of DISTATSQLFAIL1, so each qualifying row takes only one of the two paths.
	 * The # text is a MySQL line comment that ends at the next \r\n. Removing a \r\n would comment
	 * out the assignments that follow it, and the line disabling bdi_attrib_3014 is skipped for
	 * the same reason.
	 */
	public static final String DISTATSQLSUC = "update bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_71 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_1100 \r\n" + 
	"LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574  AND A2.bdi_attrib_511 IN (5190)  \r\n" + 
	"SET A1.bdi_attrib_569 =  0,A2.bdi_attrib_569 = 0,  \r\n" + 
	"#last succ \r\n" + 
	" B1.bdi_attrib_1717 = A1.bdi_attrib_565,  B1.bdi_attrib_1718 = A1.bdi_attrib_560, B1.bdi_attrib_3013 = B1.bdi_attrib_3001, \r\n" + 
	" # B1.bdi_attrib_3014 = A1.bdi_attrib_567,  \r\n"
			+ " #last_succ completed  " + 
			"#last ing  \r\n" + 
	" B1.bdi_attrib_3005 = B1.bdi_attrib_3001,  B1.bdi_attrib_3006 = B1.bdi_attrib_3002,  B1.bdi_attrib_3011 = B1.bdi_attrib_1719, \r\n" + 
	" #last ing completed  #all current values \r\n" + 
	" #all current updated \r\n" + 
	" B1.bdi_attrib_1713 = CASE WHEN B1.bdi_attrib_1765 <= date(sysdate()) THEN 6 ELSE 1 END,\r\n" + 
	" B1.bdi_attrib_1722 = CASE   WHEN bdi_attrib_1715 = 1 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 HOUR )  \r\n" + 
	" WHEN bdi_attrib_1715 = 2 THEN  CASE WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0  \r\n" + 
	" THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 2 DAY ),'%a'),\r\n" + 
	" bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 2 DAY )   \r\n" + 
	" WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 \r\n" + 
	" THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 3 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 4 DAY ),'%a' ),\r\n" + 
	" bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 4 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 5 DAY )\r\n" + 
	" ,'%a'),bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 5 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL\r\n" + 
	" 6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 6 DAY )   \r\n" + 
	" WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 7 DAY ),'%a' ),bdi_attrib_1743 ) > 0 \r\n" + 
	" THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 7 DAY ) ELSE NULL END  WHEN bdi_attrib_1715 = 3 \r\n" + 
	" THEN  DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 WEEK )  WHEN bdi_attrib_1715 = 4 THEN  DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 MONTH ) \r\n" + 
	" ELSE NULL END   \r\n" + 
	" WHERE A1.bdi_attrib_569 = 10 AND A1.bdi_attrib_511 IN (5110,5100) AND A2.bdi_attrib_569 IN (0,100) AND  IFNULL(B1.bdi_attrib_1711,0) <> 2;";

	/**
	 * Takes the branch of DISTATSQLSUC where bdi_attrib_1711 = 2: A1 goes from 10 to 25 and its
	 * child goes to 0. In B1, bdi_attrib_1720 becomes 0 and bdi_attrib_1721 gets a fixed message.
	 * Unlike the success path, it also accepts A1 of type 1 and a child of type 2.
	 */
	public static final String DISTATSQLFAIL1 = "UPDATE bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_71 B1 on A1.bdi_attrib_564 = B1.bdi_attrib_1100 "
			+ "LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 AND A2.bdi_attrib_511 IN (2, 5190) "
			+ "SET A1.bdi_attrib_569 =  25 ,A2.bdi_attrib_569 = 0,B1.bdi_attrib_1720 =  0,B1.bdi_attrib_1721 = 'Data quality error'"
			+ " WHERE A1.bdi_attrib_569 = 10 AND A1.bdi_attrib_511 IN (1,5110,5100)"
			+ " AND A2.bdi_attrib_569 IN (0,100) AND IFNULL(B1.bdi_attrib_1711,0)  =   2;";

	/**
	 * A1 moves from 10 to 11 only once a type 2 or 5190 row pointing at it through bdi_attrib_574
	 * is at 25, so it sees rows other statements set to 25 only after they have run.
	 */
	public static final String DISTATSQLFAIL2 = "UPDATE bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 AND A2.bdi_attrib_511 IN (2, 5190) "
			+ "LEFT OUTER JOIN bdi_tbl_71 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_1100 SET A1.bdi_attrib_569 =  11 ,"
			+ " B1.bdi_attrib_3006 = B1.bdi_attrib_3002, B1.bdi_attrib_3007 = B1.bdi_attrib_3003, B1.bdi_attrib_3008 = B1.bdi_attrib_1721, B1.bdi_attrib_3011 = B1.bdi_attrib_1719,\r\n" + 
			"B1.bdi_attrib_1766 = B1.bdi_attrib_1720"
			+ " WHERE A1.bdi_attrib_569 = 10 AND A1.bdi_attrib_511 IN (1,5110,5100) AND A2.bdi_attrib_569 = 25;";

	/**
	 * Moves rows at 100 to 0 and stores the row's bdi_attrib_560 and a 0 in its bdi_tbl_32 type
	 * row. Only rows whose bdi_attrib_518 lies from 1 to 30 inclusive qualify. Because that column
	 * is unqualified, MySQL resolves it to whichever of the two tables has it.
	 */
	public static final String APPSTATSQL = "UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B ON A.bdi_attrib_511 = B.bdi_attrib_511 "
			+ "SET A.bdi_attrib_569 = 0, B.bdi_attrib_519 = A.bdi_attrib_560, B.bdi_attrib_520 = 0 WHERE A.bdi_attrib_569 = 100 AND bdi_attrib_518 BETWEEN 1 AND 30;";

	/**
	 * Runs the same bookkeeping as APPSTATSQL but for rows at 35, which go to 36. Rows at 35 of
	 * type 5100 or 5110 also pass through UPDATEDIWHENSKIP, which sets them to 36 as well.
	 * Whichever of the two statements runs second no longer finds those rows at 35.
	 */
	public static final String SKIPAPPSTATSQL = "UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B ON A.bdi_attrib_511 = B.bdi_attrib_511 "
			+ "SET A.bdi_attrib_569 = 36, B.bdi_attrib_519 = A.bdi_attrib_560, B.bdi_attrib_520 = 0 WHERE A.bdi_attrib_569 = 35 AND bdi_attrib_518 BETWEEN 1 AND 30;";

	/**
	 * Sets bdi_attrib_994 to 2 on bdi_tbl_45 rows whose bdi_tbl_30 value or, if that is NULL,
	 * whose own bdi_attrib_950 is 5 or 6, and only when the linked run row is of type 9999 at 0.
	 * In this statement the bdi_tbl_30 value is read first, the reverse of the IFNULL order in
	 * SETVAL9999COMP.
	 */
	public static final String SETUCSTATUSTO5 = "update bdi_tbl_30 T4 left outer join bdi_tbl_45 T2 on T2.bdi_attrib_440 = T4.bdi_attrib_440 left outer join bdi_tbl_34 T1 on T1.bdi_attrib_564 = T2.bdi_attrib_938 "
			+ "set T2.bdi_attrib_994 = 2 where ifnull(T4.bdi_attrib_453,T2.bdi_attrib_950) in (5,6) and T1.bdi_attrib_511 = 9999 and T1.bdi_attrib_569 = 0;";

	/**
	 * Sets bdi_attrib_990 to 1 on each bdi_tbl_45 row linked through bdi_attrib_938 to a type 6050
	 * row at 0. Nothing resets it, so repeated runs leave it at 1.
	 */
	public static final String SETEXECFLAGTO1 = "update bdi_tbl_45 T2 left outer join bdi_tbl_34 T1 on T1.bdi_attrib_564 = T2.bdi_attrib_938 set T2.bdi_attrib_990 = 1 where T1.bdi_attrib_511 = 6050 and T1.bdi_attrib_569 = 0;";

	/**
	 * Completes type 9999 rows at 100 by setting them to 0 and copying their time, bdi_attrib_567
	 * and id into bdi_tbl_45, while clearing three fields there. Each IFNULL(B1.x = n, B2.y = n)
	 * compares against B1 unless B1's column is NULL, in which case the comparison yields NULL and
	 * B2's result is used. bdi_attrib_979 follows the same hour, weekday, week and month schedule
	 * as DISTATSQLSUC, but starts from bdi_attrib_967. Rows of kind 5 or 6 pass the WHERE clause
	 * but fall through to NULL.
	 */
	public static final String SETVAL9999COMP = "UPDATE bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_45 B1 on A1.bdi_attrib_564 = B1.bdi_attrib_938 "
			+ " LEFT OUTER JOIN bdi_tbl_30 B2 on B1.bdi_attrib_440 = B2.bdi_attrib_440 "
			+ " SET A1.bdi_attrib_569 =  0, B1.bdi_attrib_967 = A1.bdi_attrib_565, B1.bdi_attrib_968 = A1.bdi_attrib_567,"
			+ "B1.bdi_attrib_969 = A1.bdi_attrib_560 , B1.bdi_attrib_971 = NULL, B1.bdi_attrib_970 =A1.bdi_attrib_569, "
			+ " B1.bdi_attrib_972 = NULL,B1.bdi_attrib_974 = CASE WHEN date(IFNULL(B1.bdi_attrib_956,B2.bdi_attrib_459)) > date(sysdate()) THEN 1 else 0 END,"
			+ "B1.bdi_attrib_973 = NULL,  B1.bdi_attrib_979 = CASE WHEN IFNULL(B1.bdi_attrib_950 = 1,B2.bdi_attrib_453 = 1) THEN DATE_ADD( B1.bdi_attrib_967, INTERVAL 1 HOUR ) "
			+ " WHEN IFNULL(B1.bdi_attrib_950 = 2,B2.bdi_attrib_453 = 2 ) THEN CASE  WHEN LOCATE(DATE_FORMAT(DATE_ADD( B1.bdi_attrib_967, INTERVAL 1 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN "
			+ "DATE_ADD( B1.bdi_attrib_967, INTERVAL 1 DAY ) WHEN LOCATE(DATE_FORMAT(DATE_ADD( B1.bdi_attrib_967, INTERVAL 2 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 "
			+ "THEN DATE_ADD( B1.bdi_attrib_967, INTERVAL 2 DAY ) "
			+ " WHEN LOCATE(DATE_FORMAT(DATE_ADD( B1.bdi_attrib_967, INTERVAL 3 DAY ),'%a'),"
			+ " IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN DATE_ADD( B1.bdi_attrib_967, INTERVAL 3 DAY ) "
			+ "WHEN LOCATE(DATE_FORMAT(DATE_ADD( B1.bdi_attrib_967, INTERVAL 4 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN DATE_ADD( B1.bdi_attrib_967, INTERVAL 4 DAY )  "
			+ " WHEN LOCATE(DATE_FORMAT(DATE_ADD( B1.bdi_attrib_967, INTERVAL 5 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN DATE_ADD( B1.bdi_attrib_967, INTERVAL 5 DAY )"
			+ " WHEN LOCATE(DATE_FORMAT(DATE_ADD( B1.bdi_attrib_967, INTERVAL 6 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN DATE_ADD( B1.bdi_attrib_967, INTERVAL 6 DAY )"
			+ " WHEN LOCATE(DATE_FORMAT(DATE_ADD( B1.bdi_attrib_967, INTERVAL 7 DAY ),'%a'),IFNULL(B1.bdi_attrib_953,B2.bdi_attrib_456)) > 0 THEN DATE_ADD( B1.bdi_attrib_967, INTERVAL 7 DAY ) "
			+ " ELSE NULL END  WHEN IFNULL(B1.bdi_attrib_950 = 3,B2.bdi_attrib_453 = 3) THEN"
			+ "  DATE_ADD( B1.bdi_attrib_967, INTERVAL 1 week ) WHEN IFNULL(B1.bdi_attrib_950 = 4,B2.bdi_attrib_453 = 4) THEN"
			+ "  DATE_ADD( B1.bdi_attrib_967, INTERVAL 1 MONTH )  ELSE NULL END"
			+ " WHERE A1.bdi_attrib_569 in (100) AND A1.bdi_attrib_511 IN (9999)  AND (B1.bdi_attrib_950 in (1,2,3,4,5,6) "
			+ "or B2.bdi_attrib_453 in (1,2,3,4,5,6)) AND B2.bdi_attrib_448 = 1;";

	/**
	 * Moves a type 9999 row from 10 to 11 once a 9995 or 9997 child pointing at it is at 25. A run
	 * row with no such child keeps its state.
	 */
	public static final String FAILED9999 = "UPDATE \tbdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 AND A2.bdi_attrib_511 IN (9995,9997)"
			+" SET A1.bdi_attrib_569 =  11 WHERE A1.bdi_attrib_569 = 10 AND A1.bdi_attrib_511 IN (9999)"
			+" AND A2.bdi_attrib_569 = 25;";

	/**
	 * Moves rows at 100 to 0 when their bdi_tbl_32 type row has bdi_attrib_513 equal to 'Trigger
	 * Based'. No values are copied back, unlike in APPSTATSQL.
	 */
	public static final String SETTRIGGERJOBS = "update bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B ON A.bdi_attrib_511 = B.bdi_attrib_511"
			+" set A.bdi_attrib_569 = 0 WHERE A.bdi_attrib_569 = 100 and B.bdi_attrib_513 = 'Trigger Based';";

	/**
	 * The comma joins are inner joins, so rows without both a bdi_tbl_45 row and a bdi_tbl_13 row
	 * are dropped. MySQL's CONCAT yields NULL when any of the three name parts is NULL. The double
	 * quotes are string literals only while ANSI_QUOTES is off. Rows at both 25 and 0 are
	 * returned.
	 */
	public static final String SELECTVALUESTOINSERT = "select T1.bdi_attrib_560,T1.bdi_attrib_511,T1.bdi_attrib_564,T1.bdi_attrib_569,T1.bdi_attrib_573, " + 
			"T2.bdi_attrib_440,T2.bdi_attrib_985, concat(T3.bdi_attrib_51, \" \", T3.bdi_attrib_52, \" \", T3.bdi_attrib_53) as full_name, T3.bdi_attrib_57 " + 
			"from bdi_tbl_34 T1, bdi_tbl_45 T2 , bdi_tbl_13 T3 " + 
			"where T1.bdi_attrib_564 = T2.bdi_attrib_938 and T2.bdi_attrib_985 = T3.bdi_attrib_47 and T1.bdi_attrib_569 in (25,0);";
	
	/**
	 * The join to bdi_tbl_16 depends only on bdi_attrib_100 = 2 and not on row a. Each selected
	 * row is therefore repeated once per such bdi_tbl_16 row, and has NULL b columns if there is
	 * none. Only rows at 25 of the listed types are returned.
	 */
	public static final String SELECTVALUESTOINSERT5190 = "select bdi_attrib_511,bdi_attrib_560,bdi_attrib_569,bdi_attrib_573,bdi_attrib_564,bdi_attrib_572,bdi_attrib_118,c.bdi_attrib_1102 from bdi_tbl_34 a " + 
			"left outer join bdi_tbl_16 b on b.bdi_attrib_100 = 2 " + 
			"left outer join bdi_tbl_49 c on a.bdi_attrib_564 = c.bdi_attrib_1100 " + 
			"where bdi_attrib_511 in (5190,5150,5100,5110,5053,5259,5260,8100,9100) and bdi_attrib_569 = 25;";
	
	/**
	 * Takes one parameter, the bdi_attrib_662 value to look up, and returns every matching row.
	 */
	public static final String CHECKIFTASKINCOMM = "select * from bdi_tbl_37 where bdi_attrib_662 = ?;";
	/**
	 * Takes eight parameters, in order: bdi_attrib_662, bdi_attrib_47, then 664 to 667, 511 and
	 * 669. The time comes from now() and bdi_attrib_663 is fixed to 'USER'.
	 */
	public static final String UPDATECOMM = "insert into bdi_tbl_37 (bdi_attrib_661,bdi_attrib_662,bdi_attrib_47,bdi_attrib_663,bdi_attrib_664,bdi_attrib_665,bdi_attrib_666,bdi_attrib_667,bdi_attrib_511,bdi_attrib_669) values (now(), ?,?,'USER',?,?,?,?,?,?);";
	/**
	 * Takes six parameters: bdi_attrib_662, then 665 to 667, 511 and 669. bdi_attrib_663 and 664
	 * are fixed, and bdi_attrib_47 is left to its column default.
	 */
	public static final String UPDATECOMM1 = "insert into bdi_tbl_37 (bdi_attrib_661,bdi_attrib_662,bdi_attrib_663,bdi_attrib_664,bdi_attrib_665,bdi_attrib_666,bdi_attrib_667,bdi_attrib_511,bdi_attrib_669) values (now(), ?,'ADMIN','Administrator',?,?,?,?,?);";

	/**
	 * Takes one parameter, the row's bdi_attrib_560. Flipping 25 to -25 takes the row out of the
	 * 25 filter in both SELECTVALUESTOINSERT queries, so a row that has been handled is not
	 * returned again. A row that is no longer at 25 is left alone.
	 */
	public static final String SETTSTONEG25 = "update bdi_tbl_34 T1 set T1.bdi_attrib_569 = (-25) where T1.bdi_attrib_569 = 25 and T1.bdi_attrib_560 = ?;";
	/**
	 * Resets the bdi_tbl_30 state to 1 from 10, 11, 91 or 95, but only for entries reached from a
	 * type 6050 row at 100.
	 */
	public static final String SETUCSTATUSTO1 = "UPDATE bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_45 B2 on A1.bdi_attrib_564 = B2.bdi_attrib_938 " + 
			"LEFT OUTER JOIN bdi_tbl_30 B1 on B1.bdi_attrib_440 = B2.bdi_attrib_440 set B1.bdi_attrib_448 = 1 " + 
			"where B1.bdi_attrib_448 in (10,11,91,95) and A1.bdi_attrib_569 = 100 and A1.bdi_attrib_511 = 6050;";

	/**
	 * Resets state 11 to 1 without checking the run row's state or type. Only bdi_tbl_30 rows
	 * reachable from some bdi_tbl_34 row through bdi_tbl_45 are reached, because the update starts
	 * from bdi_tbl_34.
	 */
	public static final String SETUCSTATUSTO11 = "UPDATE bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_45 B2 on A1.bdi_attrib_564 = B2.bdi_attrib_938 " + 
			"LEFT OUTER JOIN bdi_tbl_30 B1 on B1.bdi_attrib_440 = B2.bdi_attrib_440 set B1.bdi_attrib_448 = 1 " + 
			"where B1.bdi_attrib_448 in (11);";
	
	/**
	 * Sets bdi_attrib_994 to 2 when the bdi_tbl_30 flag bdi_attrib_452 is 2 and the bdi_tbl_45
	 * date bdi_attrib_956 is today or earlier. Only bdi_tbl_45 rows reached from a type 9999 row
	 * at 0 qualify. A NULL date fails the comparison and is skipped.
	 */
	public static final String SETPROCESSDEACT = "update bdi_tbl_34 t1 left outer join bdi_tbl_45 t2 on t1.bdi_attrib_564 = t2.bdi_attrib_938 left outer join bdi_tbl_30 t3 on t2.bdi_attrib_440 = t3.bdi_attrib_440 " + 
			"set t2.bdi_attrib_994 = 2 where t3.bdi_attrib_452 = 2 and t2.bdi_attrib_956 <= date(now()) and t1.bdi_attrib_511 in (9999) and t1.bdi_attrib_569 = 0;";
	
	/**
	 * Sets bdi_attrib_448 to 5 when bdi_attrib_453 is 5 or 6, and to 6 otherwise. It applies when
	 * bdi_attrib_452 is 1 and the date bdi_attrib_459 has passed, again only for entries reached
	 * from a type 9999 row at 0.
	 */
	public static final String SETUCDEACT = "update bdi_tbl_34 t1 left outer join bdi_tbl_45 t2 on t1.bdi_attrib_564 = t2.bdi_attrib_938 left outer join bdi_tbl_30 t3 on t2.bdi_attrib_440 = t3.bdi_attrib_440 " + 
			"set t3.bdi_attrib_448 = case when t3.bdi_attrib_453 in (5,6) then 5 else 6 end where t3.bdi_attrib_452 = 1 and t3.bdi_attrib_459 <= date(now()) and t1.bdi_attrib_511 in (9999) and t1.bdi_attrib_569 = 0;";
	
	/**
	 * Starts from a 5190 child t1 whose bdi_tbl_71 row has bdi_attrib_1711 = 2 and sets its 5110
	 * or 5100 parent t2 to 25, whatever state the parent held before.
	 */
	public static final String SETDIMASTER25 = "update bdi_tbl_34 t1 left outer join bdi_tbl_34 t2 on t1.bdi_attrib_574 = t2.bdi_attrib_560 left outer join bdi_tbl_71 t3 on t1.bdi_attrib_564 = t3.bdi_attrib_1100 " + 
			"set t2.bdi_attrib_569 = 25 where t2.bdi_attrib_511 in (5110,5100) and t1.bdi_attrib_511 in (5190) and t3.bdi_attrib_1711 = 2;";
	
	/**
	 * Takes one parameter, the bdi_attrib_440 key, and sets that entry to 6.
	 */
	public static final String UPDUCDEACTPROCESS = "update bdi_tbl_30 set bdi_attrib_448 = 6 where bdi_attrib_440 = ?;";
	/**
	 * DISTINCT collapses the repeats that come from several bdi_tbl_34 rows at 100 sharing a
	 * bdi_attrib_440.
	 */
	public static final String SELECTUC = "select distinct(t1.bdi_attrib_440) from bdi_tbl_45 t1 left outer join bdi_tbl_34 t2 on t1.bdi_attrib_938 = t2.bdi_attrib_564 where t2.bdi_attrib_569 = 100;";
	/**
	 * Takes one parameter, the bdi_attrib_440 key, and returns one row per bdi_tbl_45 entry under
	 * it.
	 */
	public static final String SELECTPROC = "select bdi_attrib_938,bdi_attrib_440,bdi_attrib_994 from bdi_tbl_45 where bdi_attrib_440 = ?;";
	/**
	 * Matches plan rows to the run row by bdi_attrib_938 and by start time, where
	 * T1.bdi_attrib_1661 equals T2.bdi_attrib_565. The run row's id is then written into the plan
	 * row and into the bdi_tbl_45 row. Only type 9999 rows at 0 take part.
	 */
	public static final String UPDUCPROC_EXECPLAN = "update bdi_tbl_68 T1 left outer join bdi_tbl_34 T2 on T1.bdi_attrib_938 = T2.bdi_attrib_564 left outer join bdi_tbl_45 T3 on T2.bdi_attrib_564 = T3.bdi_attrib_938 " + 
			"set T1.bdi_attrib_560 = T2.bdi_attrib_560,T3.bdi_attrib_969=T1.bdi_attrib_560 where T2.bdi_attrib_511 = 9999 and T2.bdi_attrib_569 = 0 and T1.bdi_attrib_1661 = T2.bdi_attrib_565 ;";
	
	/**
	 * Moves state 7 to 90 and clears bdi_attrib_464.
	 */
	public static final String UPDATEUCSTATUS90 = "update bdi_tbl_30 set bdi_attrib_464 = NULL,bdi_attrib_448 = 90 where bdi_attrib_448 in (7);";
	/**
	 * Moves state 10 to 91 and clears bdi_attrib_464, following the same pattern as
	 * UPDATEUCSTATUS90.
	 */
	public static final String UPDATEDATEWHEN10 = "update bdi_tbl_30 set bdi_attrib_464 = NULL,bdi_attrib_448 = 91 where bdi_attrib_448 = 10;";
	
	/**
	 * Applies the APPSTATSQL step to type 5259 rows only, without the bdi_attrib_518 range test
	 * and without zeroing bdi_attrib_520.
	 */
	public static final String UPDATEMSTER5259 = "UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B ON A.bdi_attrib_511 = B.bdi_attrib_511 "
			+ "SET A.bdi_attrib_569 = 0, B.bdi_attrib_519 = A.bdi_attrib_560 WHERE A.bdi_attrib_569 = 100 AND A.bdi_attrib_511 in (5259);";
	/**
	 * Matches a type 5053 row at 0 whose child is at 100. bdi_attrib_3023 holds whole minutes from
	 * 3002 to 3003; for example, 10:00 to 11:30 gives 90. This must run before UPDATECURRVAL,
	 * which sets the same child to 0 and nulls bdi_attrib_3000 and 3003. Run in the other order,
	 * nothing matches and nothing is left to copy.
	 */
	public static final String UPDATE5150SUCC = "update bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 \r\n" + 
			"LEFT OUTER JOIN bdi_tbl_71 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_1100\r\n" + 
			"set B1.bdi_attrib_3010 = 0,B1.bdi_attrib_3012 = B1.bdi_attrib_3000,B1.bdi_attrib_3015 = A1.bdi_attrib_568,\r\n" + 
			"B1.bdi_attrib_1766 = B1.bdi_attrib_1720, B1.bdi_attrib_3004 = B1.bdi_attrib_3000,B1.bdi_attrib_3007 = B1.bdi_attrib_3003,\r\n" + 
			"B1.bdi_attrib_3023 = TIMESTAMPDIFF(minute,B1.bdi_attrib_3002, B1.bdi_attrib_3003) WHERE A1.bdi_attrib_569 in (0) AND A1.bdi_attrib_511 IN (5053) AND A2.bdi_attrib_569 in (100);";
	
	/**
	 * The branch for a child at 25. bdi_attrib_3023 joins the day count and the time difference as
	 * text; for example, one day apart with times 10:00:00 and 11:30:00 gives '1' followed by
	 * '01:30:00'. The statement copies 1720, 1721 and 3003 and nulls them in the same SET.
	 */
	public static final String UPDATE5150FAIL = "update bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574\r\n" + 
			"LEFT OUTER JOIN bdi_tbl_71 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_1100\r\n" + 
			"set B1.bdi_attrib_1766 = B1.bdi_attrib_1720, \r\n" + 
			"B1.bdi_attrib_3007 = B1.bdi_attrib_3003,\r\n" + 
			"B1.bdi_attrib_3008 = B1.bdi_attrib_1721,\r\n" + 
			"B1.bdi_attrib_3023 = concat(datediff(date(B1.bdi_attrib_3003),date(B1.bdi_attrib_3002)),timediff(time(B1.bdi_attrib_3003),time(B1.bdi_attrib_3002))),\r\n" + 
			" B1.bdi_attrib_1720 = NULL,\r\n" + 
			" B1.bdi_attrib_1721 = NULL, \r\n" + 
			"  B1.bdi_attrib_3000 = NULL,\r\n" + 
			"  B1.bdi_attrib_3003 = NULL\r\n" + 
			"WHERE A1.bdi_attrib_569 in (0) AND A1.bdi_attrib_511 IN (5053) AND A2.bdi_attrib_569 = 25;";

	/**
	 * Clears the current values in bdi_tbl_71 and sets the child from 100 to 0. After it runs,
	 * rows no longer match UPDATE5150SUCC, which must therefore run first.
	 */
	public static final String UPDATECURRVAL = "update bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 \r\n" + 
			"LEFT OUTER JOIN bdi_tbl_71 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_1100\r\n" + 
			"set A2.bdi_attrib_569 = 0,B1.bdi_attrib_1720 = NULL, B1.bdi_attrib_1721 = NULL, B1.bdi_attrib_1719 = NULL, B1.bdi_attrib_3001 = NULL,  B1.bdi_attrib_3000 = NULL,  B1.bdi_attrib_3003 = NULL, \r\n" + 
			" B1.bdi_attrib_3002 = NULL WHERE A1.bdi_attrib_569 in (0) AND A1.bdi_attrib_511 IN (5053) AND A2.bdi_attrib_569 in (100);";

	/**
	 * MySQL refuses a subquery that reads a table being updated in the same statement. Wrapping it
	 * in the derived table t makes MySQL build the id list first. Within each bdi_attrib_1100
	 * group, only the type 5150 row at 0 with the highest bdi_attrib_560 sets bdi_attrib_1713 from
	 * 1 to 6, so older rows of the same group do not count.
	 */
	public static final String DEACTDI = "update bdi_tbl_71 c\r\n" + 
			"left outer join bdi_tbl_34 d on c.bdi_attrib_1100 = d.bdi_attrib_564\r\n" + 
			"set c.bdi_attrib_1713 = 6\r\n" + 
			"where d.bdi_attrib_511 = 5150 and d.bdi_attrib_569 = 0 and c.bdi_attrib_1713 = 1\r\n" + 
			"and date(c.bdi_attrib_1765) >= date(now()) and d.bdi_attrib_567 >= c.bdi_attrib_1716\r\n" + 
			"and d.bdi_attrib_560 in (Select * from (select max(b.bdi_attrib_560) from bdi_tbl_71 a left outer join bdi_tbl_34 b on a.bdi_attrib_1100 = b.bdi_attrib_564\r\n" + 
			"where b.bdi_attrib_511 = 5150 and b.bdi_attrib_569 = 0 and a.bdi_attrib_1713 = 1\r\n" + 
			"and date(a.bdi_attrib_1765) >= date(now()) and b.bdi_attrib_567 >= a.bdi_attrib_1716\r\n" + 
			"group by a.bdi_attrib_1100) as t);";
	
	
	/**
	 * Handles type 5100 or 5110 rows at 35: they move to 36 and get bdi_attrib_1722 recomputed
	 * with the same schedule as DISTATSQLSUC. The next time therefore still advances for a row
	 * that is skipped.
	 */
	public static final String UPDATEDIWHENSKIP = "update bdi_tbl_34 A1 left outer join bdi_tbl_71 B1 on A1.bdi_attrib_564 = B1.bdi_attrib_1100 set bdi_attrib_569 = 36, B1.bdi_attrib_1722 = CASE   WHEN bdi_attrib_1715 = 1 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 HOUR )\r\n" + 
			"WHEN bdi_attrib_1715 = 2 THEN  CASE WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 \r\n" + 
			"THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 2 DAY ),'%a'),\r\n" + 
			"bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 2 DAY )  \r\n" + 
			"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0  \r\n" + 
			"THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 3 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 4 DAY ),'%a' ),\r\n" + 
			"bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 4 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 5 DAY ) \r\n" + 
			",'%a'),bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 5 DAY )  WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL\r\n" + 
			"6 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 6 DAY )    \r\n" + 
			"WHEN LOCATE(DATE_FORMAT(DATE_ADD( A1.bdi_attrib_565, INTERVAL 7 DAY ),'%a' ),bdi_attrib_1743 ) > 0  \r\n" + 
			"THEN DATE_ADD( A1.bdi_attrib_565, INTERVAL 7 DAY ) ELSE NULL END  WHEN bdi_attrib_1715 = 3 \r\n" + 
			"THEN  DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 WEEK )  WHEN bdi_attrib_1715 = 4 THEN  DATE_ADD( A1.bdi_attrib_565, INTERVAL 1 MONTH ) \r\n" + 
			"ELSE NULL END   where bdi_attrib_569 = 35 and bdi_attrib_511 in (5100,5110);";
	
	/**
	 * Package-private, unlike most fields, so only classes in apollo_3350 can read it. It moves a
	 * child at 100 to 0 when the bdi_tbl_33 rule for the pair has bdi_attrib_541 = 2.
	 */
	static final String DPNDSTATSQL="UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_34 B on A.bdi_attrib_574 = B.bdi_attrib_560 "
			+ "LEFT OUTER JOIN bdi_tbl_33 C on B.bdi_attrib_511  = C.bdi_attrib_511 AND C.bdi_attrib_540 = A.bdi_attrib_511 "
			+ "SET A.bdi_attrib_569 =  0 WHERE A.bdi_attrib_569  = 100 AND C.bdi_attrib_541 = 2;";
	
	/**
	 * Not final, so any class in the package can reassign it. %a is MySQL's weekday abbreviation,
	 * the same format the scheduling CASE expressions use inline.
	 */
	static String format = "%a";
    /**
     * Links three rows: A1 of type 8100 at 10, its 9150 child A2 at 0 or 100, and its 9999 parent
     * A3 at 10. All three are set to 0 together. The join to B1 filters nothing, because no WHERE
     * test uses it.
     */
    static String UPDT_STATUS_FOR_QC_SUCCESS = " update bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_45 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_938 \n" + 
    		 "                       LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 \n" + 
    		 "                        LEFT OUTER JOIN bdi_tbl_34 A3 on A3.bdi_attrib_560 = A1.bdi_attrib_574 SET A1.bdi_attrib_569 =  0,A2.bdi_attrib_569 = 0,A3.bdi_attrib_569 = 0\n" + 
    		 "                     WHERE A1.bdi_attrib_569 = 10 AND A1.bdi_attrib_511 IN (8100)  AND A2.bdi_attrib_511 IN (9150) AND A3.bdi_attrib_511 IN (9999) AND A2.bdi_attrib_569 IN (0,100)\n" + 
    		 "                     AND  A3.bdi_attrib_569 = 10;";
	
    /**
     * Handles the same three rows when the 9150 child is at 25: A1 and the 9999 parent go to 11
     * and the child stays at 25. Like the field above it, it is package-private and not final.
     */
    static String UPDT_STATUS_FOR_QC_FAIL = "update bdi_tbl_34 A1 LEFT OUTER JOIN bdi_tbl_45 B1  on A1.bdi_attrib_564 = B1.bdi_attrib_938 \n" + 
    		"                       LEFT OUTER JOIN bdi_tbl_34 A2 on A1.bdi_attrib_560 = A2.bdi_attrib_574 \n" + 
    		"                        LEFT OUTER JOIN bdi_tbl_34 A3 on A3.bdi_attrib_560 = A1.bdi_attrib_574 \n" + 
    		"                        SET A1.bdi_attrib_569 =  11,A2.bdi_attrib_569 = 25,A3.bdi_attrib_569 = 11\n" + 
    		"                     WHERE A1.bdi_attrib_569 = 10 AND A1.bdi_attrib_511 IN (8100)  AND A2.bdi_attrib_511 IN (9150) AND A3.bdi_attrib_511 IN (9999) AND A2.bdi_attrib_569 IN (25)\n" + 
    		"                     AND  A3.bdi_attrib_569 = 10;";

}
