/*
 * SQL text, in MySQL syntax, for a chain of task rows in bdi_tbl_34. In that table bdi_attrib_569
 * = 99 marks a row as pending and bdi_attrib_511 holds its code. taskSQL_5110 queues 5110 rows
 * from bdi_tbl_71. child_5110, dep_5053, dep_5150, DEP_5195 and DEP_5196 copy pending rows of
 * earlier codes into rows of a new code, and the clust updates then refill bdi_attrib_570 from
 * bdi_tbl_19. The derive inserts and update_5110_table all select on bdi_attrib_569 = 99, so they
 * find their source rows only if they run before update_5110 sets that flag to 1.
 */
package europa_3250.Sch5110;

public class Constants5110 {

    /**
     * Returns bdi_attrib_564 of every pending 5110 row. There is no DISTINCT, so two pending rows
     * with the same value return it twice; with nothing pending the result is empty.
     */
    static final String fetch_5110 = "select bdi_attrib_564 from bdi_tbl_34 where bdi_attrib_511 = 5110 and bdi_attrib_569 = 99";
    /**
     * The CASE maps bdi_attrib_521 2 to 1 and 3 to 3. Any other value matches no bdi_tbl_19 row
     * and writes NULL. The subquery must yield at most one row. This statement and its copies
     * below update the rows with bdi_attrib_569 = 99 of the bdi_attrib_511 whose settings they read.
     */
    static final String clust_5110 = "update bdi_tbl_34 A set A.bdi_attrib_570 = "
            + "(select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
            + "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN "
            + "M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5110) where "
            + "A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5110;";


    /**
     * Same text as child_clust_5190. It reads the bdi_tbl_32 row of 5190 and writes only pending
     * 5190 rows, replacing the raw bdi_attrib_521 that child_5110 stored in bdi_attrib_570 with
     * the mapped bdi_tbl_19 value.
     */
    static final String child_clust_5110 = "update bdi_tbl_34 A set A.bdi_attrib_570 = "
            + "(select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
            + "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN "
            + "M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5190) where "
            + "A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5190;";

    /**
     * Pass for pending 5150 rows, which dep_5150 creates with bdi_attrib_570 holding the raw
     * bdi_attrib_521 of the 5150 settings row.
     */
    static final String dep_clust_5150 = "update bdi_tbl_34 A set A.bdi_attrib_570 = "
            + "(select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
            + "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN "
            + "M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5150) where "
            + "A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5150;";

    /**
     * Pass for pending 5053 rows, the ones dep_5053 inserts.
     */
    static final String dep_clust_5053 = "update bdi_tbl_34 A set A.bdi_attrib_570 = "
            + "(select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
            + "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN "
            + "M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5053) where "
            + "A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5053;";

    /**
     * Despite its name, it reads the settings of code 5220 and writes pending 5220 rows; pending
     * 5110 rows are handled by clust_5110.
     */
    static final String dep_clust_5110 = "update bdi_tbl_34 A set A.bdi_attrib_570 = "
            + "(select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
            + "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN "
            + "M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5220) where "
            + "A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5220;";

    /**
     * Pass for pending 5190 rows. The subquery depends only on the settings row, so running it
     * after child_clust_5110, whose text is the same, writes the same value again.
     */
    static final String child_clust_5190 = "update bdi_tbl_34 A set A.bdi_attrib_570 = "
            + "(select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
            + "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN "
            + "M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5190) where "
            + "A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5190;";

    /**
     * Pass for pending 5355 rows, a code outside the four that update_5110 and taskStatSQL_5110
     * touch.
     */
    static final String child_clust_5355 = "update bdi_tbl_34 A set A.bdi_attrib_570 = "
            + "(select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
            + "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN "
            + "M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5355) where "
            + "A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5355;";

