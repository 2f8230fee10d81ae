/*
 * Holds the SQL text that the scheduling run executes against bdi_tbl_34 and bdi_tbl_32. The
 * INSERT ... SELECT statements copy a module row into bdi_tbl_34 with bdi_attrib_569 set to 99.
 * The update statements then set those 99 rows to 1 and set bdi_attrib_520 to 1 on the module, so
 * the inserts that filter on bdi_attrib_520 = 0 skip that module on a later run.
 */
package europa_3250.SchNetworks;

public class NetConstants {
	
	/**
	 * Each returned bdi_attrib_2247 value drives one pass of an insert loop and is written into
	 * the JSON stored in bdi_attrib_562.
	 */
	public static final String network_2410 = "select bdi_attrib_2247 from bdi_tbl_113";
	/**
	 * Parameters in order are the parent key for bdi_attrib_574, the bdi_attrib_2247 value placed
	 * in the JSON, and one module id for IN (?). When bdi_attrib_518 is 24, next_date is the day
	 * after date(bdi_attrib_517), or the day after today if that is null, at 23:45:00; otherwise
	 * it is NULL. A bdi_attrib_521 other than 2 or 3 matches no bdi_tbl_19 row, leaving
	 * bdi_attrib_570 NULL.
	 */
	public static final String netgraph_2410_dep = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47, bdi_attrib_577,bdi_attrib_570,bdi_attrib_574,bdi_attrib_562)\r\n" + 
			"SELECT DISTINCT NOW(), M.bdi_attrib_511,\r\n" + 
			"			CASE WHEN  bdi_attrib_518  = 24  THEN CONCAT(DATE_ADD(IFNULL(date(bdi_attrib_517),CURDATE()), INTERVAL 1 DAY), ' 23:45:00')\r\n" + 
			"			END AS next_date, 0 , 99,0,0,NOW(),c.bdi_attrib_170,?,CONCAT('{\"bdi_attrib_2247\":\"',?,'\"}') FROM bdi_tbl_32 M \r\n" + 
			"			LEFT OUTER JOIN  bdi_tbl_33 S ON M.bdi_attrib_511 = bdi_attrib_540 \r\n" + 
			"			LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END WHERE M.bdi_attrib_520=0 and M.bdi_attrib_511 in (?);";

	
	/**
	 * Touches only rows still at 99, so it must run after the inserts it is meant to mark.
	 */
	public static final String update_event_modules = "update bdi_tbl_34 A left outer join bdi_tbl_32 B on A.bdi_attrib_511 = B.bdi_attrib_511 set A.bdi_attrib_569 = 1,B.bdi_attrib_520 = 1,B.bdi_attrib_517 = NOW() WHERE A.bdi_attrib_569 = 99 and A.bdi_attrib_511 in (2440,2650,2636)";
	/**
	 * Same columns and parameters as netgraph_2410_dep; only the bdi_attrib_520 filter is left
	 * unqualified here.
	 */
	public static final String netgraph_2410 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47, bdi_attrib_577,bdi_attrib_570,bdi_attrib_574,bdi_attrib_562)\r\n" + 
			"SELECT DISTINCT NOW(), M.bdi_attrib_511,\r\n" + 
			"			CASE WHEN  bdi_attrib_518  = 24  THEN CONCAT(DATE_ADD(IFNULL(date(bdi_attrib_517),CURDATE()), INTERVAL 1 DAY), ' 23:45:00')\r\n" + 
			"			END AS next_date, 0 , 99,0,0,NOW(),c.bdi_attrib_170,?,CONCAT('{\"bdi_attrib_2247\":\"',?,'\"}') FROM bdi_tbl_32 M \r\n" + 
			"			LEFT OUTER JOIN  bdi_tbl_33 S ON M.bdi_attrib_511 = bdi_attrib_540 \r\n" + 
			"			LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END WHERE bdi_attrib_520=0 and M.bdi_attrib_511 in (?);";
	
	
	/**
	 * Takes two parameters, the parent key and the module id. It writes no bdi_attrib_562 and has
	 * no bdi_attrib_520 filter, so the module row is inserted whatever its bdi_attrib_520 value.
	 */
	public static final String network_2310_2320_2410_2420 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47, bdi_attrib_577,bdi_attrib_570,bdi_attrib_574)\r\n" + 
			"SELECT DISTINCT NOW(), M.bdi_attrib_511,\r\n" + 
			"			CASE WHEN  bdi_attrib_518  = 24  THEN CONCAT(DATE_ADD(IFNULL(date(bdi_attrib_517),CURDATE()), INTERVAL 1 DAY), ' 23:45:00')\r\n" + 
			"			END AS next_date, 0 , 99,0,0,NOW(),c.bdi_attrib_170,? FROM bdi_tbl_32 M \r\n" + 
			"			LEFT OUTER JOIN  bdi_tbl_33 S ON M.bdi_attrib_511 = bdi_attrib_540 \r\n" + 
			"			LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END WHERE  M.bdi_attrib_511 in (?);";
	
	
	public static final String update_network_modules = "update bdi_tbl_34 A left outer join bdi_tbl_32 B on A.bdi_attrib_511 = B.bdi_attrib_511 set A.bdi_attrib_569 = 1,B.bdi_attrib_520 = 1,B.bdi_attrib_517 = NOW() WHERE A.bdi_attrib_569 = 99 and A.bdi_attrib_511 in (2300,2310,2320,2400,2410,2420,2430)";
	
	
	
	/**
	 * Takes no parameters and leaves bdi_attrib_574 unset, so the 2440 row has no parent.
	 */
	public static final String event_2440 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47, bdi_attrib_577,bdi_attrib_570)\r\n" + 
			"SELECT DISTINCT NOW(), M.bdi_attrib_511,\r\n" + 
			"			CASE WHEN  bdi_attrib_518  = 24  THEN CONCAT(DATE_ADD(IFNULL(date(bdi_attrib_517),CURDATE()), INTERVAL 1 DAY), ' 23:45:00')\r\n" + 
			"			END AS next_date, 0 , 99,0,0,NOW(),c.bdi_attrib_170 FROM bdi_tbl_32 M \r\n" + 
			"			LEFT OUTER JOIN  bdi_tbl_33 S ON M.bdi_attrib_511 = bdi_attrib_540 \r\n" + 
			"			LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END WHERE bdi_attrib_520=0 AND M.bdi_attrib_511 in (2440);";
	
	
	

}
