/*
 * Checks that a scheduling pass (Db.pass) turns use-case process rows into job tasks in
 * bdi_tbl_34, keyed by job code in bdi_attrib_511, and compares tasks pairwise with
 * QueueJobsTest.assertChild. reset seeds clusters, job definitions and two encrypted connections.
 * process() and loadedTable() then add processes, their input and output tables, and load
 * instances. Time-based processes take inputs from bdi_tbl_50; rule-based ones take them from
 * bdi_tbl_51 and are checked against the 5150 or 3450 task of a source. Tasks are fetched
 * afterwards with task(job, object id), and the last test calls AtParent.MicroBatchProcess
 * directly instead of a pass.
 */
package europa_3250;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import europa_3250.UseCases.AtParent;

class UseCaseJobsTest {

	/**
	 * Runs once before any test so that Db.encrypt in reset and the later decryption of connection
	 * rows have a key pair to use.
	 */
	@BeforeAll
	static void keys() throws Exception {
		RSAKeysGenerator.main(new String[0]);
	}

	/**
	 * Clusters, a use case at 1, the 9999 family of job definitions, and two stored connections:
	 * 5 an "AWS S3" one, 6 a hive one.
	 */
	@BeforeEach
	void reset() throws Exception {
		Db.reset();
		// The bdi_tbl_30 row carries 70, the same bdi_attrib_440 value that every process() row is
		// inserted with.
		Db.script(QueueJobsTest.STORAGE + ";insert into bdi_tbl_16 (bdi_attrib_100) values (2);"
				+ "insert into bdi_tbl_19 (bdi_attrib_170,bdi_attrib_173) values ('clusterA',1),('store',3);"
				+ "insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_520,bdi_attrib_521) values (9999,0,2),(9996,0,2),(8100,0,2),(9150,0,2);"
				+ "insert into bdi_tbl_30 (bdi_attrib_440,bdi_attrib_448) values (70,1)");
		// Table rows point at these connections through bdi_attrib_223: source tables use 5, whose
		// decrypted text gives ip_conn_params, and process outputs use 6, which gives
		// op_conn_params.
		Db.exec("insert into bdi_tbl_20 (bdi_attrib_223,bdi_attrib_224,bdi_attrib_805) values (5,?,1),(6,?,2)",
				Db.encrypt("{\"db_type\":\"AWS S3\",\"bucket\":\"in\"}"), Db.encrypt("{\"db_type\":\"hive\",\"host\":\"h\"}"));
	}

	/** A process of use case 70 with frequency code freq, reading tables ins, writing table out. */
	static void process(int id, int freq, String inputTable, long out, long... ins) throws Exception {
		// Example: process(950, 2, "bdi_tbl_50", 601, 501) adds process 950 with jar p950.jar, an
		// input link 950→501, and output 601 named t601 on connection 6.
		Db.exec("insert into bdi_tbl_45 (bdi_attrib_938,bdi_attrib_440,bdi_attrib_994,bdi_attrib_950,bdi_attrib_170,bdi_attrib_943,"
				+ "bdi_attrib_1010,bdi_attrib_945,bdi_attrib_946) values (?,70,1,?,'c1',?,'spark',0,1)", id, freq, "p" + id + ".jar");
		// With no ins no input link is written; the source tables' own bdi_tbl_49 rows are left to
		// the caller.
		for (long in : ins)
			Db.exec("insert into " + inputTable + " (bdi_attrib_938,bdi_attrib_1100) values (?,?)", id, in);
		Db.exec("insert into bdi_tbl_53 (bdi_attrib_938,bdi_attrib_1100,bdi_attrib_1192) values (?,?,6)", id, out);
		Db.exec("insert into bdi_tbl_49 (bdi_attrib_1100,bdi_attrib_1102,bdi_attrib_223,bdi_attrib_938) values (?,?,6,?)", out, "t" + out, id);
	}

	/** A source table loaded by a database instance (Sch5110) at frequency code freq. */
	static void loadedTable(long id, int freq) throws Exception {
		loadedTable(id, freq, "Mon,Tue,Wed,Thu,Fri,Sat,Sun");
	}