    /**
     * Pass for pending 5195 rows from DEP_5195. update_5110 does not reset these rows, so they
     * keep bdi_attrib_569 = 99 and DEP_5196 can still read them as a source.
     */
    static final String DEP_CLUST_5195 = "update bdi_tbl_34 A set A.bdi_attrib_570 = "
            + "(select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
            + "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN "
            + "M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5195) where "
            + "A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5195;";
    /**
     * Closes the batch: every pending row of the four listed codes gets bdi_attrib_569 = 1. After
     * that, fetch_5110, the clust passes for these codes, update_5110_table and the derive inserts
     * no longer see those rows. Rows of 5195, 5196, 5220 and 5355 keep 99.
     */
    static final String update_5110 = "UPDATE bdi_tbl_34 SET bdi_attrib_569 = 1 WHERE bdi_attrib_569 = 99 "
            + "and bdi_attrib_511 in (5110,5190,5053,5150)";

    /**
     * Writes a 5110 task back into bdi_tbl_71. Each row whose bdi_attrib_1100 matches a pending
     * 5110 row gets that row's bdi_attrib_565 in bdi_attrib_1719, bdi_attrib_1722 cleared, and
     * bdi_attrib_1778 raised by one; a NULL count stays NULL. The WHERE tests on C make the outer
     * join act as an inner join, so unmatched rows are untouched. A non-null bdi_attrib_1719 keeps
     * taskSQL_5110 from queuing the row again. This statement must run before update_5110, or it
     * matches nothing.
     */
    static final String update_5110_table ="UPDATE bdi_tbl_71 A\r\n"
            + "LEFT OUTER JOIN bdi_tbl_34 C ON C.bdi_attrib_564 = A.bdi_attrib_1100\r\n"
            + "SET A.bdi_attrib_1719 = C.bdi_attrib_565, A.bdi_attrib_1722 = null,"
            + "A.bdi_attrib_1778=A.bdi_attrib_1778 +1 "
            + " WHERE A.bdi_attrib_1100 = C.bdi_attrib_564\r\n"
            + "AND C.bdi_attrib_511 = 5110 AND C.bdi_attrib_569 = 99";

    /**
     * Inserts one pending 5196 row per bdi_tbl_71 key. The WHERE CASE picks the source code per
     * row: 5195 when that bdi_tbl_71 row has bdi_attrib_3018 = 1, otherwise 5190.
     * d.bdi_attrib_3016 <> 0 fails on NULL, so a bdi_tbl_72 match is required. Each \\\" in the
     * Java text becomes \" in the SQL literal, which MySQL reads as a plain quote. With
     * bdi_attrib_564 = 42, bdi_attrib_574 = 7 and bdi_attrib_215 = '/x/', the value is
     * {"bdi_attrib_1100":42,"file_path":"/x/dl/stage/recv/42/","file_name":"DI_42_7"}.
     */
    private static final String DEP_5196 = "INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n"
            + "SELECT now(), 5196, 0,a.bdi_attrib_564, a.bdi_attrib_565, bdi_attrib_566, 99, 0, 0, CONCAT('{\\\"bdi_attrib_1100\\\":',a.bdi_attrib_564,',\\\"file_path\\\":\\\"',CONCAT(c.bdi_attrib_215,'dl/stage/recv/'),a.bdi_attrib_564,'/\\\",\\\"file_name\\\":\\\"DI_',a.bdi_attrib_564,'_',a.bdi_attrib_574,'\\\"}') AS ARGV_VALUES, a.bdi_attrib_560,M.bdi_attrib_521\r\n"
            + "FROM bdi_tbl_34 a left outer join bdi_tbl_71 t on t.bdi_attrib_1100 = a.bdi_attrib_564 LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5195 "
            + "left outer join bdi_tbl_19 b on bdi_attrib_173 = 2 "
            + "left outer join bdi_tbl_18 c on b.bdi_attrib_170 = c.bdi_attrib_170 "
            + "left outer join bdi_tbl_72 d on  a.bdi_attrib_564=d.bdi_attrib_1100 "
            + " WHERE CASE WHEN t.bdi_attrib_3018  = 1 THEN a.bdi_attrib_511=5195 ELSE a.bdi_attrib_511=5190 END and t.bdi_attrib_1100 = a.bdi_attrib_564 and "
            + "a.bdi_attrib_569 = 99 and d.bdi_attrib_3016 <>0 "
            + " group by t.bdi_attrib_1100";

