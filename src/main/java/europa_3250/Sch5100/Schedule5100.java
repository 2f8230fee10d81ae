/*
 * Schedules file-ingestion work for each destination whose next run time has come. One query reads
 * the due rows of bdi_tbl_71 together with their source, platform and folder settings, and
 * computes each row's next schedule date. The rows are folded into one MasterTable per destination
 * id. For each destination, the method stages a chain of task rows in bdi_tbl_34 at status 99:
 * 5100, then 5190, 5195, 5053 and 5150, plus 5335 and 5340 for ingestion type 4. Each later row is
 * derived from the staged rows of an earlier code, and the pass then stamps bdi_tbl_71 and flips
 * the staged rows to status 1. The order matters because every INSERT ... SELECT finds its input
 * only by task code and status 99, and the task codes are finally marked in bdi_tbl_32.
 */
package europa_3250.Sch5100;

import com.edm.internal.DbUtil;

import europa_3250.CommonFunction;
import europa_3250.Europa;
import europa_3250.UseCases.AtSource;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members and keeps no fields; the connection and statements live as locals inside
 * Sch5100.
 */
public class Schedule5100 {



    // Returns the file format unchanged as the name and "-1" as the sequence.
    public static final String[] createfilename(String file_format, String prev_seq, String sch_date) {



		// Callers read index 0 as the name and index 1 as the sequence, and a new array is built
		// on every call.
		String[] ret_val = new String[2];







		ret_val[0] = file_format;
		// With the sequence fixed at "-1", prev_seq and sch_date have no effect on the result.
		ret_val[1] = "-1";
		return ret_val;




	}