	static void loadedTable(long id, int freq, String days) throws Exception {
		// bdi_attrib_880 is 1 here, while the Sch5100 test writes 2 together with a file name.
		Db.exec("insert into bdi_tbl_43 (bdi_attrib_871,bdi_attrib_760,bdi_attrib_880) values (?,11,1)", id);
		QueueJobsTest.instance(id, id, 1, freq, "2026-12-17 00:00:00", "07:00:00", days, 0);
		// Connection 5 is the S3 one, so a process reading this table gets ip_s3_flag 1.
		Db.exec("insert into bdi_tbl_49 (bdi_attrib_1100,bdi_attrib_1102,bdi_attrib_223) values (?,?,5)", id, "t" + id);
	}

	/**
	 * Thin forward to QueueJobsTest.task so the tests read the same way as in that class.
	 */
	static Map<String, Object> task(int job, long obj) throws Exception {
		return QueueJobsTest.task(job, obj);
	}

	@Test
	void timeBasedProcessGets9999WithFollowUpsAndItsDependent() throws Exception {
		process(950, 2, "bdi_tbl_50", 601, 501);
		process(951, 2, "bdi_tbl_50", 602, 601);
		// Without this row input 501 would have no table name; the test expects "t501" as input.
		Db.exec("insert into bdi_tbl_49 (bdi_attrib_1100,bdi_attrib_1102,bdi_attrib_223) values (501,'t501',5)");
		// Gives root 950 the date and time that its task must carry; 951 names 950 in
		// bdi_attrib_1018 and so becomes its dependent.
		Db.script("update bdi_tbl_45 set bdi_attrib_951 = '2026-12-20', bdi_attrib_952 = '06:00:00', bdi_attrib_957 = 1 where bdi_attrib_938 = 950;"
				+ "update bdi_tbl_45 set bdi_attrib_1018 = '950' where bdi_attrib_938 = 951");
		Db.pass();
		Map<String, Object> t = task(9999, 950);
		assertEquals("2026-12-20T06:00", t.get("bdi_attrib_565").toString());
		JSONObject main = new JSONObject((String) t.get("bdi_attrib_562")).getJSONObject("main");
		// The stored jar name p950.jar comes back with a path prefix added by the code under test.
		assertEquals("base/upload/DT/p950.jar", main.getString("jar_nm"));
		assertEquals("t501", main.getString("input"));
		assertEquals("t601", main.getString("output"));
		// Flag 1 follows from t501's connection 5, whose db_type is "AWS S3".
		assertEquals(1, main.getInt("ip_s3_flag"));
		assertEquals("in", main.getJSONObject("ip_conn_params").getString("bucket"));
		assertEquals("hive", main.getJSONObject("op_conn_params").getString("db_type"));
		// 9996 only has to exist; 8100 and 9150 form a chain below the 9999 task.
		task(9996, 950);
		Map<String, Object> t8100 = task(8100, 950);
		QueueJobsTest.assertChild(t, t8100);
		QueueJobsTest.assertChild(t8100, task(9150, 950));
		// Dependent 951 gets its own 9999 task under 950's, with the root's time although its row
		// has no date set.
		Map<String, Object> dep = task(9999, 951);
		QueueJobsTest.assertChild(t, dep);
		assertEquals("2026-12-20T06:00", dep.get("bdi_attrib_565").toString());
		// 951 reads t601, which sits on hive connection 6, so the flag drops to 0.
		assertEquals(0, new JSONObject((String) dep.get("bdi_attrib_562")).getJSONObject("main").getInt("ip_s3_flag"));
		// A second pass must add nothing: the count stays at two 9999 tasks, one for 950 and one
		// for 951.
		Db.pass();
		assertEquals(2L, Db.one("select count(*) from bdi_tbl_34 where bdi_attrib_511 = 9999"));
	}

