/*
 * SQL text for schedule 9100, visible only inside this package. Most constants pair a select with
 * an update. The select returns keys of rows that hold a set value in one column and a null
 * timestamp in another. The update stamps that timestamp with now() for one key, so the row stops
 * matching. trigger_9100 and updt_9100 insert a workflow row and then advance it.
 */
package europa_3250.Sch9100;

public class Constants_9100 {
	
	static final String user_9100 = "select bdi_attrib_47 from bdi_tbl_13 where bdi_attrib_58 = 2 and bdi_attrib_69 is null";
	static final String access_9100 = "select bdi_attrib_78 from bdi_tbl_15 where bdi_attrib_80 = 'G' and bdi_attrib_81 is null";
	static final String uc_9100 = "select bdi_attrib_440 from bdi_tbl_30 where bdi_attrib_448 = 2 and bdi_attrib_464 is null";
	/**
	 * Two-column key; updt_db_9100 takes bdi_attrib_47 and then bdi_attrib_342 as parameters 1 and
	 * 2.
	 */
	static final String db_9100 = "select bdi_attrib_47, bdi_attrib_342 from bdi_tbl_26 where bdi_attrib_388 = 2 and bdi_attrib_389 is null";
	static final String updt_db_9100 = "update bdi_tbl_26 set bdi_attrib_389 = now() where bdi_attrib_47 = ? and bdi_attrib_342 = ?";
	static final String updt_uc_9100 = "update bdi_tbl_30 set bdi_attrib_464 = now() where bdi_attrib_440 = ?";
	static final String updt_dbinst_9100 = "update bdi_tbl_71 set bdi_attrib_1719 = now() where bdi_attrib_1100 = ?";
	static final String dbinst_9100 = "select bdi_attrib_1100 from bdi_tbl_71 where bdi_attrib_1713 = 11 and bdi_attrib_1719 is null";
	static final String updt_user_9100 = "update bdi_tbl_13 set bdi_attrib_69 = now() where bdi_attrib_47 = ?";
	static final String updt_access_9100 = "update bdi_tbl_15 set bdi_attrib_81 = now() where bdi_attrib_78 = ?";
	static final String service_9100 = "select bdi_attrib_1100 from bdi_tbl_56 where bdi_attrib_1332 = 2 and bdi_attrib_1358 is null";
	static final String updt_service_9100 = "update bdi_tbl_56 set bdi_attrib_1358 = now() where bdi_attrib_1100 = ?";	
	/**
	 * ON 1=1 pairs the 9100 row with every bdi_tbl_16 row, and the null test on bdi_attrib_540
	 * keeps rows only when no bdi_tbl_33 row matches. If bdi_attrib_521 is neither 2 nor 3, the
	 * CASE join finds no bdi_tbl_19 row and bdi_attrib_570 is null. New rows carry 99 in
	 * bdi_attrib_569.
	 */
	static final String trigger_9100 = "INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511, bdi_attrib_565, bdi_attrib_566, bdi_attrib_569,bdi_attrib_573,  bdi_attrib_570,bdi_attrib_562)\r\n" + 
			"SELECT DISTINCT NOW(), M.bdi_attrib_511,now(),0,99,0,c.bdi_attrib_170,CONCAT('{\"bdi_attrib_100\":',t2.bdi_attrib_100,'}') as bdi_attrib_562 FROM bdi_tbl_32 M LEFT OUTER JOIN bdi_tbl_16 t2 ON 1=1 LEFT OUTER JOIN  bdi_tbl_33 S ON M.bdi_attrib_511 = bdi_attrib_540 LEFT OUTER JOIN bdi_tbl_19 c on CASE WHEN M.bdi_attrib_521 = 2 THEN bdi_attrib_173 = 1 WHEN M.bdi_attrib_521 = 3 THEN bdi_attrib_173 = 3 ELSE NULL END  WHERE M.bdi_attrib_511 = 9100 AND bdi_attrib_540  IS NULL";
	/**
	 * Acts only on rows still holding 99, so it must run after trigger_9100.
	 */
	static final String updt_9100 = "UPDATE bdi_tbl_34 A LEFT OUTER JOIN bdi_tbl_32 B on B.bdi_attrib_511=A.bdi_attrib_511 set A.bdi_attrib_569 = 1,B.bdi_attrib_520 = 1 , B.bdi_attrib_517 = NOW() WHERE A.bdi_attrib_569 = 99 and A.bdi_attrib_511 =9100";
	static final String PROCESS_QC_9100 = "select bdi_attrib_938 from bdi_tbl_45 where bdi_attrib_1023 = 11 and bdi_attrib_994 in (1,4) and bdi_attrib_971 is null";
	static final String UPDT_PROCESS_QC_9100 = "update bdi_tbl_45 set bdi_attrib_971 = now() where bdi_attrib_938 = ?";

}
