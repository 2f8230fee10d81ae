/*
 * Schedules chains of dependent processes for a given table id and micro flag. RuleBasedScheduling
 * loads grouped process rows with atparentprocess into a map. For each row without parent
 * processes, it picks one table by the lowest frequency code and follows FetchDependent from
 * process to dependent to build an ordered chain. When the caller's table or micro flag matches,
 * it hands the head and then each link to AtParent.actualSch99, passing each call the value
 * returned by the call before it. The map is rebuilt on every call and is read only through
 * FetchDependent.
 */
package europa_3250.UseCases;

import com.edm.internal.DbUtil;

import europa_3250.Europa;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtSource {

	
	/**
	 * Yields one row per dep_process and micro flag pair, for processes whose bdi_tbl_45 row has
	 * bdi_attrib_994 of 1 or 4 and bdi_attrib_950 of 7. Table ids, parent processes and
	 * frequencies come back as comma-joined lists, and RuleBasedScheduling pairs the table id list
	 * with the frequency list by position, so both must list their values in the same row order.
	 */
	public static final String atparentprocess = "select group_concat(b.bdi_attrib_1100) as bdi_attrib_1100, group_concat(d.bdi_attrib_938) as parent_process" +
			",CAST(b.bdi_attrib_938 as unsigned) as dep_process,group_concat(e.bdi_attrib_1715) as freq, "+
			"cast(e.bdi_attrib_1727 as unsigned) as micro_flg from bdi_tbl_51 b left outer join bdi_tbl_45 c on b.bdi_attrib_938 = c.bdi_attrib_938 "+
			"left outer join bdi_tbl_49 d on d.bdi_attrib_1100 = b.bdi_attrib_1100 left outer join bdi_tbl_71 e on e.bdi_attrib_1100 = b.bdi_attrib_1100 "+
			"where c.bdi_attrib_994 in (1,4) and c.bdi_attrib_950 = 7 group by dep_process,e.bdi_attrib_1727;";

	// Returns the process whose highest parent process is DepProcess, or null if there is none.
	private static String FetchDependent(HashMap<String,RuleBasedTransformations> RuleEngine, String DepProcess){
		// contains() is only a substring test, so parents "12, 9" also pass it for "1"; the exact
		// comparison with the numeric maximum below filters that out. If several entries qualify,
		// HashMap iteration order decides which one is returned.
		for(Map.Entry<String,RuleBasedTransformations> entry1: RuleEngine.entrySet()){
					if(entry1.getValue().getParentProcesses()!= null && entry1.getValue().getParentProcesses().contains(DepProcess)){
						List<String> ParentProcess = Arrays.asList(entry1.getValue().getParentProcesses().split("\\s*,\\s*"));
						// The ids compare as numbers: for parents "12, 9" the highest is "12".
						if(DepProcess.equals(Collections.max(ParentProcess, Comparator.comparingLong(Long::parseLong)))){
							return entry1.getValue().getDepProcess();
						}
					}
		}
		return null;

	}
	/**
	 * Rebuilds the rule map from the database on every call and schedules each chain that the
	 * caller's table id or micro flag starts. It returns 1 on every path, including after an
	 * exception, so the result never shows whether anything was scheduled.
	 */
	public static int RuleBasedScheduling(int InsertedBdidbTblId,int micro_flg)
	{
		
		
				try {

					List<Map<String,Object>> result=DbUtil.getQueryResult(Europa.jdbcLogger,Europa.fileloger,3250, 3250, 3250,"",atparentprocess,null);
					HashMap<String,RuleBasedTransformations> RuleEngine = new HashMap<String,RuleBasedTransformations>();

					// Null columns stay null in each entry, and later checks depend on that: a
					// null parent list marks a chain head, and a null frequency list makes the row
					// skipped.
					for(Map<String,Object> res1 : result){
						RuleBasedTransformations  RuleEng = new RuleBasedTransformations();
						RuleEng.setBdidb_table_ids(res1.get("bdi_attrib_1100")!=null?res1.get("bdi_attrib_1100").toString():null);
						RuleEng.setParentProcesses(res1.get("parent_process")!=null?res1.get("parent_process").toString():null);
						RuleEng.setDepProcess(res1.get("dep_process")!=null?res1.get("dep_process").toString():null);
						RuleEng.setFrequencies(res1.get("freq")!=null?res1.get("freq").toString():null);
						RuleEng.setMicro_flg(res1.get("micro_flg")!=null?res1.get("micro_flg").toString():null);
						// Keyed by dep_process and micro flag, so a process with tables of both
						// kinds keeps one entry for each.
						RuleEngine.put(res1.get("dep_process") + "/" + res1.get("micro_flg"),RuleEng);
					}
					
				for(Map.Entry<String,RuleBasedTransformations> entry: RuleEngine.entrySet()){
							RuleBasedTransformations mt = entry.getValue();
							int bdidbTblidIngest = 0;
								
							// Rows with parent processes are never scheduled here directly; they
							// run only as links in a chain below. A row whose tables have no
							// instance has no frequency and no micro flag, and is skipped.
							if(entry.getValue().getParentProcesses() == null && entry.getValue().getFrequencies() != null && !("2".equals(entry.getValue().getMicro_flg()))){
									// Frequencies are compared as strings, which matches numeric
									// order only while every code is a single digit. Example:
									// frequencies "3, 2, 4" give the minimum "2", so this branch
									// runs. A minimum outside 2 to 5 schedules nothing for the
									// row.
									if("2".equals(Collections.min(Arrays.asList(entry.getValue().getFrequencies().split("\\s*,\\s*"))))){
										
										List<String> AllDepProcess = new ArrayList();
										List<String> items = Arrays.asList(entry.getValue().getFrequencies().split("\\s*,\\s*"));
										List<String> bdidbTblid = Arrays.asList(entry.getValue().getBdidb_table_ids().split("\\s*,\\s*"));
										// Picks the table id at the same position as the chosen
										// frequency; if several positions share it, the last one
										// wins. Example: frequencies "3, 2, 2" with tables "101,
										// 102, 103" leave bdidbTblidIngest at 103.
										for(int i = 0; i<items.size(); i++){
											if(items.get(i).equals("2")){
												bdidbTblidIngest = Integer.parseInt(bdidbTblid.get(i));
											}
										}
										// Builds the chain in scheduling order. The first entry is
										// the process whose highest parent is this row's process,
										// and each later entry depends the same way on the one
										// before it. FetchDependent runs twice per step, once to
										// test and once to fetch, and each run is a full scan of
										// the map.
										if(FetchDependent(RuleEngine,entry.getValue().getDepProcess()) != null){
											AllDepProcess.add(FetchDependent(RuleEngine,entry.getValue().getDepProcess()));
										}
										if(!AllDepProcess.isEmpty()){
											// Stops as soon as the last process collected has no
											// dependent; AllDepProcess then holds the whole chain
											// in order.
											while(true){
												
													if(FetchDependent(RuleEngine,AllDepProcess.get(AllDepProcess.size() - 1)) != null){
														AllDepProcess.add(FetchDependent(RuleEngine,AllDepProcess.get(AllDepProcess.size() - 1)));
													}
												 else{
													break;
												}
											}
										}
										System.out.println("Dest Table ID " + bdidbTblidIngest+ " Process ID " + entry.getValue().getDepProcess());
										System.out.println(" Dep = " + String.join(",", AllDepProcess));

										int process_task=0;
								   	  // Only a row whose chosen table equals the caller's table is
								   	  // scheduled. The head goes first, with the table id as
								   	  // second argument and 0 as last. A 0 result from that call
								   	  // means no link is scheduled; otherwise each link gets the
								   	  // previous call's result in the second argument and 1 as
								   	  // last.
								   	  if(InsertedBdidbTblId == bdidbTblidIngest){
									
									   	  process_task = AtParent.actualSch99(entry.getValue().getDepProcess(), bdidbTblidIngest, 0,0);
									   	  if(process_task!=0 && AllDepProcess != null){
									   		  for (String item : AllDepProcess) {
									   			process_task = AtParent.actualSch99(item, process_task, 0,1);
									   		  }
									   	  }
									   	 }
									}else if("3".equals(Collections.min(Arrays.asList(entry.getValue().getFrequencies().split("\\s*,\\s*"))))){
										// The branches for minimum frequencies 3, 4 and 5 repeat
										// the same table choice, chain building and scheduling,
										// each matching on its own frequency code.
										System.out.println("ELIF"+mt.getParentProcesses()+mt.getBdidb_table_ids()+ mt.getDepProcess()+mt.getFrequencies()+mt.getMicro_flg());
										List<String> AllDepProcess = new ArrayList();
										
										List<String> items = Arrays.asList(entry.getValue().getFrequencies().split("\\s*,\\s*"));
										List<String> bdidbTblid = Arrays.asList(entry.getValue().getBdidb_table_ids().split("\\s*,\\s*"));
										for(int i = 0; i<items.size(); i++){
											if(items.get(i).equals("3")){
												bdidbTblidIngest = Integer.parseInt(bdidbTblid.get(i));
											}
										}
										if(FetchDependent(RuleEngine,entry.getValue().getDepProcess()) != null){
											AllDepProcess.add(FetchDependent(RuleEngine,entry.getValue().getDepProcess()));
										}
										if(!AllDepProcess.isEmpty()){
											while(true){
												
													if(FetchDependent(RuleEngine,AllDepProcess.get(AllDepProcess.size() - 1)) != null){
														AllDepProcess.add(FetchDependent(RuleEngine,AllDepProcess.get(AllDepProcess.size() - 1)));
													}
												 else{
													break;
												}
											}
										}
										
	
										int process_task=0;
								   	  if(InsertedBdidbTblId == bdidbTblidIngest){
									
									   	  process_task = AtParent.actualSch99(entry.getValue().getDepProcess(), bdidbTblidIngest, 0,0);
									   	  if(process_task!=0 && AllDepProcess != null){
									   		  for (String item : AllDepProcess) {
									   			process_task = AtParent.actualSch99(item, process_task, 0,1);
									   		  }
									   	  }
									   	 }								}else if("4".equals(Collections.min(Arrays.asList(entry.getValue().getFrequencies().split("\\s*,\\s*"))))){
									
										List<String> AllDepProcess = new ArrayList();
										
										List<String> items = Arrays.asList(entry.getValue().getFrequencies().split("\\s*,\\s*"));
										List<String> bdidbTblid = Arrays.asList(entry.getValue().getBdidb_table_ids().split("\\s*,\\s*"));
										for(int i = 0; i<items.size(); i++){
											if(items.get(i).equals("4")){
												bdidbTblidIngest = Integer.parseInt(bdidbTblid.get(i));
											}
										}
										if(FetchDependent(RuleEngine,entry.getValue().getDepProcess()) != null){
											AllDepProcess.add(FetchDependent(RuleEngine,entry.getValue().getDepProcess()));
										}
										if(!AllDepProcess.isEmpty()){
											while(true){
												
													if(FetchDependent(RuleEngine,AllDepProcess.get(AllDepProcess.size() - 1)) != null){
														AllDepProcess.add(FetchDependent(RuleEngine,AllDepProcess.get(AllDepProcess.size() - 1)));
													}
												 else{
													break;
												}
											}
										}
										
	
										int process_task=0;
								   	  if(InsertedBdidbTblId == bdidbTblidIngest){
									
									   	  process_task = AtParent.actualSch99(entry.getValue().getDepProcess(), bdidbTblidIngest, 0,0);
									   	  if(process_task!=0 && AllDepProcess != null){
									   		  for (String item : AllDepProcess) {
									   			process_task = AtParent.actualSch99(item, process_task, 0,1);
									   		  }
									   	  }
									   	 }								}else if("5".equals(Collections.min(Arrays.asList(entry.getValue().getFrequencies().split("\\s*,\\s*"))))){
									
										List<String> AllDepProcess = new ArrayList();
										
										List<String> items = Arrays.asList(entry.getValue().getFrequencies().split("\\s*,\\s*"));
										List<String> bdidbTblid = Arrays.asList(entry.getValue().getBdidb_table_ids().split("\\s*,\\s*"));
										for(int i = 0; i<items.size(); i++){
											if(items.get(i).equals("5")){
												bdidbTblidIngest = Integer.parseInt(bdidbTblid.get(i));
											}
										}
										if(FetchDependent(RuleEngine,entry.getValue().getDepProcess()) != null){
											AllDepProcess.add(FetchDependent(RuleEngine,entry.getValue().getDepProcess()));
										}
										if(!AllDepProcess.isEmpty()){
											while(true){
												
													if(FetchDependent(RuleEngine,AllDepProcess.get(AllDepProcess.size() - 1)) != null){
														AllDepProcess.add(FetchDependent(RuleEngine,AllDepProcess.get(AllDepProcess.size() - 1)));
													}
												 else{
													break;
												}
											}
										}
										
	
										int process_task=0;
								   	  if(InsertedBdidbTblId == bdidbTblidIngest){
									
									   	  process_task = AtParent.actualSch99(entry.getValue().getDepProcess(), bdidbTblidIngest, 0,0);
									   	  if(process_task!=0 && AllDepProcess != null){
									   		  for (String item : AllDepProcess) {
									   			process_task = AtParent.actualSch99(item, process_task, 0,1);
									   		  }
									   	  }
									   	 }
									}
								}else{
									// Chain heads with micro flag 2 skip table selection entirely
									// and are scheduled from the caller's micro_flg instead of a
									// table match.
									if((entry.getValue().getParentProcesses() == null && "2".equals(entry.getValue().getMicro_flg()))){
										List<String> AllDepProcess = new ArrayList();
										if(FetchDependent(RuleEngine,entry.getValue().getDepProcess()) != null){
											AllDepProcess.add(FetchDependent(RuleEngine,entry.getValue().getDepProcess()));
										}
										if(!AllDepProcess.isEmpty()){
											while(true){
												
													if(FetchDependent(RuleEngine,AllDepProcess.get(AllDepProcess.size() - 1)) != null){
														AllDepProcess.add(FetchDependent(RuleEngine,AllDepProcess.get(AllDepProcess.size() - 1)));
													}
												 else{
													break;
												}
											}
										}
										// Here the caller's table id goes in as the third
										// argument, with 0 as the second, unlike the frequency
										// branches; chain links then follow as they do there.
										if(micro_flg == 1){
											
											int process_task=0;
											  
											  process_task = AtParent.actualSch99(entry.getValue().getDepProcess(),0,InsertedBdidbTblId, 0);
											  if(process_task!=0 && AllDepProcess != null){
												  for (String item : AllDepProcess) {
													 process_task = AtParent.actualSch99(item, process_task, 0,1);
												  }
											  		}
										
										}
									}
								}

							}
			
		} catch (Exception e) {

			// A failure in the query, in parsing a table id or in a scheduling call ends the whole
			// run, so entries not yet visited are not scheduled. The message and full stack trace
			// go to the file logger.
			StringWriter StackTraceComplete = new StringWriter();

			e.printStackTrace(new PrintWriter(StackTraceComplete));
			Europa.fileloger.error(String.format("%s \n %s", e.getMessage(), StackTraceComplete.toString()));

		}
	
		return 1;
	
		
	}
	
		

}