	@Test
	void dependentsChainUnderTheProcessTheyDependOnWhateverTheirIds() throws Exception {
		process(950, 2, "bdi_tbl_50", 650, 501);
		Db.exec("update bdi_tbl_45 set bdi_attrib_951 = '2026-12-20', bdi_attrib_952 = '06:00:00' where bdi_attrib_938 = 950");
		// 940 sorts below the root; 951 and 954 each have two dependents, the first with its own; 955 and 956 depend on each other
		String[][] deps = { { "940", "950" }, { "941", "940" }, { "951", "950" }, { "953", "950" }, { "954", "951" }, { "957", "951" },
				{ "958", "954" }, { "955", "950,956" }, { "956", "955" } };
		for (String[] d : deps) {
			int id = Integer.parseInt(d[0]);
			// Output ids are id-300 (940 writes 640, 958 writes 658), so no two processes share an
			// output table.
			process(id, 2, "bdi_tbl_50", id - 300, 650);
			Db.exec("update bdi_tbl_45 set bdi_attrib_1018 = ? where bdi_attrib_938 = ?", d[1], id);
		}
		Db.pass();
		for (String[] d : deps)
			QueueJobsTest.assertChild(task(9999, Long.parseLong(d[1].split(",")[0])), task(9999, Long.parseLong(d[0])));
		// Ten is the root plus nine dependents, one task each, so the cycle creates no extra
		// tasks.
		assertEquals(10L, Db.one("select count(*) from bdi_tbl_34 where bdi_attrib_511 = 9999"));
	}

	@Test
	void processRunsWhenSch5110LoadsItsTableAndItsDependentFollows() throws Exception {
		loadedTable(501, 2);
		// Frequency 7 with bdi_tbl_51 makes 900 rule-based, so it waits for the load of 501.
		process(900, 7, "bdi_tbl_51", 601, 501);
		process(901, 7, "bdi_tbl_51", 602, 601);
		Db.pass();
		Map<String, Object> t = task(9999, 900);
		QueueJobsTest.assertChild(task(5150, 501), t);
		JSONObject arg = new JSONObject((String) t.get("bdi_attrib_562"));
		assertEquals("t501", arg.getJSONObject("main").getString("input"));
		// 901 reads 900's output 601 and is checked against 900's task, not against a load.
		QueueJobsTest.assertChild(t, task(9999, 901));
	}

	@Test
	void processRunsWhenSch5100LoadsItsTable() throws Exception {
		// Same fixture as loadedTable except bdi_attrib_880 = 2 and the file name in
		// bdi_attrib_886.
		Db.exec("insert into bdi_tbl_43 (bdi_attrib_871,bdi_attrib_760,bdi_attrib_880,bdi_attrib_886) values (501,11,2,'in.csv')");
		QueueJobsTest.instance(501, 501, 1, 2, "2026-12-17 00:00:00", "07:00:00", "Mon,Tue,Wed,Thu,Fri,Sat,Sun", 0);
		Db.exec("insert into bdi_tbl_49 (bdi_attrib_1100,bdi_attrib_1102,bdi_attrib_223) values (501,'t501',5)");
		process(900, 7, "bdi_tbl_51", 601, 501);
		Db.pass();
		QueueJobsTest.assertChild(task(5150, 501), task(9999, 900));
	}

	@Test
	void onlyTheTableOfTheLowestFrequencyStartsAProcessAndChainsGoDeep() throws Exception {
		loadedTable(501, 3);
		loadedTable(502, 2);
		loadedTable(503, 4, "17");
		// 900 reads two loaded tables, with codes 3 (501) and 2 (502).
		process(900, 7, "bdi_tbl_51", 601, 501, 502);
		process(901, 7, "bdi_tbl_51", 602, 601);
		process(902, 7, "bdi_tbl_51", 603, 602);
		process(903, 7, "bdi_tbl_51", 604, 503);
		Db.pass();
		Map<String, Object> t = task(9999, 900);
		// Of those two codes, the 2 of table 502 decides which load task 900 is checked against.
		QueueJobsTest.assertChild(task(5150, 502), t);
		// The chain 900→901→902 must reach past one level of depth.
		QueueJobsTest.assertChild(task(9999, 901), task(9999, 902));
		QueueJobsTest.assertChild(t, task(9999, 901));
		// 503 runs only on the day list "17", yet its load still starts 903.
		QueueJobsTest.assertChild(task(5150, 503), task(9999, 903));
	}

