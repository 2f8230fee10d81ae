/*
 * Tests how a pass queues ingestion and service jobs: platform checks (1100), file-format checks
 * (5050), the step chains for due file and database instances, next-run rules by weekday and day
 * of month, data-out services, and the search job 5300. STORAGE seeds the storage path, source
 * platform 11 and the 5100, 5335 and 5340 definitions. instance() adds a bdi_tbl_71 row with the
 * given frequency fields. task() both finds and checks a task: exactly one for the job and object,
 * at status 1.
 */
package europa_3250;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QueueJobsTest {

	/** Storage path and the source platform that the ingestion jobs read. */
	static final String STORAGE = "insert into bdi_tbl_19 (bdi_attrib_170,bdi_attrib_173) values ('store',2);"
			+ "insert into bdi_tbl_18 (bdi_attrib_170,bdi_attrib_215) values ('store','base/');"
			+ "insert into bdi_tbl_41 (bdi_attrib_800,bdi_attrib_807) values (11,1);"
			+ "insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_520) values (5100,0),(5335,0),(5340,0)";

	/** Inserts an instance of bdi_tbl_71 on source table 871 with the given frequency settings. */
	static void instance(long id, long table, int type, int freq, String start, String time, String days, int code3018) throws Exception {
		// bdi_attrib_1713 is fixed at 1, the end date lies far ahead and bdi_attrib_1778 starts at
		// 0. days may be null or empty.
		Db.exec("insert into bdi_tbl_71 (bdi_attrib_1100,bdi_attrib_871,bdi_attrib_1713,bdi_attrib_1727,bdi_attrib_1715,bdi_attrib_1716,"
				+ "bdi_attrib_1742,bdi_attrib_1743,bdi_attrib_1765,bdi_attrib_3018,bdi_attrib_1778) values (?,?,1,?,?,?,?,?,'2099-12-31',?,0)",
				id, table, type, freq, start, time, days, code3018);
	}

	/** Job id -> the task row of that job for object obj. */
	static Map<String, Object> task(int job, long obj) throws Exception {
		List<Map<String, Object>> r = Db.rows("select * from bdi_tbl_34 where bdi_attrib_511 = ? and bdi_attrib_564 = ?", job, obj);
		assertEquals(1, r.size(), "tasks " + job + " for " + obj);
		assertEquals(1, r.get(0).get("bdi_attrib_569"));
		return r.get(0);
	}

	static void assertChild(Map<String, Object> parent, Map<String, Object> child) {
		assertEquals(parent.get("bdi_attrib_560"), child.get("bdi_attrib_574"));
	}

	@BeforeEach
	void reset() throws Exception {
		Db.reset();
	}

	@Test
	void newPlatformsGetOne1100TaskEach() throws Exception {
		// Platforms 11 and 12 have bdi_attrib_806 = 1 and get one task each, while platform 13 has
		// 0 and gets none.
		Db.exec("insert into bdi_tbl_41 (bdi_attrib_800,bdi_attrib_806,bdi_attrib_831) values (11,1,1),(12,1,1),(13,0,1)");
		Db.pass();
		assertEquals("{\"platf_id\":11}", task(1100, 11).get("bdi_attrib_562"));
		assertEquals("{\"platf_id\":12}", task(1100, 12).get("bdi_attrib_562"));
		assertEquals(2, Db.tasks().size());
		assertNotNull(Db.one("select bdi_attrib_834 from bdi_tbl_41 where bdi_attrib_800 = 11"));
		// Platform 11 now carries a stamp in bdi_attrib_834, and a second pass adds no task.
		Db.pass();
		assertEquals(2, Db.tasks().size());
	}

	@Test
	void fileFormatInstanceGetsA5050Task() throws Exception {
		Db.script("insert into bdi_tbl_16 (bdi_attrib_100) values (2);"
				+ "insert into bdi_tbl_41 (bdi_attrib_800,bdi_attrib_805) values (11,7);"
				+ "insert into bdi_tbl_43 (bdi_attrib_871,bdi_attrib_760,bdi_attrib_880) values (41,11,1),(42,11,2);"
				+ "insert into bdi_tbl_71 (bdi_attrib_1100,bdi_attrib_871,bdi_attrib_1713,bdi_attrib_1720) values (501,41,1,5),(502,42,1,5)");
		Db.pass();
		assertEquals("{\"bdi_attrib_1100\":501,\"bdi_attrib_805\":7,\"bdi_attrib_100\":2}", task(5050, 501).get("bdi_attrib_562"));
		assertEquals(1, Db.tasks().size());
		Map<String, Object> inst = Db.rows("select * from bdi_tbl_71 where bdi_attrib_1100 = 501").get(0);
		// The queued instance moves from 5 to 50 and gets a bdi_attrib_1719 stamp.
		assertEquals(50, inst.get("bdi_attrib_1720"));
		assertNotNull(inst.get("bdi_attrib_1719"));
	}

	@Test
	void dueFileInstanceGetsTheIngestionChain() throws Exception {
		Db.script(STORAGE + ";insert into bdi_tbl_43 (bdi_attrib_871,bdi_attrib_760,bdi_attrib_880,bdi_attrib_886,bdi_attrib_899) values "
				+ "(41,11,2,'sales.csv',null),(42,11,2,'late.csv',null),(44,11,2,'x.csv','x_sample.csv'),(45,11,2,'month.csv',null)");
		// Instance 501 has a past start, frequency 1, 06:00 and code 1, so it is due. Instance 502
		// starts far ahead and gets no task.
		instance(501, 41, 1, 1, "2026-12-01 00:00:00", "06:00:00", null, 1);
		// A control file is set, and it shows up in the argument as sales_ctrl.txt, with .txt
		// added to bdi_attrib_1735.
		Db.exec("update bdi_tbl_71 set bdi_attrib_1734 = 1, bdi_attrib_1735 = 'sales_ctrl', bdi_attrib_1736 = '' where bdi_attrib_1100 = 501");
		instance(502, 42, 1, 1, "2100-01-10 00:00:00", "06:00:00", null, 0);
		// Type 4 on table 44, which has a sample file name in bdi_attrib_899.
		instance(504, 44, 4, 1, "2026-12-01 00:00:00", "08:00:00", null, 0);
		// next run 2027-01-05, after the end date
		instance(505, 45, 1, 4, "2026-12-20 00:00:00", "06:00:00", "5", 0);
		Db.exec("update bdi_tbl_71 set bdi_attrib_1765 = '2026-12-20' where bdi_attrib_1100 = 505");
		// each step takes the cluster of its own definition; 5335 and 5340 take that of 5100
		Db.script("insert into bdi_tbl_19 (bdi_attrib_170,bdi_attrib_173) values ('c1',1),('c3',3);"
				+ "update bdi_tbl_32 set bdi_attrib_521 = 2 where bdi_attrib_511 = 5100;"
				+ "insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_521) values (5190,3)");
		Db.pass();
		// openConnections polls for idle connections, so 0 here means the pass closed every link
		// it opened.
		assertEquals(0L, Db.openConnections());

		// The chain is 5100, then 5190, under which sit 5195 and 5053, with 5150 under 5053.
		Map<String, Object> t5100 = task(5100, 501), t5190 = task(5190, 501), t5195 = task(5195, 501), t5053 = task(5053, 501), t5150 = task(5150, 501);
		assertChild(t5100, t5190);
		assertChild(t5190, t5195);
		assertChild(t5190, t5053);
		assertChild(t5053, t5150);
		assertEquals(List.of("c1", "c3", "c1", "c1"), List.of(t5100.get("bdi_attrib_570"), t5190.get("bdi_attrib_570"),
				task(5335, 44).get("bdi_attrib_570"), task(5340, 504).get("bdi_attrib_570")));
		// The argument holds the platform, the instance, the storage path joined with S3/recv/,
		// the table's file name and the control file name.
		assertEquals("{\"bdi_attrib_800\":11,\"bdi_attrib_1100\":501,\"dest_folder_path\":\"base/S3/recv/\",\"file_name\":\"sales.csv\",\"ctrl_file_nm\":\"sales_ctrl.txt\"}",
				t5100.get("bdi_attrib_562"));
		assertEquals("2026-12-01T06:00", t5100.get("bdi_attrib_565").toString());
		Map<String, Object> inst = Db.rows("select * from bdi_tbl_71 where bdi_attrib_1100 = 501").get(0);
		// The instance records its queued run time, and bdi_attrib_1778 goes from 0 to 1.
		assertEquals("2026-12-01T06:00", inst.get("bdi_attrib_1719").toString());
		assertEquals(1, inst.get("bdi_attrib_1778"));

		Map<String, Object> t5150b = task(5150, 504);
		assertEquals("{\"bdi_attrib_871\":44}", task(5335, 44).get("bdi_attrib_562"));
		Map<String, Object> t5340 = task(5340, 504);
		assertChild(t5150b, t5340);
		assertEquals("{\"bdi_attrib_1100\":504}", t5340.get("bdi_attrib_562"));
		// For the type 4 instance, job 5100 uses the sample file name in place of bdi_attrib_886.
		// Job 5335 is keyed by table 44, and job 5340 hangs under that instance's 5150 task.
		assertEquals(true, task(5100, 504).get("bdi_attrib_562").toString().contains("\"file_name\":\"x_sample.csv\""));

		assertEquals(0L, Db.one("select count(*) from bdi_tbl_34 where bdi_attrib_564 in (502,505)"));
		// Instance 502 is not due, so it gets no stamp.
		assertNull(Db.one("select bdi_attrib_1719 from bdi_tbl_71 where bdi_attrib_1100 = 502"));
	}

	@Test
	void dueDatabaseInstanceGetsThe5110Chain() throws Exception {
		Db.script(STORAGE + ";insert into bdi_tbl_43 (bdi_attrib_871,bdi_attrib_760,bdi_attrib_880) values (43,11,1);"
				+ "insert into bdi_tbl_19 (bdi_attrib_170,bdi_attrib_173) values ('clus',3),('c1',1);"
				+ "insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_521) values (5150,3),(5190,2)");
		instance(503, 43, 1, 1, "2026-12-01 00:00:00", "07:00:00", null, 1);
		Db.pass();
		Map<String, Object> t5110 = task(5110, 503), t5190 = task(5190, 503), t5053 = task(5053, 503), t5150 = task(5150, 503);
		assertChild(t5110, t5190);
		assertChild(t5190, task(5195, 503));
		assertEquals(List.of("c1", "clus"), List.of(t5190.get("bdi_attrib_570"), t5150.get("bdi_attrib_570")));
		assertChild(t5190, t5053);
		assertChild(t5053, t5150);
		// A database instance starts with 5110 instead of 5100, and its argument uses
		// dst_folder_path with dl/stage/recv/ after the storage path.
		assertEquals("{\"bdi_attrib_800\":11,\"bdi_attrib_1100\":503,\"dst_folder_path\":\"base/dl/stage/recv/\"}", t5110.get("bdi_attrib_562"));
		assertEquals("2026-12-01T07:00", Db.one("select bdi_attrib_1719 from bdi_tbl_71").toString());
	}

	@Test
	void weekdayAndDayOfMonthRulesPickTheNextRun() throws Exception {
		Db.script(STORAGE + ";insert into bdi_tbl_43 (bdi_attrib_871,bdi_attrib_760,bdi_attrib_880) values (43,11,1)");
		// 2026-12-17 is a Thursday
		instance(701, 43, 1, 2, "2026-12-17 00:00:00", "07:00:00", "Mon", 0);
		instance(702, 43, 1, 3, "2026-12-17 00:00:00", "07:00:00", "Thu,Sat", 0);
		instance(703, 43, 1, 4, "2026-12-20 00:00:00", "07:00:00", "15", 0);
		instance(704, 43, 1, 4, "2026-12-20 00:00:00", "07:00:00", "25", 0);
		instance(705, 43, 1, 2, "2026-12-17 00:00:00", "07:00:00", "", 0);
		Db.pass();
		// From a Thursday start, frequency 2 with Mon gives the following Monday at 07:00.
		// Frequency 3 with Thu,Sat keeps the start Thursday itself.
		assertEquals("2026-12-21T07:00", task(5110, 701).get("bdi_attrib_565").toString());
		assertEquals("2026-12-17T07:00", task(5110, 702).get("bdi_attrib_565").toString());
		// From a start on the 20th of a month, day 15 has already passed and moves to the next
		// month, while day 25 falls in the same month.
		assertEquals("2027-01-15T07:00", task(5110, 703).get("bdi_attrib_565").toString());
		assertEquals("2026-12-25T07:00", task(5110, 704).get("bdi_attrib_565").toString());
		// Frequency 2 with an empty day list yields no run and no task.
		assertEquals(0L, Db.one("select count(*) from bdi_tbl_34 where bdi_attrib_564 = 705"));
	}

	@Test
	void dataOutServiceGets5259AndItsChild() throws Exception {
		// Services 71 and 73 carry code 1 in bdi_attrib_3105 and service 72 carries 3. Service 73
		// has no time and gets no task.
		Db.script("insert into bdi_tbl_56 (bdi_attrib_1325,bdi_attrib_1332,bdi_attrib_1364,bdi_attrib_3105) values "
				+ "(71,1,'2026-03-01 08:00:00',1),(72,1,'2026-03-01 09:00:00',3),(73,1,null,1);"
				+ "insert into bdi_tbl_19 (bdi_attrib_170,bdi_attrib_173) values ('store',2),('clus',3),('c1',1);"
				+ "insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_521) values (6050,3),(5259,2),(5261,3)");
		Db.pass();
		Map<String, Object> a = task(5259, 71), b = task(5259, 72), a5260 = task(5260, 71), b5261 = task(5261, 72);
		// This argument has spaces inside the braces, unlike the other JSON arguments.
		assertEquals("{ \"bdi_attrib_1325\": 71}", a.get("bdi_attrib_562"));
		assertChild(a, a5260);
		assertChild(b, b5261);
		// Job 5259 and the 5260 child of service 71 both run on c1, while the 5261 child of
		// service 72 runs on clus.
		assertEquals(List.of("c1", "c1", "clus"), List.of(a.get("bdi_attrib_570"), a5260.get("bdi_attrib_570"), b5261.get("bdi_attrib_570")));
		assertEquals(4, Db.tasks().size());
		// Service 71 records its run time in bdi_attrib_1358.
		assertEquals("2026-03-01T08:00", Db.one("select bdi_attrib_1358 from bdi_tbl_56 where bdi_attrib_1325 = 71").toString());
	}

	@Test
	void pendingSearchRowsGiveOne5300Task() throws Exception {
		Db.script("insert into bdi_tbl_32 (bdi_attrib_511,bdi_attrib_520,bdi_attrib_521) values (5300,0,3);"
				+ "insert into bdi_tbl_19 (bdi_attrib_170,bdi_attrib_173) values ('clus',3)");
		Db.pass();
		// With no pending search rows, no 5300 task is queued.
		assertEquals(0, Db.tasks().size());
		Db.exec("insert into bdi_elastic_search (sch_flg) values (0),(0)");
		// Two pending rows plus an existing 1100 task with its own cluster, to check that the pass
		// leaves it as it is.
		Db.exec("insert into bdi_tbl_34 (bdi_attrib_511,bdi_attrib_569,bdi_attrib_570) values (1100,1,'own')");
		Db.pass();
		assertEquals("own", Db.one("select bdi_attrib_570 from bdi_tbl_34 where bdi_attrib_511 = 1100"));
		List<Map<String, Object>> t = Db.rows("select * from bdi_tbl_34 where bdi_attrib_511 <> 1100");
		// Both pending rows together yield one 5300 task on the cluster of its definition.
		assertEquals(1, t.size());
		assertEquals("clus", t.get(0).get("bdi_attrib_570"));
		assertEquals(5300, t.get(0).get("bdi_attrib_511"));
		assertEquals(1, t.get(0).get("bdi_attrib_569"));
		// The pass clears the pending flag on every bdi_elastic_search row it takes.
		assertEquals(0L, Db.one("select count(*) from bdi_elastic_search where sch_flg = 0"));
	}
}