    /**
     * Pass for pending 5196 rows. DEP_5196 stored the 5195 settings' bdi_attrib_521 in
     * bdi_attrib_570; this pass overwrites it using the 5196 settings row.
     */
    private static final String DEP_CLUST_5196 = "update bdi_tbl_34 A set A.bdi_attrib_570 = "
            + "(select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where "
            + "C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN "
            + "M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5196) where "
            + "A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5196;";

    /**
     * Queues a pending 5110 row per qualifying bdi_tbl_71 row, with the next run time in
     * bdi_attrib_565. The same CASE recurs in the WHERE and must stay identical. When
     * bdi_attrib_1722 is NULL and bdi_attrib_1715 is 2 or 3, it tries days 0 to 7 after
     * bdi_attrib_1716 and takes the first whose %a abbreviation occurs in bdi_attrib_1743. A
     * Wednesday with 'Mon,Fri' gives the Friday two days later, followed by bdi_attrib_1742. With
     * 1715 = 4, day 20 and bdi_attrib_1743 = '15' give the 15th of next month. Otherwise it uses
     * bdi_attrib_1722, or bdi_attrib_1716's date. A NULL result fails the final <= test.
     */
    static final String taskSQL_5110 = "INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562)\r\n"
            + "SELECT DATE(NOW()), 5110, 0,A.bdi_attrib_1100,case WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 2) THEN \n"
            + "CASE WHEN LOCATE(DATE_FORMAT(( A.bdi_attrib_1716 ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(( A.bdi_attrib_1716)),' ',bdi_attrib_1742) \n"
            + "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY )),' ',bdi_attrib_1742)   \n"
            + "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY )),' ',bdi_attrib_1742)   \n"
            + "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY )),' ',bdi_attrib_1742)   \n"
            + "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY )),' ',bdi_attrib_1742)   \n"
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
            + "else IFNULL(A.bdi_attrib_1722, CONCAT(DATE(A.bdi_attrib_1716),' ',bdi_attrib_1742)) END          \n"
            + " AS next_schdule_date, 0,99,0,0,"
            + "CONCAT('{\"bdi_attrib_800\":',B.bdi_attrib_760,',\"bdi_attrib_1100\":',A.bdi_attrib_1100,',\"dst_folder_path\":\"',C.bdi_attrib_215,'dl/stage/recv/\"}') AS ARGV_VALUES\n"
            + "FROM bdi_tbl_71 A\n"
            + "LEFT OUTER JOIN bdi_tbl_43 B ON B.bdi_attrib_871 = A.bdi_attrib_871 LEFT OUTER JOIN bdi_tbl_19 D on bdi_attrib_173 = 2 \n"
            + "LEFT OUTER JOIN bdi_tbl_18 C ON D.bdi_attrib_170 = C.bdi_attrib_170 LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5110\n"
            + "WHERE  A.bdi_attrib_1713 = 1 and (A.bdi_attrib_1720 is null or A.bdi_attrib_1720 = 6) AND B.bdi_attrib_880 IN (1,3) AND A.bdi_attrib_1719 IS NULL AND A.bdi_attrib_1727 = 1 "
            + "and (B.bdi_attrib_886 IS NULL OR B.bdi_attrib_886 = '') and B.bdi_attrib_887 is null AND\n"
            + "case WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 2) THEN \n"
            + "CASE WHEN LOCATE(DATE_FORMAT(( A.bdi_attrib_1716 ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(( A.bdi_attrib_1716)),' ',bdi_attrib_1742) \n"
            + "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 1 DAY )),' ',bdi_attrib_1742)   \n"
            + "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY ),'%a'),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 2 DAY )),' ',bdi_attrib_1742)   \n"
            + "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 3 DAY )),' ',bdi_attrib_1742)   \n"
            + "WHEN LOCATE(DATE_FORMAT(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY ),'%a' ),bdi_attrib_1743 ) > 0 THEN CONCAT(DATE(DATE_ADD( A.bdi_attrib_1716, INTERVAL 4 DAY )),' ',bdi_attrib_1742)   \n"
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
            + "else IFNULL(A.bdi_attrib_1722, CONCAT(DATE(A.bdi_attrib_1716),' ',bdi_attrib_1742)) END <= CONCAT(DATE(( A.bdi_attrib_1765)),' ',bdi_attrib_1742)\n"
            + "group by bdi_attrib_1100,C.bdi_attrib_215;";

