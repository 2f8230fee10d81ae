/*
 * Holds five string values and one int task id, each read and replaced through its own plain
 * getter and setter, which store the given value as is, with no checks.
 */
package europa_3250.UseCases;

public class RuleBasedTransformations {
    /**
     * The string fields start as null and stay null until their setter is called, so callers
     * reading them must handle null.
     */
    private String bdidb_table_ids = null;
    private String parentProcesses = null;
    private String depProcess = null;
    private String frequencies = null;
    private String micro_flg = null;
    /**
     * Starts at 0 until setSchedule_task_id stores another value.
     */
    private int schedule_task_id = 0;
	public int getSchedule_task_id() {
		return schedule_task_id;
	}


	public void setSchedule_task_id(int schedule_task_id) {
		this.schedule_task_id = schedule_task_id;
	}


	public String getBdidb_table_ids() {
		return bdidb_table_ids;
	}


	public void setBdidb_table_ids(String bdidb_table_ids) {
		this.bdidb_table_ids = bdidb_table_ids;
	}


	public String getParentProcesses() {
		return parentProcesses;
	}


	public void setParentProcesses(String parentProcesses) {
		this.parentProcesses = parentProcesses;
	}


	public String getDepProcess() {
		return depProcess;
	}


	public void setDepProcess(String depProcess) {
		this.depProcess = depProcess;
	}


	public String getFrequencies() {
		return frequencies;
	}


	public void setFrequencies(String frequencies) {
		this.frequencies = frequencies;
	}


	public String getMicro_flg() {
		return micro_flg;
	}


	public void setMicro_flg(String micro_flg) {
		this.micro_flg = micro_flg;
	}


}