	@Test
	void ruleBasedChainsFollowTheHighestParentAndEveryKindOfSource() throws Exception {
		loadedTable(501, 2);
		loadedTable(502, 2);
		process(900, 7, "bdi_tbl_51", 601, 501);
		process(1000, 7, "bdi_tbl_51", 602, 502);
		// parents 900 and 1000: it follows 1000
		process(1100, 7, "bdi_tbl_51", 603, 601, 602);
		// table 509 has no instance, so no frequency
		process(905, 7, "bdi_tbl_51", 605, 509);
		// a loaded table and a micro-batch one
		Db.exec("insert into bdi_tbl_71 (bdi_attrib_1100,bdi_attrib_1727,bdi_attrib_1715) values (701,2,2)");
		process(907, 7, "bdi_tbl_51", 607, 501, 701);
		Db.pass();
		// Between parents 900 and 1000, 1100 is checked against the higher id.
		QueueJobsTest.assertChild(task(9999, 1000), task(9999, 1100));
		// The micro-batch input 701 of 907 does not stop it from following the load of 501.
		QueueJobsTest.assertChild(task(5150, 501), task(9999, 907));
		QueueJobsTest.assertChild(task(5150, 501), task(9999, 900));
	}

	@Test
	void microBatchProcessRunsUnderThe3450Task() throws Exception {
		// A 3450 job definition is needed before a pass can create the 3450 task that micro-batch
		// processes go under.
		Db.exec("insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_518,bdi_attrib_520) values (3450,24,0)");
		Db.exec("insert into bdi_tbl_71 (bdi_attrib_1100,bdi_attrib_1727,bdi_attrib_1715) values (701,2,2)");
		Db.exec("insert into bdi_tbl_49 (bdi_attrib_1100,bdi_attrib_1102,bdi_attrib_223) values (701,'t701',5)");
		process(910, 7, "bdi_tbl_51", 801, 701);
		Db.pass();
		List<Map<String, Object>> t3450 = Db.rows("select * from bdi_tbl_34 where bdi_attrib_511 = 3450");
		// One pass must create exactly one 3450 task.
		assertEquals(1, t3450.size());
		QueueJobsTest.assertChild(t3450.get(0), task(9999, 910));
	}

	@Test
	void microBatchCallSchedulesEveryMicroProcessUnderTheGivenTask() throws Exception {
		Db.exec("insert into bdi_tbl_71 (bdi_attrib_1100,bdi_attrib_1727,bdi_attrib_1715) values (701,2,2),(702,2,2)");
		Db.exec("insert into bdi_tbl_49 (bdi_attrib_1100,bdi_attrib_1102,bdi_attrib_223) values (701,'t701',5),(702,'t702',5)");
		process(910, 7, "bdi_tbl_51", 801, 701);
		process(911, 7, "bdi_tbl_51", 802, 702);
		// Inserted by hand instead of by a pass, so this is the only task row and its time is set
		// explicitly.
		Db.exec("insert into bdi_tbl_34 (bdi_attrib_511,bdi_attrib_565,bdi_attrib_569) values (3450,'2026-12-18 01:00:00',3)");
		long id = (Long) Db.one("select bdi_attrib_560 from bdi_tbl_34");
		// Cast to int: the method takes an int id, while the column comes back as a Long.
		AtParent.MicroBatchProcess((int) id);
		for (int p : new int[] { 910, 911 }) {
			Map<String, Object> t = task(9999, p);
			// bdi_attrib_574 holds the given task's id for each micro-batch process.
			assertEquals(id, t.get("bdi_attrib_574"));
			// Each child takes its time from the 3450 task's bdi_attrib_565.
			assertEquals("2026-12-18T01:00", t.get("bdi_attrib_565").toString());
		}
	}
}