    /**
     * Runs one scheduling pass, takes no input and returns nothing, reporting failures only
     * through the logs. An exception stops the pass at the current destination. Destinations
     * already handled keep their status-1 rows, while the current one may leave rows at 99 or a
     * stamped bdi_tbl_71 row behind, and the closing bdi_tbl_32 update is skipped.
     */
    public static void Sch5100() {
        // The query below runs through DbUtil and does not use this connection; it is closed at
        // the top of the first loop pass, or in the finally block when nothing is due.
        Connection metadb = Europa.getLink();
        PreparedStatement ps = null;
        try {
            // Selects the due destinations: bdi_attrib_1713 must be 1, bdi_attrib_1719 null,
            // bdi_attrib_1727 1 or 4, and E.bdi_attrib_807 one of 1, 3, 4 or 5. When
            // B.bdi_attrib_880 is 1 or 3, bdi_attrib_1720 must be null or 6 and a format must
            // exist in B.bdi_attrib_886 or bdi_attrib_887; for other values it must be null or 5,
            // and a null bdi_attrib_880 makes the CASE null and drops the row. The next schedule
            // date, recomputed in the WHERE, must not exceed DATE(bdi_attrib_1765) plus
            // bdi_attrib_1742, compared as text.
            List<Map<String, Object>> result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250,
                    3250, 3250, "", "select B.bdi_attrib_760,case WHEN (A.bdi_attrib_1722 is NULL and A.bdi_attrib_1715 = 2) THEN\n" +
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
                            "            else IFNULL(A.bdi_attrib_1722, CONCAT(DATE(A.bdi_attrib_1716),' ',bdi_attrib_1742)) END         \n" +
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
                            "            end \t\t\tAND A.bdi_attrib_1719 IS NULL AND A.bdi_attrib_1727 in (1,4)\n" +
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
                            "            else IFNULL(A.bdi_attrib_1722, CONCAT(DATE(A.bdi_attrib_1716),' ',bdi_attrib_1742)) END <= CONCAT(DATE(( A.bdi_attrib_1765)),' ',bdi_attrib_1742)            \n" +
                            "            group by A.bdi_attrib_1100,C.bdi_attrib_215", null);
            // Keyed by destination id, so when the query returns several rows for one destination,
            // for instance one per folder, the last one read replaces the others. HashMap
            // iteration has no fixed order, so destinations are processed in no set sequence.
            HashMap<Integer, MasterTable> map = new HashMap<Integer, MasterTable>();
            for ( Map<String, Object> res1 : result) {
                MasterTable masterTbl = new MasterTable();
                // Ids and the ingestion type go through toString and parseInt, so any integer
                // column type works, but a non-numeric text value throws NumberFormatException and
                // ends the pass.
                masterTbl.setPlatfId(res1.get("bdi_attrib_760") != null ? Integer.parseInt(res1.get("bdi_attrib_760").toString()) : null);
                // next_schdule_date is a date, a space, then bdi_attrib_1742. A set
                // bdi_attrib_1722 is used as is. For bdi_attrib_1715 2 or 3, it tries
                // bdi_attrib_1716 and the next seven days and takes the first whose short weekday
                // name appears in bdi_attrib_1743: a Wednesday with 'Mon,Fri' gives the Friday two
                // days later. For 4, bdi_attrib_1743 is a day of month: day 20 against '5' gives
                // the 5th of next month, day 3 gives this month's 5th. Otherwise
                // DATE(bdi_attrib_1716) is used, and no match gives null.
                masterTbl.setSchDate(res1.get("next_schdule_date") != null ? res1.get("next_schdule_date").toString() : null);
                // For bdi_attrib_1727 4 the format is B.bdi_attrib_899; otherwise it is
                // B.bdi_attrib_886, falling back to bdi_attrib_887 when 886 is null, empty or the
                // text 'null'.
                masterTbl.setFile_format((String) res1.get("file_format"));
                masterTbl.setPrev_file_name(res1.get("bdi_attrib_1740") != null ? res1.get("bdi_attrib_1740").toString() : null);
                // The double cast needs bdi_attrib_1100 to come back as a Long; a null unboxes to
                // NullPointerException and another boxed type throws ClassCastException.
                masterTbl.setDest_table_id((int) (long) res1.get("bdi_attrib_1100"));
                // The query already appends 'S3/recv/' to C.bdi_attrib_215, so the control path
                // built later adds the destination id straight after it.
                masterTbl.setFolder_path(res1.get("bdi_attrib_215") != null ? res1.get("bdi_attrib_215").toString() : null);
                // bal_file is null when bdi_attrib_1734 is 0 or anything but 1; for 1 it is
                // bdi_attrib_1737, or bdi_attrib_1735 when 1737 is null or empty.
                masterTbl.setCtrl_filename(res1.get("bal_file") != null ? res1.get("bal_file").toString() : null);
                masterTbl.setCtrl_prev_file_name(res1.get("bdi_attrib_1741") != null ? res1.get("bdi_attrib_1741").toString() : null);
                masterTbl.setCtrl_file_type(res1.get("bdi_attrib_1736") != null ? res1.get("bdi_attrib_1736").toString() : null);
                // A missing ingestion type or source table id defaults to 1, so such a destination
                // never enters the type-4 branches.
                masterTbl.setIngestion_type(res1.get("bdi_attrib_1727") != null ? Integer.parseInt(res1.get("bdi_attrib_1727").toString()) : 1);
                masterTbl.setSrcTableID(res1.get("bdi_attrib_871") != null ? Integer.parseInt(res1.get("bdi_attrib_871").toString()) : 1);
                map.put((int) (long) res1.get("bdi_attrib_1100"), masterTbl);
            }
            // Each destination runs its whole chain and the status flip before the next begins,
            // because every step selects rows by task code and status 99 rather than by
            // destination.
            for (Map.Entry<Integer, MasterTable> entry : map.entrySet()) {
                MasterTable mt = entry.getValue();
                String[] actual_ctrl_file_name = null;
                // Index 0 of the data name goes into the 5100 row's file_name, and index 1 becomes
                // bdi_attrib_1740 in the 5190 row.
                String[] actual_file_name = createfilename(mt.getFile_format(), mt.getPrev_file_name(), mt.getSchDate());
               // A null or empty control name leaves actual_ctrl_file_name null, which later sends
               // an empty string as ctrl_file_nm in the 5100 row and as the control path in the
               // 5190 row.
               if (mt.getCtrl_filename() != null && !mt.getCtrl_filename().isEmpty())
                actual_ctrl_file_name = createfilename(mt.getCtrl_filename(), mt.getCtrl_prev_file_name(), mt.getSchDate());

                // Each destination takes its own connection here, after the one held before is
                // closed. It is closed after the 5100 insert, and a fresh one is taken again
                // before the 5195 insert.
                metadb.close();
                metadb = Europa.getLink();



              // Type 4 first stages a 5335 row whose bdi_attrib_564 and JSON both hold the source
              // table id, not the destination id. Like every insert here, it copies bdi_attrib_521
              // from the bdi_tbl_32 row of its own code, so without that row nothing is inserted.
              if(mt.getIngestion_type()==4){
                 LinkedHashMap<Integer,Object> params = new LinkedHashMap<>();
                 params.put(1,mt.getSrcTableID());
                 params.put(2,mt.getSrcTableID());

                    DbUtil.execUpdateSQL(Europa.jdbcLogger,Europa.fileloger,3250,3250,3250,"Insert 5335","INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570) SELECT NOW(), 5335, 0,?, now(), 0,99,0,0,CONCAT('{\"bdi_attrib_871\":',?,'}'), M.bdi_attrib_521 FROM bdi_tbl_32 M where M.bdi_attrib_511 = 5335;",params);
              }






                // Heads this destination's chain: bdi_attrib_564 is the destination id,
                // bdi_attrib_565 the schedule date, and bdi_attrib_562 a JSON argument string
                // holding platform id, destination id, folder, file name and control file name.
                // The row is staged at status 99 so the 5190 insert can find it.
                ps =
                        metadb.prepareStatement("INSERT INTO bdi_tbl_34 ( bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_570)\r\n" +
                                "SELECT NOW(), 5100, 0,?, ?, 0,99,0,0,CONCAT('{\"bdi_attrib_800\":',?,',\"bdi_attrib_1100\":',?,',\"dest_folder_path\":\"',?,'\",\"file_name\":\"',?,'\",\"ctrl_file_nm\":\"',?,'\"}'), M.bdi_attrib_521 FROM bdi_tbl_32 M where M.bdi_attrib_511 = 5100", Statement.RETURN_GENERATED_KEYS);
                ps.setInt(1, mt.getDest_table_id());
                ps.setString(2, mt.getSchDate());
                ps.setInt(3, mt.getPlatfId());
                ps.setInt(4, mt.getDest_table_id());
                ps.setString(5, mt.getFolder_path());
                ps.setString(6, actual_file_name[0]);
                // Control file name gets an extension from its type unless it already has one
                if (actual_ctrl_file_name == null)
                    ps.setString(7, "");
                else if (!actual_ctrl_file_name[0].substring(actual_ctrl_file_name[0].length() - 3).equalsIgnoreCase("txt")
                        && !actual_ctrl_file_name[0].substring(actual_ctrl_file_name[0].length() - 3).equalsIgnoreCase("xml")
                        && !actual_ctrl_file_name[0].toLowerCase().endsWith("json")) {
                    // A null, empty or "1" type adds ".txt", "2" adds ".json" and "3" adds ".xml";
                    // any other type leaves the name as it is. For example, "feed_ctrl" with type
                    // "2" becomes "feed_ctrl.json", while "feed_ctrl.xml" is passed on as it is. A
                    // name shorter than three characters makes the substring checks above throw.
                    if ((mt.getCtrl_file_type()) == null || (mt.getCtrl_file_type()).isEmpty() ||
                            (mt.getCtrl_file_type()).equalsIgnoreCase("1"))
                        ps.setString(7, actual_ctrl_file_name[0] + ".txt");
                    else if ((mt.getCtrl_file_type()).equalsIgnoreCase("2"))
                        ps.setString(7, actual_ctrl_file_name[0] + ".json");
                    else if ((mt.getCtrl_file_type()).equalsIgnoreCase("3"))
                        ps.setString(7, actual_ctrl_file_name[0] + ".xml");
                    else
                        ps.setString(7, actual_ctrl_file_name[0]);

                } else {
                    ps.setString(7, actual_ctrl_file_name[0]);
                }
                ps.executeUpdate();
                int num_5100 = 0;
                // Only the first generated key is read. If the SELECT matched no bdi_tbl_32 row,
                // nothing is inserted and num_5100 stays 0, so a control path then ends in
                // _0_ctrl.
                ResultSet rs3 = ps.getGeneratedKeys();
                if (rs3.next()) {
                    num_5100 = rs3.getInt(1);
                }
                rs3.close();
                ps.close();
                // The connection is closed before the DbUtil calls below and reopened only for the
                // 5195 group.
                metadb.close();



                LinkedHashMap<Integer,Object> params = new LinkedHashMap<>();
                params.put(1,mt.getSchDate());
                params.put(2,mt.getDest_table_id());

                // Setting bdi_attrib_1719 takes the destination out of the due query, which needs
                // it null. Clearing bdi_attrib_1722 makes the next date come from bdi_attrib_1716
                // again, and bdi_attrib_1778 is incremented by one.
                DbUtil.execUpdateSQL(Europa.jdbcLogger,Europa.fileloger,3250,3250,3250,"","update bdi_tbl_71 A set A.bdi_attrib_1719 = ?,A.bdi_attrib_1722 = null,A.bdi_attrib_1778 =A.bdi_attrib_1778 +1 where bdi_attrib_1100 = ?",params);

                params = new LinkedHashMap<>();
                // Index 1 of the data name is always "-1" from createfilename.
                params.put(1,actual_file_name[1]);
                if(actual_ctrl_file_name == null) {
                    params.put(2,"");
                }
                else{
                    // Example: folder 'base/S3/recv/', destination 12 and num_5100 340 give
                    // 'base/S3/recv/12/DI_12_340_ctrl'.
                    params.put(2,mt.getFolder_path() + mt.getDest_table_id() +
                        "/DI_" + mt.getDest_table_id() + "_" + num_5100 + "_ctrl");
                }



                // Builds a 5190 row from every 5100 row still at 99 with a matching bdi_tbl_71
                // destination, not only the one just inserted. Each pass ends by flipping status
                // 99 to 1, so normally only this destination's row qualifies. bdi_attrib_574 takes
                // the 5100 row's bdi_attrib_560, and the JSON file_name is the folder, the
                // destination id, then DI_, the id, an underscore and that same value.
                DbUtil.execUpdateSQL(Europa.jdbcLogger,Europa.fileloger,3250,3250,3250,"","INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n" +
                        "SELECT now(), 5190, 0,a.bdi_attrib_564, a.bdi_attrib_565, bdi_attrib_566, 99"
                        + ", 0, 0," +
                        "CONCAT('{\\\"bdi_attrib_1100\\\":',a.bdi_attrib_564,',\\\"file_name\\\":\\\"',c.bdi_attrib_215," +
                        "\"S3/recv/\",a.bdi_attrib_564,'/DI_',a.bdi_attrib_564,'_',a.bdi_attrib_560,'\\\",\\\"bdi_attrib_1740\\\":\\\"',?,'\\\",\\\"ctrl_file_nm\\\":\"',?,'\"}')" +
                        " AS ARGV_VALUES, a.bdi_attrib_560,M.bdi_attrib_521 \r\n" +
                        "FROM bdi_tbl_34 a left outer join bdi_tbl_71 t on t.bdi_attrib_1100 = a.bdi_attrib_564 " +
                        "LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5190 left outer join bdi_tbl_19 b on bdi_attrib_173 = 2 " +
                        "left outer join bdi_tbl_18 c on b.bdi_attrib_170 = c.bdi_attrib_170 WHERE a.bdi_attrib_511  = 5100" +
                        "  and a.bdi_attrib_569 = 99 and t.bdi_attrib_1100 = a.bdi_attrib_564 group by t.bdi_attrib_1100,a.bdi_attrib_565,a.bdi_attrib_566, " +
                        "c.bdi_attrib_215,a.bdi_attrib_560",params);

                // Each of these bdi_attrib_570 updates sets the staged rows (status 99) of its own
                // task code; the 5100 update just before the status flip also sets the 5335 and
                // 5340 rows. The CASE maps bdi_attrib_521 2 to bdi_attrib_173 1 and 3 to 3; any
                // other value matches no row and leaves null.
                CommonFunction.execTaskSQLs("update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5190) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5190;");

                // A fresh connection for the statements that follow, which all run through metadb
                // until it is closed again before the last DbUtil updates.
                metadb = Europa.getLink();
                // 5195 rows come from staged 5190 rows only when the destination's bdi_attrib_3018
                // is 1, and the JSON adds "xml":1 when the source's bdi_attrib_880 is 7.
                // bdi_attrib_561 gets date(now()), the date without the time, unlike the other
                // inserts. The file name is DI_, the destination id and the 5190 row's
                // bdi_attrib_574.
                ps = metadb
                        .prepareStatement("INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\n" +
                                "SELECT date(now()), 5195, 0,a.bdi_attrib_564, a.bdi_attrib_565, bdi_attrib_566, 99"
                                + ", 0, 0," +
                                " case when t43.bdi_attrib_880 = 7 then   CONCAT('{\"bdi_attrib_1100\":',a.bdi_attrib_564,',\"file_path\":\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),a.bdi_attrib_564,'/\",\"file_name\":\"DI_',a.bdi_attrib_564,'_',a.bdi_attrib_574,'\",\"xml\":1}') "+
                                " else CONCAT('{\"bdi_attrib_1100\":',a.bdi_attrib_564,',\"file_path\":\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),a.bdi_attrib_564,'/\",\"file_name\":\"DI_',a.bdi_attrib_564,'_',a.bdi_attrib_574,'\"}') end" +
                                " AS ARGV_VALUES, a.bdi_attrib_560,M.bdi_attrib_521\n" +
                                "                    FROM bdi_tbl_34 a left outer join bdi_tbl_71 t on t.bdi_attrib_1100 = a.bdi_attrib_564 LEFT OUTER JOIN bdi_tbl_43 t43 ON t.bdi_attrib_871 = t43.bdi_attrib_871  LEFT OUTER JOIN bdi_tbl_32 M on M.bdi_attrib_511 = 5195 left outer join bdi_tbl_19 b on bdi_attrib_173 = 2" +
                                " left outer join bdi_tbl_18 c on b.bdi_attrib_170 = c.bdi_attrib_170 WHERE a.bdi_attrib_511  = 5190" +
                                "  and a.bdi_attrib_569 = 99 and t.bdi_attrib_1100 = a.bdi_attrib_564 and  t.bdi_attrib_3018 = 1 group by t.bdi_attrib_1100,a.bdi_attrib_565,a.bdi_attrib_566," +
                                "c.bdi_attrib_215,a.bdi_attrib_574,a.bdi_attrib_560;");
                ps.executeUpdate();
                ps.close();

                // 5053 rows come from every staged 5190 row, whatever bdi_attrib_3018 is; that
                // flag only decides whether the file name ends in _SRC_CODE. Neither this insert
                // nor the 5195 insert reads the other's rows.
                ps = metadb
                        .prepareStatement("INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n" +
                                "SELECT now(), 5053, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99"
                                + ", 0, 0, CASE WHEN dbinst.bdi_attrib_3018 =1 THEN CONCAT('{\\\"bdi_attrib_1100\\\":',A.bdi_attrib_564,',\\\"file_path\\\":\\\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),A.bdi_attrib_564,'/\\\",\\\"file_name\\\":\\\"DI_',A.bdi_attrib_564,'_',A.bdi_attrib_574,'_SRC_CODE\\\"}') ELSE CONCAT('{\\\"bdi_attrib_1100\\\":',A.bdi_attrib_564,',\\\"file_path\\\":\\\"',CONCAT(c.bdi_attrib_215,'S3/recv/'),A.bdi_attrib_564,'/\\\",\\\"file_name\\\":\\\"DI_',A.bdi_attrib_564,'_',A.bdi_attrib_574,'\\\"}') END" +
                                " AS ARGV_VALUES, A.bdi_attrib_560,M.bdi_attrib_521 \n" +
                                "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5053 LEFT OUTER JOIN bdi_tbl_71 dbinst on dbinst.bdi_attrib_1100 = A.bdi_attrib_564\n" +
                                "WHERE A.bdi_attrib_511 = 5190 and A.bdi_attrib_569 = 99  group by A.bdi_attrib_564,A.bdi_attrib_565,c.bdi_attrib_215,A.bdi_attrib_574,A.bdi_attrib_560");

                ps.executeUpdate();
                ps.close();

                // Must run before the final status flip, since its WHERE reaches only rows still
                // at 99.
                ps = metadb
                        .prepareStatement("update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5195) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5195;");
                ps.executeUpdate();
                ps.close();

                ps = metadb
                        .prepareStatement("update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5053) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5053;");
                ps.executeUpdate();
                ps.close();

                // 5150 rows copy each staged 5053 row's JSON (bdi_attrib_562) unchanged, and
                // bdi_attrib_574 takes that 5053 row's bdi_attrib_560.
                ps = metadb
                        .prepareStatement("INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\r\n" +
                                "SELECT now(), 5150, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99"
                                + ", 0, 0,A.bdi_attrib_562 AS ARGV_VALUES, A.bdi_attrib_560,M.bdi_attrib_521 \r\n" +
                                "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5150\r\n" +
                                "WHERE A.bdi_attrib_511 = 5053 and A.bdi_attrib_569 = 99   group by A.bdi_attrib_564,A.bdi_attrib_565,A.bdi_attrib_562,A.bdi_attrib_560");
                ps.executeUpdate();
                ps.close();

                ps = metadb
                        .prepareStatement("update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5150) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 = 5150;");
                ps.executeUpdate();
                ps.close();



                // Type 4 adds a 5340 row for each staged 5150 row, with a JSON that holds only the
                // destination id.
                if(mt.getIngestion_type()==4) {
                    DbUtil.execUpdateSQL(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "Insert 5340", "INSERT INTO bdi_tbl_34 (bdi_attrib_561,bdi_attrib_511, bdi_attrib_563, bdi_attrib_564,bdi_attrib_565, bdi_attrib_566,bdi_attrib_569,bdi_attrib_573, bdi_attrib_47,bdi_attrib_562,bdi_attrib_574,bdi_attrib_570)\n" +
                            "SELECT now(), 5340, 0,A.bdi_attrib_564, A.bdi_attrib_565, 0, 99"
                            + ", 0, 0,CONCAT('{\"bdi_attrib_1100\":',A.bdi_attrib_564,'}') AS ARGV_VALUES, A.bdi_attrib_560,M.bdi_attrib_521 \n" +
                            "FROM bdi_tbl_34 A left outer join bdi_tbl_19 B on bdi_attrib_173 = 2 left outer join bdi_tbl_18 c on B.bdi_attrib_170 = c.bdi_attrib_170 left outer join bdi_tbl_32 M on M.bdi_attrib_511 = 5340\n" +
                            "WHERE A.bdi_attrib_511 = 5150 and A.bdi_attrib_569 = 99   group by A.bdi_attrib_564,A.bdi_attrib_565,A.bdi_attrib_562,A.bdi_attrib_560;", null);
                }
                // Closing a JDBC connection that is already closed has no effect, so the close at
                // the top of the next pass and the one in finally do nothing more.
                metadb.close();

                DbUtil.execUpdateSQL(Europa.jdbcLogger,Europa.fileloger,3250,3250,3250,"","update bdi_tbl_34 A set A.bdi_attrib_570 = (select bdi_attrib_170 from bdi_tbl_19 C, bdi_tbl_32 M where C.bdi_attrib_173 = CASE WHEN M.bdi_attrib_521 = 2 THEN 1 WHEN M.bdi_attrib_521 = 3 THEN 3 ELSE NULL END and M.bdi_attrib_511 = 5100) where A.bdi_attrib_569 = 99 and A.bdi_attrib_511 in (5100,5335,5340);",null);
                // Rule-based scheduling is skipped for destination ids 0 and -1. It runs before the
                // flip below, since the 9999 insert looks for this destination's 5150 row at 99.
                if (mt.getDest_table_id() != 0 && mt.getDest_table_id() != -1) {

                    AtSource.RuleBasedScheduling(mt.getDest_table_id(), 0);
                }
                // Flips every status-99 row of these codes to 1, not only this destination's. The
                // next destination's INSERT ... SELECT statements therefore start from an empty
                // stage and do not copy this one's rows. The list also holds 5196, which this
                // method does not insert.
                DbUtil.execUpdateSQL(Europa.jdbcLogger,Europa.fileloger,3250,3250,3250,"","UPDATE bdi_tbl_34 SET bdi_attrib_569 = 1 WHERE bdi_attrib_569 = 99 and bdi_attrib_511 in (5100,5190,5195,5196,5053,5150,5335,5340)",null);


            }

            // Runs once after all destinations, even when none was due, and covers 5100 through
            // 5150 but not 5335 or 5340.
            DbUtil.execUpdateSQL(Europa.jdbcLogger,Europa.fileloger,3250,3250,3250,"","update bdi_tbl_32 SET bdi_attrib_520 = 1 , bdi_attrib_517 = NOW() where bdi_attrib_511 in (5100,5190,5195,5196,5053,5150)",null);


        }

        catch (Exception e) {
            // The trace goes to standard output and to the file logger, and the exception is not
            // rethrown, so callers cannot tell that the pass failed.
            StringWriter StackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(StackTrace));
            System.out.println(e.getMessage()+"\n"+StackTrace.toString());
            Europa.fileloger.error(e.getMessage()+"\n"+StackTrace.toString());
        } finally {
            // ps may already be closed from the last step, and closing a closed JDBC statement has
            // no effect.
            try {
                if (ps != null) {
                    ps.close();
                }
                metadb.close();
            } catch (SQLException e) {
                StringWriter StackTrace = new StringWriter();
                e.printStackTrace(new PrintWriter(StackTrace));
                Europa.fileloger.error(e.getMessage()+"\n"+StackTrace.toString());

            }

        }

    }


}
