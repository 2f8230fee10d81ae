/*
 * Holds one set of schedule settings as plain mutable fields behind getters and setters, with no
 * logic of its own. Integer ids start at -1 and strings at null, so a caller can tell a value that
 * was never set; ingestion_type alone starts at 1. Setters store whatever they are given without
 * checks. The class is package-private, so only code in this package can build or read one.
 */
package europa_3250.Sch5100;

class MasterTable {

	/**
	 * -1 marks an id that has not been set; dest_table_id and SrcTableID use the same default.
	 */
	private int platfId = -1;
	private String schDate = null;
	private String file_format = null;
	private String prev_file_name = null;
	private String folder_path = null;
	private String ctrl_filename = null;
	private String ctrl_prev_file_name = null;
	private String ctrl_file_type = null;
	private int dest_table_id = -1;
	/**
	 * Defaults to 1 rather than -1, so an unset value reads as 1, not as missing.
	 */
	private int ingestion_type = 1;
	private int SrcTableID = -1;

	public int getSrcTableID() {
		return SrcTableID;
	}
	public void setSrcTableID(int srcTableID) {
		SrcTableID = srcTableID;
	}
	public int getIngestion_type() {
		return ingestion_type;
	}
	public void setIngestion_type(int ingestion_type) {
		this.ingestion_type = ingestion_type;
	}
	public String getCtrl_file_type() {
		return ctrl_file_type;
	}
	public void setCtrl_file_type(String ctrl_file_type) {
		this.ctrl_file_type = ctrl_file_type;
	}
	public String getCtrl_filename() {
		return ctrl_filename;
	}
	public void setCtrl_filename(String ctrl_filename) {
		this.ctrl_filename = ctrl_filename;
	}
	public String getCtrl_prev_file_name() {
		return ctrl_prev_file_name;
	}
	public void setCtrl_prev_file_name(String ctrl_prev_file_name) {
		this.ctrl_prev_file_name = ctrl_prev_file_name;
	}
	public String getFolder_path() {
		return folder_path;
	}
	public void setFolder_path(String folder_path) {
		this.folder_path = folder_path;
	}
	public int getDest_table_id() {
		return dest_table_id;
	}
	public void setDest_table_id(int dest_table_id) {
		this.dest_table_id = dest_table_id;
	}
	public int getPlatfId() {
		return platfId;
	}
	public void setPlatfId(int platfId) {
		this.platfId = platfId;
	}
	public String getSchDate() {
		return schDate;
	}
	public void setSchDate(String schDate) {
		this.schDate = schDate;
	}
	public String getFile_format() {
		return file_format;
	}
	public void setFile_format(String file_format) {
		this.file_format = file_format;
	}
	public String getPrev_file_name() {
		return prev_file_name;
	}
	public void setPrev_file_name(String prev_file_name) {
		this.prev_file_name = prev_file_name;
	}

}