    /**
     * Sets bdi_attrib_520 = 1 and bdi_attrib_517 = the current time on the bdi_tbl_32 settings
     * rows of the same four codes as update_5110. These are rows the M joins read bdi_attrib_521
     * from, but no statement here reads bdi_attrib_520 or bdi_attrib_517.
     */
    static final String taskStatSQL_5110 ="update bdi_tbl_32 SET bdi_attrib_520 = 1, bdi_attrib_517 = NOW() where bdi_attrib_511 in (5110,5190,5053,5150)";

    /**
     * Derives one pending 5190 row for each distinct combination of bdi_attrib_564,
     * bdi_attrib_565, bdi_attrib_215 and bdi_attrib_560 among pending 5110 rows. bdi_attrib_566 is
     * set to 0, and bdi_attrib_570 gets the 5190 settings' bdi_attrib_521. With bdi_attrib_564 =
     * 42, bdi_attrib_560 = 7 and bdi_attrib_215 = '/x/', file_name is /x/dl/stage/recv/42/DI_42_7.
     * The new row's bdi_attrib_574 takes the source's bdi_attrib_560 (7), so dep_5053 and DEP_5195
     * later build DI_42_7 from it.
     */
    static final String child_5110 ="INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n"
            + "SELECT now(), 5190, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0, CONCAT('{\"bdi_attrib_1100\":',A.bdi_attrib_564,',\"file_name\":\"',CONCAT(c.bdi_attrib_215,'dl/stage/recv/'),A.bdi_attrib_564,'/DI_',A.bdi_attrib_564,'_',A.bdi_attrib_560,'\"}') AS ARGV_VALUES, A.bdi_attrib_560,M.bdi_attrib_521 \r\n"
            + "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5190\r\n"
            + "WHERE A.bdi_attrib_511 = 5110 and A.bdi_attrib_569 = 99 group by A.bdi_attrib_564,A.bdi_attrib_565,c.bdi_attrib_215,A.bdi_attrib_560";
    /**
     * Derives 5150 rows from pending 5053 rows and copies bdi_attrib_562 unchanged, so each 5150
     * task carries its source's argument JSON. Grouping merges pending 5053 rows that agree on
     * bdi_attrib_564, bdi_attrib_565, bdi_attrib_562 and bdi_attrib_560 into one row. It needs
     * dep_5053's rows to exist and still be pending, so it must come after dep_5053 and before
     * update_5110.
     */
    static final String dep_5150 ="INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n" +
            "SELECT now(), 5150, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0, A.bdi_attrib_562 AS ARGV_VALUES, A.bdi_attrib_560,M.bdi_attrib_521 \r\n" +
            "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5150\r\n" +
            "WHERE A.bdi_attrib_511 = 5053 and A.bdi_attrib_569 = 99   group by A.bdi_attrib_564,A.bdi_attrib_565,A.bdi_attrib_562,A.bdi_attrib_560";
    /**
     * Derives 5053 rows from pending 5190 rows, and the bdi_tbl_71 row with the same key picks the
     * file name. When that row has bdi_attrib_3018 = 1, the name ends in _SRC_CODE, as in
     * DI_42_7_SRC_CODE. Otherwise it is DI_42_7; this includes the case where no bdi_tbl_71 row
     * matches and the value is NULL. The \\\" escapes give plain quotes in the stored JSON, as in
     * DEP_5196.
     */
    static final String dep_5053 ="INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n" +
            "SELECT now(), 5053, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99, 0, 0, CASE WHEN dbinst.bdi_attrib_3018 =1 THEN CONCAT('{\\\"bdi_attrib_1100\\\":',A.bdi_attrib_564,',\\\"file_path\\\":\\\"',CONCAT(c.bdi_attrib_215,'dl/stage/recv/'),A.bdi_attrib_564,'/\\\",\\\"file_name\\\":\\\"DI_',A.bdi_attrib_564,'_',A.bdi_attrib_574,'_SRC_CODE\\\"}') ELSE CONCAT('{\\\"bdi_attrib_1100\\\":',A.bdi_attrib_564,',\\\"file_path\\\":\\\"',CONCAT(c.bdi_attrib_215,'dl/stage/recv/'),A.bdi_attrib_564,'/\\\",\\\"file_name\\\":\\\"DI_',A.bdi_attrib_564,'_',A.bdi_attrib_574,'\\\"}') END AS ARGV_VALUES, A.bdi_attrib_560,M.bdi_attrib_521 \r\n" +
            "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5053  LEFT OUTER JOIN bdi_tbl_71 dbinst on dbinst.bdi_attrib_1100 = A.bdi_attrib_564\r\n" +
            "WHERE A.bdi_attrib_511 = 5190 and A.bdi_attrib_569 = 99   group by A.bdi_attrib_564,A.bdi_attrib_565,c.bdi_attrib_215,A.bdi_attrib_574,A.bdi_attrib_560";

