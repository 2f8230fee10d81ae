/*
 * Carries one source table's settings and its column metadata between the steps of a sample
 * ingestion; callers fill it through the setters and read it back through the getters, and no
 * method holds any logic of its own. Each setter stores the reference it is given, so a list
 * passed in stays shared with the caller, and later changes to that list show through the getter.
 * Whoever fills the column lists must give them all the same length and order, because position i
 * is read across them together.
 */
package europa_3250.SampleIngestions;

import java.util.List;

/**
 * Holds one source table of a sample ingestion and its columns. The column lists run in parallel:
 * index i of each describes one column. Only the members that SampleIngestions calls are here.
 */
class MasterTableSampleIngestions {

	private String SFTPPullCreds = null;
	private String SFTPPullPath = null;
	/**
	 * Starts at -1 and getSrcPlatformId returns it unchanged, so a caller that reads it before
	 * setSrcPlatformId runs gets -1, not a real platform id.
	 */
	private int srcPlatformId = -1;
	private String di_idPlatformName = null;
	/**
	 * Starts at 0, unlike srcPlatformId and table_id, which start at -1; an unset value therefore
	 * reads as 0 here.
	 */
	private int di_id = 0;
	/**
	 * Starts at -1 until setTable_id runs; getTable_id hands it back unchanged.
	 */
	private int table_id = -1;
	private String table_nm = null;
	private String table_desc = null;
	private int fileFormat = 0;
	private int fileLayout = 0;
	private String colDelim = null;
	private int headerFlg = 0;
	private int stagingDB = 0;
	/**
	 * Every list field stays null until its setter runs, so a caller that iterates a getter's
	 * result before the matching setter call gets a NullPointerException.
	 */
	private List<Integer> src_cols = null;
	private List<String> col_name = null;
	private List<String> col_data_type = null;
	private List<String> dt_format = null;
	private List<String> col_desc = null;
	private List<Integer> ordinal = null;
	private List<Integer> col_data_length = null;
	private List<Integer> col_data_precision = null;
	private List<String> remarks = null;
	private List<String> pii = null;

	public String getSFTPPullCreds() {
		return SFTPPullCreds;
	}
	public void setSFTPPullCreds(String SFTPPullCreds) {
		this.SFTPPullCreds = SFTPPullCreds;
	}
	public String getSFTPPullPath() {
		return SFTPPullPath;
	}
	public void setSFTPPullPath(String SFTPPullPath) {
		this.SFTPPullPath = SFTPPullPath;
	}
	public int getSrcPlatformId() {
		return srcPlatformId;
	}
	public void setSrcPlatformId(int srcPlatformId) {
		this.srcPlatformId = srcPlatformId;
	}
	public String getDi_idPlatformName() {
		return di_idPlatformName;
	}
	public void setDi_idPlatformName(String di_idPlatformName) {
		this.di_idPlatformName = di_idPlatformName;
	}
	public int getDi_id() {
		return di_id;
	}
	public void setDi_id(int di_id) {
		this.di_id = di_id;
	}
	public int getTable_id() {
		return table_id;
	}
	public void setTable_id(int table_id) {
		this.table_id = table_id;
	}
	public String getTable_nm() {
		return table_nm;
	}
	public void setTable_nm(String table_nm) {
		this.table_nm = table_nm;
	}
	public void setTable_desc(String table_desc) {
		this.table_desc = table_desc;
	}
	public void setFileFormat(int fileFormat) {
		this.fileFormat = fileFormat;
	}
	public int getFileLayout() {
		return fileLayout;
	}
	public void setFileLayout(int fileLayout) {
		this.fileLayout = fileLayout;
	}
	public void setColDelim(String colDelim) {
		this.colDelim = colDelim;
	}
	public void setHeaderFlg(int headerFlg) {
		this.headerFlg = headerFlg;
	}
	public int getStagingDB() {
		return stagingDB;
	}
	public void setStagingDB(int stagingDB) {
		this.stagingDB = stagingDB;
	}
	public List<Integer> getSrc_cols() {
		return src_cols;
	}
	/**
	 * Keeps the caller's list itself and does not copy it: adding to that list later changes what
	 * getSrc_cols returns, and the same holds for every list setter below.
	 */
	public void setSrc_cols(List<Integer> src_cols) {
		this.src_cols = src_cols;
	}
	public List<String> getCol_name() {
		return col_name;
	}
	public void setCol_name(List<String> col_name) {
		this.col_name = col_name;
	}
	public List<String> getCol_data_type() {
		return col_data_type;
	}
	public void setCol_data_type(List<String> col_data_type) {
		this.col_data_type = col_data_type;
	}
	public List<String> getDt_format() {
		return dt_format;
	}
	public void setDt_format(List<String> dt_format) {
		this.dt_format = dt_format;
	}
	public List<String> getCol_desc() {
		return col_desc;
	}
	public void setCol_desc(List<String> col_desc) {
		this.col_desc = col_desc;
	}
	public List<Integer> getOrdinal() {
		return ordinal;
	}
	public void setOrdinal(List<Integer> ordinal) {
		this.ordinal = ordinal;
	}
	public List<Integer> getCol_data_length() {
		return col_data_length;
	}
	public void setCol_data_length(List<Integer> col_data_length) {
		this.col_data_length = col_data_length;
	}
	public List<Integer> getCol_data_precision() {
		return col_data_precision;
	}
	public void setCol_data_precision(List<Integer> col_data_precision) {
		this.col_data_precision = col_data_precision;
	}
	public List<String> getRemarks() {
		return remarks;
	}
	public void setRemarks(List<String> remarks) {
		this.remarks = remarks;
	}
	public List<String> getPii() {
		return pii;
	}
	public void setPii(List<String> pii) {
		this.pii = pii;
	}
}
