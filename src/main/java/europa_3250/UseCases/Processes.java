package europa_3250.UseCases;

import com.edm.internal.DbUtil;

import europa_3250.Europa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Processes {
	
    // Process Fetcher            
	public static void Sch9999() throws Exception {
		Map<Long,String> DepProcessMap = new HashMap<Long,String>();
		
		// process id -> comma separated ids of the processes it depends on
		List<Map<String, Object>> dep_process_finder = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250,
                "",
                "select A.bdi_attrib_938,A.bdi_attrib_1018 from bdi_tbl_45 A "
                + "left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 where B.bdi_attrib_448 = 1 and A.bdi_attrib_994 in (1,4) "
                + "and bdi_attrib_1018 is not null;",
                null);
		for (Map<String, Object> depres2 : dep_process_finder) {
			String depcolumns = null;
			if (depres2.get("bdi_attrib_1018") != null) {
                depcolumns = (String) depres2.get("bdi_attrib_1018");
            }
			
		// Keyed by process id, so a duplicate id keeps only its last row's dependency list.
		DepProcessMap.put((Long) depres2.get("bdi_attrib_938"),depcolumns);}
		
		List<Map<String, Object>> result = DbUtil.getQueryResult(Europa.jdbcLogger, Europa.fileloger, 3250, 3250, 3250,
                "",
                "select A.bdi_attrib_938 from bdi_tbl_45 A "
                + "left outer join bdi_tbl_30 B on A.bdi_attrib_440 = B.bdi_attrib_440 where B.bdi_attrib_448 = 1 and A.bdi_attrib_994 in (1,4) "
                + "and ifnull(A.bdi_attrib_979,ifnull(B.bdi_attrib_454,A.bdi_attrib_951)) is not null and A.bdi_attrib_971 is null "
                + " and ifnull(B.bdi_attrib_453,A.bdi_attrib_950) != 7;",
                null);
		for (Map<String, Object> res1 : result) {
			// Fresh collections for each root keep one root's descendants out of the next root's
			// result.
			ArrayList <Long> CalDependentProcess = new ArrayList <Long>();
			Map<Long,Long> CalDepParentProcess = new LinkedHashMap<Long,Long>();
			Map<Long, Long> ParentDependentProcess = FetchGrandChilds(DepProcessMap, ((Long) res1.get("bdi_attrib_938")), CalDepParentProcess, CalDependentProcess);  
			actualSch99(((Long) res1.get("bdi_attrib_938")).toString(), ParentDependentProcess);
		}
	}

/**
 * Walks every process that depends, directly or through others, on DepProcess, alternating with
 * FetchDependents, and maps each one to the process it was reached from. A process is taken
 * once, and never the root (the first DepProcess) or the process itself, so a cycle in the
 * dependency lists ends the walk. Each process is mapped after the one it was reached from.
 */
private static Map<Long, Long> FetchGrandChilds(Map<Long,String> DepProcessMap, Long DepProcess, Map<Long,Long> CalDepParentProcess, ArrayList <Long> CalDependent) {
	for (Map.Entry<Long,String> entry1 : DepProcessMap.entrySet()){
		if(entry1.getValue() != null && !entry1.getValue().isEmpty()){
		// Whitespace around commas is dropped, so "12, 15 ,20" gives 12, 15 and 20. Ids are
		// compared as text, so "012" does not match 12.
		String[] parentIds = entry1.getValue().split("\\s*,\\s*");
		for (String a : parentIds) {
			if(a.equals(DepProcess.toString()) && !entry1.getKey().equals(DepProcess) && !CalDepParentProcess.containsKey(entry1.getKey())
					&& !CalDepParentProcess.containsValue(entry1.getKey())) {
			CalDependent.add(entry1.getKey());
			CalDepParentProcess.put(entry1.getKey(), DepProcess);
			FetchDependents(DepProcessMap,entry1.getKey(), CalDependent, CalDepParentProcess);	 
			}
		}}}
	return CalDepParentProcess;
}

/**
 * Same scan as FetchGrandChilds, returning the list of dependents it collected.
 */
private static ArrayList <Long> FetchDependents(Map<Long,String> DepProcessMap, Long DepProcess, ArrayList <Long> CalDependent, Map<Long,Long> CalDepParentProcess) {
	for (Map.Entry<Long,String> entry1 : DepProcessMap.entrySet()){
		if(entry1.getValue() != null && !entry1.getValue().isEmpty()){
		String[] parentIds = entry1.getValue().split("\\s*,\\s*");
		for (String a : parentIds) {
			if(a.equals(DepProcess.toString()) && !entry1.getKey().equals(DepProcess) && !CalDepParentProcess.containsKey(entry1.getKey())
					&& !CalDepParentProcess.containsValue(entry1.getKey())) {
			CalDependent.add(entry1.getKey());
			CalDepParentProcess.put(entry1.getKey(), DepProcess);
			FetchGrandChilds(DepProcessMap,entry1.getKey(), CalDepParentProcess, CalDependent);	 
			}
		}}}
	return CalDependent;
}

static void actualSch99(String ParentProcessId, Map<Long,Long> DepParentProcess) {
	
	String ParentSchedule = "";
	// Holds the result of the most recent child insert; tasks keeps each one by process id, so
	// that a child chains onto the task of the process it depends on.
	String taskid[] = new String[0];
	Map<Long, String[]> tasks = new HashMap<Long, String[]>();
	
  // kept in the order the dependents were found, each after the process it depends on
  Map<Long, Long> sortedDepParentProcess = DepParentProcess.entrySet().stream()
			.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e2,
						LinkedHashMap::new));
  
  // Inserting Parent Process
  String Ptaskid[] = ActualSch99.Insert9999(ParentProcessId, ParentSchedule, "0");

  // Inserting Child Process in Sch99
  if(!sortedDepParentProcess.isEmpty() && (!Integer.valueOf(Ptaskid[0]).equals(0))) {
 // A direct child of the root is inserted under the root's result, and any other child under the
 // result of the process it depends on.
 for (Map.Entry<Long,Long> entry : sortedDepParentProcess.entrySet()){
  	 if(ParentProcessId.equals(entry.getValue().toString())) {
  		taskid = ActualSch99.Insert9999(entry.getKey().toString(),Ptaskid[1],Ptaskid[0]);
  	 }else {
  		String[] parentTask = tasks.get(entry.getValue());
  		taskid = ActualSch99.Insert9999(entry.getKey().toString(),parentTask[1],parentTask[0]);
  	 }
  	 tasks.put(entry.getKey(), taskid);
   }
  }
}
   
}