    /**
     * Derives 5195 rows only from pending 5190 rows whose bdi_tbl_71 row has bdi_attrib_3018 = 1,
     * the same rows that dep_5053 names with _SRC_CODE. The WHERE tests on t make that outer join
     * act as an inner join. The path uses S3/recv/ instead of dl/stage/recv/, and a bdi_tbl_43
     * match with bdi_attrib_880 = 7 adds "xml":1 to the JSON. bdi_attrib_561 gets date(now()), a
     * date without time, and bdi_attrib_566 comes from the source row rather than 0.
     */
    static final String DEP_5195 = "INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\n" +
            "SELECT date(now()), 5195, 0,a.bdi_attrib_564, a.bdi_attrib_565, bdi_attrib_566, 99, 0, 0, case when t43.bdi_attrib_880 = 7 then "
            + "  CONCAT('{\"bdi_attrib_1100\":',a.bdi_attrib_564,',\"file_path\":\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),a.bdi_attrib_564,'/\",\"file_name\":\"DI_',a.bdi_attrib_564,'_',a.bdi_attrib_574,'\",\"xml\":1}')  else "
            + "CONCAT('{\"bdi_attrib_1100\":',a.bdi_attrib_564,',\"file_path\":\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),a.bdi_attrib_564,'/\",\"file_name\":\"DI_',a.bdi_attrib_564,'_',a.bdi_attrib_574,'\"}') end AS ARGV_VALUES, a.bdi_attrib_560,M.bdi_attrib_521\n" +
            "                    FROM bdi_tbl_34 a left outer join bdi_tbl_71 t on t.bdi_attrib_1100 = a.bdi_attrib_564 LEFT OUTER JOIN bdi_tbl_43 t43 ON t.bdi_attrib_871 = t43.bdi_attrib_871  LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5195 left outer join bdi_tbl_19 b on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on b.bdi_attrib_170 = c.bdi_attrib_170 WHERE a.bdi_attrib_511  = 5190  and a.bdi_attrib_569 = 99 and t.bdi_attrib_1100 = a.bdi_attrib_564 and  t.bdi_attrib_3018 = 1 group by t.bdi_attrib_1100,a.bdi_attrib_565,a.bdi_attrib_566,c.bdi_attrib_215,a.bdi_attrib_574,a.bdi_attrib_560;";
}
