/*
 * Copies source table definitions that have not yet been queued as sample ingestions into the
 * ingestion metadata tables. InsertSampleIngestions reads one joined row per source column and
 * groups the rows by table id into MasterTableSampleIngestions objects, whose column values sit in
 * parallel lists. For each table it then makes sure its platform has a bdi_tbl_69 record and
 * inserts a bdi_tbl_49 record and a bdi_tbl_71 record. It finally calls updateCols to write the
 * column records. updateCols reads every list at the same index as the column id list.
 */
package europa_3250.SampleIngestions;

import com.edm.internal.DbUtil;
import com.edm.internal.Decrypt;

import europa_3250.Europa;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SampleIngestions {
	/**
	 * Scratch lists, each set to a new ArrayList just before a setter call in the first-row
	 * branch, so each field of each table gets its own list and nothing carries over between
	 * tables.
	 */
	private static List<String> cols = null;
	private static List<Integer> dcols = null;
	/**
	 * Runs the whole load in one pass. An exception not caught inside the loop ends it and is only
	 * logged, so tables handled before it keep their inserted rows and the rest wait for the next
	 * call.
	 */
	public static void InsertSampleIngestions() {
		try {
			HashMap<Integer, MasterTableSampleIngestions> map = new HashMap<Integer, MasterTableSampleIngestions>();
			// Returns one row per table and column, ordered by table id then column id. Tables
			// already in bdi_tbl_71 with bdi_attrib_1727 = 4 are left out, and that is the value
			// written below. When the platform has no bdi_tbl_69 id, bdi_attrib_1680 comes back as
			// 0 and a platform name X becomes 'Sample X Ingestions'. A table name T becomes
			// 'Sample_T_Ingestion'.
			List<Map<String, Object>> result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "", "select case when (E.bdi_attrib_802 =0 AND E.bdi_attrib_804 = 3 AND E.bdi_attrib_807 = 0 and E.bdi_attrib_809 in (1,3,4)) then E.bdi_attrib_815 when (E.bdi_attrib_802 in (0,1,3) AND E.bdi_attrib_804 = 1 AND E.bdi_attrib_807 in (1,3) and E.bdi_attrib_809 = 0) then E.bdi_attrib_815   else E.bdi_attrib_815 end as bdi_attrib_815,E.bdi_attrib_800, case when ifnull(D.bdi_attrib_1680,0)  = 0 then concat('Sample ',E.bdi_attrib_801, ' Ingestions' ) else E.bdi_attrib_801 END as bdi_attrib_801,ifnull(D.bdi_attrib_1680,0) as bdi_attrib_1680 ,A.bdi_attrib_871,CONCAT('Sample_',A.bdi_attrib_872,'_Ingestion') as bdi_attrib_872,A.bdi_attrib_873,A.bdi_attrib_883,A.bdi_attrib_882,A.bdi_attrib_881,A.bdi_attrib_880,A.bdi_attrib_899,C.bdi_attrib_910,C.bdi_attrib_911,C.bdi_attrib_912,C.bdi_attrib_913,C.bdi_attrib_914,C.bdi_attrib_916,C.bdi_attrib_917,C.bdi_attrib_918,C.bdi_attrib_920,C.bdi_attrib_918,C.bdi_attrib_920,C.bdi_attrib_921,C.bdi_attrib_922,C.bdi_attrib_924,C.bdi_attrib_925,C.bdi_attrib_928 from bdi_tbl_43 A left outer join bdi_tbl_44 C on A.bdi_attrib_871 = C.bdi_attrib_871 left outer join bdi_tbl_69 D on D.bdi_attrib_800 = A.bdi_attrib_760 left outer join bdi_tbl_41 E on E.bdi_attrib_800 = A.bdi_attrib_760  where A.bdi_attrib_899 is not null and A.bdi_attrib_871 not in (select bdi_attrib_871 from bdi_tbl_71 B where B.bdi_attrib_1727 = 4 ) order by A.bdi_attrib_871,C.bdi_attrib_910;", null);
			if(!(result.isEmpty())) {
				for(Map<String, Object> value: result) {
					System.out.println("Source Table"+ Integer.parseInt(value.get("bdi_attrib_871").toString()) + " ASE" + value.get("bdi_attrib_800"));
					// Later rows of a table already seen only append their column values, so the
					// column lists keep equal lengths and the query's column id order. A table
					// with no bdi_tbl_44 rows still yields one row with null column fields, stored
					// as column id 0 with nulls and zeros.
					if(map.containsKey(Integer.parseInt(value.get("bdi_attrib_871").toString()))) {
						MasterTableSampleIngestions masterTbl = map.get(Integer.parseInt(value.get("bdi_attrib_871").toString()));
						
						//setting Columns 
						masterTbl.getSrc_cols().add(value.get("bdi_attrib_910") != null? Integer.parseInt(value.get("bdi_attrib_910").toString()) : 0);
						masterTbl.getCol_name().add(value.get("bdi_attrib_911") != null? value.get("bdi_attrib_911").toString() : null);
						masterTbl.getCol_data_type().add(value.get("bdi_attrib_912") != null? value.get("bdi_attrib_912").toString() : null);
						// Empty date format, description, remarks and pii strings are stored as
						// null, while name and data type keep empty strings.
						masterTbl.getDt_format().add(value.get("bdi_attrib_913") != null && !value.get("bdi_attrib_913").toString().isEmpty()? value.get("bdi_attrib_913").toString() : null);
						masterTbl.getCol_desc().add(value.get("bdi_attrib_914") != null && !value.get("bdi_attrib_914").toString().isEmpty()? value.get("bdi_attrib_914").toString() : null);
						masterTbl.getOrdinal().add((value.get("bdi_attrib_920") != null)? Integer.parseInt(value.get("bdi_attrib_920").toString()):0);
						masterTbl.getCol_data_length().add((value.get("bdi_attrib_921") != null)? Integer.parseInt(value.get("bdi_attrib_921").toString()):0);
						masterTbl.getCol_data_precision().add((value.get("bdi_attrib_922") != null)? Integer.parseInt(value.get("bdi_attrib_922").toString()):0);
						masterTbl.getRemarks().add(value.get("bdi_attrib_924") != null && !value.get("bdi_attrib_924").toString().isEmpty()? value.get("bdi_attrib_924").toString() : null);
						masterTbl.getPii().add(value.get("bdi_attrib_925") != null  && !value.get("bdi_attrib_925").toString().isEmpty()? value.get("bdi_attrib_925").toString() : null);
						
						map.put(Integer.parseInt(value.get("bdi_attrib_871").toString()), masterTbl); 
					}
					else {
						// The first row of a table sets its table-level fields and starts each
						// column list with that row's values.
						MasterTableSampleIngestions mtbl = new MasterTableSampleIngestions();
						//set sftp creds and path				
						mtbl.setSFTPPullCreds(value.get("bdi_attrib_815") != null? value.get("bdi_attrib_815").toString() :"");
						// The credentials are stored as read and decrypted only to find the pull
						// directory. If the decrypted JSON has no string 'directory' key, a
						// JSONException is thrown and the outer catch ends the whole run.
						String sftp_params = (value.get("bdi_attrib_815") != null && !value.get("bdi_attrib_815").equals("null"))?  Decrypt.getDeciphered(value.get("bdi_attrib_815").toString()) : null;
						if(sftp_params != null && !sftp_params.isEmpty()) {
							JSONObject jsonObj = new JSONObject(sftp_params);
							String directory = jsonObj.getString("directory");
							mtbl.setSFTPPullPath(directory);
						}
						else {
							mtbl.setSFTPPullPath("");
						}
						
						// Null numeric fields default to 0, so a table whose platform has no
						// bdi_tbl_69 row gets di_id 0 and is handled in the second loop.
						mtbl.setSrcPlatformId((value.get("bdi_attrib_800") != null)? Integer.parseInt(value.get("bdi_attrib_800").toString()) : 0);
						mtbl.setDi_idPlatformName(value.get("bdi_attrib_801") != null? value.get("bdi_attrib_801").toString() : null);
						mtbl.setDi_id((value.get("bdi_attrib_1680") != null)? Integer.parseInt(value.get("bdi_attrib_1680").toString()) :0);
						mtbl.setTable_id((value.get("bdi_attrib_871") != null)? Integer.parseInt(value.get("bdi_attrib_871").toString()) : null);
						mtbl.setTable_nm(value.get("bdi_attrib_872") != null? value.get("bdi_attrib_872").toString() : null);
						mtbl.setTable_desc(value.get("bdi_attrib_873") != null? value.get("bdi_attrib_873").toString() : null);
						mtbl.setFileFormat((value.get("bdi_attrib_880") != null)?Integer.parseInt(value.get("bdi_attrib_880").toString()):0);
						mtbl.setFileLayout((value.get("bdi_attrib_881") != null)?Integer.parseInt(value.get("bdi_attrib_881").toString()):0);
						mtbl.setColDelim(value.get("bdi_attrib_882") != null? value.get("bdi_attrib_882").toString() : null);
						mtbl.setHeaderFlg((value.get("bdi_attrib_883") != null)?Integer.parseInt(value.get("bdi_attrib_883").toString()):0);
						dcols =  new ArrayList<Integer>();
						dcols.add(value.get("bdi_attrib_910") != null? Integer.parseInt(value.get("bdi_attrib_910").toString()) : 0);
						mtbl.setSrc_cols(dcols);
						cols = new ArrayList<String>();
						cols.add(value.get("bdi_attrib_911") != null? value.get("bdi_attrib_911").toString() : null);
						mtbl.setCol_name(cols);
						cols = new ArrayList<String>();
						cols.add(value.get("bdi_attrib_912") != null? value.get("bdi_attrib_912").toString() : null);
						mtbl.setCol_data_type(cols);
						cols = new ArrayList<String>();
						cols.add(value.get("bdi_attrib_913") != null && !value.get("bdi_attrib_913").toString().isEmpty()? value.get("bdi_attrib_913").toString() : null);
						mtbl.setDt_format(cols);
						cols = new ArrayList<String>();
						cols.add(value.get("bdi_attrib_914") != null && !value.get("bdi_attrib_914").toString().isEmpty()? value.get("bdi_attrib_914").toString() : null);
						mtbl.setCol_desc(cols);
						dcols = new ArrayList<Integer>();
						dcols.add((value.get("bdi_attrib_920") != null)? Integer.parseInt(value.get("bdi_attrib_920").toString()) :0);
						mtbl.setOrdinal(dcols);
						dcols = new ArrayList<Integer>();
						dcols.add((value.get("bdi_attrib_921") != null)? Integer.parseInt(value.get("bdi_attrib_921").toString()) :0);
						mtbl.setCol_data_length(dcols);
						dcols = new ArrayList<Integer>();
						dcols.add((value.get("bdi_attrib_922") != null)? Integer.parseInt(value.get("bdi_attrib_922").toString()) :0);
						mtbl.setCol_data_precision(dcols);
						cols = new ArrayList<String>();
						cols.add(value.get("bdi_attrib_924") != null && !value.get("bdi_attrib_924").toString().isEmpty()? value.get("bdi_attrib_924").toString() : null);
						mtbl.setRemarks(cols);
						cols = new ArrayList<String>();
						cols.add(value.get("bdi_attrib_925") != null && !value.get("bdi_attrib_925").toString().isEmpty()? value.get("bdi_attrib_925").toString() : null);
						mtbl.setPii(cols);
						
						map.put(((Long) value.get("bdi_attrib_871")).intValue(), mtbl);
					}
				}
			}
			else {
				System.out.println("No Records For Sample Ingestions");
			}
			
			// HashMap iteration does not follow the query's table id order, so it is not fixed
			// which table of a shared platform inserts that platform's bdi_tbl_69 row.
			for(Map.Entry<Integer, MasterTableSampleIngestions> entry: map.entrySet()) {
				MasterTableSampleIngestions mt = entry.getValue();
				System.out.println("Di_ID " + entry.getValue().getDi_id() + "table " + entry.getValue().getTable_id() + " cols " + entry.getValue().getSrc_cols());	
				// A di_id of 0 means the platform had no bdi_tbl_69 row when the main query ran.
				// One is inserted only if an earlier table of this run has not inserted it, and
				// its id is read back by platform id.
				if(mt.getDi_id() == 0) {
					LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
					params.put(1, mt.getSrcPlatformId());
					// params holds only the platform id here. The name is added as the second
					// parameter just for the insert.
					if(DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "", "select bdi_attrib_1680 from bdi_tbl_69 where bdi_attrib_800 = ?",params).isEmpty()) {
						params.put(2, mt.getDi_idPlatformName());
						DbUtil.execUpdateSQL(Europa.jdbcLogger,Europa.fileloger,3250,3250,3250,"","insert into bdi_tbl_69 (bdi_attrib_74, bdi_attrib_800,bdi_attrib_1681, bdi_attrib_1683, bdi_attrib_1685) values(0, ?,?, 1, now())",params);
					}
					params = new LinkedHashMap<>();
					params.put(1, mt.getSrcPlatformId());
					// Reads the id back whether it was just inserted or already existed. If
					// several rows match, the last one read wins.
					List<Map<String, Object>> result2 = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250, "", "select bdi_attrib_1680 from bdi_tbl_69 where bdi_attrib_800 = ?",params);
					if(!(result2.isEmpty())){
						for(Map<String, Object> value: result2) {
							mt.setDi_id((value.get("bdi_attrib_1680") != null) ? Integer.parseInt(value.get("bdi_attrib_1680").toString()) : 0);
						}
					}
				}
				
				// Fixed staging database id, written to both bdi_tbl_49 and bdi_tbl_71.
				mt.setStagingDB(682);
				// Each table gets its own connection, which is also passed to updateCols and
				// closed at the end of the iteration.
				Connection metadb = Europa.getLink();
				PreparedStatement ps2 = null;
				ResultSet rs3 = null;
				int DB_TBL_ID = 0;
				try {
					// The parameters in order are table name, platform id, table id, file layout
					// and staging DB. The generated key becomes DB_TBL_ID.
					ps2 = metadb.prepareStatement("insert into bdi_tbl_49 (bdi_attrib_1117,bdi_attrib_1101,bdi_attrib_1107,bdi_attrib_1102,bdi_attrib_800,bdi_attrib_871,bdi_attrib_1106,bdi_attrib_223) values(6,now(),2,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
					ps2.setString(1,mt.getTable_nm()); ps2.setInt(2, mt.getSrcPlatformId());ps2.setInt(3, mt.getTable_id());ps2.setInt(4, mt.getFileLayout()); ps2.setInt(5, mt.getStagingDB());
					ps2.executeUpdate();
					rs3 = ps2.getGeneratedKeys();
					if(rs3.next())
						DB_TBL_ID = rs3.getInt(1);
				}
				catch(SQLException e) {
					StringWriter StackTrace = new StringWriter();
					e.printStackTrace(new PrintWriter(StackTrace));
					Europa.fileloger.error(e.getMessage() + "\n" + StackTrace.toString());
					System.out.println("Error while DB TABLE");
				}
				finally {
					// Closing here can itself throw SQLException, which goes to the outer catch.
					if(rs3 != null)
						rs3.close();
					if(ps2 != null)
						ps2.close();
				}
				
				// The thirteen fixed values include bdi_attrib_1727 = 4, the value the main query
				// excludes. The six parameters fill bdi_attrib_1700 with di_id, 871 with the table
				// id, 1100 with DB_TBL_ID, 1767 with the staging DB, 1702 with the credentials and
				// 1768 with the pull path.
				if(DB_TBL_ID != 0) {
					System.out.println("Updating bdi_dbinst_tables tables for bdidb_table_id " + DB_TBL_ID);
					LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
					params.put(1, mt.getDi_id()); params.put(2,mt.getTable_id()); params.put(3, DB_TBL_ID); params.put(4, mt.getStagingDB()); params.put(5, mt.getSFTPPullCreds()); params.put(6, mt.getSFTPPullPath());
					DbUtil.execUpdateSQL(Europa.jdbcLogger,Europa.fileloger,3250,3250,3250,"","insert into bdi_tbl_71(bdi_attrib_1720,bdi_attrib_1714,bdi_attrib_47,bdi_attrib_1715,bdi_attrib_1727,bdi_attrib_1729,bdi_attrib_1730,bdi_attrib_1731,bdi_attrib_1733,bdi_attrib_1742,bdi_attrib_1716,bdi_attrib_1713,bdi_attrib_1765,bdi_attrib_1700,bdi_attrib_871,bdi_attrib_1100,bdi_attrib_1767,bdi_attrib_1702,bdi_attrib_1768) values(5,now(),0,5,4,1,0,0,2,time(now()),now(),1,date(now()),?,?,?,?,?,?)",params);
				}
				
				// Columns are written on the same connection, before it is closed.
				if(DB_TBL_ID != 0)
					SampleIngestions.updateCols(metadb, DB_TBL_ID, mt.getTable_id(), mt.getSrc_cols(),mt.getCol_name(), mt.getCol_data_type(), mt.getDt_format(), mt.getCol_desc(), mt.getOrdinal(), mt.getCol_data_length(), mt.getCol_data_precision(), mt.getRemarks(), mt.getPii());
				metadb.close();
			} //first for loop Ends
		}
		catch(Exception e) {
			StringWriter StackTrace = new StringWriter();
			e.printStackTrace(new PrintWriter(StackTrace));
			Europa.fileloger.error(e.getMessage() + "\n" + StackTrace.toString());
		}
	}
	
	/**
	 * Inserts column records for dest_tbl_id for each source column id not yet linked in
	 * bdi_tbl_72. Every list is read at the same index i as src_cols, so each must be at least as
	 * long as src_cols. The existing ids are read once, so an id repeated within src_cols is
	 * inserted once per occurrence. A SQLException is logged, skips the remaining columns and
	 * returns normally.
	 */
	public static void updateCols(Connection con, int dest_tbl_id, int tbl_id,List<Integer> src_cols,List<String> colnm, List<String> dt_type, List<String> dt_format, List<String> coldesc, List<Integer> ordinal, List<Integer> col_len, List<Integer> col_prec, List<String> rem, List<String> pii) {
		PreparedStatement ps2 = null;
		PreparedStatement ps3 = null;
		ResultSet	rs3 = null;
		ResultSet	rsinpt = null;
		try {

			// Column ids already linked to this destination and source table, so a second call for
			// the same table adds only new ones.
			ps2 = con.prepareStatement("select bdi_attrib_910 from bdi_tbl_72 where bdi_attrib_1100 = ? and bdi_attrib_871 = ?");
			ps2.setInt(1, dest_tbl_id);
			ps2.setInt(2, tbl_id);
			List<Integer> allcols = new ArrayList<Integer>();
			rsinpt = ps2.executeQuery();
			while(rsinpt.next()) {
				allcols.add(rsinpt.getInt(1));
			}
			// ps2 is closed here and reused for each column insert below.
			ps2.close();
			for(int i = 0; i< src_cols.size(); i++) {
				if(!allcols.contains(src_cols.get(i))) {
					
					System.out.println("Updating bdi_db_columns tables for table_id "+ tbl_id + "and column_id " + src_cols.get(i));
					// insert the column; its generated id goes into bdi_attrib_1363 below
					Integer num = null;
					// Parameters 1 and 2 are the column id and destination table id, and 3 to 11
					// are the list values at index i. bdi_attrib_1380 gets now() and 1381 gets 0.
					ps2 = con.prepareStatement("insert into bdi_tbl_57 (bdi_attrib_910,bdi_attrib_1100,bdi_attrib_1364,bdi_attrib_1365,bdi_attrib_1366,bdi_attrib_1367,bdi_attrib_1370,bdi_attrib_1371,bdi_attrib_1372,bdi_attrib_1373,bdi_attrib_1374,bdi_attrib_1380,bdi_attrib_1381) values (?,?,?,?,?,?,?,?,?,?,?,now(),0)", Statement.RETURN_GENERATED_KEYS);
					ps2.setInt(1, src_cols.get(i)); ps2.setInt(2, dest_tbl_id);ps2.setString(3, colnm.get(i));ps2.setString(4, dt_type.get(i));ps2.setString(5, dt_format.get(i));
					ps2.setString(6, coldesc.get(i)); ps2.setInt(7, ordinal.get(i));ps2.setInt(8, col_len.get(i));ps2.setInt(9, col_prec.get(i));
					ps2.setString(10,rem.get(i)); ps2.setString(11, pii.get(i));
					ps2.executeUpdate();
					rs3=ps2.getGeneratedKeys();
					if(rs3.next()){                
						num = rs3.getInt(1);
					}
					System.out.println("Updating bdi_dbinst_columns tables for table_id "+ tbl_id + "and column_id " + src_cols.get(i));
					// Links the new bdi_tbl_57 key, num, to the destination table, the source
					// table and the column id.
					ps3 = con.prepareStatement("insert into bdi_tbl_72 (bdi_attrib_1100,bdi_attrib_871,bdi_attrib_910,bdi_attrib_1363,bdi_attrib_47) values(?,?,?,?,0);");
					ps3.setInt(1, dest_tbl_id); ps3.setInt(2, tbl_id); ps3.setInt(3, src_cols.get(i));ps3.setInt(4, num);
					ps3.executeUpdate();
					ps3.close();
					ps2.close();
				}
			}
		}
		catch (SQLException e) {
			StringWriter StackTrace = new StringWriter();
			e.printStackTrace(new PrintWriter(StackTrace));
			Europa.fileloger.error(e.getMessage() + "\n" + StackTrace.toString());
			System.out.println("UpdateCols Funtion Problem");
		}
		finally {
			// Closes whatever is still open after an exception. Closing an already closed JDBC
			// statement or result set has no effect.
			try {
				if(rsinpt != null)
					rsinpt.close();
				if(rs3 != null)
					rs3.close();
				if(ps3!=null)
					ps3.close();
				if(ps2!=null)
					ps2.close();
			}
			catch (Exception e1) {
				System.out.println("Trying to close resultset "+ e1);
			}
		}
	}
}
